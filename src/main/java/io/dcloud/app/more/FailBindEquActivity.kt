/*
 * A retry screen for binding a device by IMEI to the account id saved under "id". Tapping tv_con
 * reads the typed IMEI and calls bind_equ. The server's result code decides which screen comes
 * next: 1 saves the IMEI and opens MangerMyEquActivity, 8 opens AlBindEquActivity, and any other
 * code opens a fresh copy of this screen. Each of these branches finishes the current screen,
 * while a request failure only shows a toast.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api

class FailBindEquActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fail_bind_equ)
        App.getInstance().addActivity(this)
        init()
    }

    /**
     * The title bar is shown with the add-device title, and its back area finishes the screen.
     */
    fun init() {
        val bar_lyc = findViewById(R.id.ly_master) as LinearLayout
        bar_lyc!!.visibility = View.VISIBLE
        val bar_backc = findViewById(R.id.back) as LinearLayout
        bar_backc!!.setOnClickListener {
            finish()
        }

        val bar_namec = findViewById(R.id.name) as TextView
        bar_namec!!.setText(R.string.add_equ_man)

        val tv_con = findViewById(R.id.tv_con) as TextView
        tv_con!!.setOnClickListener {
            // The id and the IMEI are read when the button is tapped, not when the screen is set
            // up, so the current typed text is sent. The text is sent exactly as typed, including
            // when it is empty.
            var id = SPUtils.get("id", "")
            var ed_con = findViewById(R.id.ed_content) as EditText
            var imei = ed_con!!.text.toString()
            bind_equ(id, imei)
        }
    }

    /**
     * After the switch below, the log line runs for every code, and it runs after finish() has
     * been requested.
     */
    fun bind_equ(userId: String, imei: String) {
        api.getinsrance().add_equ(this@FailBindEquActivity, userId, imei, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                when (result.code) {
                    1 -> {
                        // The IMEI is stored only on success (code 1), so other screens reading
                        // "imei" see only a bound device.
                        SPUtils.put("imei", imei)
                        startActivity(Intent(this@FailBindEquActivity, MangerMyEquActivity::class.java))
                        finish()
                    }
                    8 -> {
                        startActivity(Intent(this@FailBindEquActivity, AlBindEquActivity::class.java))
                        finish()
                    }
                    else -> {
                        // Unknown codes restart this same screen, which clears the text field.
                        startActivity(Intent(this@FailBindEquActivity, FailBindEquActivity::class.java))
                        finish()
                    }
                }
                Log.i("maininfo", result.data.toString() + "/" + result.code)
            }

            // On failure the screen stays open with the typed IMEI, so the user can tap again.
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
                Log.i("oopp0", "错误")
            }

        })
    }

    /**
     * These lifecycle overrides only call super and add no behavior.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
