/*
 * Drives a password screen that either changes an existing password or sets a new one with a phone
 * number and SMS code. The stored "isPwd" flag, read once in init, picks the path. When it is
 * true, the old and new passwords go to con. Otherwise, typing an 11-character phone number
 * fetches an image code over OkHttp, tv_send requests an SMS code and starts a 60-second MyCount
 * countdown, and tv_log submits the form through setpass. On success, both submit paths remove the
 * stored "token" and open LogsinActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.ApiResponseSetPs
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.MD5
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.SoftKeyboardUtils
import io.dcloud.H52F0AEB7.util.utils

import java.io.IOException
import java.io.InputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class SetPassActivity : BaseActivity(){
    /**
     * "1" means ed_rep_ps is masked and "2" means it is shown in plain text; typeb and typec track
     * ed_pass and ed_repass the same way.
     */
    var typea="1"
    var typeb="1"
    var typec="1"
    /**
     * Created on the first successful SMS send and reused after that; cancelled in onDestroy.
     */
    private var countTimer: MyCount? = null
    /**
     * getcode replaces this with a new client on every call.
     */
    internal var okhttp = OkHttpClient()
    internal var inputStream: InputStream? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pass)
        App.getInstance().addActivity(this)
        init()
    }
    fun init(){
        findViewById<LinearLayout>(R.id.ly_master).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.back).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.name).setText(R.string.set_fix_ps)

        // Read only once; the tv_log handler captures this value, so a change to "isPwd" while the
        // screen is open does not switch the submit path.
        val  isPwd = SPUtils.get("isPwd", false)
        if (isPwd){
            // Exactly one of ly_on and ly_off is visible, matching the branch tv_log takes for the
            // same flag.
            findViewById<LinearLayout>(R.id.ly_on).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_off).visibility=View.GONE
        }else{
            findViewById<LinearLayout>(R.id.ly_on).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ly_off).visibility=View.VISIBLE

        }
        findViewById<EditText>(R.id.ed_phone).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // load the image code once a full phone number has been typed
                if (findViewById<EditText>(R.id.ed_phone).length() == 11){
                    // Runs on every text change that leaves the length at 11, so replacing one
                    // digit of a full number fetches a fresh image.
                    getcode()
                }

            }

            override fun afterTextChanged(s: Editable) {

            }

        })
        findViewById<TextView>(R.id.tv_send).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Sends the raw phone text together with MD5.LogCode of the same text; no length
                // or format check is done before the request.
                send_code(findViewById<EditText>(R.id.ed_phone).text.toString(),MD5.LogCode(findViewById<EditText>(R.id.ed_phone).text.toString()))
            }

        })

        findViewById<TextView>(R.id.tv_log).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The keyboard is hidden before the double-click check, so even a rejected tap
                // closes it.
                SoftKeyboardUtils.hideSoftKeyboard(this@SetPassActivity)
                if (!DoubleClickUtil.isDoubleClick()) {
                    if (isPwd){
                        val id=SPUtils.get("id","")
                        // Only the new password in ed_rep_ps is checked with utils.isLetterDigita;
                        // the old one in ed_ps is passed through MD5.DecodeMd5 unchecked.
                        if (utils.isLetterDigita(findViewById<EditText>(R.id.ed_rep_ps).text.toString())){
                            // An empty stored "id" skips the server call: the token is dropped and
                            // the user is sent to the login screen.
                            if (id.length!=0){
                                con(id,MD5.DecodeMd5(findViewById<EditText>(R.id.ed_ps).text.toString()),MD5.DecodeMd5(findViewById<EditText>(R.id.ed_rep_ps).text.toString()))
                            }else{
                                SPUtils.remove(this@SetPassActivity,"token")
                                startActivity(
                                    Intent(this@SetPassActivity, LogsinActivity::class.java)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                )
                            }
                        }else{
                            showToast(R.string.setps_tit)
                        }
                    }else {
                        // Only ed_pass is checked here; ed_repass goes to setpass as entered, and
                        // the two fields are not compared in this code.
                        if (utils.isLetterDigita(findViewById<EditText>(R.id.ed_pass).text.toString())){
                            setpass()
                        }else{
                            showToast(R.string.setps_tit)
                        }

                    }
                } else {
                    // Shown when DoubleClickUtil reports a repeated tap, so no request is sent for
                    // it.
                    showToast(R.string.tos_click_tit)

                }
            }

        })

        // Each tap flips ed_rep_ps between plain and masked text and swaps the eye icon; typea
        // records which state is current.
        findViewById<ImageView>(R.id.img_eye).setOnClickListener {
            if (typea == "1") {
                typea = "2"
                findViewById<EditText>(R.id.ed_rep_ps).transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.img_eye).setBackgroundResource(R.drawable.icon_visualpassword)
            } else {
                typea = "1"
                findViewById<EditText>(R.id.ed_rep_ps).transformationMethod = PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.img_eye).setBackgroundResource(R.drawable.icon_invisiblepassword)

            }
        }

        // Same toggle for ed_pass, with its state kept in typeb.
        findViewById<ImageView>(R.id.img_eyeb).setOnClickListener {
            if (typeb == "1") {
                typeb = "2"
                findViewById<EditText>(R.id.ed_pass).transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.img_eyeb).setBackgroundResource(R.drawable.icon_visualpassword)
            } else {
                typeb = "1"
                findViewById<EditText>(R.id.ed_pass).transformationMethod = PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.img_eyeb).setBackgroundResource(R.drawable.icon_invisiblepassword)

            }
        }

        // Same toggle for ed_repass, with its state kept in typec.
        findViewById<ImageView>(R.id.img_eyec).setOnClickListener {
            if (typec == "1") {
                typec = "2"
                findViewById<EditText>(R.id.ed_repass).transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.img_eyec).setBackgroundResource(R.drawable.icon_visualpassword)
            } else {
                typec = "1"
                findViewById<EditText>(R.id.ed_repass).transformationMethod = PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.img_eyec).setBackgroundResource(R.drawable.icon_invisiblepassword)

            }
        }
    }

    /**
     * Sends the id and both hashed passwords to fix_ps_on. Result code 1 counts as success and
     * logs the user out to LogsinActivity; any other code shows the server's message.
     */
    fun  con(id:String,old_ps:String,new_ps:String) {
        api.getinsrance().fix_ps_on(this, id,old_ps,new_ps,
            object : ApiCallBack<ApiResponse>() {
                override fun onReqSuccess(context: Context, result: ApiResponse) {
                    Log.i("asas",result.msg+"/"+result.code)

                    if (result.code==1) {
                        showToast(R.string.set_fix_suc)
                        SPUtils.remove(this@SetPassActivity,"token")
                        startActivity(
                            Intent(this@SetPassActivity, LogsinActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                    }else{
                        toast(result.msg)
                    }
                }

                override fun onReqFailed(errorMsg: String) {
                    // The "tokenlose" error string triggers the same logout as success, but with
                    // the token_tip message.
                    if (errorMsg == "tokenlose") {
                        showToast(R.string.token_tip)
                        SPUtils.remove(this@SetPassActivity,"token")
                        startActivity(
                            Intent(this@SetPassActivity, LogsinActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                    } else {
                        toast(errorMsg)
                    }
                }
            })
    }


    /**
     * Counts down on tv_send: each tick disables the button and shows the remaining whole seconds,
     * and onFinish enables it again with the resend label.
     */
    private inner class MyCount(
            millisInFuture: Long,
            countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_send).setEnabled(true)
            findViewById<TextView>(R.id.tv_send).text =  resources.getString(R.string.phy_log_code_send_repa)
        }

        override fun onTick(millisUntilFinished: Long) {

            findViewById<TextView>(R.id.tv_send).isEnabled = false
            // Integer division truncates, so with 60000 ms and a 1000 ms interval, a tick at 59
            // 999 ms left shows 59 and a tick at 999 ms shows 0.
            findViewById<TextView>(R.id.tv_send).text =  (millisUntilFinished / 1000).toString()+"秒"

        }
    }


    /**
     * Fetches the image code asynchronously, adding the current time as a query value so each
     * request URL differs. The Set-Cookie value is stored under "cookie", and the decoded bitmap
     * is posted to imgYanzheng.
     */
    fun getcode() {
        val url = "https://wxapi.example/user/getLoginImageCode?time=" + System.currentTimeMillis()
        // A new client per call replaces the previous instance held in the field.
        okhttp = OkHttpClient()
        val request = Request.Builder().url(url).get().build()
        okhttp.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                showToast(R.string.net_tip_err)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val responseHeaders = response.headers()
                    for (i in 0 until responseHeaders.size()) {
                        // session cookies are kept out of the logs
                        if (responseHeaders.name(i) != "Set-Cookie") {
                            val s = responseHeaders.name(i) + ": " + responseHeaders.value(i)
                            System.out.println(s)
                            Log.i("sess", responseHeaders.name(i) + "/" + responseHeaders.value(i))
                        }
                        if (responseHeaders.name(i) == "Set-Cookie") {
                            // keep only the "name=value" part of the cookie
                            val cookies = responseHeaders.value(i)
                            val end = cookies.indexOf(";")
                            // For example, "SID=abc; Path=/" is stored as "SID=abc", while a value
                            // with no ";" is stored whole; with several Set-Cookie headers, each
                            // one overwrites "cookie", so the last one is kept.
                            val first = if (end >= 0) cookies.substring(0, end) else cookies
                            SPUtils.put("cookie", first)
                        }
                    }
                    // A null body makes !! throw, which the catch below turns into net_tip_err; if
                    // the bytes are not an image, decodeStream returns null and the ImageView is
                    // given null.
                    val stream = response.body()!!.byteStream()
                    val bitmap = BitmapFactory.decodeStream(stream)
                    // OkHttp runs onResponse off the main thread, so the view update is posted
                    // with runOnUiThread.
                    runOnUiThread {
                        findViewById<ImageView>(R.id.imgYanzheng).setImageBitmap(bitmap)
                    }

                } catch (e: java.lang.Exception) {
                    runOnUiThread {
                        showToast(R.string.net_tip_err)
                    }
                }
                // Reached after both the success path and a caught exception, so the body is
                // closed in either case.
                response.body()?.close()
            }
        })
    }

    /**
     * Requests an SMS code for the given phone number and its derived value. Result code 1 starts
     * the countdown and shows doc_send_code_tip; other codes and failures show the message as
     * text.
     */
    fun send_code(doctorPhone: String, str: String) {
        api.getinsrance().log_send_code(
            this, doctorPhone, str,
            object : ApiCallBack<ApiResponse>() {
                override fun onReqSuccess(context: Context, result: ApiResponse) {
                    if (result.code==1) {
                        // The timer is created once; calling start() on the same instance again
                        // begins a fresh 60-second count.
                        if (countTimer == null) {
                            countTimer =  MyCount(60000, 1000)
                        }
                        countTimer!!.start()
                        showToast(R.string.doc_send_code_tip)
                    }else{
                        toast(result.msg)
                    }
                }

                override fun onReqFailed(errorMsg: String) {
                    toast(errorMsg)
                }
            })
    }

    /**
     * Reads phone, SMS code and both new passwords from the fields at call time, hashing the
     * passwords with MD5.DecodeMd5. Result handling matches con, but shows forget_pass_suc on
     * success.
     */
    fun setpass() {
        api.getinsrance().set_pass(
            this,
            findViewById<EditText>(R.id.ed_phone).text.toString(),
            findViewById<EditText>(R.id.ed_code).text.toString(),
            MD5.DecodeMd5(findViewById<EditText>(R.id.ed_pass).text.toString()),
            MD5.DecodeMd5(findViewById<EditText>(R.id.ed_repass).text.toString()),
            object : ApiCallBack<ApiResponseSetPs>() {
                override fun onReqSuccess(context: Context, result: ApiResponseSetPs) {

                    if (result.code==1) {
                        showToast(R.string.forget_pass_suc)
                        SPUtils.remove(this@SetPassActivity,"token")
                        startActivity(
                            Intent(this@SetPassActivity, LogsinActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                    }else{
                        toast(result.msg)
                    }
                }

                override fun onReqFailed(errorMsg: String) {
                    if (errorMsg == "tokenlose") {
                        showToast(R.string.token_tip)
                        SPUtils.remove(this@SetPassActivity,"token")
                        startActivity(
                            Intent(this@SetPassActivity, LogsinActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                    } else {
                        toast(errorMsg)
                    }
                }
            })
    }


    /**
     * Only delegates to the superclass, as do onStop and onTrimMemory below.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Cancelling stops further ticks, so the timer does not update tv_send after the activity
        // is destroyed.
        countTimer?.cancel()
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
