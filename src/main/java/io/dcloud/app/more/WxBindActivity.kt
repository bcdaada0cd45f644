/*
 * Binds a WeChat profile to a phone number and then logs in. The send-code button asks for an SMS
 * code and starts a 60 second countdown that keeps the button disabled. The login button sends the
 * profile extras, the phone and the typed code in one bind request. A successful bind stores the
 * returned account with SPUtils, opens one of two main screens and closes this one; any other
 * answer only shows the server's message.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

import com.umeng.analytics.MobclickAgent

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.MainsActivity
import io.dcloud.H52F0AEB7.MainsaActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.ApiResponseWxBind
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.MD5
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.actionbar
import io.dcloud.H52F0AEB7.util.timecontro

/**
 * 微信登录绑定手机号
 * A WeChat account the server does not know yet is bound to a phone (SMS code). The login screens
 * pass the WeChat profile as "imgurl", "nickname", "openid" and "unionid". On success the user is
 * logged in as after any login and the main screen opens.
 */
class WxBindActivity : BaseActivity() {
    /**
     * Created on the first successful send and reused for later sends; onDestroy cancels it so
     * that its ticks stop updating this screen's views after the screen is gone.
     */
    private var mc: MyCount? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_wx_bind)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this, false)
        init()
    }

    override fun onDestroy() {
        mc?.cancel()
        super.onDestroy()
    }

    fun init() {
        // Hides the loading overlay so the form can be used; the overlay is shown again only while
        // a bind request runs.
        loadSuccess()
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        val ed_phone = findViewById<TextView>(R.id.ed_phone)
        val ed_code = findViewById<TextView>(R.id.ed_code)
        findViewById<View>(R.id.tv_send_code).setOnClickListener {
            // A repeated tap sends no request and only shows a toast.
            if (!DoubleClickUtil.isDoubleClick()) {
                // The second argument is derived from the same phone text by MD5.LogCode; the
                // phone is passed on exactly as typed, and the server's answer decides what
                // happens.
                send_code(ed_phone.text.toString(), MD5.LogCode(ed_phone.text.toString()))
            } else {
                showToast(R.string.tos_click_tit)
            }
        }
        findViewById<View>(R.id.tv_log).setOnClickListener {
            if (!DoubleClickUtil.isDoubleClick()) {
                // The overlay goes up before the request, and the callbacks in confir either hide
                // it or switch it to its failed state.
                loading()
                confir(ed_phone.text.toString(), ed_code.text.toString())
            } else {
                showToast(R.string.tos_click_tit)
            }
        }
    }

    fun send_code(phone: String, str: String) {
        api.getinsrance().log_send_code(this, phone, str, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                // Code 1 is success, and only then does the countdown start, so a refused send
                // leaves the button usable.
                if (result.code == 1) {
                    if (mc == null) {
                        mc = MyCount(60000, 1000)
                    }
                    // CountDownTimer.start restarts the full 60 seconds, so a later successful
                    // send begins the count again.
                    mc!!.start()
                    showToast(R.string.doc_send_code_tip)
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    fun confir(phone: String, code: String) {
        // "sex" is not passed by the login screens; absent extras are sent empty.
        val imgurl = intent.getStringExtra("imgurl") ?: ""
        val nickname = intent.getStringExtra("nickname") ?: ""
        val openid = intent.getStringExtra("openid") ?: ""
        val unionid = intent.getStringExtra("unionid") ?: ""
        val sex = intent.getStringExtra("sex") ?: ""
        api.getinsrance().wx_log_bind(this, nickname, sex, imgurl, openid, phone, unionid, code, object : ApiCallBack<ApiResponseWxBind>() {
            override fun onReqSuccess(context: Context, result: ApiResponseWxBind) {
                // The overlay is hidden on every answer that arrives, whether it succeeds or not;
                // only onReqFailed shows the failed state.
                loadSuccess()
                if (result.code == 1) {
                    //绑定成功即登录
                    SPUtils.put("token", result.token)
                    SPUtils.put("id", result.id)
                    SPUtils.put("nickName", result.nickname)
                    // The phone the user typed, not a value from the answer, is stored as the
                    // user.
                    SPUtils.put("user", phone)
                    SPUtils.put("unionid", result.unionid)
                    SPUtils.put("openId", result.openId)
                    SPUtils.put("wx_img", result.img_url)
                    SPUtils.put("headPortrait", result.head)
                    SPUtils.put("newplc_isall", result.perfectInformation)
                    SPUtils.put("newplc_concerns", result.concerns)
                    SPUtils.put("logtype", "1")
                    MobclickAgent.onProfileSignIn("WX", phone)
                    // timecontro.getstate decides which of the two main screens opens; both get
                    // FLAG_ACTIVITY_NEW_TASK, and because this screen then finishes, back does not
                    // return to the bind form.
                    val intent = if (timecontro.getstate()) {
                        Intent(this@WxBindActivity, MainsActivity::class.java)
                    } else {
                        Intent(this@WxBindActivity, MainsaActivity::class.java)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    finish()
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
                loadFailue()
            }
        })
    }

    // 60秒倒计时
    private inner class MyCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * The button stays disabled on each tick, and the label counts whole seconds left by
         * integer division, so 42700 ms shows as 42秒.
         */
        override fun onTick(millisUntilFinished: Long) {
            val tv_send_code = findViewById<TextView>(R.id.tv_send_code)
            tv_send_code.isEnabled = false
            tv_send_code.text = (millisUntilFinished / 1000).toString() + "秒"
        }

        /**
         * Once the 60 seconds pass, the button is enabled again and shows the resend text.
         */
        override fun onFinish() {
            val tv_send_code = findViewById<TextView>(R.id.tv_send_code)
            tv_send_code.isEnabled = true
            tv_send_code.setText(R.string.phy_log_code_send_repa)
        }
    }

    protected fun loading() {
        findViewById<LoadingImgView>(R.id.loading_img).loading()
        findViewById<View>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.loading_reload_btn).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.loading_tv).text = resources.getString(R.string.loading)
    }

    protected fun loadSuccess() {
        findViewById<LoadingImgView>(R.id.loading_img).stopAnim()
        findViewById<View>(R.id.loading_layout).visibility = View.GONE
    }

    /**
     * Unlike loadSuccess, this keeps the overlay visible and shows the failure text and the reload
     * button.
     */
    protected fun loadFailue() {
        findViewById<View>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<LoadingImgView>(R.id.loading_img).failed()
        findViewById<TextView>(R.id.loading_tv).text = resources.getString(R.string.load_failed_please_retry)
        findViewById<View>(R.id.loading_reload_btn).visibility = View.VISIBLE
    }
}
