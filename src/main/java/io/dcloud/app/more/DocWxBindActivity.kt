/*
 * Binds a phone number for a doctor who arrives carrying WeChat profile extras, then logs the
 * doctor in. Sending a code posts the phone and an MD5.DocCode digest of it; on success a
 * 60-second countdown locks the send button. Confirming posts the profile extras, phone and code.
 * On code 1 the doctor fields are stored in DocManager and NewDoctorActivity opens. A loading
 * overlay covers the confirm request, and the timer is cancelled in onDestroy.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Manager.DocManager
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.MD5
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.actionbar

import kotlinx.android.synthetic.main.activity_doc_wx_bind.*

/**
 * 医生绑定手机号
 * */
class DocWxBindActivity : BaseActivity() {
    // Created lazily on the first successful send, then reused; it is cancelled and nulled in
    // onDestroy so no tick touches views after the screen is gone.
    private var mc: MyCount? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_wx_bind)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this, false)
        init()
    }

    fun init() {
        // The overlay starts hidden; only confirming shows it.
        loadSuccess()
        back.setOnClickListener { finish() }
        val intent = intent
        val imgurl = intent.getStringExtra("imgurl")
        var nickname = intent.getStringExtra("nickname")
        var openid = intent.getStringExtra("openid")
        var unionid = intent.getStringExtra("unionid")
        val sex = intent.getStringExtra("sex")
        tv_send_code.setOnClickListener {
            if (!DoubleClickUtil.isDoubleClick()) {
                // The phone text is not checked here, so an empty field is sent together with its
                // digest.
                send_code(ed_phone.text.toString(), MD5.DocCode(ed_phone.text.toString()))
            } else {
                showToast(R.string.tos_click_tit)
            }
        }
        tv_log.setOnClickListener {
            if (!DoubleClickUtil.isDoubleClick()) {
                // The overlay goes up before the request; the response callback hides it, and a
                // network failure switches it to the failed state.
                loading()
                confir(ed_phone.text.toString(), ed_code.text.toString())
            } else {
                showToast(R.string.tos_click_tit)
            }
        }
    }

    fun send_code(doctorPhone: String, str: String) {
        api.getinsrance().doc_send_code(this, doctorPhone, str, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                when (result.code) {
                    1 -> {
                        // Because onTick disables the button, another send normally waits until
                        // onFinish has re-enabled it.
                        if (mc == null) {
                            // 60000 ms total with a 1000 ms interval gives about one tick per
                            // second for a minute.
                            mc = MyCount(60000, 1000)
                        }
                        mc!!.start()
                        showToast(R.string.doc_send_code_tip)
                    }
                    else -> {
                        toast(result.msg)
                    }
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    fun confir(phone: String, code: String) {
        val intent = intent
        val imgurl = intent.getStringExtra("imgurl")
        var nickname = intent.getStringExtra("nickname")
        var openid = intent.getStringExtra("openid")
        var unionid = intent.getStringExtra("unionid")
        val sex = intent.getStringExtra("sex")
        // Arguments go in the order nickname, sex, imgurl, openid, phone, unionid, code, so any
        // change must match the api method's parameter order.
        api.getinsrance().doc_wx_bind_phone(this, nickname, sex, imgurl, openid, phone, unionid, code, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                // The overlay is hidden for every server reply, including non-1 codes that only
                // show a toast.
                loadSuccess()
                val code = result.code
                val msg = result.msg
                val data = result.data
                val doctor = data.optJSONObject("doctor")
                when (code) {
                    1 -> {
                        //绑定手机号快捷登录
                        DocManager.getinsrance().setId(this@DocWxBindActivity, doctor.optString("id"))
                        DocManager.getinsrance().setDoctorToken(this@DocWxBindActivity, doctor.optString("doctorToken"))
                        // authentication is read from the top-level data object, not from doctor.
                        DocManager.getinsrance().setDoc_authentication(this@DocWxBindActivity, data.optString("authentication"))
                        DocManager.getinsrance().setDoc_type(this@DocWxBindActivity, doctor.optString("doctorType"))
                        DocManager.getinsrance().setFaildetail(this@DocWxBindActivity, doctor.optString("failDetails"))
                        DocManager.getinsrance().setJs(this@DocWxBindActivity, doctor.optString("doctorDetailsJson"))
                        DocManager.getinsrance().setDoc_name(this@DocWxBindActivity, doctor.optString("doctorName"))
                        DocManager.getinsrance().setInvite_code(this@DocWxBindActivity, doctor.optString("invitationCode"))
                        val intent = Intent(this@DocWxBindActivity, NewDoctorActivity::class.java)
                        intent.putExtra("id", doctor.optString("id"))
                        startActivity(intent)
                        // Finishing removes this screen from the back stack after login.
                        finish()
                    }
                    else -> {
                        toast(msg)
                    }
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
                // Leaves the overlay visible with the retry button and failure text.
                loadFailue()
            }
        })
    }

    override fun onDestroy() {
        // The timer is stopped before super so no tick runs during teardown.
        mc?.cancel()
        mc = null
        super.onDestroy()
    }

    // 60秒倒计时
    private inner class MyCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            tv_send_code!!.isEnabled = false
            // Integer division floors the seconds, so 59999 ms shows "59秒" and 1500 ms shows "1秒".
            tv_send_code!!.text = (millisUntilFinished / 1000).toString() + "秒"
        }

        override fun onFinish() {
            tv_send_code!!.isEnabled = true
            // Re-enabled with the resend text once the minute is up.
            tv_send_code!!.setText(R.string.phy_log_code_send_repa)
        }
    }

    protected fun loading() {
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        // The reload button is hidden while loading and shown again only by loadFailue.
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources
                .getString(R.string.loading)
    }

    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
    }

    protected fun loadFailue() {
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
    }
}
