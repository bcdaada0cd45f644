/*
 * Links the signed-in doctor's account to WeChat through a chain of asynchronous steps. Tapping
 * the login button sends a SendAuth request through the WeChat SDK. A type-1 WeiXin event received
 * over EventBus carries an authorization code. getAccessToken exchanges that code for a
 * WeiXinToken, getWeiXinUserInfo fetches the profile and saves it to SPUtils, and wx_sendunionid
 * posts openid and unionid with the doctor's token to the backend. A backend code of 1 switches
 * the button to its success state and records the unionid in DocManager.
 */
package io.dcloud.app.more

import android.content.Context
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
import io.dcloud.H52F0AEB7.Manager.DocManager
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.bean.WeiXinInfo
import io.dcloud.H52F0AEB7.bean.WeiXinToken
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DoubleClickUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DocBindWxActivity : BaseActivity() {
    /**
     * Created and registered in onCreate and used only by wxlogin, so wxlogin depends on onCreate
     * having run first or the !! dereference throws.
     */
    private var wxAPI: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_bind_wx)
        App.getInstance().addActivity(this)
        // Registering here lets onEventMainThread receive WeiXin events while the activity exists,
        // and onDestroy unregisters it so delivery stops after the screen is gone.
        EventBus.getDefault().register(this)
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false);
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        init()

    }

    /**
     * <功能描述> 初始化业务逻辑
     * @param [] */
    fun init() {

        val ly_master = findViewById<View>(R.id.ly_master) as LinearLayout
        ly_master.setVisibility(View.VISIBLE)
        (findViewById<View>(R.id.back) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                finish()
            }
        })
        (findViewById<View>(R.id.name) as TextView).setText(R.string.set_bind_wx)
        (findViewById<View>(R.id.tv_log) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                // DoubleClickUtil decides whether this tap counts as a repeat; a repeat shows a
                // toast instead of sending another authorization request.
                if (!DoubleClickUtil.isDoubleClick()) {
                    wxlogin()
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }
        })

    }

    /**
     * <功能描述> 登录请求
     * @param []
     */
    fun wxlogin() {
        val req = SendAuth.Req()
        // The snsapi_userinfo scope asks for the permission that the later sns/userinfo call
        // needs.
        req.scope = "snsapi_userinfo"
        // State is the current epoch time in milliseconds rendered as text.
        req.state = System.currentTimeMillis().toString()
        wxAPI!!.sendReq(req)
    }

    /**
     * <功能描述> 获取微信登陆的TooKen
     * @param [code]
     */
    fun getAccessToken(code: String) {
        // Exchanges the one-time authorization code for an access token, using the app id and
        // secret with grant_type authorization_code.
        val url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constant.WECHAT_APPID + "&secret=" + Constant.WECHAT_SECRET + "&code=" + code + "&grant_type=authorization_code";
        HTTPCaller.getInstance().get(WeiXinToken::class.java, url, null, object : RequestDataCallback<WeiXinToken>() {

            override fun dataCallback(obj: WeiXinToken?) {
                // obj!! throws when the callback delivers null, and the catch turns that, or any
                // other exception in this block, into the bind-failure toast.
                try {
                    val unionid = obj!!.unionid
                    val openid = obj.openid
                    // An errcode of 0 continues the chain; any other value shows WeChat's errmsg
                    // and stops.
                    if (obj.errcode == 0) {

                        getWeiXinUserInfo(obj, unionid, openid)
                    } else {
                        toast("" + obj.errmsg)

                    }
                } catch (e: Exception) {
                    showToast(R.string.set_bind_wx_jb_fail)
                }
            }
        });
    }

    /**
     * <功能描述> 获取微信账号信息
     * @param [weiXinToken, unionid, openid]
     */
    fun getWeiXinUserInfo(weiXinToken: WeiXinToken?, unionid: String, openid: String) {
        // The profile request is built from the token's own access_token and openid, while unionid
        // and openid are passed through unchanged for the bind step.
        val url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + weiXinToken!!.access_token + "&openid=" + weiXinToken.openid;

        HTTPCaller.getInstance().get(WeiXinInfo::class.java, url, null, object : RequestDataCallback<WeiXinInfo>() {
            override fun dataCallback(obj: WeiXinInfo?) {
                // A null profile ends the chain with the failure toast, and nothing is stored.
                if (obj == null) {
                    showToast(R.string.set_bind_wx_jb_fail)
                    return
                }
                // The profile is saved before the backend bind runs, so these values stay in
                // SPUtils even when the bind is rejected.
                SPUtils.put("wx_Unionid", unionid)
                SPUtils.put("wx_img", obj.headimgurl)
                SPUtils.put("wx_nickname", obj.nickname)
                SPUtils.put("wx_openid", openid)
                wx_sendunionid(unionid, openid)
            }
        });
    }

    /**
     * <功能描述> 微信绑定
     * @param [unionid, openid]
     */
    fun wx_sendunionid(unionid: String, openid: String) {

        // The doctor's token from DocManager is sent with the ids to authenticate the bind call.
        val jwtToken = DocManager.getinsrance().doctorToken
        api.getinsrance().doc_wlat_wx_bind(this, openid, unionid, jwtToken, object : ApiCallBack<ApiResponse>() {


            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("bingwx", result.msg + "/" + result.code)
                // Code 1 means the bind succeeded: a toast, a new background and success text on
                // the button, and the unionid stored in DocManager. Any other code shows the
                // backend message and sets failure text.
                if (result.code == 1) {
                    showToast(R.string.set_bind_wx_jb_suc)
                    (findViewById<View>(R.id.tv_log) as TextView).setBackgroundResource(R.drawable.log_item_unpress_shap)
                    (findViewById<View>(R.id.tv_log) as TextView).setText(R.string.set_bind_wx_jb_suc)
                    DocManager.getinsrance().setDoc_unionid(this@DocBindWxActivity, unionid)
                } else {
                    toast(result.msg)
                    (findViewById<View>(R.id.tv_log) as TextView).setText(R.string.set_bind_wx_jb_fail)
                }

            }

            // A transport failure only shows the message and leaves the button unchanged.
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        });

    }

    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.type)
        // Only type 1 starts work, by exchanging its code. Types 2 and 3 only log, and error codes
        // the when does not list fall through silently.
        if (weiXin.type == 1) {
            val code = weiXin.code
            getAccessToken(code)
        } else if (weiXin.type == 2) {
            when (weiXin.errCode) {
                BaseResp.ErrCode.ERR_OK -> Log.i("ansen", ".....")
                BaseResp.ErrCode.ERR_USER_CANCEL -> Log.i("ansen", ".....")
                BaseResp.ErrCode.ERR_AUTH_DENIED -> Log.i("ansen", ".....")
            }

        } else if (weiXin.type == 3) {
            if (weiXin.errCode == BaseResp.ErrCode.ERR_OK) {
                Log.i("ansen", "....")
            }
        }

    }


    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

    }

}
