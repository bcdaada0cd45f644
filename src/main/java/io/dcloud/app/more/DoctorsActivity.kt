/*
 * Runs the doctor sign-in screen, which offers three ways to start a doctor session: phone plus
 * SMS code, phone plus password, and WeChat authorization. Each way ends in a server reply that is
 * stored through DocManager and then passed through one routing rule. Authentication "0", "1" or
 * "2" each open their own screen; any other value falls through to one of three failure screens
 * chosen by doctorType. The SMS route may first show a set-password sheet when the account has no
 * password, so it keeps the reply's profile fields on the activity for that sheet and for
 * log_setps to reuse. WeChat results arrive later as WeiXin events on EventBus, so the
 * registration in onCreate and the unregistration in onDestroy bracket the whole WeChat chain.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.ansen.http.net.HTTPCaller
import com.ansen.http.net.RequestDataCallback
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Constant
import io.dcloud.H52F0AEB7.Manager.DocManager
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.bean.WeiXinInfo
import io.dcloud.H52F0AEB7.bean.WeiXinToken
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.ApiResponseDocCodeLog
import io.dcloud.H52F0AEB7.module.OkhttpRequestManager
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.MD5
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.ReqCallBack
import io.dcloud.H52F0AEB7.util.SoftKeyboardUtils
import io.dcloud.H52F0AEB7.util.actionbar
import io.dcloud.H52F0AEB7.util.utils
import kotlinx.android.synthetic.main.activity_doctors.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject
import java.util.Random

/**
 * The same routing rule is written out five times: in log_qic, log_setps, log_ps, wx_sendunionid
 * and the skip branch of showBottomDialog. Any change to which screen a state opens, or to the
 * extras it receives, has to be made in every copy.
 */
class DoctorsActivity : BaseActivity() {

    /**
     * Built on the first successful send and reused by later sends rather than rebuilt; onDestroy
     * cancels it.
     */
    private var countTimer: MyCount? = null//验证码倒计时
    internal var popWindow: PopupWindow? = null
    private val animeTime = 333
    var imgs = ArrayList<Img>()
    /**
     * The Img most recently chosen by getimg; the next draw is compared against its index.
     */
    private var img: Img? = null
    /**
     * Only written by dp_px.
     */
    private var scatic = 0f
    var check_state = "1"
    /**
     * Set by the two login buttons before their request is sent, then read by the reload button so
     * it repeats the same kind of login.
     */
    var log_type = "1" //左边为1 右为2

    /**
     * These six fields are filled only by a successful code login in log_qic and are read later by
     * log_setps and by the skip action of the set-password sheet. Those two only receive id, auth,
     * phone and doctype as arguments, so the failure-screen extras come from here; until a code
     * login succeeds they stay empty strings.
     */
    var failDetails = ""
    var doc_name = ""
    var doc_js = ""
    var areasExpertise = ""
    var doctorNameSt = ""
    var parentInvitationCode = ""


    /**
     * Created and registered with the app id in onCreate; wxlogin dereferences it with !!, so it
     * must not be called before onCreate has run.
     */
    private var wxAPI: IWXAPI? = null//微信api

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doctors)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this, false)
        // Registering before any WeChat request can be sent is what lets onEventMainThread receive
        // the authorization result; onDestroy undoes it.
        EventBus.getDefault().register(this)
        // The SDK handle is registered with the app id first, because wxlogin sends its
        // authorization request through this same handle.
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID)

        // init also hides the loading overlay through loadSuccess, so the screen opens without it.
        init()
        // Both login buttons start disabled and faded to 30% opacity. The text watchers below
        // re-enable a button only once both fields of its tab hold text.
        tv_log_l.setEnabled(false)
        tv_log_l.setAlpha(0.3f)
        tv_log_r.setEnabled(false)
        tv_log_r.setAlpha(0.3f)
        loading_reload_btn.setBackgroundResource(R.color.blue)
        // The two tab headers mirror each other. The chosen header turns blue at 24sp and shows
        // its underline, while the other turns black at 18sp and hides its underline. Only the
        // matching form stays visible: ly_left for code login, ly_right for password login, and
        // the hidden one is GONE so it takes no space.
        tv_log_a.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tv_log_a.setTextColor(getResources().getColor(R.color.blue))
                tv_log_a.setTextSize(24f)
                vi_bot_a.setVisibility(View.VISIBLE)
                tv_log_b.setTextColor(getResources().getColor(R.color.black))
                tv_log_b.setTextSize(18f)
                vi_bot_b.setVisibility(View.INVISIBLE)
                ly_left.setVisibility(View.VISIBLE)
                ly_right.setVisibility(View.GONE)
            }
        })
        tv_log_b.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tv_log_b.setTextColor(getResources().getColor(R.color.blue))
                tv_log_b.setTextSize(24f)
                vi_bot_b.setVisibility(View.VISIBLE)
                tv_log_a.setTextColor(getResources().getColor(R.color.black))
                tv_log_a.setTextSize(18f)
                vi_bot_a.setVisibility(View.INVISIBLE)
                ly_left.setVisibility(View.GONE)
                ly_right.setVisibility(View.VISIBLE)
            }
        })
        // The focus flag b is never checked, so this runs whenever the field's focus changes, on
        // gain and on loss alike. Each listener highlights its own frame and resets the other
        // frame of the same tab.
        ed_phone_l.setOnFocusChangeListener(View.OnFocusChangeListener { view, b ->
            ly_log_a.setBackgroundResource(R.drawable.sp_doc_green_bg_white)
            ly_log_b.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
        })
        ed_code.setOnFocusChangeListener(View.OnFocusChangeListener { view, b ->
            ly_log_b.setBackgroundResource(R.drawable.sp_doc_green_bg_white)
            ly_log_a.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
        })
        // In the password tab the clear icons follow focus as well. The icon beside this field is
        // shown and the other is made INVISIBLE, so it still keeps its space in the layout.
        ed_phone_r.setOnFocusChangeListener(View.OnFocusChangeListener { view, b ->
            ly_log_r_a.setBackgroundResource(R.drawable.sp_doc_green_bg_white)
            ly_log_r_b.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
            img_ac_phone.setVisibility(View.VISIBLE)
            img_ac_ps.setVisibility(View.INVISIBLE)
        })
        ed_ps_r.setOnFocusChangeListener(View.OnFocusChangeListener { view, b ->
            ly_log_r_b.setBackgroundResource(R.drawable.sp_doc_green_bg_white)
            ly_log_r_a.setBackgroundResource(R.drawable.sp_doc_lg_bg_white)
            img_ac_phone.setVisibility(View.INVISIBLE)
            img_ac_ps.setVisibility(View.VISIBLE)
        })
        // Both fields of the code tab run the same check, so an edit in either field re-evaluates
        // tv_log_l. For example, an 11-character phone with an empty code keeps the button
        // disabled, and typing one code digit enables it.
        ed_phone_l.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                if (ed_phone_l.getText().toString().length > 0 && ed_code.getText().toString().length > 0) {
                    tv_log_l.setEnabled(true)
                    tv_log_l.setAlpha(1.0f)

                } else {
                    tv_log_l.setEnabled(false)
                    tv_log_l.setAlpha(0.3f)
                }
            }
        })
        ed_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                if (ed_phone_l.getText().toString().length > 0 && ed_code.getText().toString().length > 0) {
                    tv_log_l.setEnabled(true)
                    tv_log_l.setAlpha(1.0f)
                } else {
                    tv_log_l.setEnabled(false)
                    tv_log_l.setAlpha(0.3f)
                }
            }
        })
        // The password tab uses the same pairing: an edit in ed_phone_r or in ed_ps_r re-evaluates
        // tv_log_r from both fields' current text.
        ed_phone_r.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                if (ed_phone_r.getText().toString().length > 0 && ed_ps_r.getText().toString().length > 0) {
                    tv_log_r.setEnabled(true)
                    tv_log_r.setAlpha(1.0f)

                } else {
                    tv_log_r.setEnabled(false)
                    tv_log_r.setAlpha(0.3f)
                }
            }
        })
        ed_ps_r.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                if (ed_phone_r.getText().toString().length > 0 && ed_ps_r.getText().toString().length > 0) {
                    tv_log_r.setEnabled(true)
                    tv_log_r.setAlpha(1.0f)
                } else {
                    tv_log_r.setEnabled(false)
                    tv_log_r.setAlpha(0.3f)
                }
            }
        })
    }

    //初始化
    private fun init() {
        // Hides the overlay at startup and then wires every click handler. The login handlers read
        // the field text when the button is tapped, not when the handler is wired.
        loadSuccess()
        back.setOnClickListener{ finish() }
        tv_send_code.setOnClickListener{
            // A rapid repeat tap is turned away with a toast instead of sending a second SMS
            // request.
            if (!DoubleClickUtil.isDoubleClick()) {
                // Only the length is checked, and it must be exactly 11 characters; a 10-character
                // entry shows doc_log_code_tips and sends no request.
                if (ed_phone_l.getText().toString().length == 11) {
                    SoftKeyboardUtils.hideSoftKeyboard(this)
                    // The keyboard is hidden before the request, and the phone is sent together
                    // with its MD5.DocCode value.
                    send_code(ed_phone_l.getText().toString(), MD5.DocCode(ed_phone_l.getText().toString()))
                } else {
                    showToast(R.string.doc_log_code_tips)
                }
            } else {
                showToast(R.string.tos_click_tit)
            }
        }
        tv_log_l.setOnClickListener{
            // log_type is set before the repeat-tap check, so even a rejected tap marks this tab
            // as the one the reload button retries.
            log_type = "1"
            if (!DoubleClickUtil.isDoubleClick()) {
                // Shows the overlay; log_qic's callbacks hide it when a reply arrives or switch it
                // to the retry state when the request fails.
                loading()
                log_qic(ed_phone_l.getText().toString(), ed_code.getText().toString())
            } else {
                showToast(R.string.tos_click_tit)
            }
        }
        tv_log_r.setOnClickListener{
            log_type = "2"
            if (!DoubleClickUtil.isDoubleClick()) {
                // The password button does not call loading() itself. Its type argument "2" makes
                // log_ps show the server's rejection message.
                log_ps(ed_phone_r.getText().toString(), ed_ps_r.getText().toString(), "2")
            } else {
                showToast(R.string.tos_click_tit)
            }
        }
        wx_log.setOnClickListener{
            wxlogin()
        }
        // This button only becomes visible through loadFailue. It repeats whichever login log_type
        // recorded, using the current field contents and showing the overlay again first.
        loading_reload_btn.setOnClickListener{
            if (log_type == "1") {
                loading()
                log_qic(ed_phone_l.getText().toString(), ed_code.getText().toString())
            } else {
                loading()
                log_ps(ed_phone_r.getText().toString(), ed_ps_r.getText().toString(), "2")
            }
        }

        tv_forps.setOnClickListener {
            startActivity(Intent(this,DocForPsActivity::class.java))
        }
        // Opens LogUserAgreeActivity with the agreement page's address as "url" and "2" as "type".
        tvagree.setOnClickListener {
            val intent = Intent(this, LogUserAgreeActivity::class.java)
            intent.putExtra("url", "http://apph5.doctorapp.example/#/physicianAgreement")
            intent.putExtra("type", "2")
            startActivity(intent)
        }
        // Each icon clears its own field; the text watchers then disable the matching login button
        // because one field is now empty.
        img_qic_phone.setOnClickListener { ed_phone_l.setText("") }
        img_ac_phone.setOnClickListener { ed_phone_r.setText("") }
        img_ac_ps.setOnClickListener { ed_ps_r.setText("") }
    }


    //获取验证码
    fun send_code(doctorPhone: String, str: String) {
        // Asks the server to text a code to the phone. Reply code 1 starts the resend countdown
        // and confirms with a toast; any other code shows the server's msg, and a failed request
        // shows the error text. The loading overlay is not used here.
        api.getinsrance().doc_send_code(this,doctorPhone,str,object : ApiCallBack<ApiResponse>(){
            override fun onReqSuccess(context: Context?, result: ApiResponse) {
                if(result.code==1){
                    // The timer runs 60000 ms in 1000 ms steps and is restarted on each later
                    // success, so every send locks the send button for a fresh 60 seconds.
                    if(countTimer==null){
                        countTimer = MyCount(60000,1000)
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

    //登录快捷
    fun log_qic(doctorPhone: String, code: String) {
        // Logs in with the phone and SMS code. The overlay is hidden as soon as any reply arrives.
        // A failed request switches the overlay to its retry state instead, while a reply whose
        // code is not 1 only shows its msg.
        api.getinsrance().doc_log_code(this,doctorPhone,code,object : ApiCallBack<ApiResponseDocCodeLog>(){
            override fun onReqSuccess(context: Context?, result: ApiResponseDocCodeLog?) {
                loadSuccess()
                if(result!!.code==1){
                    // The session values are stored through DocManager before any navigation
                    // happens, so whichever screen opens next can read them.
                    DocManager.getinsrance().setId(this@DoctorsActivity,result.id)
                    DocManager.getinsrance().setDoctorToken(this@DoctorsActivity,result.doctorToken)
                    DocManager.getinsrance().setDoc_authentication(this@DoctorsActivity,result.doc_authentication)
                    DocManager.getinsrance().setDoc_type(this@DoctorsActivity,result.doctorType)
                    DocManager.getinsrance().setFaildetail(this@DoctorsActivity,result.failDetails)
                    DocManager.getinsrance().setJs(this@DoctorsActivity,result.doc_js)
                    DocManager.getinsrance().setDoc_name(this@DoctorsActivity,result.doc_name)
                    DocManager.getinsrance().setInvite_code(this@DoctorsActivity,result.invite_code)

                    // These values are kept on the activity because the set-password sheet and
                    // log_setps, which may run after this callback has returned, route failed
                    // reviews using them.
                    failDetails = result.failDetails
                    doc_name = result.doc_name
                    doc_js = result.doc_js.toString()
                    areasExpertise = result.areasExpertise
                    doctorNameSt = result.doctorNameSt
                    parentInvitationCode = result.parentInvitationCode

                    // An account without a password replies with doctorPassword null or the text
                    // "null". Either case opens the set-password sheet instead of routing, and the
                    // id, authentication state, phone and doctor type are passed on to it.
                    if(result.doctorPassword==null||result.doctorPassword=="null"){
                        showBottomDialog(result.id,result.doc_authentication,doctorPhone,result.doctorType)
                    }else{
                        showToast(R.string.logsuc)
                        // Routing starts with the review state. Each matching branch starts its
                        // screen, finishes this one and returns from the callback, so the
                        // doctorType step below runs only for other values. For example,
                        // authentication "2" opens DocsMainActivity with the id. Authentication
                        // "3" with doctorType "2" skips this step and opens
                        // NewDocHealFailActivity.
                        when(result.doc_authentication){
                            "0" -> {
                                val intent_doc = Intent(this@DoctorsActivity, NewDoctorActivity::class.java)//入驻信息
                                intent_doc.putExtra("id",result.id)
                                startActivity(intent_doc)
                                finish()
                                return
                            }
                            "1" -> {
                                val intent_doc = Intent(this@DoctorsActivity, NewDocApplyActivity::class.java)//认证信息
                                intent_doc.putExtra("id",result.id)
                                startActivity(intent_doc)
                                finish()
                                return
                            }
                            "2" -> {
                                val intent_doc = Intent(this@DoctorsActivity, DocsMainActivity::class.java)//工作台
                                intent_doc.putExtra("id",result.id)
                                startActivity(intent_doc)
                                finish()
                                return
                            }
                        }
                        //审核未通过看doctype
                        when(result.doctorType){
                            "1" -> {  //问诊
                                val intent_doc = Intent(this@DoctorsActivity, NewDocerFailActivity::class.java)
                                intent_doc.putExtra("id",result.id)
                                intent_doc.putExtra("fail",result.failDetails)
                                intent_doc.putExtra("docname",result.doc_name)
                                intent_doc.putExtra("js",result.doc_js.toString())
                                intent_doc.putExtra("exp",result.areasExpertise)
                                intent_doc.putExtra("doctorNameSt",result.doctorNameSt)
                                intent_doc.putExtra("invitationCode",result.parentInvitationCode)
                                startActivity(intent_doc)
                                finish()
                                return
                            }
                            "2" -> {  //调理
                                val intent_doc = Intent(this@DoctorsActivity, NewDocHealFailActivity::class.java)
                                intent_doc.putExtra("id",result.id)
                                intent_doc.putExtra("fail",result.failDetails)
                                intent_doc.putExtra("docname",result.doc_name)
                                intent_doc.putExtra("js",result.doc_js.toString())
                                intent_doc.putExtra("exp",result.areasExpertise)
                                intent_doc.putExtra("doctorNameSt",result.doctorNameSt)
                                intent_doc.putExtra("invitationCode",result.parentInvitationCode)
                                startActivity(intent_doc)
                                finish()
                                return
                            }
                        }
                        // This is the fallback for any doctorType other than "1" or "2". It
                        // carries the same seven extras as the two failure screens above, with
                        // doc_js turned into text.
                        val intent_doc = Intent(this@DoctorsActivity, NewDocNutFailActivity::class.java)
                        intent_doc.putExtra("id",result.id)
                        intent_doc.putExtra("fail",result.failDetails)
                        intent_doc.putExtra("docname",result.doc_name)
                        intent_doc.putExtra("js",result.doc_js.toString())
                        intent_doc.putExtra("exp",result.areasExpertise)
                        intent_doc.putExtra("doctorNameSt",result.doctorNameSt)
                        intent_doc.putExtra("invitationCode",result.parentInvitationCode)
                        startActivity(intent_doc)
                        finish()
                    }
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

    //设置密码
    fun log_setps(id: String, ps: String, repps: String, auth: String, phone: String, doctype: String) {
        // Sends the new password and its repeat for the given doctor id, each passed through
        // MD5.DecodeMd5. On code 1 it routes by the same rules as log_qic, taking auth and doctype
        // from its parameters and the failure-screen extras from the fields log_qic stored. The
        // caller shows the overlay before calling; a reply hides it, and a failed request switches
        // it to the retry state.
        api.getinsrance().doc_log_setps(this,id,MD5.DecodeMd5(ps),MD5.DecodeMd5(repps),object : ApiCallBack<ApiResponse>(){
            override fun onReqSuccess(context: Context?, result: ApiResponse?) {
                loadSuccess()
                if(result!!.code==1){
                    showToast(R.string.doc_log_setps)

                    when(auth){
                        "0" -> {
                            val intent_doc = Intent(this@DoctorsActivity, NewDoctorActivity::class.java)//入驻信息
                            intent_doc.putExtra("id",id)
                            startActivity(intent_doc)
                            finish()
                            return
                        }
                        "1" -> {
                            val intent_doc = Intent(this@DoctorsActivity, NewDocApplyActivity::class.java)//认证信息
                            intent_doc.putExtra("id",id)
                            startActivity(intent_doc)
                            finish()
                            return
                        }
                        "2" -> {
                            val intent_doc = Intent(this@DoctorsActivity, DocsMainActivity::class.java)//工作台
                            intent_doc.putExtra("id",id)
                            startActivity(intent_doc)
                            finish()
                            return
                        }
                    }

                    // This is reached only when auth is none of "0", "1" or "2". doctype "1" or
                    // "2" picks its own failure screen, and any other value falls through to
                    // NewDocNutFailActivity below.
                    when(doctype){
                        "1" -> {  //问诊
                            val intent_doc = Intent(this@DoctorsActivity, NewDocerFailActivity::class.java)
                            intent_doc.putExtra("id",id)
                            intent_doc.putExtra("fail",failDetails)
                            intent_doc.putExtra("docname",doc_name)
                            intent_doc.putExtra("js",doc_js)
                            intent_doc.putExtra("exp",areasExpertise)
                            intent_doc.putExtra("doctorNameSt",doctorNameSt)
                            intent_doc.putExtra("invitationCode",parentInvitationCode)
                            startActivity(intent_doc)
                            finish()
                            return
                        }
                        "2" -> {  //调理
                            val intent_doc = Intent(this@DoctorsActivity, NewDocHealFailActivity::class.java)
                            intent_doc.putExtra("id",id)
                            intent_doc.putExtra("fail",failDetails)
                            intent_doc.putExtra("docname",doc_name)
                            intent_doc.putExtra("js",doc_js)
                            intent_doc.putExtra("exp",areasExpertise)
                            intent_doc.putExtra("doctorNameSt",doctorNameSt)
                            intent_doc.putExtra("invitationCode",parentInvitationCode)
                            startActivity(intent_doc)
                            finish()
                            return
                        }
                    }
                    // This is the fallback screen for any other doctype. Its extras come from the
                    // activity fields, not from this reply.
                    val intent_doc = Intent(this@DoctorsActivity, NewDocNutFailActivity::class.java)
                    intent_doc.putExtra("id",id)
                    intent_doc.putExtra("fail",failDetails)
                    intent_doc.putExtra("docname",doc_name)
                    intent_doc.putExtra("js",doc_js)
                    intent_doc.putExtra("exp",areasExpertise)
                    intent_doc.putExtra("doctorNameSt",doctorNameSt)
                    intent_doc.putExtra("invitationCode",parentInvitationCode)
                    startActivity(intent_doc)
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

    //密码登录
    fun log_ps(doctorPhone: String, ps: String, type: String) {
        // Logs in with phone and password, sending the password through MD5.DecodeMd5 first. A
        // successful reply is stored and routed like log_qic's, but without the set-password
        // check. A reply with another code shows its msg unless type is "1"; every caller in this
        // class passes "2".
        api.getinsrance().doc_log_ps(this,doctorPhone, MD5.DecodeMd5(ps),object : ApiCallBack<ApiResponseDocCodeLog>(){
            override fun onReqSuccess(context: Context?, result: ApiResponseDocCodeLog?) {
                loadSuccess()
                if(result!!.code==1){
                    // Writes the id, authentication state and doc_js to logcat under the tag
                    // "newdoclog".
                    Log.i("newdoclog","shuju"+result.id+"/"+result.doc_authentication+"/"+result.doc_js)
                    DocManager.getinsrance().setId(this@DoctorsActivity,result.id)
                    DocManager.getinsrance().setDoctorToken(this@DoctorsActivity,result.doctorToken)
                    DocManager.getinsrance().setDoc_authentication(this@DoctorsActivity,result.doc_authentication)
                    DocManager.getinsrance().setDoc_type(this@DoctorsActivity,result.doctorType)
                    DocManager.getinsrance().setFaildetail(this@DoctorsActivity,result.failDetails)
                    DocManager.getinsrance().setJs(this@DoctorsActivity,result.doc_js)
                    DocManager.getinsrance().setDoc_name(this@DoctorsActivity,result.doc_name)
                    DocManager.getinsrance().setInvite_code(this@DoctorsActivity,result.invite_code)
                    when(result.doc_authentication){
                        "0" -> {
                            val intent_doc = Intent(this@DoctorsActivity, NewDoctorActivity::class.java)//入驻信息
                            intent_doc.putExtra("id",result.id)
                            startActivity(intent_doc)
                            finish()
                            return
                        }
                        "1" -> {
                            val intent_doc = Intent(this@DoctorsActivity, NewDocApplyActivity::class.java)//认证信息
                            intent_doc.putExtra("id",result.id)
                            startActivity(intent_doc)
                            finish()
                            return
                        }
                        "2" -> {
                            val intent_doc = Intent(this@DoctorsActivity, DocsMainActivity::class.java)//工作台
                            intent_doc.putExtra("id",result.id)
                            startActivity(intent_doc)
                            finish()
                            return
                        }
                    }
                    //审核未通过看doctype
                    when(result.doctorType){
                        "1" -> {  //问诊
                            val intent_doc = Intent(this@DoctorsActivity, NewDocerFailActivity::class.java)
                            intent_doc.putExtra("id",result.id)
                            intent_doc.putExtra("fail",result.failDetails)
                            intent_doc.putExtra("docname",result.doc_name)
                            intent_doc.putExtra("js",result.doc_js.toString())
                            intent_doc.putExtra("exp",result.areasExpertise)
                            intent_doc.putExtra("doctorNameSt",result.doctorNameSt)
                            intent_doc.putExtra("invitationCode",result.parentInvitationCode)
                            startActivity(intent_doc)
                            finish()
                            return
                        }
                        "2" -> {  //调理
                            val intent_doc = Intent(this@DoctorsActivity, NewDocHealFailActivity::class.java)
                            intent_doc.putExtra("id",result.id)
                            intent_doc.putExtra("fail",result.failDetails)
                            intent_doc.putExtra("docname",result.doc_name)
                            intent_doc.putExtra("js",result.doc_js.toString())
                            intent_doc.putExtra("exp",result.areasExpertise)
                            intent_doc.putExtra("doctorNameSt",result.doctorNameSt)
                            intent_doc.putExtra("invitationCode",result.parentInvitationCode)
                            startActivity(intent_doc)
                            finish()
                            return
                        }
                    }
                    // This is the fallback for any doctorType other than "1" or "2", reached only
                    // after the authentication step matched nothing.
                    val intent_doc = Intent(this@DoctorsActivity, NewDocNutFailActivity::class.java)
                    intent_doc.putExtra("id",result.id)
                    intent_doc.putExtra("fail",result.failDetails)
                    intent_doc.putExtra("docname",result.doc_name)
                    intent_doc.putExtra("js",result.doc_js.toString())
                    intent_doc.putExtra("exp",result.areasExpertise)
                    intent_doc.putExtra("doctorNameSt",result.doctorNameSt)
                    intent_doc.putExtra("invitationCode",result.parentInvitationCode)
                    startActivity(intent_doc)
                    finish()
                }else{
                    // With type "1" a rejected login stays silent; any other type shows the
                    // server's message.
                    if(type!="1") {
                        toast(result.msg)
                    }
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
                loadFailue()
            }
        })
    }
    ////////////////////////////////////////////////////微信登录////////////////////////////////////////////////////////////////////////////////////////////////////
    //微信登录
    fun wxlogin() {
        // Starts WeChat authorization by sending a SendAuth request through wxAPI. The answer does
        // not come back as a return value; it arrives later as a WeiXin event that
        // onEventMainThread handles.
        val req = SendAuth.Req()
        // snsapi_userinfo is the scope that allows the later userinfo call. The state is set to
        // the current time in milliseconds, and nothing in this class reads it back.
        req.scope = "snsapi_userinfo"
        req.state = System.currentTimeMillis().toString()
        wxAPI!!.sendReq(req)
    }

    //获取openID accessToken值用于后期操作
    fun getAccessToken(code: String) {
        // Exchanges the authorization code for a token by calling WeChat's OAuth access_token
        // endpoint with the app id, app secret and code. A parsed reply with errcode 0 moves on to
        // getWeiXinUserInfo with its unionid and openid, and a non-zero errcode shows errmsg. Any
        // exception inside the callback, including one from a null reply, is caught and dropped
        // without feedback.
        val url_accesstoken = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" +
                Constant.WECHAT_APPID + "&secret=" +
                Constant.WECHAT_SECRET + "&code=" +
                code + "&grant_type=authorization_code"
        HTTPCaller.getInstance().get(WeiXinToken::class.java,url_accesstoken,null,object : RequestDataCallback<WeiXinToken>(){
            override fun dataCallback(obj: WeiXinToken?) {
                try {
                    val unionID = obj!!.unionid
                    val openID = obj.openid
                    if (obj.errcode == 0) {
                        getWeiXinUserInfo(obj, unionID, openID)
                    } else {
                        toast("" + obj.errmsg)
                    }

                }catch (e:Exception){

                }
            }
        })
    }

    /**
     * Fetches the WeChat profile for the token's access_token and openid. It caches the unionid,
     * head image URL, nickname and openid in SPUtils under "wx_" keys, then passes them to
     * wx_sendunionid to ask the server whether that unionid belongs to a doctor. The unionid and
     * openid come from the token reply, not from the profile.
     */
    fun getWeiXinUserInfo(weiXinToken : WeiXinToken , unionid : String, openid : String){
        val weiXinUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" +
                weiXinToken.access_token + "&openid=" +
                weiXinToken.openid
        HTTPCaller.getInstance().get(WeiXinInfo::class.java,weiXinUserInfoUrl,null,object : RequestDataCallback<WeiXinInfo>(){
            override fun dataCallback(obj: WeiXinInfo?) {
                Log.i("wx_login","头像地址:" + obj!!.getHeadimgurl() + "/" + unionid + "/" + obj!!.getNickname() + "/" + openid + "/" + obj!!.getSex())
                SPUtils.put("wx_Unionid",unionid)
                SPUtils.put("wx_img",obj!!.getHeadimgurl())
                SPUtils.put("wx_nickname",obj!!.getNickname())
                SPUtils.put("wx_openid",openid)
                wx_sendunionid(unionid, obj!!.getHeadimgurl(), obj!!.getNickname(), openid, obj!!.getSex())

            }
        })
    }

    /**
     * Posts only the unionid to the doctor lookup endpoint. The image URL, nickname, openid and
     * sex are used only when the account turns out to have no binding.
     */
    fun wx_sendunionid(unionid: String, imgurl: String, nickname: String, openid: String, sex: String) {
        val map = HashMap<String, String>()
        map.put("unionid", unionid)

        Log.i("wx_map", map.toString())

        OkhttpRequestManager.getmInstance(this).postAsynHttp("https://wxapi.doctorapp.example/v1/doctor/queryUnionid", map, object : ReqCallBack<Any>() {
            override fun onReqSuccess(result: Any) {
                Log.i("wx_map", result.toString())

                try {
                    val jsonObject = JSONObject(result.toString())
                    val code = jsonObject.optInt("code")
                    var message = jsonObject.optString("message")
                    // A missing "data" object is replaced by an empty one, so datajson is never
                    // null; optString returns an empty string for any key the reply lacks.
                    val datajson = jsonObject.optJSONObject("data") ?: JSONObject()
                    val doctorjson = datajson.optJSONObject("doctor")
                    // Code 1 means a doctor is bound to this unionid and is logged in; code 4
                    // means there is no binding yet; any other code shows the reply's message.
                    when(code){
                        1->{
                            // The server's key names differ from the names used by the phone
                            // logins. authentication, doctorDetailsJson, doctorName and
                            // invitationCode are stored in DocManager's doc_authentication, js,
                            // doc_name and invite_code slots.
                            DocManager.getinsrance().setId(this@DoctorsActivity, doctorjson.optString("id"))
                            DocManager.getinsrance().setDoctorToken(this@DoctorsActivity, doctorjson.optString("doctorToken"))
                            DocManager.getinsrance().setDoc_authentication(this@DoctorsActivity, doctorjson.optString("authentication"))
                            DocManager.getinsrance().setDoc_type(this@DoctorsActivity, doctorjson.optString("doctorType"))
                            DocManager.getinsrance().setFaildetail(this@DoctorsActivity, doctorjson.optString("failDetails"))
                            DocManager.getinsrance().setJs(this@DoctorsActivity, doctorjson.optString("doctorDetailsJson"))
                            DocManager.getinsrance().setDoc_name(this@DoctorsActivity, doctorjson.optString("doctorName"))
                            DocManager.getinsrance().setInvite_code(this@DoctorsActivity, doctorjson.optString("invitationCode"))
                            // The routing matches the phone logins, keyed on "authentication". For
                            // example, "1" opens NewDocApplyActivity with the id and returns.
                            when(doctorjson.optString("authentication")){
                                "0" -> {
                                    val intent_doc = Intent(this@DoctorsActivity, NewDoctorActivity::class.java)//入驻信息
                                    intent_doc.putExtra("id", doctorjson.optString("id"))
                                    startActivity(intent_doc)
                                    finish()
                                    return
                                }
                                "1" -> {
                                    val intent_doc = Intent(this@DoctorsActivity, NewDocApplyActivity::class.java)//认证信息
                                    intent_doc.putExtra("id", doctorjson.optString("id"))
                                    startActivity(intent_doc)
                                    finish()
                                    return
                                }
                                "2" -> {
                                    val intent_doc = Intent(this@DoctorsActivity, DocsMainActivity::class.java)//工作台
                                    intent_doc.putExtra("id", doctorjson.optString("id"))
                                    startActivity(intent_doc)
                                    finish()
                                    return
                                }
                            }
                            //审核未通过看doctype
                            when(doctorjson.optString("doctorType")){
                                "1" -> {  //问诊
                                    val intent_doc = Intent(this@DoctorsActivity, NewDocerFailActivity::class.java)
                                    intent_doc.putExtra("id", doctorjson.optString("id"))
                                    intent_doc.putExtra("fail", doctorjson.optString("failDetails"))
                                    intent_doc.putExtra("docname", doctorjson.optString("doctorName"))
                                    intent_doc.putExtra("js", doctorjson.optString("doctorDetailsJson"))
                                    intent_doc.putExtra("exp", doctorjson.optString("areasExpertise"))
                                    intent_doc.putExtra("doctorNameSt",doctorjson.optString("doctorNameSt"))
                                    intent_doc.putExtra("invitationCode",doctorjson.optString("parentInvitationCode"))
                                    startActivity(intent_doc)
                                    finish()
                                    return
                                }
                                "2" -> {  //调理
                                    val intent_doc = Intent(this@DoctorsActivity, NewDocHealFailActivity::class.java)
                                    intent_doc.putExtra("id", doctorjson.optString("id"))
                                    intent_doc.putExtra("fail", doctorjson.optString("failDetails"))
                                    intent_doc.putExtra("docname", doctorjson.optString("doctorName"))
                                    intent_doc.putExtra("js", doctorjson.optString("doctorDetailsJson"))
                                    intent_doc.putExtra("exp", doctorjson.optString("areasExpertise"))
                                    intent_doc.putExtra("doctorNameSt",doctorjson.optString("doctorNameSt"))
                                    intent_doc.putExtra("invitationCode",doctorjson.optString("parentInvitationCode"))
                                    startActivity(intent_doc)
                                    finish()
                                    return
                                }
                            }
                            // This is the fallback for any doctorType other than "1" or "2". All
                            // extras are read straight from the doctor object.
                            val intent_doc = Intent(this@DoctorsActivity, NewDocNutFailActivity::class.java)
                            intent_doc.putExtra("id", doctorjson.optString("id"))
                            intent_doc.putExtra("fail", doctorjson.optString("failDetails"))
                            intent_doc.putExtra("docname", doctorjson.optString("doctorName"))
                            intent_doc.putExtra("js", doctorjson.optString("doctorDetailsJson"))
                            intent_doc.putExtra("exp", doctorjson.optString("areasExpertise"))
                            intent_doc.putExtra("doctorNameSt",doctorjson.optString("doctorNameSt"))
                            intent_doc.putExtra("invitationCode",doctorjson.optString("parentInvitationCode"))
                            startActivity(intent_doc)
                            finish()
                        }
                        //未绑定
                        4->{
                            // For an unbound account, the WeChat profile and both ids go to
                            // DocWxBindActivity. This activity is not finished here, so it stays
                            // in the back stack under the bind screen.
                            val intent = Intent(this@DoctorsActivity, DocWxBindActivity::class.java)
                            intent.putExtra("imgurl",imgurl)
                            intent.putExtra("nickname",nickname)
                            intent.putExtra("openid",openid)
                            intent.putExtra("unionid",unionid)
                            intent.putExtra("sex",sex)
                            startActivity(intent)
                        }
                        else->{
                            toast(message)
                        }
                    }

                } catch (e: JSONException) {
                    // Unparseable JSON is only printed; the user sees nothing and stays on this
                    // screen.
                    e.printStackTrace()
                }

            }

            override fun onReqFailed(errorMsg: String) {
                // A failed request is only logged under "wx_map"; no toast is shown and the
                // overlay does not change.
                Log.i("wx_map", errorMsg)
            }
        })

    }

    /*
     * 接受微信登录操作返回
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        // Receives WeiXin events posted elsewhere in the app. Only type 1 carries an authorization
        // code, and it continues the login chain through getAccessToken.
        Log.i("wx_login", "收到eventbus请求 type:" + weiXin.getType())
        if (weiXin.getType() == 1) {//微信登录
            val code = weiXin.getCode()
            getAccessToken(code)
        } else if (weiXin.getType() == 2) {
            weiXin.getErrCode()
        } else if (weiXin.getType() == 3) {
            weiXin.getErrCode()
        }

    }


    //加载数据中
    protected fun loading() {
        // Shows the overlay in its busy state: the image animation runs, the reload button is
        // hidden, and the text reads loading.
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = getResources().getString(R.string.loading)
    }
    //加载数据成功
    protected fun loadSuccess() {
        // Stops the animation and removes the overlay from the layout entirely.
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
    }
    //加载数据失败
    protected fun loadFailue() {
        // Keeps the overlay on screen in its failed state and reveals the reload button, whose
        // handler in init retries the last login.
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = getResources().getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
    }

    //设置密码
    fun showBottomDialog(id: String, auth: String, phone: String, doctype: String) {
        // Shows a bottom sheet where a doctor without a password either sets one or skips ahead.
        // Setting a password hands off to log_setps; skipping routes at once using auth, doctype
        // and the fields log_qic stored. While the sheet is open the activity window is dimmed to
        // half opacity, and the dismiss listener restores it however the sheet is closed.
        val view = View.inflate(this, R.layout.doc_log_dia, null)
        val ed_ps = view.findViewById<View>(R.id.ed_ps) as EditText
        val ed_ps_rep = view.findViewById<View>(R.id.ed_ps_rep) as EditText
        val img_up = view.findViewById<View>(R.id.img_up) as ImageView
        val img_down = view.findViewById<View>(R.id.img_down) as ImageView
        val tv_log = view.findViewById<View>(R.id.tv_log) as TextView
        val tv_pass = view.findViewById<View>(R.id.tv_pass) as TextView


        val width = resources.displayMetrics.widthPixels

        val height = resources.displayMetrics.heightPixels
        // The sheet is full width and as tall as its content. It is focusable so its fields take
        // keyboard input, and outside-touchable so a tap outside closes it.
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.animationStyle = R.style.mypopwindow_anim_style
        window.isFocusable = true
        window.isOutsideTouchable = true
        val listener = object : View.OnClickListener {
            override fun onClick(v: View) {
                // One listener serves all four controls and dispatches on the tapped view's id.
                when (v.getId()) {
                    R.id.img_up -> ed_ps.setText("")

                    R.id.img_down -> ed_ps_rep.setText("")

                    R.id.tv_log -> {
                        // Both entries must match after trimming spaces and must pass
                        // utils.isLetterDigita before anything is sent. Otherwise a toast names
                        // the problem and the sheet stays open for another try.
                        if (ed_ps.text.toString().trim() == ed_ps_rep.text.toString().trim()) {

                            if (utils.isLetterDigita(ed_ps.text.toString())) {
                                // The keyboard is hidden and the sheet dismissed before loading(),
                                // so the overlay appears on an uncovered, undimmed screen.
                                if (SoftKeyboardUtils.isSoftShowing(this@DoctorsActivity)) {
                                    SoftKeyboardUtils.hideSoftKeyboard(this@DoctorsActivity)
                                }
                                window.dismiss()
                                loading()
                                log_setps(id, ed_ps.text.toString(), ed_ps_rep.text.toString(), auth, phone, doctype)
                            } else {
                                showToast(R.string.setps_tit)
                            }

                        } else {
                            showToast(R.string.reg_ps_con)
                        }
                    }

                    // Skipping goes straight on without a password, routed first by review state
                    // and then by doctor type.
                    R.id.tv_pass -> {
                        SoftKeyboardUtils.hideSoftKeyboard(this@DoctorsActivity)
                        window.dismiss()
                        when(auth){
                            "0" -> {
                                val intent_doc = Intent(this@DoctorsActivity, NewDoctorActivity::class.java)//入驻信息
                                intent_doc.putExtra("id",id)
                                startActivity(intent_doc)
                                finish()
                                return
                            }
                            "1" -> {
                                val intent_doc = Intent(this@DoctorsActivity, NewDocApplyActivity::class.java)//认证信息
                                intent_doc.putExtra("id",id)
                                startActivity(intent_doc)
                                finish()
                                return
                            }
                            "2" -> {
                                val intent_doc = Intent(this@DoctorsActivity, DocsMainActivity::class.java)//工作台
                                intent_doc.putExtra("id",id)
                                startActivity(intent_doc)
                                finish()
                                return
                            }
                        }
                        // A doctor type given as the text "null" opens NewDoctorActivity instead
                        // of any failure screen.
                        if(doctype==null||doctype=="null"){
                            val intent_doc = Intent(this@DoctorsActivity, NewDoctorActivity::class.java)
                            intent_doc.putExtra("id",id)
                            startActivity(intent_doc)
                            finish()
                            return
                        }
                        // doctype "1" and "2" open their own failure screens with the extras
                        // log_qic kept on the activity.
                        when(doctype){
                            "1" -> {  //问诊
                                val intent_doc = Intent(this@DoctorsActivity, NewDocerFailActivity::class.java)
                                intent_doc.putExtra("id",id)
                                intent_doc.putExtra("fail",failDetails)
                                intent_doc.putExtra("docname",doc_name)
                                intent_doc.putExtra("js",doc_js)
                                intent_doc.putExtra("exp",areasExpertise)
                                intent_doc.putExtra("doctorNameSt",doctorNameSt)
                                intent_doc.putExtra("invitationCode",parentInvitationCode)
                                startActivity(intent_doc)
                                finish()
                                return
                            }
                            "2" -> {  //调理
                                val intent_doc = Intent(this@DoctorsActivity, NewDocHealFailActivity::class.java)
                                intent_doc.putExtra("id",id)
                                intent_doc.putExtra("fail",failDetails)
                                intent_doc.putExtra("docname",doc_name)
                                intent_doc.putExtra("js",doc_js)
                                intent_doc.putExtra("exp",areasExpertise)
                                intent_doc.putExtra("doctorNameSt",doctorNameSt)
                                intent_doc.putExtra("invitationCode",parentInvitationCode)
                                startActivity(intent_doc)
                                finish()
                                return
                            }
                        }
                        // This is the fallback screen for any other doctype value.
                        val intent_doc = Intent(this@DoctorsActivity, NewDocNutFailActivity::class.java)
                        intent_doc.putExtra("id",id)
                        intent_doc.putExtra("fail",failDetails)
                        intent_doc.putExtra("docname",doc_name)
                        intent_doc.putExtra("js",doc_js)
                        intent_doc.putExtra("exp",areasExpertise)
                        intent_doc.putExtra("doctorNameSt",doctorNameSt)
                        intent_doc.putExtra("invitationCode",parentInvitationCode)
                        startActivity(intent_doc)
                        finish()
                    }
                }
            }
        }
        img_up.setOnClickListener(listener)
        img_down.setOnClickListener(listener)
        tv_log.setOnClickListener(listener)
        tv_pass.setOnClickListener(listener)
        // A background drawable is set on the PopupWindow so that it handles outside touches. The
        // window is then dimmed to 0.5, and onDismiss sets it back to 1.
        window.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)
        window.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        //设置显示位置
        window.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0)
    }

    /*
	设置背景透明度
	 */
    fun setBackgroundAlpha(bgAlpha: Float) {
        // Changes the alpha of the whole activity window through its layout attributes. The
        // attributes must be assigned back for the change to take effect; 0.5 dims the window and
        // 1 restores it.
        val lp = this.window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        this.window.attributes = lp
    }


    /**
     * Sets scatic to 3 and returns that value; nothing is measured or computed.
     */
    fun dp_px(): Float {
        scatic = 3f
        return scatic
    }






    //倒计时
    private inner class MyCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * When the countdown ends, the send button is enabled again and its text switches to the
         * resend label.
         */
        override fun onFinish() {
            tv_send_code.setEnabled(true)
            tv_send_code.setText(R.string.phy_log_code_send_repa)
        }

        /**
         * Each tick, about once a second, keeps the button disabled and shows the whole seconds
         * left. Integer division truncates, so 59,400 ms remaining shows 59 followed by the
         * seconds suffix.
         */
        override fun onTick(millisUntilFinished: Long) {
            tv_send_code.setEnabled(false)
            tv_send_code.setText((millisUntilFinished / 1000).toString() + "秒")
        }

    }

    /**
     * A holder of six integers; getimg only matches entries on index.
     */
    class Img(var index: Int, var ri: Int, var bi: Int, var hx: Int, var hy: Int, var ty: Int)


    /**
     * Draws a random index from 0 to 2 and sets img to the first entry of imgs with that index. If
     * that index equals the current img's index, it recurses and draws again, so two picks in a
     * row differ in index. If no entry has the drawn index, img stays as it was. For example, with
     * the current index 1, a draw of 1 recurses and a draw of 2 switches img.
     */
    fun getimg() {
        val r = Random()
        val index = r.nextInt(3)
        for (i in imgs.indices) {
            if (index == imgs[i].index) {
                if (img == null) {
                    img = imgs[i]
                    break
                } else {
                    if (img!!.index == index) {
                        getimg()
                        return
                    } else {
                        img = imgs[i]
                        break
                    }
                }
            }
        }
    }

    /**
     * Logs the doctor phone stored in DocManager each time the screen becomes visible.
     */
    override fun onStart() {
        super.onStart()
        log("参数"+DocManager.getinsrance().getDoctorPhone())
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Unregistering from EventBus stops WeChat results reaching a destroyed screen. Cancelling the
     * timer stops onTick and onFinish from touching this screen's views, and imgs is emptied.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        countTimer?.cancel()
        imgs.clear()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

}
