/*
 * Runs a screen that collects a phone number, a code and two matching ps entries, and sends them
 * to the server through api.getinsrance(). Focus listeners highlight the active field's box and
 * show only that field's clear icon. Four identical text watchers keep tv_log enabled only while
 * every field has text. tv_send_code calls send_code, which on success starts a 60-second MyCount
 * that locks the button, and tv_log checks the two ps fields before calling confir. Both requests
 * share one loading overlay, and the reloadSend flag records which request the retry button should
 * repeat after a failure.
 */
package io.dcloud.app.more

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.MD5
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.actionbar
import io.dcloud.H52F0AEB7.util.utils
import kotlinx.android.synthetic.main.activity_doc_for_ps.*

class DocForPsActivity:BaseActivity() {
    // Wires the screen in a fixed order: the layout comes first, since every synthetic view
    // reference below needs it. Then come init(), the initial disabled tv_log at 30% opacity, and
    // the focus, clear and text listeners.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_for_ps)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this,false);
        init();
        // Starts disabled because all four fields are empty on open; the text watchers below are
        // the only code that re-enables it.
        tv_log.setEnabled(false);
        tv_log.setAlpha(0.3.toFloat())
        loading_reload_btn.setBackgroundResource(R.color.blue);
        // hasFocus is never checked, so this restyling runs whenever ed_phone gains or loses
        // focus. Each of the four focus listeners sets all four boxes and all three clear icons,
        // so whichever one runs last fully decides the look.
        ed_phone.setOnFocusChangeListener(object : View.OnFocusChangeListener {
             override  fun onFocusChange(v: View?, hasFocus: Boolean) {
                ly_phone.setBackgroundResource(R.drawable.sp_doc_green_bg_white)
                img_dele_phone.setVisibility(View.VISIBLE);
                 ly_code.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
                 ly_ps.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
                 ly_re_ps.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
                 img_dele_ps.setVisibility(View.INVISIBLE);
                 img_dele_re_ps.setVisibility(View.INVISIBLE);
            }
        })
        // Replaces the listener init() already set on img_dele_phone; both only empty ed_phone.
        img_dele_phone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ed_phone.setText("")
            }
        })
        // ed_code has no clear icon, so all three icons are hidden while its box is highlighted.
        ed_code.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override  fun onFocusChange(v: View?, hasFocus: Boolean) {
                ly_phone.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
                img_dele_phone.setVisibility(View.INVISIBLE);
                ly_code.setBackgroundResource(R.drawable.sp_doc_green_bg_white)
                 ly_ps.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
                 ly_re_ps.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
                 img_dele_ps.setVisibility(View.INVISIBLE);
                 img_dele_re_ps.setVisibility(View.INVISIBLE);
            }
        })

        ed_ps.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override  fun onFocusChange(v: View?, hasFocus: Boolean) {
                ly_phone.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
                img_dele_phone.setVisibility(View.INVISIBLE);
                ly_code.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
                ly_ps.setBackgroundResource(R.drawable.sp_doc_green_bg_white)
                 ly_re_ps.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
                 img_dele_ps.setVisibility(View.VISIBLE)
                 img_dele_re_ps.setVisibility(View.INVISIBLE);
            }
        })
        img_dele_ps.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ed_ps.setText("")
            }
        })
        ed_reps.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override  fun onFocusChange(v: View?, hasFocus: Boolean) {
                ly_phone.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
                img_dele_phone.setVisibility(View.INVISIBLE);
                ly_code.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
                ly_ps.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
                ly_re_ps.setBackgroundResource(R.drawable.sp_doc_green_bg_white)
                img_dele_ps.setVisibility(View.INVISIBLE);
                img_dele_re_ps.setVisibility(View.VISIBLE)
            }
        })
        img_dele_re_ps.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ed_reps.setText("")
            }
        })
        // All four watchers run the same test, so editing any field re-evaluates the whole form.
        // Lengths are not trimmed, so a field holding only spaces still counts as filled. Example:
        // phone, code and ps filled but ed_reps empty gives alpha 0.3 and a disabled tv_log.
        ed_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (ed_phone.text.toString().length > 0 && ed_code.text.toString().length > 0 && ed_ps.text.toString().length > 0 && ed_reps.getText().toString().length > 0) {
                    tv_log.setEnabled(true);
                    tv_log.setAlpha(1.toFloat())
                } else {
                    tv_log.setEnabled(false);
                    tv_log.setAlpha(0.3.toFloat())
                }
            }
            // Only afterTextChanged does work; these two callbacks exist because TextWatcher
            // requires them.
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        ed_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (ed_phone.text.toString().length > 0 && ed_code.text.toString().length > 0 && ed_ps.text.toString().length > 0 && ed_reps.getText().toString().length > 0) {
                    tv_log.setEnabled(true);
                    tv_log.setAlpha(1.toFloat())
                } else {
                    tv_log.setEnabled(false);
                    tv_log.setAlpha(0.3.toFloat())
                }
            }
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        ed_ps.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (ed_phone.text.toString().length > 0 && ed_code.text.toString().length > 0 && ed_ps.text.toString().length > 0 && ed_reps.getText().toString().length > 0) {
                    tv_log.setEnabled(true);
                    tv_log.setAlpha(1.toFloat())
                } else {
                    tv_log.setEnabled(false);
                    tv_log.setAlpha(0.3.toFloat())
                }
            }
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        ed_reps.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (ed_phone.text.toString().length > 0 && ed_code.text.toString().length > 0 && ed_ps.text.toString().length > 0 && ed_reps.getText().toString().length > 0) {
                    tv_log.setEnabled(true);
                    tv_log.setAlpha(1.toFloat())
                } else {
                    tv_log.setEnabled(false);
                    tv_log.setAlpha(0.3.toFloat())
                }
            }
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }
    // Created on the first successful send and reused afterwards; calling start() on the same
    // timer begins a new 60-second run, and onDestroy cancels it.
    private var countDown: DocForPsActivity.MyCount? = null
    // True when the last request attempted was send_code and false when it was confir;
    // loading_reload_btn reads it to repeat that same request. It starts false.
    private var reloadSend = false
    // Called from onCreate before the field listeners are set; loadSuccess() here hides the
    // overlay so the form is usable at once.
    fun init(){
        loadSuccess()
        tv_send_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // DoubleClickUtil.isDoubleClick() gates every button in init; a rejected click
                // only shows tos_click_tit and sends nothing.
                if (!DoubleClickUtil.isDoubleClick()) {
                    loading()
                    reloadSend = true
                    // The phone text is sent without any check, even when empty, together with
                    // MD5.DocCode of that same text.
                    send_code(ed_phone.text.toString(),MD5.DocCode(ed_phone.text.toString()))
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }
        })
        tv_log.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    // Checks run in order: trimmed equality of the two ps fields first, then
                    // utils.isLetterDigita on ed_ps, and the first failure picks the toast. The
                    // trim applies only to this comparison, so confir receives the untrimmed text.
                    if (ed_ps.text.toString().trim() == ed_reps.text.toString().trim()) {
                        if (utils.isLetterDigita(ed_ps.getText().toString())) {
                            loading()
                            reloadSend = false
                            confir(ed_phone.text.toString(), ed_ps.getText().toString(),ed_reps.getText().toString(),ed_code.getText().toString())
                        } else {
                            showToast(R.string.setps_tit)
                        }
                    }else{
                        showToast(R.string.reg_ps_con)
                    }
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }
        })
        // Visible only after loadFailue(). It repeats whichever request reloadSend names, using
        // the fields' current text rather than what the failed call sent.
        loading_reload_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    loading()
                    if (reloadSend) {
                        send_code(ed_phone.text.toString(),MD5.DocCode(ed_phone.text.toString()))
                    } else {
                        confir(ed_phone.text.toString(), ed_ps.getText().toString(),ed_reps.getText().toString(),ed_code.getText().toString())
                    }
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }
        })
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        img_dele_phone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ed_phone.setText("")
            }
        })
    }
    // Shows the overlay with its animated image and hides the retry button, so retry cannot be
    // pressed again while a request is in flight.
    protected fun loading() {
        loading_img.loading()
        loading_layout.setVisibility(View.VISIBLE)
        loading_reload_btn.setVisibility(View.INVISIBLE)
        loading_tv.setText(resources
            .getString(R.string.loading))
    }
    // Stops the animation and removes the overlay from layout entirely with GONE.
    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.setVisibility(View.GONE)
    }
    // Leaves the overlay covering the form and shows the retry button; this is the only place that
    // button becomes visible.
    protected fun loadFailue() {
        loading_layout.setVisibility(View.VISIBLE)
        loading_img.failed()
        loading_tv.setText(resources
            .getString(R.string.load_failed_please_retry))
        loading_reload_btn.setVisibility(View.VISIBLE)
    }
    // 重置密码
    fun confir(phone: String, ps: String,reps:String,code:String) {
        // ps and reps each pass through MD5.DecodeMd5 before sending, while phone and code go as
        // typed. Result code 1 shows set_fix_suc and closes the screen, and any other code shows
        // the server's msg and keeps the form for another try. A request failure toasts errorMsg
        // and switches the overlay to retry mode.
        api.getinsrance().doc_for_ps(this,phone, MD5.DecodeMd5(ps),MD5.DecodeMd5(reps),code,
            object : ApiCallBack<ApiResponse>() {
                override fun onReqSuccess(context: Context, result: ApiResponse) {
                    loadSuccess()
                    if (result.code==1){
                        showToast(R.string.set_fix_suc)
                        finish()
                    }else{
                        toast(result.msg)
                    }
                }
                override fun onReqFailed(errorMsg: String) {
                    toast(errorMsg)
                    loadFailue()
                }
            })
    }

    // 发送验证码
    fun send_code(doctorPhone:String,str:String) {
        // Both success branches hide the overlay, but only code 1 starts the countdown, so a
        // server refusal leaves tv_send_code free to press again.
        api.getinsrance().doc_send_code(this,doctorPhone,str,
            object : ApiCallBack<ApiResponse>() {
                override fun onReqSuccess(context: Context, result: ApiResponse) {
                    if (result.code==1) {
                        loadSuccess()
                        if (countDown == null) {
                            // 60 * 1000 ms in total with a 1000 ms interval, so the label steps
                            // down about once a second for a minute.
                            countDown =
                                MyCount(60 * 1000, 1000)
                        }
                        countDown!!.start()

                        showToast(R.string.doc_send_code_tip)
                    }else{
                       loadSuccess()
                       toast(result.msg)
                    }
                }
                override fun onReqFailed(errorMsg: String) {
                    toast(errorMsg)
                    loadFailue()
                }
            })
    }
    // Only delegates to super; nothing screen-specific happens on start.
    override fun onStart() {
        super.onStart()
    }
    override fun onDestroy() {
        // Cancelling before super stops any pending tick from writing to tv_send_code after the
        // activity is gone.
        countDown?.cancel()
        super.onDestroy()
    }
    // Only delegates to super; this screen releases nothing extra under memory pressure.
    override fun  onTrimMemory (level:Int) {
        super.onTrimMemory(level);
    }
    /*
        * 定义一个倒计时的内部类
        */
    private inner class MyCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Runs once when the 60 seconds end; it re-enables tv_send_code and switches its label to
         * phy_log_code_send_repa.
         */
        override fun onFinish() {
            tv_send_code.isEnabled= true
            tv_send_code.setText(R.string.phy_log_code_send_repa)
        }
        /**
         * Disables the button on every tick, so a resend is blocked for the whole run. The label
         * uses integer division: 59400 ms left shows 59秒, and 999 ms left shows 0秒.
         */
        override fun onTick(millisUntilFinished: Long) {
            tv_send_code.isEnabled = false
            tv_send_code.setText((millisUntilFinished / 1000).toString() + "秒")
        }
    }

}
