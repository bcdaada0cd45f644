/*
 * Shows one unpaid order, counts down the time left to pay it, and lets the user pay through
 * WeChat or Alipay or cancel it. onStart calls getinfo, which fills the views from the server
 * reply and starts a MyCount timer from the order's elapsed time. The pay button calls getpay,
 * which fetches signed payment data and hands it to pay_wx or pay_zfb. WeChat results come back
 * through the EventBus subscriber and Alipay results through mHandler. Both success paths open
 * PaySucActivity and finish, while timer expiry or the cancel popup cancels the order through
 * can_ord.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Constant
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResVzinfos
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.PayResult
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.actionbar

import kotlinx.android.synthetic.main.activity_order_allb_acty.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OrderAllbActy : BaseActivity() {

    /**
     * Copied from the order reply in getinfo on each successful fetch.
     */
    var addid = ""
    var pro_id = ""
    var useid = ""
    var id = ""


    /**
     * Quantity from the last order reply, kept as the server's string.
     */
    var num = ""


    /**
     * Created and registered in onCreate, before pay_wx can use it.
     */
    private var wxAPI: IWXAPI? = null

    /**
     * The running countdown; replaced on each getinfo and cancelled in onDestroy so that its
     * onFinish cannot cancel the order after the screen is gone.
     */
    private var mc: MyCount? = null
    /**
     * Minutes and seconds left to pay, set by getinfo and counted down in MyCount.onTick apart
     * from the timer's own millisUntilFinished.
     */
    var time_min: Long = 0
    var time_sec: Long = 0
    var pay_type = 1 //1微信 2支付宝

    /**
     * Tags the Message that carries the Alipay result, so mHandler can pick it out.
     */
    private val SDK_PAY_FLAG = 1001
    /**
     * Alipay order string taken from payResponse.body in getpay and passed to payV2 by the pay_zfb
     * thread.
     */
    var info = ""
    //微信

    var appid = ""
    /**
     * WeChat payment fields filled by getpay from the server reply and read by pay_wx.
     */
    var sign = ""
    var partnerid = ""
    var prepayid = ""
    var noncestr = ""
    var timestamp = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_allb_acty)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this, false)
        // Registration lets onEventMainThread receive WeiXin events; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        init()
    }

    fun init() {
        bar_back.setOnClickListener {
            finish()
        }

        // The same "id" extra is read again in onStart, MyCount.onFinish and both payment success
        // paths.
        val orderId = intent.getStringExtra("id")
        // The two icons swap backgrounds so only the chosen method looks selected, and pay_type
        // records it for the pay button.
        img_wx.setOnClickListener {
            img_wx.setBackgroundResource(R.drawable.qxvz_shop_rec_pich)
            img_zfb.setBackgroundResource(R.drawable.qxvz_shop_rec_on)
            pay_type = 1
        }
        img_zfb.setOnClickListener {
            img_zfb.setBackgroundResource(R.drawable.qxvz_shop_rec_pich)
            img_wx.setBackgroundResource(R.drawable.qxvz_shop_rec_on)
            pay_type = 2
        }
        tv_zx.setOnClickListener {
            can_ord_pop(orderId)
        }
        tv_pj.setOnClickListener {
            val chooseToken = SPUtils.get("token", "")
            //重复点击
            if (!DoubleClickUtil.isDoubleClick()) {
                loading()
                // The button stays disabled until getpay gets a reply, so no second payment
                // request starts from it while one is pending.
                tv_pj.setEnabled(false)
                getpay(orderId,pay_type)
            } else {
                showToast(R.string.tos_click_tit)
            }
        }
        // Fades the header in as the page scrolls: alpha is scrollY/350, so scrollY 175 gives 0.5,
        // anything over 350 gives 1 and scrollY 0 gives 0.
        sc_nes.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                    view: NestedScrollView?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
            ) {

                if (scrollY >= 1) {
                    vi_bg.setBackgroundColor(resources.getColor(R.color.home_click))
                    if (scrollY > 350) {
                        vi_bg.alpha = 1f
                    } else {
                        vi_bg.alpha = scrollY.toFloat() / 350f
                    }
                } else {
                    vi_bg.alpha = 0f
                }
            }
        })
        // Shown only by loadFailue, so it retries the order fetch after a failed load.
        loading_reload_btn.setOnClickListener {
            loading()
            getinfo(orderId)
        }
    }

    /**
     * Loads the order and fills the page; it runs from onStart and from the reload button, so it
     * can run many times while the screen lives.
     */
    fun getinfo(ordid: String) {
        api.getinsrance().qxvz_listsinfos(this, ordid, object : ApiCallBack<ApiResVzinfos>() {
            override fun onReqSuccess(context: Context, result: ApiResVzinfos) {
                loadSuccess()
                sc_nes.visibility = View.VISIBLE
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data)
                // A reply with any other code only shows its message; the content stays visible
                // with whatever it held before.
                if (result.code == 1) {

                    // The payment window, 1800 seconds; result.orderTime is compared against it in
                    // seconds.
                    val dsyime = 30 * 60

                    val time_long = result.orderTime.toLong()

                    // When the order is older than the window, the clock shows 0:0 and no timer
                    // starts, so MyCount does not cancel it from here.
                    if (time_long > dsyime) {
                        tvtime2.text = "0"
                        tvtime3.text = "0"
                    } else {
                        // Example: orderTime 600 gives 1200 s left, which is 20 min 0 s and a
                        // 1,200,000 ms timer. An orderTime of exactly 1800 gives a 0 ms timer that
                        // finishes at once and calls can_ord.
                        val yytime = dsyime - time_long
                        val min = yytime / 60
                        val sec = yytime % 60
                        time_min = min
                        time_sec = sec

                        Log.i("yime", "" + yytime + "/" + min + "/" + sec)
                        // Since onStart refetches on every return to this screen, each fetch
                        // cancels the previous timer and starts a new one for the fresh time left.
                        mc?.cancel()
                        mc = MyCount(yytime * 1000, 1000)
                        mc!!.start()
                    }




                    tv_pay.text = DateUtil.subZeroAndDot(result.pay_mon)

                    tv_add_name.text = result.add_name
                    tv_add_tel.text = result.add_tel
                    tv_add_add.text = result.add_add

                    Glide.with(this@OrderAllbActy)
                        .load(result.shop_img)
                        .into(shop_img)
                    shop_tit.text = result.shop_tit
                    shop_price.text = DateUtil.subZeroAndDot(result.shop_price)
                    shop_num.text = "x" + result.shop_num
                    num = result.shop_num
                    shop_mon.text = DateUtil.subZeroAndDot(result.order_price)
                    shop_fre.text = result.shop_fre
                    shop_pay.text = DateUtil.subZeroAndDot(result.pay_mon)
                    order_code.text = result.order_code
                    order_time.text = result.order_time
                    val shop_mom_0 = result.couponPrice
                    // couponPrice is turned into a string first so it can be trimmed the same way
                    // as the other amounts.
                    shop_fav.text = DateUtil.subZeroAndDot(shop_mom_0.toString())

                    // A null or empty remark hides the remark row; otherwise the text is shown.
                    if (result.order_remark != null) {
                        if (result.order_remark.isNullOrEmpty()) {
                            lin_remark.visibility = View.GONE
                        } else {
                            order_remark.text = result.order_remark
                        }

                    } else {
                        lin_remark.visibility = View.GONE
                    }
                    addid = result.addid
                    pro_id = result.pro_id
                    useid = result.useid
                    id = result.id


                } else {
                    toast(result.msg)
                }
            }

            // A failed fetch hides the content and shows the reload button. "tokenlose" clears the
            // stored token and opens LogbinActivity, without finishing this screen.
            override fun onReqFailed(errorMsg: String) {
                loadFailue()
                sc_nes.visibility = View.GONE
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@OrderAllbActy, "token")
                    val intent = Intent(this@OrderAllbActy, LogbinActivity::class.java)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }

    /**
     * Confirmation popup for cancelling the order. Only tv_con calls can_ord, and every button
     * dismisses the popup.
     */
    fun can_ord_pop(id: String) {
        val view = View.inflate(this, R.layout.qxvz_ord_can_item, null)
        val tv_con = view.findViewById<View>(R.id.tv_con) as TextView
        val tv_can = view.findViewById<TextView>(R.id.tv_can)
        val img_can = view.findViewById<ImageView>(R.id.img_can)
        val popWindow = PopupWindow(
                view,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        )
        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style)
        popWindow.isFocusable = true
        popWindow.isOutsideTouchable = true
        val listener = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_con -> {
                    can_ord(id)
                }
                R.id.img_can -> popWindow.dismiss()
            }
            popWindow.dismiss()
        }
        tv_con.setOnClickListener(listener)
        tv_can.setOnClickListener(listener)
        img_can.setOnClickListener(listener)
        // On older Android versions a PopupWindow dismisses on an outside touch only when it has a
        // background, which this empty drawable supplies.
        popWindow.setBackgroundDrawable(BitmapDrawable())
        // The window is dimmed while the popup shows, and the dismiss listener restores full
        // opacity whichever way it closes.
        setBackgroundAlpha(0.5f)

        //添加pop窗口关闭事件
        popWindow.setOnDismissListener {
            setBackgroundAlpha(1f)
        }

        popWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * 设置窗口透明度
     *
     * @param bgAlpha 透明度
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        // The attributes must be assigned back to the window for the new alpha to take effect.
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * Cancels the order on the server. It is called from the confirmation popup and from
     * MyCount.onFinish, and any success reply toasts and closes the screen without looking at the
     * result's contents.
     */
    fun can_ord(orderId: String) {
        api.getinsrance().qxvz_myordlist_can(this, orderId, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context?, result: ApiResponse?) {
                showToast(R.string.vz_order_cancle)
                finish()
            }

            override fun onReqFailed(errorMsg: String) {
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@OrderAllbActy, "token")
                    val intent = Intent(this@OrderAllbActy, LogbinActivity::class.java)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }

        })
    }

    /**
     * Asks the server for payment data for the chosen method. Every branch calls loadSuccess and
     * re-enables tv_pj, undoing the loading() and disable done by the pay button.
     */
    fun getpay(orderId: String, payType: Int) {
        api.getinsrance().qxvz_listsinfos_pay(this, orderId,payType.toString(),object :ApiCallBack<ApiResponse>(){
            override fun onReqSuccess(context: Context?, result: ApiResponse) {
                if (result.code == 1) {
                    Log.i("uuii",payType.toString())
                    loadSuccess()
                    tv_pj.setEnabled(true)
                    // Type 1 reads the six WeChat fields from data; any other type reads the
                    // Alipay order string from data.payResponse.body.
                    if(payType==1){
                        appid = result.data.optString("appid")
                        sign = result.data.optString("sign")
                        partnerid = result.data.optString("partnerid")
                        prepayid = result.data.optString("prepayid")
                        noncestr = result.data.optString("noncestr")
                        timestamp = result.data.optString("timestamp")
                        pay_wx()
                        Log.i("uuii","111")
                    }else{
                        Log.i("uuii","222")
                        val payResponse = result.data.optJSONObject("payResponse")
                        info=payResponse.optString("body")
                        pay_zfb()
                    }
                } else {
                    loadSuccess()
                    tv_pj.setEnabled(true)
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                loadSuccess()
                tv_pj.setEnabled(true)
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@OrderAllbActy, "token")
                    val intent = Intent(this@OrderAllbActy, LogbinActivity::class.java)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }

        })
    }
    /**
     * Builds the WeChat request from the fields getpay stored. The app id comes from
     * Constant.WECHAT_APPID, not from the appid field. The outcome arrives later as a WeiXin event
     * handled in onEventMainThread.
     */
    fun pay_wx() {
        val req = PayReq()
        req.appId = Constant.WECHAT_APPID
        req.nonceStr = noncestr //随机字符串
        req.packageValue = "Sign=WXPay"//固定值
        req.sign = sign
        req.partnerId = partnerid
        req.prepayId = prepayid//返回的微信平台订单号
        req.timeStamp = timestamp
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        wxAPI!!.sendReq(req)
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result
     * map is posted to mHandler to be handled on the main thread.
     */
    fun pay_zfb() {

        val payRunnable = Runnable {
            val alipay = PayTask(this@OrderAllbActy)
            //调用支付核心
            val result = alipay.payV2(info, true);
            //返回支付信息
            val msg = Message()
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        //必须异步调用，在线程中执行
        val payThread = Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds it, and this field is
     * built while the activity is created on the main thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val result = PayResult(msg.obj as Map<String, String>)
                    Log.i("Pay","Pay:"+result.result)
                    // Only status "9000" leads to PaySucActivity with the order id and key "3";
                    // every other status just shows the pay_fail toast and leaves the screen open.
                    if (TextUtils.equals(result.resultStatus, "9000")) {
                        //支付成功
                        startActivity(Intent(this@OrderAllbActy, PaySucActivity::class.java).putExtra("id", intent.getStringExtra("id")).putExtra("key", "3"))
                        tv_pj.setEnabled(true)
                        finish()
                    } else {
                        showToast(R.string.pay_fail)
                    }
                }
            }
        }
    }

    /**
     * 支付回调函数，由EventBus调用
     */
    @Subscribe
    fun onEventMainThread(result: WeiXin) {
        // A plain @Subscribe delivers on the thread that posts the event; the method name does not
        // pick the thread. Types 1 and 2 only log, and only a type 3 event with ERR_OK is treated
        // as a paid order.
        Log.i("ansen", "收到eventbus请求 type:" + result.type)
        if (result.type == 1) {

        } else if (result.type == 2) {

            when (result.errCode) {
                BaseResp.ErrCode.ERR_AUTH_DENIED -> Log.i("ansen", "....")
                BaseResp.ErrCode.ERR_USER_CANCEL -> Log.i("ansen", "....")
                BaseResp.ErrCode.ERR_OK -> Log.i("ansen", "....")
            }
        } else if (result.type == 3) {
            if (result.errCode == BaseResp.ErrCode.ERR_OK) {
                Log.i("ansen", ".....")
                startActivity(Intent(this@OrderAllbActy, PaySucActivity::class.java).putExtra("id", intent.getStringExtra("id")).putExtra("key", "3"))
                tv_pj.setEnabled(true)
                finish()
            }
        }


    }

    //加载控件

    protected fun loading() {
        // Shows the loading overlay with its animation and hides the reload button until a failure
        // brings it back.
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
    }

    /**
     * Hides the overlay. Getpay calls it on every reply, since the pay button shows the overlay
     * too.
     */
    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
    }

    /**
     * Keeps the overlay up in its failed state and shows the reload button, which calls getinfo
     * again.
     */
    protected fun loadFailue() {
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
    }

    /**
     * Runs on every start, including a return from the payment app, so the order and countdown are
     * fetched fresh; the content stays hidden until getinfo succeeds.
     */
    override fun onStart() {
        super.onStart()
        val id = intent.getStringExtra("id")
        loading()
        sc_nes.visibility = View.GONE
        getinfo(id)

    }

    /**
     * Counts down the time left to pay. When it runs out it zeroes the clock and cancels the order
     * through can_ord, whose success reply closes the screen.
     */
    private inner class MyCount(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            tvtime2.text = "0"
            tvtime3.text = "0"
            val id = intent.getStringExtra("id")
            can_ord(id)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Each tick removes one second. When the seconds go below 0, the minute drops and the
            // seconds wrap to 59, so 5 min 0 s becomes 4 min 59 s in a single tick.
            time_sec--
            if (time_sec < 0) {
                time_min--
                time_sec = 59
            }
            // Once time_min drops below 0, both fields read 0.
            if (time_min >= 0) {
                tvtime2.text = time_min.toString()
                tvtime3.text = time_sec.toString()
            } else {
                tvtime2.text = "0"
                tvtime3.text = "0"
            }
        }
    }

    /**
     * Cancelling first keeps a pending timer from calling can_ord after the screen is destroyed;
     * unregistering pairs with the registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        mc?.cancel()
        EventBus.getDefault().unregister(this)
    }

}
