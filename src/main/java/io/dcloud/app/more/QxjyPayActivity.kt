/*
 * Drives the payment screen for an existing order, offering two providers: WeChat through the
 * WeChat open SDK, and Alipay through the Alipay SDK's PayTask. onCreate reads the "order",
 * "price" and "id" extras, shows them, and fires two background requests that fill the WeChat
 * fields and the Alipay order string. When the tv_add button is tapped, the activity pays with
 * whichever provider paytype selects. Alipay results come back as a Message to mHandler, and
 * WeChat results arrive as an EventBus WeiXin event. Both routes end by opening PaySucActivity or
 * OrderGenInfoActivity and finishing.
 */
package io.dcloud.app.more

import android.annotation.SuppressLint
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
import io.dcloud.H52F0AEB7.module.ApiResponsePhypay
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.PayResult
import io.dcloud.H52F0AEB7.util.dialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared state: the provider fields below are written by the network callbacks and read by the
 * click handlers, so a tap before the callbacks return sees empty strings.
 */
class QxjyPayActivity : BaseActivity(){
    private var wxAPI: IWXAPI? = null
    /**
     * Tags the Message that pay_zfb posts, so handleMessage can tell Alipay results apart from
     * anything else sent to mHandler.
     */
    private val SDK_PAY_FLAG = 1001
    var appid = ""
    /**
     * An empty sign is read by the tv_add handler to mean the WeChat parameters never arrived.
     */
    var sign = ""
    var partnerid = ""
    var prepayid = ""
    var noncestr = ""
    var timestamp = ""
    /**
     * Selected provider: "1" for the ly_wx row, "2" for the ly_zfb row. It starts at "1", so
     * WeChat is used if the user never taps a row.
     */
    var paytype = "1"
    /**
     * Order string for PayTask.payV2, filled by getzfbinfo from payResponse.body; while it is
     * empty, Alipay payment is refused.
     */
    var info = ""
    /**
     * Built with the no-argument Handler constructor while the activity is constructed on the main
     * thread, so handleMessage runs on the main thread even though pay_zfb posts from a worker
     * thread.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == SDK_PAY_FLAG) {
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus
                Log.i("Pay", "Pay:$resultInfo")
                // Only the status string "9000" takes the success path; any other status,
                // including null, counts as a failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    val it: Intent = getIntent()
                    val id= it.getStringExtra("id")
                    val order= it.getStringExtra("order")
                    // The "order" extra is forwarded under the key "orderCode", and "key" is fixed
                    // at "2". The same extras are built in onEventMainThread for WeChat success.
                    startActivity(Intent(this@QxjyPayActivity,PaySucActivity::class.java).putExtra("id",id).putExtra("orderCode",order).putExtra("key","2"))
                    finish()
                } else {
                    // On failure, the user returns to the order detail screen with the same id and
                    // order, and this activity finishes, so a retry starts a new pay screen.
                    showToast(R.string.pay_fail)

                    val it:Intent = getIntent()
                    val id= it.getStringExtra("id")
                    val order= it.getStringExtra("order")
                    startActivity(Intent(this@QxjyPayActivity, OrderGenInfoActivity::class.java).putExtra("id",id).putExtra("orderCode",order))
                    finish()

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qxjy_pay)
        App.getInstance().addActivity(this)
        // Registration must happen before any WeChat payment starts, or the WeiXin result event
        // would have no receiver; it is undone in onDestroy.
        EventBus.getDefault().register(this)
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        // init only wires listeners and titles, so its order relative to the extras below does not
        // matter. Each payment button checks the fields at tap time.
        init()

        val it:Intent = getIntent()
        val order = it.getStringExtra("order")
        val price = it.getStringExtra("price")
        val artid = it.getStringExtra("id")

        val tv_order = findViewById<View>(R.id.tv_order) as TextView
        tv_order.setText(order)
        val tv_price = findViewById<View>(R.id.tv_price) as TextView
        // The price extra is shown as given, for example "88.00" becomes "￥ 88.00"; a null extra
        // would show "￥ null".
        tv_price.setText("￥ "+price)


        // Both providers are prepared up front so either row can be paid at once. Note that the
        // Alipay request is keyed by the "id" extra, not by the order code.
        getwxinfo(order)
        getzfbinfo(artid)
    }

    /**
     * Wires the back button, the two provider rows and the pay button; every listener looks up its
     * views again with findViewById at click time.
     */
    fun init(){
        val ly_master = findViewById<View>(R.id.ly_master) as LinearLayout
        ly_master.setVisibility(View.VISIBLE)

        val ly_back = findViewById<View>(R.id.back) as LinearLayout
        ly_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                val it:Intent = getIntent()
                val id= it.getStringExtra("id")
                val order= it.getStringExtra("order")
                startActivity(Intent(this@QxjyPayActivity,OrderGenInfoActivity::class.java).putExtra("id",id).putExtra("orderCode",order))
                finish()
            }
        })
        val name = findViewById<View>(R.id.name) as TextView
        name.setText(R.string.order_pay)

        val ly_wx = findViewById<View>(R.id.ly_wx) as LinearLayout
        ly_wx.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                // Switching rows only changes paytype and the highlight; neither request is
                // repeated.
                paytype = "1"

                val ly_wx = findViewById<View>(R.id.ly_wx) as LinearLayout
                ly_wx.setBackgroundResource(R.drawable.order_pay_check)
                val tv_wx = findViewById<View>(R.id.tv_wx) as TextView
                tv_wx.setTextColor(resources.getColor(R.color.white))
                val img_wx = findViewById<View>(R.id.img_wx) as ImageView
                img_wx.setBackgroundResource(R.drawable.icon_weixin2)

                val ly_zfb = findViewById<View>(R.id.ly_zfb) as LinearLayout
                ly_zfb.setBackgroundResource(R.drawable.order_pay_uncheck)
                val tv_zfb = findViewById<View>(R.id.tv_zfb) as TextView
                tv_zfb.setTextColor(resources.getColor(R.color.city_ex_color))
                val img_zfb = findViewById<View>(R.id.img_zfb) as ImageView
                img_zfb.setBackgroundResource(R.drawable.zhifubao_no)

            }
        })

        val ly_zfb = findViewById<View>(R.id.ly_zfb) as LinearLayout
        ly_zfb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                paytype = "2"

                // The local names are swapped here: ly_wx actually holds the ly_zfb row and gets
                // the checked style, while ly_zfb holds the ly_wx row and gets the unchecked one.
                val ly_wx = findViewById<View>(R.id.ly_zfb) as LinearLayout
                ly_wx.setBackgroundResource(R.drawable.order_pay_check)
                val tv_wx = findViewById<View>(R.id.tv_zfb) as TextView
                tv_wx.setTextColor(resources.getColor(R.color.white))
                val img_wx = findViewById<View>(R.id.img_wx) as ImageView
                img_wx.setBackgroundResource(R.drawable.weicha_no)

                val ly_zfb = findViewById<View>(R.id.ly_wx) as LinearLayout
                ly_zfb.setBackgroundResource(R.drawable.order_pay_uncheck)
                val tv_zfb = findViewById<View>(R.id.tv_wx) as TextView
                tv_zfb.setTextColor(resources.getColor(R.color.city_ex_color))
                val img_zfb = findViewById<View>(R.id.img_zfb) as ImageView
                img_zfb.setBackgroundResource(R.drawable.zhifubao_yes)

            }
        })

        val tv_add = findViewById<View>(R.id.tv_add) as TextView
        tv_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // For example, with paytype "2" and info still empty, the user sees pay_fail_tip
                // and the screen closes, instead of payV2 being called with an empty string.
                if(paytype.equals("1")){
                    if(sign.length>0){
                        pay_wx()
                    }else{
                        showToast(R.string.pay_fail_tip)
                        // The activity finishes without opening another screen, so the user lands
                        // on whatever activity lies beneath it.
                        finish()
                    }
                }else{
                    if(info.length>0){
                        pay_zfb()
                    }else{
                        showToast(R.string.pay_fail_tip)
                        finish()
                    }
                }

            }
        })
    }

    /**
     * Submits a new order and, when code is 1, shows the returned order and tot_price, then
     * prepares both providers from the response. This mirrors what onCreate does with the intent
     * extras.
     */
    fun getinfo(productId: String, payNum: String, callUserName: String, payUser: String, phone: String, code: String, sex: String, remark: String, type: Int, detectionUser: JSONArray, jj: JSONArray, enstr: String, couids: JSONArray){

        api.getinsrance().qxjy_pay_info(this, productId, payNum, callUserName, payUser, phone,code, sex, remark, type, detectionUser, jj, enstr, couids, object : ApiCallBack<ApiResponsePhypay>() {
            override fun onReqSuccess(context: Context, result: ApiResponsePhypay) {
                if (result.code == 1) {

                    val tv_order = findViewById<View>(R.id.tv_order) as TextView
                    tv_order.setText(result.order)
                    val tv_price = findViewById<View>(R.id.tv_price) as TextView
                    tv_price.setText("￥ "+result.tot_price)

                    val artid = result.id
                    Log.i("aazz",result.msg+"/"+result.code+"/"+result.order+"/"+artid+"/"+result.data)

                    // The WeChat request takes the order code, while the Alipay request takes
                    // result.id, matching the split in onCreate.
                    getwxinfo(result.order)
                    getzfbinfo(result.id)

                }else{
                    toast(result.msg)
                }

            }

            override fun onReqFailed(errorMsg: String) {
                // The "tokenlose" message means the session has expired: the stored "token" is
                // removed and LogsinActivity opens with FLAG_ACTIVITY_CLEAR_TOP. This activity
                // stays open. The same handling is repeated in getwxinfo and getzfbinfo.
                if(errorMsg.equals("tokenlose")){
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@QxjyPayActivity, "token")
                    val intent= Intent(this@QxjyPayActivity,LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }else{
                    toast(errorMsg)
                }
            }
        })

    }

    /**
     * Fetches the signed WeChat prepay parameters for an order code and stores them in the fields
     * that pay_wx reads.
     */
    fun getwxinfo(orderId: String){

        api.getinsrance().qxjy_pay_wx(this, orderId, object :ApiCallBack<ApiResponse>(){
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("yyuu",result.msg+"/"+result.code+"/"+result.data)
                if(result.code == 1){

                    // optString yields "" for a missing key, so an incomplete response leaves sign
                    // empty, and the pay button then refuses WeChat.
                    appid = result.data.optString("appid")
                    sign = result.data.optString("sign")
                    partnerid = result.data.optString("partnerid")
                    prepayid = result.data.optString("prepayid")
                    noncestr = result.data.optString("noncestr")
                    timestamp = result.data.optString("timestamp")

                    Log.i("yyuu", "appid" + appid + "sign" + sign)
                }else{
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                if(errorMsg.equals("tokenlose")){
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@QxjyPayActivity, "token")
                    val intent= Intent(this@QxjyPayActivity,LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }else{
                    toast(errorMsg)
                }
            }
        })


    }

    /**
     * Fetches the Alipay order string for the given id. A response whose code is not 1 is dropped
     * without any message, so info stays empty.
     */
    fun getzfbinfo(orderId: String){
        api.getinsrance().phy_pay_zfb(this, orderId, "1", object :ApiCallBack<ApiResponse>(){
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("yyzfb", result.msg + "/" + result.code + "/" + result.data)
                if(result.code == 1){
                    val payResponse = result.data.optJSONObject("payResponse")
                    // Only the "body" of payResponse is kept; it is the exact string passed to
                    // payV2.
                    info = payResponse.optString("body")

                }
            }

            override fun onReqFailed(errorMsg: String) {
                if(errorMsg.equals("tokenlose")){
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@QxjyPayActivity, "token")
                    val intent= Intent(this@QxjyPayActivity,LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }else{
                    toast(errorMsg)
                }
            }
        })


    }

    /**
     * Builds the WeChat PayReq from the fields filled by getwxinfo. The outcome is not returned
     * here but arrives later as a WeiXin event in onEventMainThread.
     */
    fun pay_wx(){
        val req = PayReq()
        // The app id comes from Constant.WECHAT_APPID, not from the appid field returned by
        // getwxinfo.
        req.appId = Constant.WECHAT_APPID
        req.nonceStr = noncestr
        // Fixed package value used in WeChat app payment requests.
        req.packageValue = "Sign=WXPay"
        req.sign = sign
        req.partnerId = partnerid
        req.prepayId = prepayid
        req.timeStamp = timestamp
        wxAPI!!.registerApp(Constant.WECHAT_APPID)

        wxAPI!!.sendReq(req)
    }

    /**
     * Starts the Alipay payment on a new thread, because payV2 runs until the payment flow ends.
     * The result map then goes back to the main thread through mHandler.
     */
    fun pay_zfb(){
        val payRunnable = Runnable {
            val alipay = PayTask(this@QxjyPayActivity)
            // The second argument asks the SDK to show its loading indicator; the result is a map
            // that PayResult parses in handleMessage.
            val result = alipay.payV2(info, true)

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            // A new Message carries what = SDK_PAY_FLAG and the result map as obj; handleMessage
            // casts obj back to a map.
            mHandler.sendMessage(msg)
        }
        Thread(payRunnable).start()

    }

    /**
     * Receives WeiXin events posted on the default EventBus. Only type 3 changes the screen:
     * errCode 0 counts as success, and every other code counts as failure.
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("wxpay", "收到eventbus请求 type:" + weiXin.type)
        // Type 1 events are ignored, and type 2 events only log their errCode.
        if(weiXin.type == 1){

        }else if(weiXin.type == 2){

            when (weiXin.errCode) {

                -2 -> Log.i("wxpay", "....")
                -4 -> Log.i("wxpay", "....")
                0 -> Log.i("wxpay", "....")
            }
        }else if(weiXin.type == 3){

            if(weiXin.errCode == 0){//支付成功
                Log.i("wxpay",".....")
                // The success branch reads the extras this activity was launched with, so the next
                // screen gets the same id and order that onCreate showed.
                val it: Intent =intent
                val id= it.getStringExtra("id")
                val order= it.getStringExtra("order")
                startActivity(Intent(this,PaySucActivity::class.java).putExtra("id",id).putExtra("orderCode",order).putExtra("key","2"))
                finish()

            }else{//支付失败
                showToast(R.string.pay_fail)
                val it:Intent = getIntent()
                val id= it.getStringExtra("id")
                val order= it.getStringExtra("order")
                startActivity(Intent(this, OrderGenInfoActivity::class.java).putExtra("id",id).putExtra("orderCode",order))
                finish()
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
        // Pairs with the register call in onCreate, so a finished activity no longer receives
        // WeiXin events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sends the encrypted reward record str. Code 1 shows the reward amount getcoin in a dialog,
     * and code 7 shows an abnormal-operation dialog.
     */
    fun getcoin(str: String, getcoin: String){
        api.getinsrance().coin_addrecord(this, str, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("masterlog",result.msg+"/"+result.code+"/"+result.data+"/"+str)
                if (result.code == 1) {
                    dialog.dia(
                        findViewById<View>(R.id.tv_add) as TextView,
                        "恭喜你获得" + getcoin + "积分奖励"
                    )
                }else if(result.code == 7){//异常操作
                    dialog.dia(
                        findViewById<View>(R.id.tv_add) as TextView,
                        "异常操作"
                    )
                }else {
                    // For any other code, pop is shown after a 500 ms delay.
                    Handler().postDelayed(Runnable { pop() }, 500L)

                }
            }

            override fun onReqFailed(errorMsg: String) {
                if(errorMsg.equals("tokenlose")){
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@QxjyPayActivity, "token")
                    // Unlike the payment callbacks, this opens LogbinActivity and adds no intent
                    // flags.
                    val intent= Intent(this@QxjyPayActivity,LogbinActivity::class.java)
                    startActivity(intent)
                }else{
                    toast(errorMsg)
                }
            }
        })
    }

    /**
     * Shows a full-width dialog at the center of the screen and dims the rest of the window. Its
     * confirm button sends the user to the launcher, finishes this activity and calls App.exit.
     */
    fun pop(){
        val itemView= View.inflate(this, R.layout.abn_oper_item, null)
        val tvprise = itemView.findViewById<View>(R.id.tv_confir) as TextView

        val window = PopupWindow(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.animationStyle=R.style.mypopwindow_anim_style
        /**设置是否可以获取焦点**/
        window.isFocusable = false
        // With focus and outside touches both off, tapping outside does not dismiss the popup.
        window.isOutsideTouchable = false


        tvprise.setOnClickListener(View.OnClickListener {

            val home = Intent(Intent.ACTION_MAIN)
            home.addCategory(Intent.CATEGORY_HOME)
            home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(home)
            finish()
            // App.exit runs after finish has been requested, so this activity is included in
            // whatever App.exit closes.
            App.getInstance().exit(this)
        })

        // Sets an empty drawable as the popup background.
        window.setBackgroundDrawable(BitmapDrawable())
        // Dims the activity while the popup is open; the dismiss listener below restores full
        // opacity.
        setBackgroundAlpha(0.5f)

        window.setOnDismissListener(PopupWindow.OnDismissListener {
            setBackgroundAlpha(1f)
        })
        window.showAtLocation(getWindow().decorView, Gravity.CENTER, 0, 0)

    }
    /**
     * Here window means the activity's own Window, not the local PopupWindow in pop. Setting
     * attributes again applies the new alpha, where 0.5 is half-dimmed and 1 is fully opaque.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha //1.0-0.0
        window.attributes = lp
    }



    /**
     * Reads today's count and the total user count for a reward type, computes a coin amount, and,
     * if it is positive, encrypts a JSON record and passes it to getcoin. Parse and number-format
     * errors are caught and only printed.
     */
    fun getallcoin(userId: String, getTypeId: String,artid: String){
        api.getinsrance().coin_allcoin(this, userId, getTypeId, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("masterlog","shuju"+result.code+"/"+result.msg)
                if (result.code == 1) {
                    try {
                        val obj = JSONObject(result.data.toString())

                        val frequency = obj.optString("dayFrequency")
                        val totalUser = obj.optInt("totalUser")
                        // Converts through a string, for example totalUser 120 gives "120" and
                        // then 120.0.
                        val uuu: Double = (""+totalUser).toDouble()
                        // dayFrequency is parsed with toInt, so a missing or empty value throws
                        // NumberFormatException, which the Exception handler below catches before
                        // anything is sent.
                        val coin: String = utils.daycoin(uuu, 4, frequency.toInt() + 1)

                        val jsonObject = JSONObject()
                        jsonObject.put("userId", userId)
                        jsonObject.put("getTypeId", getTypeId)
                        jsonObject.put("integral", coin)
                        jsonObject.put("relationId", artid)
                        jsonObject.put("source", "2")
                        jsonObject.put("buyType", "2")
                        jsonObject.put("totalUser", totalUser)
                        val str = jsonObject.toString()
                        Log.i("masterlog","shuju"+frequency+"/"+totalUser+"/"+coin)

                        // A coin string that is not numeric also throws here and is caught;
                        // amounts of zero or less send nothing.
                        if (coin.toDouble() > 0) {
                            // The whole JSON record, including totalUser and the computed
                            // integral, is encrypted with the public key before it leaves the app.
                            val cc: String = RSAUtils.encryptByPublic(str)
                            getcoin(cc, coin)
                        }

                    } catch (e: JSONException) {
                        // Errors are only printed, so the user sees no message when the reward
                        // step fails.
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }else if(result.code == 7){//异常操作
                        dialog.dia(
                            findViewById<View>(R.id.tv_add) as TextView,
                            "异常操作"
                        )
                    }
            }

            override fun onReqFailed(errorMsg: String) {
                if(errorMsg.equals("tokenlose")){
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@QxjyPayActivity, "token")
                    val intent= Intent(this@QxjyPayActivity,LogbinActivity::class.java)
                    startActivity(intent)
                }else{
                    toast(errorMsg)
                }
            }
        })
    }
}
