/*
 * Lets the user pay for an order passed in through intent extras, choosing between WeChat and
 * Alipay. On create it shows the order code and price. When a token is stored, it requests both
 * sets of payment parameters from the server at once and keeps them in fields. The pay button
 * checks that the chosen method's fields were filled and hands them to that SDK. The Alipay result
 * comes back through a handler on the UI thread and the WeChat result arrives as an EventBus
 * event; success in either case opens PaySucActivity with this intent's id and order code and key
 * "2".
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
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

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SetGenPayActivity : BaseActivity() {
    private var wxAPI: IWXAPI? = null

    /**
     * Tags Alipay result messages, so handleMessage ignores any message with another what value.
     */
    private val SDK_PAY_FLAG = 1001

    //微信
    var appid = ""
    /**
     * The pay button tests sign to decide whether the WeChat parameters arrived; it stays empty
     * until getwxinfo gets code 1.
     */
    var sign = ""
    var partnerid = ""
    var prepayid = ""
    var noncestr = ""
    var timestamp = ""

    /**
     * "1" selects WeChat and "2" selects Alipay; because it starts at "1", pressing pay without
     * tapping either row uses WeChat.
     */
    var paytype = "1"
    //支付宝
    var info = ""
    /**
     * Built during construction on the main thread, so it runs there; it receives the map that
     * payV2 returns on the worker thread, letting the toast and activity start happen on the UI
     * thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is cast without a check to a map, which PayResult then reads.
                val payResult =
                    PayResult(msg.obj as Map<String?, String?>)

               Log.i("Pay","Pay:"+ payResult.getResult())
                val resultStatus: String = payResult.getResultStatus()
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The id and orderCode are read again from this activity's intent, not taken
                    // from the locals in onCreate.
                    startActivity(Intent(this@SetGenPayActivity, PaySucActivity::class.java).putExtra("id", intent.getStringExtra("id")).putExtra("orderCode", intent.getStringExtra("orderCode")).putExtra("key", "2"))
                } else {
                    showToast(R.string.pay_fail)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_gen_pay)
        App.getInstance().addActivity(this)
        // Registration must come before any WeChat result is posted; onDestroy undoes it.
        EventBus.getDefault().register(this)
        // pay_wx dereferences wxAPI with !!, so it depends on onCreate having run first.
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID)

        val intent = intent
        val orderCode = intent.getStringExtra("orderCode")
        val id = intent.getStringExtra("id")
        val price = intent.getStringExtra("price")

        findViewById<TextView>(R.id.tv_order).text=orderCode
        findViewById<TextView>(R.id.tv_price).text=price

        // With no stored token neither request is sent, so sign and info stay empty and the pay
        // button shows pay_fail_tip and closes the screen.
        val token = SPUtils.get("token", "")
        init()
        if (token.isNotEmpty()) {

            // The WeChat request is keyed by the order code and the Alipay request by the id; both
            // run concurrently and each fills its own fields.
            getwxinfo(orderCode)
            getzfbinfo(id)
        }
    }

    /**
     * Sets up the back button, the title, the two selectable payment rows and the pay button; the
     * row listeners only set paytype and swap backgrounds, text colours and icons.
     */
    fun init() {
        findViewById<LinearLayout>(R.id.ly_master).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.name).setText(R.string.order_pay)
        findViewById<LinearLayout>(R.id.ly_wx).setOnClickListener {
            paytype = "1"
            findViewById<LinearLayout>(R.id.ly_wx).setBackgroundResource(R.drawable.order_pay_check)
            findViewById<TextView>(R.id.tv_wx).setTextColor(resources.getColor(R.color.white))
            findViewById<ImageView>(R.id.img_wx).setBackgroundResource(R.drawable.icon_weixin2)
            findViewById<LinearLayout>(R.id.ly_zfb).setBackgroundResource(R.drawable.order_pay_uncheck)
            findViewById<TextView>(R.id.tv_zfb).setTextColor(resources.getColor(R.color.city_ex_color))
            findViewById<ImageView>(R.id.img_zfb).setBackgroundResource(R.drawable.zhifubao_no)

        }
        findViewById<LinearLayout>(R.id.ly_zfb).setOnClickListener {
            paytype = "2"

            findViewById<LinearLayout>(R.id.ly_zfb).setBackgroundResource(R.drawable.order_pay_check)
            findViewById<TextView>(R.id.tv_zfb).setTextColor(resources.getColor(R.color.white))
            findViewById<ImageView>(R.id.img_wx).setBackgroundResource(R.drawable.weicha_no)
            findViewById<LinearLayout>(R.id.ly_wx).setBackgroundResource(R.drawable.order_pay_uncheck)
            findViewById<TextView>(R.id.tv_wx).setTextColor(resources.getColor(R.color.city_ex_color))
            findViewById<ImageView>(R.id.img_zfb).setBackgroundResource(R.drawable.zhifubao_yes)

        }
        // If the chosen method's parameters are still empty, because its request failed or has not
        // returned yet, this shows a tip and finishes instead of waiting.
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            if (paytype == "1") {

                if (sign.length > 0) {
                    pay_wx()
                } else {
                    showToast(R.string.pay_fail_tip)
                    finish()
                }

            } else {
                if (info.length > 0) {
                    pay_zfb()
                } else {
                    showToast(R.string.pay_fail_tip)
                    finish()
                }
            }

        }
    }

    /**
     * On code 1 it copies six string fields from result.data; any other code shows the server
     * message and leaves the fields as they were.
     */
    fun getwxinfo(orderId: String) {
        api.getinsrance()
            .qxjy_pay_wx(this, orderId,
                object : ApiCallBack<ApiResponse>() {
                    override fun onReqSuccess(context: Context, result: ApiResponse) {
                        Log.i("yyuu", "${result.msg}/${result.code}/${result.data}")
                        if (result.code == 1) {
                            // appid is stored, but pay_wx sends Constant.WECHAT_APPID instead.
                            appid = result.data.optString("appid")
                            sign = result.data.optString("sign")
                            partnerid = result.data.optString("partnerid")
                            prepayid = result.data.optString("prepayid")
                            noncestr = result.data.optString("noncestr")
                            timestamp = result.data.optString("timestamp")

                            Log.i("yyuu", "appid${appid}sign${sign}")
                        } else {
                            toast(result.msg)
                        }
                    }

                    override fun onReqFailed(errorMsg: String) {
                        // On "tokenlose" it removes the stored token and opens the login screen
                        // with CLEAR_TOP; this activity does not call finish here.
                        if (errorMsg == "tokenlose") {
                            showToast(R.string.token_tip)
                            SPUtils.remove(this@SetGenPayActivity, "token");
                            val intent1 = Intent(
                                this@SetGenPayActivity,
                                LogsinActivity::class.java
                            )
                            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent1);
                        } else {
                            toast(errorMsg)
                        }
                    }


                })
    }

    /**
     * On code 1 it takes the Alipay order string from data.payResponse.body; any other code is
     * silently ignored, so info stays empty.
     */
    fun getzfbinfo(orderId: String) {
        api.getinsrance()
            .phy_pay_zfb(this, orderId, "1",
                object : ApiCallBack<ApiResponse>() {
                    override fun onReqSuccess(context: Context, result: ApiResponse) {
                        Log.i(
                            "yyzfb",
                            "${result.msg}/${result.code}/${result.data}"
                        )
                        if (result.code == 1) {

                            info = result.data.optJSONObject("payResponse").optString("body")

                        }
                    }

                    // Handles failures the same way as getwxinfo; both requests can fail together
                    // and show the token tip twice.
                    override fun onReqFailed(errorMsg: String) {
                        if (errorMsg == "tokenlose") {
                            showToast(R.string.token_tip)
                            SPUtils.remove(this@SetGenPayActivity, "token");
                            val intent1 = Intent(
                                this@SetGenPayActivity,
                                LogsinActivity::class.java
                            )
                            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent1);
                        } else {
                            toast(errorMsg)
                        }
                    }


                })

    }

    //微信支付
    fun pay_wx() {
        // Copies the fields saved by getwxinfo into a WeChat PayReq; "Sign=WXPay" is the fixed
        // package value that the WeChat SDK expects for app payments.
        val req = PayReq()
        req.appId = Constant.WECHAT_APPID
        req.nonceStr = noncestr
        req.packageValue = "Sign=WXPay"
        req.sign = sign
        req.partnerId = partnerid
        req.prepayId = prepayid
        req.timeStamp = timestamp
        // Registers the app id again right before sending the request.
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        wxAPI!!.sendReq(req)
    }

    //支付宝支付
    fun pay_zfb() {

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result
        // map to mHandler.
        val payRunnable = Runnable {
            val alipay = PayTask(this@SetGenPayActivity)
            val result: Map<String, String> = alipay.payV2(info, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * With the default thread mode, this runs on the thread that posts the WeChat event. Only type
     * 3 with errCode 0 acts on the event; type 2 codes just log, and type 1 and other codes do
     * nothing.
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("velmo", "收到eventbus请求 type:" + weiXin.type)
        if (weiXin.type == 1) {

        } else if (weiXin.type == 2) {
            when (weiXin.errCode) {
                0 -> {
                    Log.i("velmo", "....")
                }
                -2 -> {
                    Log.i("velmo", "...")
                }
                -4 -> {
                    Log.i("velmo", ".....")
                }
                else -> {
                }
            }
        } else if (weiXin.type == 3) {
            when (weiXin.errCode) {
                0 -> {
                    Log.i("velmo", "...")
                    startActivity(Intent(this,PaySucActivity::class.java).putExtra("id", intent.getStringExtra("id")).putExtra("orderCode", intent.getStringExtra("orderCode")).putExtra("key", "2"))

                }
                else -> {
                }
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
        // Unregisters so EventBus stops holding a reference to this finished activity.
        EventBus.getDefault().unregister(this)
    }
}
