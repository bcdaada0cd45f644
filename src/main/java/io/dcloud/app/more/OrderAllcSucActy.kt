/*
 * Shows one order's details, fetched from the server with the "id" extra of the launching intent,
 * behind a loading overlay that has a retry button. init wires the listeners, shows the overlay,
 * hides the scroll content and calls getinfo. getinfo's callback then either fills the views and
 * keeps several order fields, switches to the failed state, or, on "tokenlose", clears the stored
 * token and opens the login screen. Both popups follow one pattern: inflate a layout, dim the
 * window to 0.5 alpha, and restore 1 on dismiss. The contact popup can start a phone call or save
 * its QR image through a worker thread and a main-thread Handler; the refund popup sends a refund
 * request for the shown order code and closes the screen on success.
 */
package io.dcloud.app.more

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.widget.NestedScrollView
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.bumptech.glide.Glide
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResVzinfos
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.ImgUtils
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.actionbar

import kotlinx.android.synthetic.main.activity_order_allc_acty.*

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class OrderAllcSucActy : BaseActivity() {
    /**
     * Set from shop_num when getinfo succeeds with code 1; stays empty otherwise.
     */
    var num = ""
    /**
     * This field and the three below are empty until a getinfo response with code 1 fills them
     * from the matching result fields.
     */
    var addid = ""
    var pro_id = ""
    var useid = ""
    var id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before init, because init reaches every view through
        // synthetic properties that are looked up in this layout.
        setContentView(io.dcloud.H52F0AEB7.R.layout.activity_order_allc_acty)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this, false)
        init()
    }

    @SuppressLint("SetTextI18n")
    fun init() {
        bar_back.setOnClickListener {
            finish()
        }
        // Precondition: the intent must carry an "id" extra, because getinfo's parameter is
        // non-null and a missing extra fails there at runtime.
        var id = intent.getStringExtra("id")
        // The refund popup gets whatever order number is on screen when tapped, so it is only the
        // real code after getinfo has filled order_code.
        tv_zx.setOnClickListener {
            can_ord_pop(order_code.text.toString())
        }
        tv_pj.setOnClickListener {
            sign_dia()
        }
        // Fades the header background in over the first 350 px of scroll: scrollY 175 gives alpha
        // 175/350 = 0.5, anything above 350 gives 1, and 0 gives fully transparent.
        sc_nes.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (scrollY >= 1) {
                    vi_bg.setBackgroundColor(resources.getColor(io.dcloud.H52F0AEB7.R.color.home_click))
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
        // Starting state: overlay spinning and content hidden; getinfo's callbacks decide which
        // one becomes visible.
        loading()
        sc_nes.visibility = View.GONE
        getinfo(id)
        // Retry repeats the exact start sequence with the same order id.
        loading_reload_btn.setOnClickListener {
            loading()
            sc_nes.visibility = View.GONE
            getinfo(id)
        }
    }

    //联系弹窗：拨打电话，长按二维码保存
    fun sign_dia() {
        var vi = View.inflate(this, io.dcloud.H52F0AEB7.R.layout.qxvz_info_item, null)
        var tv_b_tel = vi.findViewById<TextView>(io.dcloud.H52F0AEB7.R.id.tv_b_tel)
        var tv_con = vi.findViewById<TextView>(io.dcloud.H52F0AEB7.R.id.tv_con)
        var tv_can = vi.findViewById<TextView>(io.dcloud.H52F0AEB7.R.id.tv_can)
        var img_can = vi.findViewById<ImageView>(io.dcloud.H52F0AEB7.R.id.img_can)
        var img_qrc = vi.findViewById<ImageView>(io.dcloud.H52F0AEB7.R.id.img_qrc)
        // The popup sizes itself to the inflated layout and is shown centred over the whole window
        // below.
        var pop = PopupWindow(vi, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pop.animationStyle = io.dcloud.H52F0AEB7.R.style.mypopwindow_anim_style
        // Focusable plus outside-touchable, together with the background drawable set further
        // down, lets a tap outside close the popup, which also restores the dimming through the
        // dismiss listener.
        pop.isFocusable = true// 使其聚集
        pop.setOutsideTouchable(true)// 设置允许在外点击消失
        var url = "http://m.qpic.cn/psb?/e2782580-54bd-42b3-97c9-182e29606d59/d5*0DW*eSwwgydvwjxxscntCKYo5gkGumVv*0Rxoj5Y!/b/dEkBAAAAAAAA&bo=2AHYAQAAAAADByI!&rf=viewer_4"
        // The QR image comes from the same address that saveImage downloads, so the saved picture
        // matches what the user long-pressed.
        Glide.with(this).load(url).into(img_qrc)
        val listener1 = View.OnClickListener { v ->
            when (v.id) {
                // Both the close icon and the cancel text only dismiss the popup.
                img_can.id, tv_can.id -> pop.dismiss()
                tv_con.id -> {
                    // The call needs the CALL_PHONE runtime permission; when it is denied a toast
                    // is shown and the popup stays open. The number is read from tv_b_tel at the
                    // moment of the tap.
                    AndPermission.with(this@OrderAllcSucActy).runtime().permission("android.permission.CALL_PHONE").onDenied {
                        showToast(io.dcloud.H52F0AEB7.R.string.set_kf_img_phone_per)
                    }.onGranted {
                        pop.dismiss()
                        val intent = Intent(Intent.ACTION_CALL)
                        val data = Uri.parse("tel:" + tv_b_tel.text.toString())
                        intent.data = data
                        startActivity(intent)
                    }.start()
                }
            }
        }
        // A long press on the QR image starts the permission check and save; returning false
        // leaves the long click unconsumed.
        img_qrc.setOnLongClickListener(View.OnLongClickListener {
            save_pic()
            return@OnLongClickListener false
        })
        tv_con.setOnClickListener(listener1)
        img_can.setOnClickListener(listener1)
        tv_can.setOnClickListener(listener1)
        pop.setBackgroundDrawable(BitmapDrawable())
        // Dims the activity window behind the popup; the dismiss listener puts it back to fully
        // opaque whatever way the popup closes.
        setBackgroundAlpha(0.5f)//设置屏幕透明度
        pop.setOnDismissListener {
            setBackgroundAlpha(1f)
        }
        pop.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * Window attributes must be assigned back for the new alpha to apply; 1 is opaque and 0.5 is
     * the dimmed state used while a popup is open.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /***********保存图片  */
    fun save_pic() {
        // Storage read and write permissions are requested together, and the download only starts
        // when both are granted.
        AndPermission.with(this@OrderAllcSucActy)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onDenied {
                    showToast(io.dcloud.H52F0AEB7.R.string.set_kf_img_phone_per)
                }.onGranted { saveImage() }
                .start()
    }

    private
    /**
     * Built with the no-argument Handler constructor on the thread that creates the activity, so
     * handleMessage, and its toasts, run on the main thread. Message what 1 carries the Boolean
     * save result in obj.
     */
    val mHandlers: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                if (msg.obj == false) {
                    showToast(io.dcloud.H52F0AEB7.R.string.set_kf_img_save_fail)
                } else {
                    showToast(io.dcloud.H52F0AEB7.R.string.set_kf_img_save_suc)
                }
            }
        }
    }

    // 保存图片
    private fun saveImage() {
        // The download blocks on the network, so it runs on a new thread and hands its result back
        // to mHandlers rather than touching views here.
        Thread(Runnable {
            var url = "http://m.qpic.cn/psb?/e2782580-54bd-42b3-97c9-182e29606d59/d5*0DW*eSwwgydvwjxxscntCKYo5gkGumVv*0Rxoj5Y!/b/dEkBAAAAAAAA&bo=2AHYAQAAAAADByI!&rf=viewer_4"
            val bmp = getbitmap(url)
            // A failed download yields null, which is reported as false without trying to save.
            val flag = if (bmp != null) ImgUtils.saveImageToGallery(this, bmp) else false  //保存图片到图库中
            val msg = Message()
            msg.obj = flag
            msg.what = 1
            mHandlers.sendMessage(msg)
        }).start()
    }

    /**
     * 获取URL图片
     */
    fun getbitmap(imageUri: String): Bitmap? {
        // Blocking download that returns null on an IOException, on an OutOfMemoryError, or when
        // BitmapFactory cannot decode the bytes; callers must handle null and must not call it on
        // the main thread.
        var bitmap: Bitmap? = null
        try {
            val myFileUrl = URL(imageUri)
            val conn = myFileUrl.openConnection() as HttpURLConnection
            conn.doInput = true
            conn.connect()
            val `is` = conn.inputStream
            bitmap = BitmapFactory.decodeStream(`is`)
            `is`.close()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return bitmap
    }

    @SuppressLint("SetTextI18n")
    fun getinfo(ordid: String) {
        // Any reply that reaches onReqSuccess hides the overlay and shows the content, even when
        // code is not 1 and only result.msg is toasted.
        api.getinsrance().qxvz_listsinfos(this, ordid, object : ApiCallBack<ApiResVzinfos>() {
            override fun onReqSuccess(context: Context, result: ApiResVzinfos) {
                loadSuccess()
                sc_nes.visibility = View.VISIBLE
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data)
                if (result.code == 1) {
                    tv_add_name.text = result.add_name//收货人姓名 address
                    tv_add_tel.text = result.add_tel//收货人手机号
                    tv_add_add.text = result.add_add//收货人地址
                    Glide.with(this@OrderAllcSucActy).load(result.shop_img).into(shop_img)
                    shop_tit.text = result.shop_tit
                    shop_price.text = result.shop_price
                    shop_num.text = "x" + result.shop_num
                    num = result.shop_num
                    shop_mon.text = DateUtil.subZeroAndDot(result.order_price)
                    shop_fre.text = result.shop_fre
                    shop_fav.text = result.shop_fav
                    shop_pay.text = result.shop_pay//支付方式
                    order_code.text = result.order_code//订单号
                    order_time.text = result.order_time//订单时间
                    shop_fav.text = DateUtil.subZeroAndDot(result.couponPrice.toString())//优惠券
                    // The remark row is hidden when the remark is null or empty; once hidden,
                    // nothing in this screen shows it again.
                    if (result.order_remark != null && result.order_remark.isNotEmpty()) {
                        order_remark.text = result.order_remark
                    } else {
                        lin_remark.visibility = View.GONE
                    }
                    pay_time.text = result.payTime
                    addid = result.addid
                    pro_id = result.pro_id
                    useid = result.useid
                    id = result.id
                } else {
                    toast(result.msg)
                }
            }

            // Failure keeps the overlay in its failed state with the retry button. The literal
            // "tokenlose" means the session expired: the stored token is removed and the login
            // screen is opened on top of this one.
            override fun onReqFailed(errorMsg: String) {
                loadFailue()
                sc_nes.visibility = View.GONE
                if (errorMsg == "tokenlose") {
                    showToast(io.dcloud.H52F0AEB7.R.string.token_tip)
                    SPUtils.remove(this@OrderAllcSucActy, "token")
                    val intent = Intent(this@OrderAllcSucActy, LogbinActivity::class.java)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }

    //申请退款 弹窗
    fun can_ord_pop(id: String) {
        // The id parameter is the order code taken from the screen, passed through to can_ord.
        var vi = View.inflate(this, io.dcloud.H52F0AEB7.R.layout.qxvz_ord_can_item, null)
        var tv_con = vi.findViewById<TextView>(io.dcloud.H52F0AEB7.R.id.tv_con)
        var tv_can = vi.findViewById<TextView>(io.dcloud.H52F0AEB7.R.id.tv_can)
        var img_can = vi.findViewById<ImageView>(io.dcloud.H52F0AEB7.R.id.img_can)
        var pop = PopupWindow(vi, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pop.animationStyle = io.dcloud.H52F0AEB7.R.style.mypopwindow_anim_style
        pop.isFocusable = true// 使其聚集
        pop.setOutsideTouchable(true)// 设置允许在外点击消失
        // Every tap ends in dismiss, so cancel closes the popup through that final line, the icon
        // dismisses twice with no further effect, and confirm sends the refund request and then
        // closes the popup without waiting for its answer.
        val listener1 = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_con -> can_ord(id)
                R.id.img_can -> pop.dismiss()
            }
            pop.dismiss()
        }
        tv_con.setOnClickListener(listener1)
        tv_can.setOnClickListener(listener1)
        img_can.setOnClickListener(listener1)
        pop.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)//设置屏幕透明度
        pop.setOnDismissListener { setBackgroundAlpha(1f) }
        pop.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    //申请退款
    fun can_ord(orderId: String) {
        // A reply with code 1 shows the cancelled toast and finishes this screen; any other code
        // toasts the server message and leaves the screen open.
        api.getinsrance().qxvz_myordlist_refun(this, orderId, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context?, result: ApiResponse) {
                if (result.code == 1) {
                    showToast(io.dcloud.H52F0AEB7.R.string.vz_order_cancle)
                    finish()
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // Same expired-session handling as getinfo: the token is cleared and the login
                // screen is opened.
                if (errorMsg == "tokenlose") {
                    showToast(io.dcloud.H52F0AEB7.R.string.token_tip)
                    SPUtils.remove(this@OrderAllcSucActy, "token")
                    val intent = Intent(this@OrderAllcSucActy, LogbinActivity::class.java)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }


    override fun onStart() {
        super.onStart()
    }

    //加载中、加载成功、加载失败三种状态切换
    protected fun loading() {
        // Loading state: the animation starts, the overlay shows, and the retry button goes
        // INVISIBLE, which keeps its layout space so the overlay does not shift between states.
        this.findViewById<LoadingImgView>(com.dueeeke.dkplayer.R.id.loading_img).loading()
        (findViewById<View>(com.dueeeke.dkplayer.R.id.loading_layout) as LinearLayout).visibility = View.VISIBLE
        findViewById<View>(com.dueeeke.dkplayer.R.id.loading_reload_btn).visibility = View.INVISIBLE
        (findViewById<View>(com.dueeeke.dkplayer.R.id.loading_tv) as TextView).text = resources.getString(io.dcloud.H52F0AEB7.R.string.loading)
    }

    /**
     * Success state: stops the animation and removes the overlay entirely, leaving the content
     * visibility to the caller.
     */
    protected fun loadSuccess() {
        (findViewById<View>(com.dueeeke.dkplayer.R.id.loading_img) as LoadingImgView).stopAnim()
        (findViewById<View>(com.dueeeke.dkplayer.R.id.loading_layout) as LinearLayout).visibility = View.GONE
    }

    /**
     * Failed state: keeps the overlay visible, switches the image to its failed look, shows the
     * retry text, and makes the retry button tappable again.
     */
    protected fun loadFailue() {
        (findViewById<View>(com.dueeeke.dkplayer.R.id.loading_layout) as LinearLayout).visibility = View.VISIBLE
        findViewById<LoadingImgView>(com.dueeeke.dkplayer.R.id.loading_img).failed()
        (findViewById<View>(com.dueeeke.dkplayer.R.id.loading_tv) as TextView).text = resources.getString(io.dcloud.H52F0AEB7.R.string.load_failed_please_retry)
        findViewById<View>(com.dueeeke.dkplayer.R.id.loading_reload_btn).visibility = View.VISIBLE
    }
}
