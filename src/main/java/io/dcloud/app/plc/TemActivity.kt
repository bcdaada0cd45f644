/*
 * Shows a screen of reading panels that two network callbacks fill in, and hosts a satellite menu
 * that opens one edit screen per reading. Each onStart fires both requests and hands this activity
 * to TemAddCallback and TemInfoCallback, which write straight into its views. The bottom bar
 * re_bot and the menu take turns: tapping re_bot shows the menu over a captured backdrop, and any
 * menu click hides it again.
 */
package io.dcloud.app.plc

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.plc.util.UtilAnim
import io.dcloud.H52F0AEB7.plc.util.UtilBitmap
import io.dcloud.H52F0AEB7.plc.util.UtilScreenCapture
import io.dcloud.H52F0AEB7.util.actionbar
import kotlinx.android.synthetic.main.activity_tem.*

class TemActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tem)
        actionbar.invisbar(this@TemActivity, false)
        init()
    }


    // Sets up only the fixed parts of the screen; the callbacks later overwrite panel texts and
    // click targets on every reply.
    fun init() {
        bar_lyc.visibility = View.VISIBLE
        bar_backc.setOnClickListener { finish() }
       bar_namec.setText(R.string.plc_tw_b)
        // Progress is set only by TemInfoCallback, with 50 as the top of the scale, so a reading
        // of 36.5 sits at 36.5 of 50.
        progress_tem.setDraggingEnabled(false)
        progress_tem.setMax(50)

        tv_info.setOnClickListener {
            startActivity(Intent(this@TemActivity, TemInfonActivity::class.java))
        }
        // An item click first puts the screen back to rest (bottom bar shown, backdrop hidden,
        // overlay at 0.95 alpha) and then opens that item's edit screen. Values 1 to 5 each have
        // their own screen, and any other value opens TemEditActivity.
        satelliteMenu.setOnMenuItemClickListener(object : SatelliteMenu.OnSatelliteMenuItemClickListener {
            override fun onClick(v: View?, num: Int) {
                re_bot.visibility = View.VISIBLE
                iv_popup_window_back.visibility = View.GONE
                UtilAnim.hideToDown(satelliteMenu, iv_popup_window_back)
                img_bot_bg.alpha = 0.95f
                img_bot_bg.visibility = View.VISIBLE
                when (num) {
                    1 -> {
                        val intent = Intent(this@TemActivity, BloodsEditActivity::class.java)
                        startActivity(intent)
                    }
                    2 -> {
                        val intent = Intent(this@TemActivity, HertEditActivity::class.java)
                        startActivity(intent)
                    }
                    3 -> {
                        val intent = Intent(this@TemActivity, HeiEditActivity::class.java)
                        startActivity(intent)
                    }
                    4 -> {
                        val intent = Intent(this@TemActivity, OxyEditActivity::class.java)
                        startActivity(intent)
                    }
                    5 -> {
                        val intent = Intent(this@TemActivity, BlocEditActivity::class.java)
                        startActivity(intent)
                    }
                    else -> {
                        val intent = Intent(this@TemActivity, TemEditActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        })
        // A click on the menu button itself resets the screen the same way as an item click, but
        // starts no activity.
        satelliteMenu.setOnMenuClickListener(object : SatelliteMenu.OnSateMenuItemClickListener{
            override fun onClick(v: View?) {
                Log.i("iioo","aaaa")
                img_bot_bg.alpha = 0.95f
                img_bot_bg.visibility = View.VISIBLE
                re_bot.visibility = View.VISIBLE
                iv_popup_window_back.visibility = View.GONE
                UtilAnim.hideToDown(satelliteMenu, iv_popup_window_back)
            }
        })

        // The overlay is hidden and the backdrop shown before clickPopupWindow fills the backdrop.
        // Only then are re_bot hidden and the menu shown, and v is passed on to
        // satelliteMenu.setClick.
        re_bot.setOnClickListener { v ->
            img_bot_bg.visibility = View.GONE
            iv_popup_window_back.visibility = View.VISIBLE
            clickPopupWindow()
            re_bot.visibility = View.GONE
            satelliteMenu.visibility = View.VISIBLE
            satelliteMenu.setClick(v)
        }
        img_bot_bg.alpha = 0.95f
    }

    // Uses the screen capture blurred with 25f and tinted 0x77000000. If getDrawing returns null,
    // that tint alone is used as a flat background color.
    private fun clickPopupWindow() {
        val bitmap = UtilScreenCapture.getDrawing(this@TemActivity)
        if (bitmap != null) {
            iv_popup_window_back.setImageBitmap(bitmap)
            UtilBitmap.blurImageView(this@TemActivity, iv_popup_window_back, 25f, 0x77000000.toInt())
        } else {
            iv_popup_window_back.setBackgroundColor(0x77000000.toInt())
        }
        UtilAnim.showToUp(satelliteMenu, iv_popup_window_back)
    }

    fun getadd(token: String) {
        api.getinsrance()
            .add_equ_state(this, token, TemAddCallback(this))
    }

    fun getinfo(userId: String) {
        api.getinsrance()
            .new_plc_mains(this, userId, TemInfoCallback(this, userId))
    }

    // Runs on every start, including a return from an edit screen, so both replies are fetched
    // again each time; a missing token or newplc_id is sent as an empty string.
    override fun onStart() {
        super.onStart()
        val token = SPUtils.get("token", "")
        getadd(token)
        val newplcid = SPUtils.get("newplc_id", "")
        getinfo(newplcid)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }


}
