/*
 * Shows a payment intro with a video player and a pay button whose text and behavior depend on the
 * "type" extra. For type "1", a tap inside a fixed window of epoch seconds calls
 * velteren_pay_info. On code 1 it opens VelterenPayTypeActivity with type "1". For any other type,
 * a tap after the window ends opens it with type "2". Otherwise a toast is shown. The player
 * follows the lifecycle and handles Back first.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View

import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.openapi.IWXAPI

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.videocontroller.StandardVideoController
import io.dcloud.videoplayer.player.PlayerConfig

import kotlinx.android.synthetic.main.activity_velteren_pay.*

class VelterenPayActivity : BaseActivity() {
    private val SDK_PAY_FLAG = 1001
    private lateinit var wxAPI: IWXAPI
    var appid: String = ""
    var sign: String = ""
    var partnerid: String = ""
    var prepayid: String = ""
    var noncestr: String = ""
    var timestamp: String = ""
    var paytype: String = "1"
    var info: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_velteren_pay)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() = with(VelterenPayActivity@ this) {
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener {
            VelterenPayActivity@ this.finish()
        }

        // getStringExtra gives null when the extra is missing, and toString turns that into
        // "null". So a missing type falls into the else branch and uses the second title and
        // button text.
        var flag = intent.getStringExtra("type").toString()
        if (flag == "1") {
            name.setText(R.string.velteren_pay_tit_)
            tv_pay.setText(R.string.velteren_pay_tit_pay)
        } else {
            name.setText(R.string.velteren_pay_tit_b)
            tv_pay.setText(R.string.velteren_pay_tit_payb)
        }
        // The controller supplies the thumbnail view. Glide shows a gray placeholder there until
        // the cover image loads. Playback starts only when the player is tapped.
        var controller = StandardVideoController(this)
        player.setPlayerConfig(PlayerConfig.Builder()
                .autoRotate()
                .build())
        player.setUrl("http://apph5.appvendor.example/static/media/bolaix.6ce7c74.mp4")
        player.setVideoController(controller)
        Glide.with(this)
                .load("http://apph5.appvendor.example/static/media/thumb.jpg")
                .crossFade()
                .placeholder(android.R.color.darker_gray)
                .into(controller.getThumb())
        player.setTitle("体验")
        player.setScreenScale(1)
        player.setOnClickListener {
            player.start()
        }

        tv_pay.setOnClickListener {
            // The type is read again on each tap.
            var type = intent.getStringExtra("type").toString()
            // The current time in milliseconds is divided by 1000 to get seconds, the unit of the
            // constants below. For example, 1568400000 falls inside the window for type "1". The
            // end value 1568552399 itself fails both strict checks, so a tap in that exact second
            // shows the toast for either type.
            var stmps: Long = DateUtil.getCurTimeLong() / 1000

            if (type == "1") {
                if (1568271600 < stmps && stmps < 1568552399) {
                    var uids: String = SPUtils.get("id", "")
                    getinfo(uids)

                } else {
                    showToast(R.string.velteren_pay_infoa)
                }

            } else {
                if (stmps > 1568552399) {
                    var intent = Intent(VelterenPayActivity@ this, io.dcloud.app.more.VelterenPayTypeActivity::class.java)
                    intent.putExtra("type", "2")
                    startActivity(intent)
                } else {
                    showToast(R.string.velteren_pay_infoa)
                }
            }


        }
    }


    // When the player reports that it handled Back, the activity stays open. Otherwise the normal
    // Back behavior runs.
    override fun onBackPressed() {
        if (player.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
    }


    // Sends the user id with a fixed "1" to velteren_pay_info. Code 1 moves on to the payment type
    // screen. Any other code shows the server's msg. A "tokenlose" failure clears the token and
    // returns to login with CLEAR_TOP.
    fun getinfo(userId: String) {

        api.getinsrance().velteren_pay_info(this, userId, "1", object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz", "${result.msg}/${result.code}/${result.data}")
                if (result.code == 1) {
                    var intent = Intent(VelterenPayActivity@ this@VelterenPayActivity, io.dcloud.app.more.VelterenPayTypeActivity::class.java)
                    intent.putExtra("type", "1")
                    startActivity(intent)
                } else {
                    var msg: String = result.msg
                    this@VelterenPayActivity.toast(msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                if (errorMsg == "tokenlose") {
                    this@VelterenPayActivity.showToast(R.string.token_tip)
                    SPUtils.remove(this@VelterenPayActivity, "token")
                    var intent = Intent(this@VelterenPayActivity, io.dcloud.app.more.LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    this@VelterenPayActivity.toast(errorMsg)
                }
            }
        })


    }

    // The toolbar home item finishes the activity, and super is still called for every item.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item!!.getItemId()) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    // Resuming and pausing the player along with the activity stops playback while the screen is
    // hidden.
    override fun onResume() {
        super.onResume()
        player.resume()
    }

    override fun onPause() {
        super.onPause()
        player.pause()
    }

    override fun onStop() {
        super.onStop()
    }

    // Releases the player after super.onDestroy. After that the player must not be resumed or
    // started.
    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
