/*
 * Shows one shipped order's details and lets the user confirm receipt or reach customer service.
 * init reads the order id from the intent extra "id", shows the loading layout and calls getinfo.
 * getinfo's success callback fills the views and builds the text for the time left until automatic
 * receipt confirmation. In two branches it seeds time_min and time_sec and starts MyCount, which
 * counts the text down and calls con_rec when it ends. Both sign_dia overloads show a centered
 * popup over a window dimmed by setBackgroundAlpha. Saving the QR image downloads it on a worker
 * thread and reports through mHandlers on the main thread.
 */
package io.dcloud.app.more

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.support.v4.widget.NestedScrollView
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.bumptech.glide.Glide
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResVzinfos
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.ImgUtils
import io.dcloud.H52F0AEB7.util.actionbar

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.android.synthetic.main.activity_order_alld_info_acty.*

class OrderAlldInfoActy : BaseActivity() {

    // Created at most once, in getinfo; later calls reuse this timer with its first duration, and
    // onDestroy cancels it.
    private var countTimer: MyCount? = null
    // Minutes and seconds still shown by the countdown; getinfo seeds them before starting
    // MyCount, and MyCount.onTick decrements them.
    var time_min: Long = 0L
    var time_sec: Long = 0L
    // Filled from the order details in getinfo.
    var addid = ""
    var pro_id = ""
    var useid = ""

    var id = ""
    var num = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_alld_info_acty)
        // Registers this screen with the App instance so it is tracked alongside the other open
        // activities.
        App.getInstance().addActivity(this)
        actionbar.invisbar(this, false)
        init()
    }

    fun init() {
        // The same extra is read again in MyCount.onFinish to confirm receipt automatically.
        val orderId = intent.getStringExtra("id")

        bar_back.setOnClickListener { finish() }
        // The no-argument overload opens the customer-service popup; the overload taking the order
        // id opens the confirm-receipt popup.
        tv_zx.setOnClickListener { sign_dia() }

        tv_pj.setOnClickListener {

            sign_dia(orderId)
        }

        // Fades in the bar background as the content scrolls: alpha is scrollY / 350 up to 350 px,
        // so scrollY 175 gives 0.5 and anything above 350 gives 1.0.
        sc_nes.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

            if (scrollY >= 1) {

                vi_bg.setBackgroundColor(resources.getColor(R.color.home_click))

                if (scrollY > 350) vi_bg.setAlpha(1.0f) else vi_bg.setAlpha(scrollY.toFloat() / 350)
            } else {
                // At the very top the bar background is fully transparent.
                vi_bg.setAlpha(0.0f)
            }
        })


        loading()

        // The content stays hidden until getinfo succeeds, so the loading layout is the only thing
        // visible while the request runs.
        sc_nes.visibility = View.GONE
        getinfo(orderId)

        // Retry repeats the same sequence as the first load: loading state, hidden content, new
        // request.
        loading_reload_btn.setOnClickListener { loading()
            sc_nes.visibility = View.GONE
            getinfo(orderId) }


    }


    // Customer-service popup. Tapping tv_con asks for CALL_PHONE at runtime and, once granted,
    // dials the number shown in tv_b_tel; a denial only shows a toast.
    fun sign_dia() {
        val contentView = View.inflate(this, R.layout.qxvz_info_item, null)

        val tvCon = contentView.findViewById(R.id.tv_con) as TextView
        val tvCan = contentView.findViewById<TextView>(R.id.tv_can)
        val imgCan = contentView.findViewById<ImageView>(R.id.img_can)
        val imgQrc = contentView.findViewById<ImageView>(R.id.img_qrc)
        val tvBTel=contentView.findViewById(R.id.tv_b_tel) as TextView

        // Focusable and touchable outside, so tapping around the popup or pressing back dismisses
        // it and the dismiss listener restores the window alpha.
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.animationStyle = R.style.mypopwindow_anim_style
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true

        Glide.with(this).load("http://images.example/kf_qrcode.jpg").into(imgQrc)

        val listener = View.OnClickListener {
            val viewId = it.id
            when (viewId) {
                R.id.tv_con -> AndPermission.with(this@OrderAlldInfoActy)
                    .runtime()
                    .permission(Manifest.permission.CALL_PHONE)
                    .onDenied { showToast(R.string.set_kf_img_phone_per) }
                    .onGranted {
                        popupWindow.dismiss()


                        val intent = Intent(Intent.ACTION_CALL)
                        // The number is read from the popup's own text view when the tap is
                        // handled, not stored elsewhere.
                        intent.data = Uri.parse("tel:" + tvBTel.text.toString())

                        startActivity(intent)
                    }
                    .start()

                R.id.img_can, R.id.tv_can -> popupWindow.dismiss()


            }

        }
        // Long-press saves the QR image; returning false leaves the event unconsumed.
        imgQrc.setOnLongClickListener {
            save_pic()
            false
        }
        tvCon.setOnClickListener(listener)
        imgCan.setOnClickListener(listener)
        tvCan.setOnClickListener(listener)


        // A background drawable is set before showing so the outside-touch dismissal takes effect
        // on older platform versions.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // Dims the whole activity window to half opacity while the popup is up; the dismiss
        // listener below sets it back to 1.0.
        setBackgroundAlpha(0.5f)
        popupWindow.setOnDismissListener { setBackgroundAlpha(1.0f) }

        //设置要显示的位置
        popupWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * 设置阴影
     */
    fun setBackgroundAlpha(bgAlpha: Float) {

        // Changes to the attributes object only apply once they are assigned back to the window.
        val lp = window.attributes
        lp.alpha = bgAlpha
        this@OrderAlldInfoActy.window.attributes = lp
    }

    // Requests both storage permissions before saving; saveImage runs only when they are granted,
    // and a denial shows a toast.
    fun save_pic() {

        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onDenied { showToast(R.string.set_kf_img_phone_per) }
            .onGranted {


                saveImage()
            }
            .start()
    }

    // The download cannot run on the main thread, so a plain thread fetches and saves, then hands
    // the outcome to mHandlers as a Boolean in obj with what = 1.
    private fun saveImage() {


        Thread(Runnable {
            val img_string =
                "http://images.example/kf_qrcode.jpg"

            val imgs =
                getbitmap(img_string)
            // A null bitmap from getbitmap counts as a failed save without calling ImgUtils.
            val isOK = if (imgs != null) ImgUtils.saveImageToGallery(this@OrderAlldInfoActy, imgs) else false
            val message = Message()
            message.obj = isOK
            message.what = 1
            mHandlers.sendMessage(message)
        }).start()

    }

    @SuppressLint("HandlerLeak")
    private val mHandlers = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // obj carries the Boolean from saveImage; only what = 1 messages are acted on.
                if (msg.obj == false) {
                    this@OrderAlldInfoActy.showToast(R.string.set_kf_img_save_fail)


                } else {
                    this@OrderAlldInfoActy.showToast(R.string.set_kf_img_save_suc)

                }
            }

        }
    }

    // Blocking download that must run off the main thread. It returns null when the connection or
    // read throws IOException, when decoding runs out of memory, or when the stream does not
    // decode to an image.
    fun getbitmap(imageUri: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {

            val myFileUrl = URL(imageUri)
            val conn = myFileUrl.openConnection() as HttpURLConnection
            conn.doInput = true
            conn.connect()
            val `is` = conn.inputStream
            val decoded = BitmapFactory.decodeStream(`is`)
            `is`.close()
            bitmap = decoded
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()

        } catch (e: IOException) {
            e.printStackTrace()
        }

        return bitmap
    }

    fun getinfo(ordid: String) {

        // Both callbacks touch views directly, so they are expected to run on the main thread.
        api.getinsrance().qxvz_listsinfos(this, ordid, object : ApiCallBack<ApiResVzinfos>() {
            override fun onReqSuccess(context: Context, result: ApiResVzinfos) {

                // Loading is marked done and the content shown even when the result code is not 1;
                // in that case only the message is shown as a toast.
                loadSuccess()
                sc_nes.visibility = View.VISIBLE
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data)
                if (result.code == 1) {

                    //根据当前时间与发货时间计算剩余的自动确认收货时间
                    val rec_time = result.deliveryTimes
                    val data = DateUtil.getdata()
                    // Slices the current time by fixed character positions: day at 8–9, hour at
                    // 11–12, minute at 14–15 and seconds from 17; rec_time below is sliced the
                    // same way.
                    val deliveryTime_dd = data.substring(8, 10)
                    val deliveryTime_hh = data.substring(11, 13)
                    val deliveryTime_mm = data.substring(14, 16)
                    val deliveryTime_ss = data.substring(17)
                    Log.i(
                        "iioou",
                        Integer.parseInt(deliveryTime_dd).toString() + "/" + Integer.parseInt(
                            deliveryTime_hh
                        )
                                + "/" + deliveryTime_mm
                    )
                    // A delivery time of "0" gets a fixed full-period text instead of a computed
                    // one.
                    if (rec_time == "0") {
                        tv_lest_time.text = "还剩14天23时自动确认收货"
                    } else {
                        val deliveryTime_dd_ = rec_time.substring(8, 10)
                        val deliveryTime_hh_ = rec_time.substring(11, 13)
                        val deliveryTime_mm_ = rec_time.substring(14, 16)
                        val deliveryTime_ss_ = rec_time.substring(17)
                        // Differences are current minus delivery, per field: day difference xx,
                        // hour difference xx_hh, minute difference xx_mm; months and years are not
                        // compared.
                        var xx = Integer.parseInt(deliveryTime_dd) - Integer.parseInt(deliveryTime_dd_)
                        var xx_hh = Integer.parseInt(deliveryTime_hh) - Integer.parseInt(deliveryTime_hh_)
                        var xx_mm = deliveryTime_mm.toLong() - deliveryTime_mm_.toLong()
                        Log.i(
                            "uuii", Integer.parseInt(deliveryTime_dd_).toString() + "/" +
                                    Integer.parseInt(deliveryTime_hh_).toString() + "/" +
                                    Integer.parseInt(deliveryTime_mm_).toString() + "/" + xx
                        )


                        // Example: now day 10 hour 15, delivered day 5 hour 9 gives xx = 5, xx_hh
                        // = 6, so the text shows 15 − 5 − 1 = 9 days and 23 − 6 = 17 hours. If now
                        // is hour 8 instead, xx_hh = −1 and it shows 10 days and 1 hour.
                        if (xx < 14) {

                            if (xx_hh >= 0) tv_lest_time.text =
                                "还剩" + (15 - xx - 1) + "天" + (23 - xx_hh) + "时自动确认收货"
                            else
                                tv_lest_time.text = "还剩" + (15 - xx) + "天" + (0 - xx_hh) + "时自动确认收货"


                        } else if (xx == 14) {
                            // On day 14 the text switches to hours and minutes: xx_hh = 2 and
                            // xx_mm = 10 give 24 − 2 − 1 = 21 hours and 60 − 10 = 50 minutes.
                            if (xx_hh >= 0) {
                                if (xx_mm > 0) {
                                    tv_lest_time.text =
                                        "还剩" + (24 - xx_hh - 1) + "时" + (60 - xx_mm) + "分自动确认收货"
                                } else
                                    tv_lest_time.text =
                                        "还剩" + (24 - xx_hh) + "时" + (0 - xx_mm) + "分自动确认收货"

                            } else {
                                tv_lest_time.text = "还剩" + (1) + "天" + (0 - xx_hh) + "时自动确认收货"

                            }

                        } else if (xx_hh == 0) {

                            // Reached when xx is above 14 and the hours match: seconds past the
                            // hour at delivery minus seconds past the hour now. Delivery 40:30 and
                            // now 38:00 give 2430 − 2280 = 150, so 2 min 30 s and a 150000 ms
                            // timer; zero or less shows nothing new.
                            var xx_t = Integer.parseInt(deliveryTime_mm_) * 60 + Integer.parseInt(deliveryTime_ss_)
                            var one_t = Integer.parseInt(deliveryTime_mm) * 60 + Integer.parseInt(deliveryTime_ss)
                            var xx_l = xx_t - one_t
                            if (xx_l > 0) {
                                var ss = xx_l / 60
                                var dd = xx_l % 60
                                time_min = ss.toLong()
                                time_sec = dd.toLong()

                                // The timer counts whole milliseconds for the remaining seconds
                                // with a 1 s tick, while time_min and time_sec drive the displayed
                                // text.
                                if (countTimer == null) {
                                    countTimer = MyCount(
                                        1000L * xx_l,
                                        1000
                                    )
                                }
                                countTimer?.start()

                            }

                        } else if (xx_hh == -1) {

                            // Now minute 50, delivered minute 20 gives xx_mm = 30 and xx_a = 30;
                            // with delivery second 10 and now second 40, xx_b = −30, so xx_c =
                            // 1770 s, shown as 29 min 30 s.
                            if (xx_mm > 0) {
                                var xx_a = 60 + 0 - xx_mm
                                var xx_b = Integer.parseInt(deliveryTime_ss_) - Integer.parseInt(deliveryTime_ss)
                                var xx_c = xx_a * 60 + xx_b

                                var xx_ss = xx_c / 60
                                var xx_dd = xx_c % 60
                                time_min = xx_ss.toLong()
                                time_sec = xx_dd.toLong()

                                Log.i("qqww", time_min.toString() + "/" + time_sec)
                                if (countTimer == null) {

                                    countTimer = MyCount(
                                        (1000 * xx_c).toLong(),
                                        1000
                                    )
                                }
                                countTimer?.start()

                            } else {
                                tv_lest_time.text = "还剩" + (0 - xx_hh) + "时" + (0 - xx_mm) + "分自动确认收货"

                            }
                        } else {
                            // Remaining cases show whole hours and minutes, borrowing an hour when
                            // the minute difference is positive.
                            if (xx_mm > 0) {
                                tv_lest_time.text = "还剩" + (0 - xx_hh - 1) + "时" + (60 - xx_mm) + "分自动确认收货"
                            } else tv_lest_time.text = "还剩" + (0 - xx_hh) + "时" + (0 - xx_mm) + "分自动确认收货"

                        }

                    }


                    // The last entry of mList is taken as the latest tracking update; an empty
                    // list falls back to a fixed shipped message and the delivery time.
                    val mList = result.getmList()


                    if (mList.size > 0) {
                        tv_rec_info.text = mList.get(mList.size - 1).content
                        tv_rec_time.text = mList.get(mList.size - 1).day
                    } else {
                        tv_rec_info.text = "已发货，等待收货"
                        tv_rec_time.text = result.deliveryTime
                    }





                    Log.i("ttyy", mList.size.toString())

                    //收货信息
                    tv_add_name.text = result.add_name
                    tv_add_tel.text = result.add_tel
                    tv_add_add.text = result.add_add

                    //商品
                    Glide.with(this@OrderAlldInfoActy).load(result.shop_img).into(shop_img)
                    shop_tit.text = result.shop_tit
                    shop_price.text = result.shop_price
                    shop_num.text = "x" + result.shop_num
                    num = result.shop_num
                    shop_mon.text = DateUtil.subZeroAndDot(result.order_price)
                    shop_fre.text = result.shop_fre
                    shop_fav.text = result.shop_fav
                    shop_pay.text = result.shop_pay
                    order_code.text = result.order_code
                    order_time.text = result.order_time
                    payTime.text=result.payTime
                    deliveryTime.text=result.deliveryTime

                    // Overrides the shop_fav text set a few lines above with the coupon price,
                    // formatted by the same helper as the order price.
                    val shap_fav = result.couponPrice
                    shop_fav.text = DateUtil.subZeroAndDot(shap_fav.toString())

                    val ord_rem = result.order_remark
                    // A null or empty remark hides the whole remark row rather than showing a
                    // blank field.
                    if (ord_rem == null || ord_rem.length == 0) {
                        lin_remark.visibility = View.GONE
                    } else
                        order_remark.text = ord_rem

                    addid = result.addid

                    pro_id = result.pro_id
                    useid = result.useid

                    id = result.id


                    // Passes the courier code, tracking number, courier name and delivery time
                    // captured from this result to LogsActivity.
                    lin_add_logs.setOnClickListener {
                        val intent = Intent(this@OrderAlldInfoActy, LogsActivity::class.java)
                        intent.putExtra("expCode", result.expressCode)
                        intent.putExtra("expNo", result.courierNumber)
                        intent.putExtra("expName", result.expressName)
                        intent.putExtra("time", result.deliveryTime)
                        startActivity(intent)
                    }
                } else {
                    val msg = result.msg
                    toast(msg)
                }

            }

            // Any failure hides the content and shows the retry state; "tokenlose" also deletes
            // the stored token and opens LogbinActivity.
            override fun onReqFailed(errorMsg: String) {
                loadFailue()
                sc_nes.visibility = View.GONE
                if (errorMsg == "tokenlose") {
                    showToast(io.dcloud.app.R.string.token_tip)
                    SPUtils.remove(this@OrderAlldInfoActy, "token")
                    var intent = Intent(this@OrderAlldInfoActy, LogbinActivity::class.java)
                    startActivity(intent)
                } else
                    toast(errorMsg)
            }

        })
    }

    // Confirm-receipt popup for the given order id. Every tap dismisses it, and tv_con first calls
    // con_rec.
    fun sign_dia(id: String) {
        val contentView = View.inflate(this, R.layout.qxvz_con_rec_item, null)

        val tvCon = contentView.findViewById(R.id.tv_con) as TextView
        val tvCan = contentView.findViewById<TextView>(R.id.tv_can)
        val imgCan = contentView.findViewById<ImageView>(R.id.img_can)

        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.animationStyle = R.style.mypopwindow_anim_style
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true

        val listener = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_con -> con_rec(id)

                R.id.img_can, R.id.tv_can -> popupWindow.dismiss()
            }
            popupWindow.dismiss()
        }
        tvCon.setOnClickListener(listener)
        imgCan.setOnClickListener(listener)
        tvCan.setOnClickListener(listener)

        popupWindow.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)
        popupWindow.setOnDismissListener { setBackgroundAlpha(1.0f) }

        popupWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    // Sends the receipt confirmation for the order. On code 1 it shows a toast and closes this
    // screen; any other code shows the server message.
    fun con_rec(ordid: String) {
        api.getinsrance().qxvz_listsinfos_recshop(this, ordid, object : ApiCallBack<ApiResponse>() {

            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data)
                if (result.code == 1) {
                    showToast(R.string.vz_rec_shop_con)
                    finish()
                } else {
                    val msg = result.msg
                    toast(msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {

                // A lost token clears the saved "token" and opens LogsinActivity with
                // FLAG_ACTIVITY_CLEAR_TOP, unlike getinfo, which opens LogbinActivity without
                // flags.
                if (errorMsg == "tokenlose") {
                    showToast(io.dcloud.app.R.string.token_tip)
                    SPUtils.remove(this@OrderAlldInfoActy, "token")
                    var intent = Intent(this@OrderAlldInfoActy, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else toast(errorMsg)
            }

        })
    }

    override fun onDestroy() {
        // Cancelling stops further ticks and keeps onFinish from calling con_rec after the screen
        // is gone.
        countTimer?.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()


    }

    // Shows the loading layout with its animation and hides the retry button until a failure shows
    // it again.
    protected fun loading() {
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
    }

    /**
     * 成功
     */
    protected fun loadSuccess() {
        // Stops the animation and hides the entire loading layout.
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
    }

    /**
     * 失败
     */
    protected fun loadFailue() {
        // Keeps the layout visible but switches it to the failed state with a retry prompt and
        // button.
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
    }

    //自动确认收货倒计时，结束时确认收货
    private inner class MyCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Runs every second on the timer's thread of creation, which is the main thread here, so
         * it may set tv_lest_time directly.
         */
        override fun onTick(millisUntilFinished: Long) {
            // The second is decremented before display. On going below 0 it borrows a minute and
            // resets to 59, or stays at 0 when no minutes remain. For example, 2 min 1 s ticks to
            // 2 min 0 s and then 1 min 59 s.
            time_sec += -1

            if (time_sec < 0) {
                time_sec = if (time_min > 0) 59 else 0
                if (time_min > 0) time_min += -1
            }

            // With no minutes left only seconds are shown, and at 0 s the text is left unchanged
            // until onFinish.
            if (time_min > 0) {

                tv_lest_time.text = "还剩" + time_min.toString() + "分" + time_sec + "秒自动确认收货"
            } else if (time_sec > 0) {
                tv_lest_time.text = "还剩" + time_sec.toString() + "秒自动确认收货"

            }

        }

        /**
         * When the countdown runs out, the text shows zero and the order's receipt is confirmed
         * automatically with the id from the launching intent.
         */
        override fun onFinish() {
            tv_lest_time.text = "还剩0分0秒自动确认收货"
            val orderId = intent.getStringExtra("id")
            con_rec(orderId)
        }
    }
}
