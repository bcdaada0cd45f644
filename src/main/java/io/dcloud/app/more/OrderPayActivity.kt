/*
 * Shows the checkout screen for one order and fetches both WeChat and Alipay payment parameters as
 * soon as it opens, then starts whichever method the user picked. Intent extras feed init, which
 * fills the order and price labels and calls getwxinfo and getzfbinfo. Those two calls store the
 * server's fields in this activity's string properties, and the pay button checks those properties
 * before calling pay_wx or pay_zfb. The Alipay result comes back from a worker thread through
 * mHandler. The WeChat result arrives as an EventBus WeiXin event, registered in onCreate and
 * unregistered in onDestroy. Either way the user goes to PaySucActivity or back to
 * OrderPayInfoActivity, and the screen finishes; getallcoin, getcoin and pop add a points-reward
 * flow on top.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Constant
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.block.rsa.RSAUtils
import io.dcloud.H52F0AEB7.block.utils
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.PayResult
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.dialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

//订单支付
class OrderPayActivity : BaseActivity() {

    /**
     * Created in onCreate and dereferenced with !! in pay_wx, so pay_wx may only run after
     * onCreate.
     */
    private var wxAPI: IWXAPI? = null
    /**
     * The message code that links the Alipay worker thread's Message to the one branch in
     * mHandler; any other code is ignored there.
     */
    private val SDK_PAY_FLAG = 1001
    var appid: String = ""
    /**
     * Filled only when getwxinfo gets code 1 and empty until that asynchronous reply arrives; the
     * pay button treats an empty sign as WeChat data not ready.
     */
    var sign: String = ""
    var partnerid: String = ""
    var prepayid: String = ""
    var noncestr: String = ""
    var timestamp: String = ""
    /**
     * The pay button compares only against "1"; any other value takes the Alipay path.
     */
    var paytype: String = "1"//1.微信 2.支付宝
    /**
     * The Alipay order string passed to payV2; it stays empty until getzfbinfo succeeds, and an
     * empty value makes the pay button report failure.
     */
    var info: String = ""

    /**
     * setContentView must come before init because init looks up views. EventBus is registered
     * before any payment can be sent so the WeChat result event is not missed. The "id" alias is
     * copied before init so later handlers can read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_pay)
        App.getInstance().addActivity(this)//把这个activity添加到App 中
        EventBus.getDefault().register(this)
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        // The order lists and the detail open this screen with the order id as "planId"; the handlers read "id".
        if (!intent.hasExtra("id")) intent.putExtra("id", intent.getStringExtra("planId"))
        init()
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. handleMessage therefore runs where toasts and startActivity are allowed, even though
     * pay_zfb sends from a worker thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the Map returned by payV2 in pay_zfb; PayResult wraps it to
                    // expose resultStatus.
                    val result = PayResult(msg.obj as Map<String, String>)
                    Log.i("Pay", "Pay:" + result.result)
                    // Only the exact string "9000" reaches the success screen. Every other status,
                    // including a missing one, takes the failure toast and goes back to the order
                    // details.
                    if (TextUtils.equals(result.resultStatus, "9000")) {
                        // This intent is still the activity's own intent; the local intent
                        // declared on the next line shadows it only from there on.
                        val id = intent.getStringExtra("id")
                        var intent = Intent(this@OrderPayActivity, PaySucActivity::class.java)
                        intent.putExtra("id", id)
                        // These are the same extras the WeChat success path sends, so both payment
                        // methods open the same success screen.
                        intent.putExtra("key", "1")
                        intent.putExtra("buyType", "1")
                        startActivity(intent)
                        finish()
                    } else {
                        showToast(R.string.pay_fail)
                        val id = intent.getStringExtra("id")
                        // This is the same destination and extras the back button uses, so a
                        // failed payment leaves the user where backing out would.
                        var intent = Intent(this@OrderPayActivity, OrderPayInfoActivity::class.java)
                        intent.putExtra("planId", id)
                        intent.putExtra("type", "1")
                        startActivity(intent)
                        finish()
                    }
                }
            }
        }
    }

    fun init() {
        var ly_master = findViewById<LinearLayout>(R.id.ly_master) as LinearLayout
        ly_master.setVisibility(View.VISIBLE)
        var back = findViewById<LinearLayout>(R.id.back) as LinearLayout
        // Back does not simply finish; it reopens the order details with the order id as "planId"
        // and type "1".
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val id = intent.getStringExtra("id")
                var intent = Intent(this@OrderPayActivity, OrderPayInfoActivity::class.java)
                intent.putExtra("planId", id)
                intent.putExtra("type", "1")
                startActivity(intent)
                finish()
            }
        })
        var tv_nandetail = findViewById<TextView>(R.id.name) as TextView
        tv_nandetail.setText(R.string.order_pay)
        // From here on, the local intent shadows the activity property; the click listeners above
        // still read the activity's intent.
        var intent = getIntent()
        // type picks which extras hold the label text and the order id. For "0" they are order,
        // price and id, and a saved token is required. For "1" they are beizhu, name and planId.
        // For "2" they are ordernum, tot_price and planId. Any other or missing type fills nothing
        // and fetches nothing, so the pay button can only report failure.
        var type = intent.getStringExtra("type")
        if (type == "0")
        {
            var order = intent.getStringExtra("order")
            var id = intent.getStringExtra("id")
            var price = intent.getStringExtra("price")
            var token = SPUtils.get("token", "")
            // With an empty saved token, the labels stay blank and no payment data is requested in
            // this branch.
            if (token.length > 0) {
                var tv_order = findViewById<TextView>(R.id.tv_order) as TextView
                tv_order.setText(order)
                var tv_price = findViewById<TextView>(R.id.tv_price) as TextView
                tv_price.setText("¥ " + DateUtil.subZeroAndDot(price))
                // Both requests are started together without waiting. Each one writes separate
                // properties, so the order of the replies does not matter.
                getwxinfo(id)//拉取微信支付的信息
                getzfbinfo(id)//拉取支付宝支付的信息
            }
        } else if (type == "1")
        {
            var name = intent.getStringExtra("name")
            var beizhu = intent.getStringExtra("beizhu")
            var planId = intent.getStringExtra("planId")
            var tv_order = findViewById<TextView>(R.id.tv_order) as TextView
            tv_order.setText(beizhu)
            var tv_price = findViewById<TextView>(R.id.tv_price) as TextView
            tv_price.setText("¥ " + name)
            getwxinfo(planId)//拉取微信支付的信息
            getzfbinfo(planId)//拉取支付宝支付的信息
        } else if (type == "2")
        {
            var planId = intent.getStringExtra("planId")
            var ordernum = intent.getStringExtra("ordernum")
            var tot_price = intent.getStringExtra("tot_price")
            var tv_order = findViewById<TextView>(R.id.tv_order) as TextView
            tv_order.setText(ordernum)
            var tv_price = findViewById<TextView>(R.id.tv_price) as TextView
            tv_price.setText("¥ " + tot_price)
            getwxinfo(planId)//拉取微信支付的信息
            getzfbinfo(planId)//拉取支付宝支付的信息
        }
        var ly_wx = findViewById<LinearLayout>(R.id.ly_wx) as LinearLayout
        ly_wx.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // paytype is what the pay button reads; the background, text and icon swaps that
                // follow are only the visible selection. The Alipay listener below mirrors this
                // with the roles reversed.
                paytype = "1"
                var ly_wx = findViewById<LinearLayout>(R.id.ly_wx) as LinearLayout
                ly_wx.setBackgroundResource(R.drawable.order_pay_check)
                var tv_wx = findViewById<TextView>(R.id.tv_wx) as TextView
                tv_wx.setTextColor(resources.getColor(R.color.white))
                var img_wx = findViewById<ImageView>(R.id.img_wx) as ImageView
                img_wx.setBackgroundResource(R.drawable.icon_weixin2)
                var ly_zfb = findViewById<LinearLayout>(R.id.ly_zfb) as LinearLayout
                ly_zfb.setBackgroundResource(R.drawable.order_pay_uncheck)
                var tv_zfb = findViewById<TextView>(R.id.tv_zfb) as TextView
                tv_zfb.setTextColor(resources.getColor(R.color.city_ex_color))
                var img_zfb = findViewById<ImageView>(R.id.img_zfb) as ImageView
                img_zfb.setBackgroundResource(R.drawable.zhifubao_no)
            }
        })
        var ly_zfb = findViewById<LinearLayout>(R.id.ly_zfb) as LinearLayout
        ly_zfb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                paytype = "2"
                var ly_zfb = findViewById<LinearLayout>(R.id.ly_zfb) as LinearLayout
                ly_zfb.setBackgroundResource(R.drawable.order_pay_check)
                var tv_zfb = findViewById<TextView>(R.id.tv_zfb) as TextView
                tv_zfb.setTextColor(resources.getColor(R.color.white))
                var img_wx = findViewById<ImageView>(R.id.img_wx) as ImageView
                img_wx.setBackgroundResource(R.drawable.weicha_no)
                var ly_wx = findViewById<LinearLayout>(R.id.ly_wx) as LinearLayout
                ly_wx.setBackgroundResource(R.drawable.order_pay_uncheck)
                var tv_wx = findViewById<TextView>(R.id.tv_wx) as TextView
                tv_wx.setTextColor(resources.getColor(R.color.city_ex_color))
                var img_zfb = findViewById<ImageView>(R.id.img_zfb) as ImageView
                img_zfb.setBackgroundResource(R.drawable.zhifubao_yes)
            }
        })
        var tv_add = findViewById<TextView>(R.id.tv_add) as TextView
        tv_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap before the chosen method's data has arrived, or after its request failed,
                // shows pay_fail_tip and closes the screen instead of waiting.
                if (paytype == "1")//微信
                {
                    if (sign.length > 0) {
                        pay_wx()
                    } else {
                        showToast(R.string.pay_fail_tip)
                        finish()
                    }
                } else {//支付宝
                    if (info.length > 0) {
                        pay_zfb()
                    } else {
                        showToast(R.string.pay_fail_tip)
                        finish()
                    }
                }
            }
        })
    }

    /**
     * The reply is handled asynchronously. Any code other than 1 is ignored without a message,
     * which leaves sign empty.
     */
    fun getwxinfo(orderId: String) {//微信拉取支付信息
        api.getinsrance().phy_pay_wx(this, orderId, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("yyuu", result.msg + "/" + result.code + "/" + result.data)
                val code = result.code
                if (code == 1) {
                    // optString returns an empty string for a missing key, so a reply without
                    // "sign" leaves the pay button on its failure path.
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
                // An expired token clears the stored token and opens LogsinActivity with
                // FLAG_ACTIVITY_CLEAR_TOP; this screen itself is not finished here.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@OrderPayActivity, "token")
                    val intent = Intent(this@OrderPayActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }

    fun getzfbinfo(orderId: String) {//支付宝拉取支付信息
        // Reads the activity's "type" extra again and sends it to the server along with the order
        // id.
        var type = intent.getStringExtra("type")
        api.getinsrance().phy_pay_zfb(this, orderId, type, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("yyzfb", result.msg + "/" + result.code + "/" + result.data)
                val code = result.code
                if (code == 1) {
                    // The Alipay order string is the "body" field inside the nested "payResponse"
                    // object.
                    info = result.data.optJSONObject("payResponse").optString("body")
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // Unlike getwxinfo, this failure path only shows the message and has no
                // token-expiry handling.
                toast(errorMsg)
            }
        })
    }

    /**
     * Sends the stored prepay fields to the WeChat app; this method returns no result, because the
     * outcome arrives later in onEventMainThread.
     */
    fun pay_wx() {//微信支付
        val req = PayReq()
        req.appId = Constant.WECHAT_APPID
        req.nonceStr = noncestr
        // A fixed literal package value; only the other fields change between orders.
        req.packageValue = "Sign=WXPay"
        req.sign = sign
        req.partnerId = partnerid
        req.prepayId = prepayid
        req.timeStamp = timestamp
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        wxAPI!!.sendReq(req)
    }

    fun pay_zfb() {//支付宝支付
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result
        // map to mHandler.
        val payRunnable = Runnable {
            val alipay = PayTask(this@OrderPayActivity)
            val result = alipay.payV2(info, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * With the default thread mode, this runs on whichever thread posts the WeiXin event; the
     * method name does not choose the thread.
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {//微信支付回调
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.type)
        // Type 1 does nothing, and type 2 only logs known response codes. Only type 3, the payment
        // result, navigates: errCode 0 counts as success and any other value counts as failure.
        if (weiXin.type == 1) {
        } else if (weiXin.type == 2) {
            when (weiXin.getErrCode()) {
                BaseResp.ErrCode.ERR_OK -> Log.i("ansen", ".....")
                BaseResp.ErrCode.ERR_USER_CANCEL -> Log.i("ansen", ".....")
                BaseResp.ErrCode.ERR_AUTH_DENIED -> Log.i("ansen", ".....")
            }
        } else if (weiXin.type == 3) {//支付
            if (weiXin.errCode == 0) {
                val id = intent.getStringExtra("id")
                var intent = Intent(this@OrderPayActivity, PaySucActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("key", "1")
                intent.putExtra("buyType", "1")
                startActivity(intent)
                finish()
            } else {
                showToast(R.string.pay_fail)
                val id = intent.getStringExtra("id")
                var intent = Intent(this@OrderPayActivity, OrderPayInfoActivity::class.java)
                intent.putExtra("planId", id)
                intent.putExtra("type", "1")
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Returns the version string reported by the Alipay PayTask.
     */
    private fun getPlayVersion(payTask: PayTask): String {
        return payTask.version
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so a destroyed screen no longer receives WeiXin
        // events.
        EventBus.getDefault().unregister(this)
    }


    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    /**
     * str is the RSA-encrypted record built in getallcoin, and getcoin is the reward amount used
     * only in the dialog text. Reply code 1 shows the reward dialog and code 7 shows an
     * abnormal-operation dialog. Any other code opens pop after 500 ms.
     */
    fun getcoin(str: String, getcoin: String) {
        api.getinsrance().coin_addrecord(this, str, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("masterlog", result.msg + "/" + result.code + "/" + result.data + "/" + str)
                val code = result.code
                if (code == 1) {
                    dialog.dia(findViewById<TextView>(R.id.tv_add), "恭喜你获得" + getcoin + "积分奖励")
                } else if (code == 7) {
                    dialog.dia(findViewById<TextView>(R.id.tv_add), "异常操作")
                } else {
                    Handler().postDelayed({ pop() }, 500)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@OrderPayActivity, "token")
                    // Unlike getwxinfo, this opens LogbinActivity with no flags.
                    val intent = Intent(this@OrderPayActivity, LogbinActivity::class.java)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }

    /**
     * Builds a centred popup that is not focusable and ignores touches outside it, and dims the
     * window to 0.5 while it is shown. Its confirm button opens the home screen, finishes this
     * activity and calls App exit.
     */
    fun pop() {
        val contentView = View.inflate(this, R.layout.abn_oper_item, null)
        val tv_confir = contentView.findViewById<TextView>(R.id.tv_confir) as TextView
        val window: PopupWindow
        window = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.animationStyle = R.style.mypopwindow_anim_style
        window.isFocusable = false
        window.isOutsideTouchable = false
        tv_confir.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
                App.getInstance().exit(this@OrderPayActivity)
            }
        })
        window.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)
        // The dismiss listener restores full opacity, undoing the 0.5 set just above.
        window.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1.0f)
            }
        })
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0)
    }

    /**
     * Changes the alpha of this activity's whole window, not just the popup; pop uses 0.5 while
     * shown and 1.0 on dismiss.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = getWindow().getAttributes()
        lp.alpha = bgAlpha
        getWindow().setAttributes(lp)
    }

    /**
     * Gets the user's dayFrequency and totalUser, computes a reward with utils.daycoin, and builds
     * a JSON record with source "2" and buyType "1". If the reward is above zero, it RSA-encrypts
     * the record and passes it to getcoin.
     */
    fun getallcoin(userId: String, getTypeId: String, artid: String) {
        api.getinsrance().coin_allcoin(this, userId, getTypeId, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("masterlog", "shuju" + result.code + "/" + result.msg)
                val code = result.code
                if (code == 1) {
                    try {
                        var json = JSONObject(result.data.toString())
                        var dayFrequency = json.optString("dayFrequency")
                        var totalUser = json.optInt("totalUser")
                        // This round trip through String turns the Int into a Double with the same
                        // value, for example 10 becomes 10.0.
                        var total = totalUser.toString().toDouble()
                        // The third argument is dayFrequency plus one, so "2" gives 3. An empty or
                        // non-numeric dayFrequency throws NumberFormatException, which the catch
                        // below swallows, so no reward is sent.
                        var allcoin = utils.daycoin(total, 4, dayFrequency.toInt() + 1)//计算积分奖励
                        var json_info = JSONObject()
                        json_info.put("userId", userId)
                        json_info.put("getTypeId", getTypeId)
                        json_info.put("integral", allcoin)
                        json_info.put("relationId", artid)
                        json_info.put("source", "2")
                        json_info.put("totalUser", totalUser)
                        json_info.put("buyType", "1")
                        // This local info shadows the Alipay info property, so building the reward
                        // record never overwrites the payment string.
                        var info = json_info.toString()
                        Log.i("masterlog", "shuju" + dayFrequency + "/" + totalUser + "/" + allcoin)
                        // allcoin is parsed as a number here. A reward of zero or less skips
                        // encryption and the network call, and a non-numeric value throws and
                        // lands in the catch.
                        if (allcoin.toDouble() > 0) {//=0不允许提交记录
                            var encrypted = RSAUtils.encryptByPublic(info)
                            getcoin(encrypted, allcoin)//获取积分
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                } else if (code == 7) {//异常操作
                    dialog.dia(findViewById<TextView>(R.id.tv_add), "异常操作")
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // Token expiry is handled as in getcoin: the token is cleared and LogbinActivity
                // opens.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@OrderPayActivity, "token")
                    val intent = Intent(this@OrderPayActivity, LogbinActivity::class.java)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }
}
