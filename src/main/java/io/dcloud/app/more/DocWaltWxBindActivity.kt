/*
 * Links the signed-in doctor's WeChat account for wallet withdrawals. Tapping the bind button
 * sends a WeChat SDK authorization request. The result comes back as a WeiXin event on EventBus,
 * and a type 1 event carries the one-time code. That code starts a chain in which each step begins
 * only inside the previous step's callback: getAccessToken, then getWeiXinUserInfo, then
 * wx_sendunionid. The profile is cached in SPUtils before the server bind; when the server returns
 * code 1, the unionid is saved in DocManager and the screen closes.
 */
package io.dcloud.app.more

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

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

import kotlinx.android.synthetic.main.activity_doc_walt_wx_bind.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 钱包提现绑定微信
 * */
class DocWaltWxBindActivity : BaseActivity() {
    /**
     * Created in onCreate and dereferenced with !! in wxlogin, so wxlogin must not run before
     * onCreate.
     */
    private var wxAPI: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_walt_wx_bind)
        App.getInstance().addActivity(this)
        // Without this registration onEventMainThread never fires and the chain stops after
        // authorization; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        // The app id is registered with the SDK before any sendReq, using the same id passed to
        // createWXAPI.
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        init()
    }

    fun init() {
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener { finish() }
        name.setText(R.string.with_draw)
        name.setTextColor(resources.getColor(R.color.black))
        tv_bind.setOnClickListener {
            // Rapid repeat taps are rejected with a toast, so a burst of taps starts only one
            // authorization request.
            if (!DoubleClickUtil.isDoubleClick()) {
                wxlogin()
            } else {
                showToast(R.string.tos_click_tit)
            }
        }
    }

    fun wxlogin() {
        val req = SendAuth.Req()
        // Requests the user-info scope, which the later userinfo call relies on to return the
        // nickname and head image.
        req.scope = "snsapi_userinfo"
        // A millisecond timestamp turned into a string; this class never checks it when the result
        // comes back.
        req.state = System.currentTimeMillis().toString() + ""
        wxAPI!!.sendReq(req)
    }

    fun getAccessToken(code: String) {
        // Exchanges the one-time code, together with the app id and secret, for an access token,
        // openid and unionid.
        val urlStr = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constant.WECHAT_APPID + "&secret=" + Constant.WECHAT_SECRET + "&code=" + code + "&grant_type=authorization_code"
        HTTPCaller.getInstance().get(WeiXinToken::class.java, urlStr, null, object : RequestDataCallback<WeiXinToken?>() {
            override fun dataCallback(obj: WeiXinToken?) {
                // The !! on a null response throws inside the try, so a missing response and any
                // other exception both end in the generic bind-failure toast.
                try {
                    val unionid = obj!!.unionid
                    val openid = obj.openid
                    // Only errcode 0 continues the chain; any other value shows WeChat's errmsg
                    // and stops.
                    if (obj.errcode == 0) {
                        getWeiXinUserInfo(obj, unionid, openid)
                    } else {
                        toast(obj.errmsg + "")
                    }
                } catch (e: Exception) {
                    showToast(R.string.set_bind_wx_jb_fail)
                }
            }
        })
    }

    /**
     * 获取微信用户信息
     */
    fun getWeiXinUserInfo(weiXinToken: WeiXinToken?, unionid: String, openid: String) {
        // The openid is read from the token object, which in the shown caller is the same value as
        // the openid parameter.
        val URL = "https://api.weixin.qq.com/sns/userinfo?access_token=" + weiXinToken!!.access_token + "&openid=" + weiXinToken.openid
        HTTPCaller.getInstance().get(WeiXinInfo::class.java, URL, null, object : RequestDataCallback<WeiXinInfo?>(){
            override fun dataCallback(obj: WeiXinInfo?) {
                // A null profile stops the chain before anything is cached or sent to the server.
                if (obj == null) {
                    showToast(R.string.set_bind_wx_jb_fail)
                    return
                }
                // 第三方用户信息
                SPUtils.put("wx_Unionid", unionid)
                // These values stay cached even if the server bind below later fails.
                SPUtils.put("wx_img", obj!!.headimgurl)
                SPUtils.put("wx_nickname", obj.nickname)
                SPUtils.put("wx_openid", openid)
                wx_sendunionid(unionid, openid)
            }
        })
    }

    fun wx_sendunionid(unionid: String, openid: String) {
        // The bind is tied to the current doctor through the token held by DocManager.
        val doctorToken = DocManager.getinsrance().doctorToken
        api.getinsrance().doc_wlat_wx_bind(this@DocWaltWxBindActivity, openid, unionid, doctorToken, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("bingwx", result.msg + "/" + result.code)
                // Only code 1 counts as success. Any other code puts the server's message on the
                // bind button text and leaves the screen open for another try.
                when (result.code) {
                    1 -> {
                        tv_bind.setBackgroundResource(R.drawable.log_item_unpress_shap)
                        tv_bind.setText(R.string.set_bind_wx_jb_suc)
                        DocManager.getinsrance().setDoc_unionid(this@DocWaltWxBindActivity, unionid)
                        finish()
                    }
                    else -> {
                        tv_bind.text = result.msg
                    }
                }
            }

            // A network failure only shows a toast; the button stays tappable for a retry.
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    /**
     * No thread mode is given, so EventBus uses its default and runs this on the posting thread,
     * whatever the method name suggests.
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.type)
        // Only type 1 moves the bind forward; types 2 and 3 are only logged.
        if (weiXin.type == 1) {// 第一次授权之后，得到微信的code
            val code = weiXin.code
            getAccessToken(code)
        } else if (weiXin.type == 2) {
            when (weiXin.errCode) {
                BaseResp.ErrCode.ERR_AUTH_DENIED -> Log.i("ansen", ".....")
                BaseResp.ErrCode.ERR_USER_CANCEL -> Log.i("ansen", ".....")
                BaseResp.ErrCode.ERR_OK -> Log.i("ansen", ".....")
            }
        } else if (weiXin.type == 3) {
            when (weiXin.errCode) {
                BaseResp.ErrCode.ERR_OK -> Log.i("ansen", "....")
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
        // Matches the register in onCreate so the bus drops its reference to this finished screen.
        EventBus.getDefault().unregister(this)
    }

    public override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
