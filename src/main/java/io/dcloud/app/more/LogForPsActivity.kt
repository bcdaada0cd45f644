/*
 * Lets a user reset a password by phone: they enter a number, ask for a verification code, then
 * type the code and the new password twice and submit. onCreate sets up focus highlighting and
 * clear icons for the four input rows, and init sets up the back, send-code and submit buttons. A
 * successful send_code call starts the MyCount timer held in mc, which locks the send button for
 * sixty seconds. setpass sends the form through api.getinsrance().set_pass and closes the screen
 * on success. onDestroy cancels the timer so it stops updating this screen's views.
 */
package io.dcloud.app.more

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.ApiResponseSetPs
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.MD5
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.utils

class LogForPsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_for_ps)
        App.getInstance().addActivity(this)
        init()
        // The loading overlay is hidden straight away, since the form needs no data before it is
        // shown.
        loadSuccess()


        val ed_phone = findViewById<EditText>(R.id.ed_phone)
        // Each field's focus listener ignores hasFocus, so it runs when focus is gained and when
        // it is lost; it gives its own row the green background, gives the other three rows the
        // light one, and shows only its own clear icon.
        ed_phone.setOnFocusChangeListener { v, hasFocus ->
            findViewById<LinearLayout>(R.id.ly_a)
                .setBackgroundResource(R.drawable.sp_log_green_bg_white)
            findViewById<LinearLayout>(R.id.ly_b)
                .setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
            findViewById<LinearLayout>(R.id.ly_c)
                .setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
            findViewById<LinearLayout>(R.id.ly_d)
                .setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
            findViewById<ImageView>(R.id.img_dele_phone).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_dele_ps).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.img_dele_re_ps).visibility = View.INVISIBLE
        }
        val ed_code = findViewById<EditText>(R.id.ed_code)
        // The code field has no clear icon, so focusing it hides all three.
        ed_code.setOnFocusChangeListener { v, hasFocus ->
            findViewById<LinearLayout>(R.id.ly_b)
                .setBackgroundResource(R.drawable.sp_log_green_bg_white)
            findViewById<LinearLayout>(R.id.ly_a)
                .setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
            findViewById<LinearLayout>(R.id.ly_c)
                .setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
            findViewById<LinearLayout>(R.id.ly_d)
                .setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
            findViewById<ImageView>(R.id.img_dele_phone).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.img_dele_ps).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.img_dele_re_ps).visibility = View.INVISIBLE
        }
        val ed_ps = findViewById<EditText>(R.id.ed_ps)
        ed_ps.setOnFocusChangeListener { v, hasFocus ->
            findViewById<LinearLayout>(R.id.ly_c)
                .setBackgroundResource(R.drawable.sp_log_green_bg_white)
            findViewById<LinearLayout>(R.id.ly_b)
                .setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
            findViewById<LinearLayout>(R.id.ly_a)
                .setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
            findViewById<LinearLayout>(R.id.ly_d)
                .setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
            findViewById<ImageView>(R.id.img_dele_phone).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.img_dele_ps).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_dele_re_ps).visibility = View.INVISIBLE
        }
        val ed_reps = findViewById<EditText>(R.id.ed_reps)
        ed_reps.setOnFocusChangeListener { v, hasFocus ->
            findViewById<LinearLayout>(R.id.ly_d)
                .setBackgroundResource(R.drawable.sp_log_green_bg_white)
            findViewById<LinearLayout>(R.id.ly_b)
                .setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
            findViewById<LinearLayout>(R.id.ly_c)
                .setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
            findViewById<LinearLayout>(R.id.ly_a)
                .setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
            findViewById<ImageView>(R.id.img_dele_phone).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.img_dele_ps).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.img_dele_re_ps).visibility = View.VISIBLE
        }

        // Each clear icon empties its matching field; only that field's focus listener makes the
        // icon visible.
        findViewById<ImageView>(R.id.img_dele_phone).setOnClickListener {
            findViewById<EditText>(R.id.ed_phone).setText("")
        }
        findViewById<ImageView>(R.id.img_dele_ps).setOnClickListener {
            findViewById<EditText>(R.id.ed_ps).setText("")
        }
        findViewById<ImageView>(R.id.img_dele_re_ps).setOnClickListener {
            findViewById<EditText>(R.id.ed_reps).setText("")
        }


    }

    fun init() {
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            finish()
        }


        // The phone text is sent twice, once as typed and once passed through MD5.LogCode; the
        // number is not checked here before the request.
        findViewById<TextView>(R.id.tv_send_code).setOnClickListener {
            // A tap that DoubleClickUtil.isDoubleClick flags only shows a toast and sends no
            // request.
            if (!DoubleClickUtil.isDoubleClick()) {
                send_code(
                    findViewById<EditText>(R.id.ed_phone).text.toString(),
                    MD5.LogCode(findViewById<EditText>(R.id.ed_phone).text.toString())
                )
            } else {
                showToast(R.string.tos_click_tit)
            }

        }


        findViewById<TextView>(R.id.tv_log).setOnClickListener {
            if (!DoubleClickUtil.isDoubleClick()) {
                // Password and confirmation are compared after trim, but utils.isLetterDigita and
                // setpass both read the untrimmed text, so leading or trailing spaces still reach
                // the check and the request.
                if (findViewById<EditText>(R.id.ed_ps).text.toString().trim() == findViewById<EditText>(
                        R.id.ed_reps
                    ).text.toString().trim()
                ) {
                    if (utils.isLetterDigita(findViewById<EditText>(R.id.ed_ps).text.toString())) {
                        setpass()
                    } else {
                        showToast(R.string.setps_tit)
                    }
                } else {
                    showToast(R.string.reg_ps_con)
                }
            } else {
                showToast(R.string.tos_click_tit)
            }

        }
    }


    /**
     * 获取验证码
     */
    fun send_code(doctorPhone: String, str: String) {
        api.getinsrance().log_send_code(
            this@LogForPsActivity,
            doctorPhone,
            str,
            object : ApiCallBack<ApiResponse>() {
                // A code of 1 means the request was accepted; any other code shows the server's
                // message and starts no countdown, so the button stays usable.
                override fun onReqSuccess(context: Context, result: ApiResponse) {
                    if (result.code == 1) {
                        // The timer is created on the first successful request and reused by later
                        // ones.
                        if (mc == null) {
                            mc = MyCount(60000, 1000)
                        }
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

    /**
     * 设置密码
     */
    fun setpass() {
        // Phone and code are sent as typed, while both password fields are passed through
        // MD5.DecodeMd5 before sending.
        api.getinsrance().set_pass(
            this@LogForPsActivity,
            findViewById<EditText>(R.id.ed_phone).text.toString(),
            findViewById<EditText>(R.id.ed_code).text.toString(),
            MD5.DecodeMd5(findViewById<EditText>(R.id.ed_ps).text.toString()),
            MD5.DecodeMd5(findViewById<EditText>(R.id.ed_reps).text.toString()),
            object : ApiCallBack<ApiResponseSetPs>() {
                override fun onReqSuccess(context: Context, result: ApiResponseSetPs) {
                    // On success the screen closes after the toast; on any other code the server's
                    // message is shown and the form keeps its input.
                    if (result.code == 1) {
                        showToast(R.string.forget_pass_suc)
                        finish()
                    } else {
                        toast(result.msg)
                    }
                }

                // Network failures show a fixed message here instead of errorMsg, unlike
                // send_code.
                override fun onReqFailed(errorMsg: String) {
                    showToast(R.string.net_tip_err)
                }
            })
    }

    /**
     * 启动显示动画
     */
    protected fun loading() {
        // Starts the spinner, shows the overlay and hides the reload button, which reverses what
        // loadFailue sets.
        findViewById<LoadingImgView>(R.id.loading_img).loading()
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<Button>(R.id.loading_reload_btn).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.loading_tv).text = resources.getString(R.string.loading)
    }

    /**
     * 关闭打开内容显示
     */
    protected fun loadSuccess() {
        findViewById<LoadingImgView>(R.id.loading_img).stopAnim()
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
    }

    /**
     * 加载失败
     */
    protected fun loadFailue() {
        //设置重新加载内容显示
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        // The overlay is visible again, with the spinner in its failed state and a reload button.
        findViewById<LoadingImgView>(R.id.loading_img).failed()
        findViewById<TextView>(R.id.loading_tv).text =
            resources.getString(R.string.load_failed_please_retry)
        findViewById<Button>(R.id.loading_reload_btn).visibility = View.VISIBLE
    }


    override fun onStart() {
        super.onStart()

    }


    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from touching views of a destroyed screen, and
        // clearing mc drops the reference to the timer.
        mc?.cancel()
        mc = null
        super.onDestroy()

    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

    }

    /**
     * The single countdown for the send-code button; it is null until the first successful code
     * request and again after onDestroy.
     */
    private var mc: MyCount? = null

    /**
     * Created as MyCount(60000, 1000), which runs sixty seconds and ticks each second. It is an
     * inner class so it can reach the activity's views.
     */
    private inner class MyCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        //计时完毕时触发
        override fun onFinish() {
            // When the sixty seconds run out, the button is enabled again and shows the resend
            // label.
            findViewById<TextView>(R.id.tv_send_code).isEnabled = true;
            findViewById<TextView>(R.id.tv_send_code).setText(R.string.phy_log_code_send_repa)
        }

        //计时过程显示
        override fun onTick(millisUntilFinished: Long) {
            // The button stays disabled while the timer counts. For example, millisUntilFinished
            // 42500 shows 42秒 because of integer division.
            findViewById<TextView>(R.id.tv_send_code).isEnabled = false;
            findViewById<TextView>(R.id.tv_send_code).setText("" + millisUntilFinished / 1000 + "秒")
        }
    }

}
