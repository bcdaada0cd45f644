/*
 * Shows a payment screen for one order and lets the user pay it with WeChat or Alipay. On start it
 * asks the server for the order matching the price id passed in the intent, shows its code and
 * price, and then fetches the WeChat payment parameters for that order code. Choosing Alipay
 * fetches an Alipay order string for the same code. The pay button sends whichever method is
 * selected. The order code, WeChat parameters and Alipay string live in fields that the server
 * callbacks fill and the pay methods read, so paying only works after those callbacks have
 * succeeded. Alipay results come back through a Handler, and WeChat results come back as WeiXin
 * events on EventBus.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Constant
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.PayResult
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.LoadingImgView

import kotlinx.android.synthetic.main.activity_velteren_pay_type.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VelterenPayTypeActivity : BaseActivity() {

    /**
     * Created in onCreate and dereferenced with !! in pay_wx, so no payment can start before
     * onCreate has run.
     */
    private var wxAPI: IWXAPI? = null
    /**
     * Tags the message the Alipay worker thread posts, so mHandler can tell it apart from other
     * messages.
     */
    private val SDK_PAY_FLAG = 1001
    /**
     * appid through timestamp are filled by getwxinfo and stay empty until that request succeeds;
     * pay_wx takes the app id from Constant.WECHAT_APPID, not from appid.
     */
    var appid = ""
    var sign = ""
    var partnerid = ""
    var prepayid = ""
    var noncestr = ""
    var timestamp = ""
    /**
     * "1" means WeChat and "2" means Alipay; the pay button treats any value other than "1" as
     * Alipay.
     */
    var paytype = "1"
    /**
     * Alipay order string from getzfbinfo, handed unchanged to PayTask.payV2.
     */
    var info = ""
    /**
     * Set only when getinfo succeeds; both payment-parameter requests send it as the order id.
     */
    var ord_code = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_velteren_pay_type)
        App.getInstance().addActivity(this)

        // Must be registered to receive WeiXin events in onEventMainThread; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this)
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID)

        init()
    }

    fun init() {
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener {
            finish()
        }
        name.setText(R.string.order_pay)
        var intent = getIntent()
        // Sent to the server as the velterenUserPriceId.
        var type = intent.getStringExtra("type")
        // The user id saved in SPUtils, or "" when none is stored.
        var id = SPUtils.get("id", "")
        Log.i("iipp", "id" + type)

        // Shows the spinner first; getinfo's callback then swaps it for the content or for the
        // retry state.
        loading()
        getinfo(id, type)

        //选微信
        ly_wx.setOnClickListener {
            // Only updates the selection and its styling; the WeChat parameters were already
            // requested after getinfo succeeded.
            paytype = "1"
            ly_wx.setBackgroundResource(R.drawable.order_pay_check)
            tv_wx.setTextColor(resources.getColor(R.color.white))
            img_wx.setBackgroundResource(R.drawable.icon_weixin2)
            ly_zfb.setBackgroundResource(R.drawable.order_pay_uncheck)
            tv_zfb.setTextColor(resources.getColor(R.color.city_ex_color))
            img_zfb.setBackgroundResource(R.drawable.zhifubao_no)
        }
        //选择支付宝
        ly_zfb.setOnClickListener {
            paytype = "2"
            ly_zfb.setBackgroundResource(R.drawable.order_pay_check)
            tv_zfb.setTextColor(resources.getColor(R.color.white))
            img_wx.setBackgroundResource(R.drawable.weicha_no)
            ly_wx.setBackgroundResource(R.drawable.order_pay_uncheck)
            tv_wx.setTextColor(resources.getColor(R.color.city_ex_color))
            img_zfb.setBackgroundResource(R.drawable.zhifubao_yes)
            // The Alipay string is requested again on every tap, using ord_code, which is still ""
            // if the order has not loaded yet.
            getzfbinfo(ord_code, "2")
        }
        //支付
        tv_add.setOnClickListener {
            if (paytype == "1") {
                pay_wx()
            } else {
                pay_zfb()
            }
        }

        // Retries with the same id and type read when init ran.
        loading_reload_btn.setOnClickListener {
            loading()
            getinfo(id, type)
        }
    }

    /**
     * Loads the order for the given user and price id; on success it stores the order code and
     * chains getwxinfo, so the WeChat parameters always come after the order.
     */
    fun getinfo(userId: String, velterenUserPriceId: String) {
        Log.i("aazz", userId + "/" + velterenUserPriceId)
        api.getinsrance().velteren_pay_info(this, userId, velterenUserPriceId, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data)
                if (result.code == 1) {
                    loadSuccess()
                    // Expects data to contain a velterenOrder object holding orderCode and
                    // orderPrice.
                    var ord = result.data.optJSONObject("velterenOrder")
                    var orderCode = ord.optString("orderCode")
                    var orderPrice = ord.optString("orderPrice")
                    tv_order.setText(orderCode)
                    tv_price.setText(DateUtil.subZeroAndDot(orderPrice))
                    ord_code = orderCode
                    getwxinfo(ord_code, "1")

                } else {
                    loadFailue()
                }
            }

            override fun onReqFailed(errorMsg: String) {
                loadFailue()
                // "tokenlose" means the session expired: the stored token is removed and the login
                // screen is opened with CLEAR_TOP so it sits above the existing stack.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@VelterenPayTypeActivity, "token")
                    val intent = Intent(this@VelterenPayTypeActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }
    /**
     * Copies the six WeChat signing values out of a successful response; when code is not 1 the
     * fields keep their earlier values and no message is shown.
     */
    fun getwxinfo(orderId: String, payType: String) {
        api.getinsrance().velteren_pay_wx_info(this, orderId, payType, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("yyuu", result.msg + "/" + result.code + "/" + result.data)
                if (result.code == 1) {
                    appid = result.data.optString("appid")
                    sign = result.data.optString("sign")
                    partnerid = result.data.optString("partnerid")
                    prepayid = result.data.optString("prepayid")
                    noncestr = result.data.optString("noncestr")
                    timestamp = result.data.optString("timestamp")
                    Log.i("yyuu", "appid" + appid + "sign" + sign)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@VelterenPayTypeActivity, "token")
                    val intent = Intent(this@VelterenPayTypeActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }
    /**
     * Uses the same endpoint as getwxinfo with payType "2" and reads payResponse.body into info;
     * failures are handled the same way.
     */
    fun getzfbinfo(orderId: String, payType: String) {
        api.getinsrance().velteren_pay_wx_info(this, orderId, payType, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("yyuu", result.msg + "/" + result.code + "/" + result.data)
                if (result.code == 1) {
                    var pyrsp = result.data.optJSONObject("payResponse")
                    info = pyrsp.optString("body")

                }
            }

            override fun onReqFailed(errorMsg: String) {
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@VelterenPayTypeActivity, "token")
                    val intent = Intent(this@VelterenPayTypeActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }

    /**
     * Builds the WeChat request from the fields filled by getwxinfo; the outcome does not return
     * here but arrives later as a WeiXin event of type 3.
     */
    fun pay_wx() {
        val req = PayReq()
        req.appId = Constant.WECHAT_APPID
        req.nonceStr = noncestr
        req.packageValue = "Sign=WXPay"
        req.sign = sign
        req.partnerId = partnerid
        req.prepayId = prepayid
        req.timeStamp = timestamp

        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        wxAPI!!.sendReq(req);
    }

    /**
     * payV2 blocks while the Alipay flow runs, so it runs on a new thread, and its result map is
     * posted to mHandler to get back to the main thread.
     */
    fun pay_zfb() {
        val runnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(info, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 必须异步调用
        val payThread = Thread(runnable)
        payThread.start()
    }

    private fun getPlayVersion(payTask: PayTask): String {
        return payTask.version
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * and handleMessage runs there.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // payV2 returns a Map<String, String>, and PayResult is built from that map.
                    @Suppress("UNCHECKED_CAST")
                    val result = PayResult(msg.obj as Map<String, String>)
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    val resultStatus = result.resultStatus
                    Log.i("Pay", "Pay:" + result.result)
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Opens the success screen but does not finish this activity.
                        startActivity(Intent(this@VelterenPayTypeActivity, HrvPaySucActivity::class.java))
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast(R.string.pay_fail)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 微信分享/支付的后台返回
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.type)
        // Type 1 is ignored, type 2 (share) results are only logged, and type 3 is the payment
        // result.
        if (weiXin.type == 1) {
        } else if (weiXin.type == 2) {
            when (weiXin.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    Log.i("ansen", "微信分享成功.....")
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    Log.i("ansen", "微信分享取消.....")
                }
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    Log.i("ansen", "微信分享被拒绝.....")
                }
            }
        } else if (weiXin.type == 3) {
            when (weiXin.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    Log.i("ansen", "微信支付成功.....")
                    // Only ERR_OK is acted on; other payment codes are dropped with no message,
                    // unlike the Alipay branch, which shows pay_fail.
                    startActivity(Intent(this, HrvPaySucActivity::class.java))
                }
            }
        }
    }

    /*******************************load || error**************************/
    protected fun loading() {
        // Hides the retry button during loading so it cannot start a second request.
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
    }

    /**
     * Stops the animation and reveals the order content in ly_all.
     */
    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
        ly_all.visibility = View.VISIBLE
    }

    /**
     * Keeps the loading layout visible with a failure image and the retry button, and hides the
     * content.
     */
    protected fun loadFailue() {
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
        ly_all.visibility=View.GONE
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register in onCreate so EventBus stops delivering events to a finished
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

}
