/*
 * Binds or unbinds a WeChat account for the logged-in user, driven by a single button whose look
 * and action follow the `isUnionid` flag saved in SPUtils. A tap with the flag true calls `con`,
 * which sends the stored login token to `bind_wx_confir`. A tap with the flag false starts WeChat
 * authorization through the SDK. The authorization result comes back as a `WeiXin` EventBus event,
 * which runs getAccessToken, then getWeiXinUserInfo, then wx_sendunionid. Each server success
 * flips the flag, saves it and restyles the button, so the next tap takes the other path.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ansen.http.net.HTTPCaller
import com.ansen.http.net.RequestDataCallback
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Constant
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.bean.WeiXinInfo
import io.dcloud.H52F0AEB7.bean.WeiXinToken
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SetBindWxActivity : BaseActivity() {
    /**
     * Starts true but is overwritten in init from SPUtils, where a missing key yields false.
     */
    var isUnionid = true
    private var wxAPI: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_bind_wx)
        App.getInstance().addActivity(this)
        EventBus.getDefault().register(this)
        // The API object is built once here and registered under the same app id before wxlogin
        // can call sendReq on it.
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        init()
    }

    fun init() {
        val ly = findViewById(R.id.ly_master) as LinearLayout
        ly.visibility = View.VISIBLE
        val back = findViewById(R.id.back) as LinearLayout
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val name = findViewById(R.id.name) as TextView
        name.setText(R.string.set_bind_wx)
        isUnionid = SPUtils.get("isUnionid", false)
        // Only the false case restyles the button; when true, the layout's own background and text
        // are kept.
        if (!isUnionid) {
            val log = findViewById(R.id.tv_log) as TextView
            log.setBackgroundResource(R.drawable.log_item_shap)
            log.setText(R.string.set_bind_wx_b)
        }
        val log = findViewById(R.id.tv_log) as TextView
        // The listener reads isUnionid at tap time, so a flag changed by a server callback takes
        // effect on the next tap without rebuilding the view.
        log.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Log.i("bingwx", "" + isUnionid)
                if (isUnionid) {
                    val token = SPUtils.get("token", "")
                    // A missing or empty token skips the server call, clears the key and opens
                    // LogsinActivity with CLEAR_TOP.
                    if (token == null || token.isEmpty())
                    {
                        SPUtils.remove(this@SetBindWxActivity, "token")
                        val intent = Intent(this@SetBindWxActivity, LogsinActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    } else {
                        con(token)
                    }
                } else {
                    wxlogin()
                }
            }
        })
    }

    fun con(token:String)
    {
        api.getinsrance().bind_wx_confir(this, token, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("bingwx",result.msg+"/"+result.code)
                // Only code 1 counts as success; any other code just shows the server's msg and
                // leaves the flag unchanged.
                if (result.code==1)
                {
                    showToast(R.string.set_bind_wx_jb)
                    val log = findViewById(R.id.tv_log) as TextView
                    log.setBackgroundResource(R.drawable.log_item_shap)
                    log.setText(R.string.set_bind_wx_b)
                    isUnionid = false
                    SPUtils.put("isUnionid", false)
                }else{
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // The literal "tokenlose" is handled as an expired session, the same way an empty
                // token is handled on tap.
                if (errorMsg == "tokenlose")
                {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@SetBindWxActivity, "token")
                    val intent = Intent(this@SetBindWxActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }else{
                    toast(errorMsg)
                }
            }
        })
    }

    fun wxlogin() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The state is the current time in milliseconds as text; the shown code never reads it
        // back.
        req.state = System.currentTimeMillis().toString()
        // This call returns nothing useful here; the outcome arrives later only as a WeiXin event
        // handled by onEventMainThread.
        wxAPI!!.sendReq(req)
    }

    /**
     * Exchanges the authorization code from a type 1 event for an access token at the WeChat OAuth
     * endpoint; the query string is built by plain concatenation.
     */
    fun getAccessToken(code: String) {
        val url = StringBuilder()
        url.append("https://api.weixin.qq.com/sns/oauth2/access_token?")
                .append("appid=" + Constant.WECHAT_APPID)
                .append("&secret=" + Constant.WECHAT_SECRET)
                .append("&code=$code")
                .append("&grant_type=authorization_code")
        HTTPCaller.getInstance().get(WeiXinToken::class.java, url.toString(), null, object : RequestDataCallback<WeiXinToken?>() {
            override fun dataCallback(obj: WeiXinToken?) {
                // A null response throws at obj!!, which lands in the catch and shows the generic
                // failure toast; a non-zero errcode shows WeChat's errmsg instead.
                try {
                    val unionid = obj!!.unionid
                    val openid = obj!!.openid
                    if (obj.errcode == 0) {
                        getWeiXinUserInfo(obj, unionid, openid)
                    } else {
                        toast("" + obj!!.errmsg)
                    }
                } catch (e: Exception) {
                    showToast(R.string.set_bind_wx_jb_fail)
                }
            }
        })
    }

    /**
     * Needs the access_token and openid from the token response; unionid and openid are passed
     * through so they can reach the server call afterwards.
     */
    fun getWeiXinUserInfo(weiXinToken: WeiXinToken?, unionid: String, openid: String) {
        val url = StringBuilder()
        url.append("https://api.weixin.qq.com/sns/userinfo?")
                .append("access_token=" + weiXinToken!!.access_token)
                .append("&openid=" + weiXinToken!!.openid)
        HTTPCaller.getInstance().get(WeiXinInfo::class.java, url.toString(), null, object : RequestDataCallback<WeiXinInfo?>() {
            override fun dataCallback(obj: WeiXinInfo?) {
                if (obj == null) {
                    showToast(R.string.set_bind_wx_jb_fail)
                    return
                }
                // These four values are saved before the server is asked to bind, so they remain
                // stored even if wx_sendunionid is rejected.
                SPUtils.put("wx_Unionid", unionid)
                SPUtils.put("wx_img", obj!!.headimgurl)
                SPUtils.put("wx_nickname", obj!!.nickname)
                SPUtils.put("wx_openid", openid)
                wx_sendunionid(unionid, openid)
            }
        })
    }

    fun wx_sendunionid(unionid: String, openid: String) {
        val token = SPUtils.get("token", "")
        Log.i("ansen",unionid+"/"+openid)
        // Unlike con, a failure here only shows the message; "tokenlose" gets no special handling
        // and no redirect to login.
        api.getinsrance().bind_wx_confir_b(this, unionid, openid, token, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("bingwx",result.msg+"/"+result.code)
                if (result.code==1)
                {
                    showToast(R.string.set_bind_wx_jb_suc)
                    val log = findViewById(R.id.tv_log) as TextView
                    // On success the button is restyled in the opposite way to con's success
                    // branch, and the flag is set back to true.
                    log.setBackgroundResource(R.drawable.log_item_unpress_shap)
                    log.setText(R.string.set_bind_wx_)
                    isUnionid = true
                    SPUtils.put("isUnionid", true)
                }else{
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.type)
        // Only type 1, which carries the authorization code, moves the flow forward; types 2 and 3
        // are only logged.
        if (weiXin.type == 1) {
            val code = weiXin.code
            getAccessToken(code)
        } else if (weiXin.type == 2) {
            when (weiXin.errCode) {
                BaseResp.ErrCode.ERR_OK -> Log.i("ansen", ".....") //用户同意
                BaseResp.ErrCode.ERR_AUTH_DENIED -> Log.i("ansen", ".....") //用户拒绝授权
                BaseResp.ErrCode.ERR_USER_CANCEL -> Log.i("ansen", ".....") //用户取消
            }
        } else if (weiXin.type == 3) {
            val errCode = weiXin.errCode
            if (errCode == 0) {
                Log.i("ansen", "....")
            }
        }
    }

    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // the destroyed activity and still deliver WeiXin events to it.
        EventBus.getDefault().unregister(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
