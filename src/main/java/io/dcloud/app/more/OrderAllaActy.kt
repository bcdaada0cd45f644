/*
 * Shows the details of one order, fetched by the id passed in the launching intent. While the
 * request runs, a loading overlay covers the screen and the scroll view is hidden. On success the
 * response fills the views and stores several ids. On failure a retry button appears, and a lost
 * token sends the user to login. A customer-service popup can dial a phone number or, on long
 * press, download the QR image on a worker thread and save it, reporting the result to the main
 * thread through mHandlers.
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
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResVzinfos
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.ImgUtils
import io.dcloud.H52F0AEB7.util.actionbar

import kotlinx.android.synthetic.main.activity_order_alla_acty.*

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class OrderAllaActy : BaseActivity() {

    /**
     * These are assigned only from a response whose code is 1; until then they keep their empty
     * defaults.
     */
    var addid: String = ""
    var pro_id: String = ""
    var useid: String = ""
    var id: String = ""
    var num: String = ""

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the toasts below run there even when the message comes from the save
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private val mHandlers = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // obj holds the boxed Boolean from saveImage, and == compares by equals, so only
                // false picks the failure toast.
                if (msg.obj == false) {
                    showToast(R.string.set_kf_img_save_fail)
                } else{
                    showToast(R.string.set_kf_img_save_suc)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_alla_acty)
        //把当前XActivity加入到app管理
        App.getInstance().addActivity(this)

        actionbar.invisbar(this,false)

        init()
    }

    fun init() {

        bar_back.setOnClickListener { finish() }

        tv_kf.setOnClickListener { sign_dia() }

        // The header fades in over the first 350 pixels of scroll: scrollY 175 gives alpha 175/350
        // = 0.5, while 350 and above give 1 and 0 gives fully transparent.
        sc_nes.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (scrollY>=1){
                    vi_bg.setBackgroundColor(resources.getColor(R.color.home_click))
                    if (scrollY>350){
                        vi_bg.alpha=1f
                    }else{
                        vi_bg.alpha=scrollY.toFloat()/350
                    }
                }else{
                    vi_bg.alpha=0f
                }
            }
        })

        // This local shadows the id field, so the field stays empty until getinfo succeeds; the
        // retry listener reuses the same captured value.
        var id=intent.getStringExtra("id")
        loading()
        sc_nes.visibility=View.GONE
        getinfo(id)

        // Retry repeats the start-up sequence: overlay on, content hidden, then the request again.
        loading_reload_btn.setOnClickListener {
            loading()
            sc_nes.visibility=View.GONE
            getinfo(id)
        }

    }

    /**
     * 联系客服的弹框
     */
    fun sign_dia() {
        val inflate = View.inflate(this, R.layout.qxvz_info_item, null)
        val tv_b_tel = inflate.findViewById<TextView>(R.id.tv_b_tel)
        val tv_con = inflate.findViewById<TextView>(R.id.tv_con)
        val tv_can = inflate.findViewById<TextView>(R.id.tv_can)
        val img_can = inflate.findViewById<ImageView>(R.id.img_can)
        val img_qrc = inflate.findViewById<ImageView>(R.id.img_qrc)
        //新建实例
        val popWindow = PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置动画效果
        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style)
        //获取焦点
        popWindow.setFocusable(true)
        //设置为true,点击弹窗外部时关闭弹窗
        popWindow.setOutsideTouchable(true)


        // This is the same URL that saveImage later downloads, so the saved file matches the
        // displayed image.
        Glide.with(this).load("http://img.example/kf_qrcode.png").into(img_qrc)

        val listener1 = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_can, R.id.img_can -> popWindow.dismiss()
                // The call starts only after CALL_PHONE is granted, because ACTION_CALL dials the
                // number from tv_b_tel directly instead of opening the dialer.
                R.id.tv_con -> AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.CALL_PHONE)
                        .onDenied{
                            //异常
                            showToast(R.string.set_kf_img_phone_per)
                        }
                        .onGranted{
                            //授权
                            popWindow.dismiss()
                            val intent1 = Intent(Intent.ACTION_CALL)
                            val data = Uri.parse("tel:"+tv_b_tel.text.toString())
                            intent1.setData(data)
                            startActivity(intent1)
                        }
                        .start()
            }

        }
        // Returning false leaves the long click unconsumed.
        img_qrc.setOnLongClickListener {
            save_pic()
            false
        }
        tv_con.setOnClickListener(listener1)
        img_can.setOnClickListener(listener1)
        tv_can.setOnClickListener(listener1)

        //这里一定要设置popWindow的背景色，若不设置，显示会有问题(同时背景色也不要和弹出layout的主题色一致，否则会出现getBackground()返回为空的问题)
        popWindow.setBackgroundDrawable(BitmapDrawable())
        //设置背景半透明
        setBackgroundAlpha(0.5f)
        // The dim is undone however the popup closes: cancel buttons, an outside touch or a
        // granted call.
        popWindow.setOnDismissListener { setBackgroundAlpha(1f) }
        //设置显示位置，居中显示在窗口的decorView上
        val activityWindow = window
        popWindow.showAtLocation(
                activityWindow.decorView,
                Gravity.CENTER, 0, 0)

    }

    /**
     * The alpha applies to the whole activity window, and the changed attributes must be written
     * back to the window to take effect.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val layLp = window.attributes
        layLp.alpha = bgAlpha
        this.window.attributes = layLp
    }

    fun save_pic() {
        // saveImage runs only in the granted callback, so no download starts without storage
        // access.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onDenied{
                    //异常
                    showToast(R.string.set_kf_img_phone_per)
                }
                .onGranted{
                    //授权
                    saveImage()
                }
                .start()
    }

    /**
     * The download runs on a new thread because network I/O is not allowed on the main thread.
     * issave stays false when getbitmap returns null, so a failed download is reported as a failed
     * save.
     */
    private fun saveImage() {
        Thread(Runnable {
            val bimp = getbitmap("http://img.example/kf_qrcode.png")
            var issave = false
            if (bimp != null) {
                issave = ImgUtils.saveImageToGallery(this@OrderAllaActy, bimp)
            }
            val message = Message()
            message.obj = issave
            message.what = 1
            mHandlers.sendMessage(message)
        }).start()
    }

    /**
     * This blocks on the network, so callers must stay off the main thread. It returns null when
     * the stream cannot be decoded or when an IOException or OutOfMemoryError is caught.
     */
    fun getbitmap(imageUri: String): Bitmap? {
        // 获取网络上的图片
        var bitmap: Bitmap? = null
        try {
            val myFileUrl = URL(imageUri)
            val conn = myFileUrl.openConnection() as HttpURLConnection
            conn.setDoInput(true)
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


    fun getinfo(ordid: String) {
        api.getinsrance().qxvz_listsinfos(this,ordid,object : ApiCallBack<ApiResVzinfos>(){
            override fun onReqSuccess(context: Context, result: ApiResVzinfos) {
                // The overlay is removed and the content shown before the code is checked, so a
                // code other than 1 leaves an unfilled page plus a toast.
                loadSuccess()
                sc_nes.visibility=View.VISIBLE
                Log.i("aazz", result.msg+"/"+result.code+"/"+result.data)
                if (result.code==1){
                    tv_res.text=result.cancelReason
                    tv_add_name.text=result.add_name
                    tv_add_tel.text=result.add_tel
                    tv_add_add.text=result.add_add
                    Glide.with(this@OrderAllaActy).load(result.shop_img).into(shop_img)
                    shop_price.text=result.shop_price
                    shop_num.text="x"+result.shop_num
                    num=result.shop_num
                    shop_mon.text=DateUtil.subZeroAndDot(result.order_price)
                    shop_fre.text=result.shop_fre
                    shop_fav.text=result.shop_fav
                    shop_pay.text=result.shop_pay
                    order_code.text=result.order_code
                    order_time.text=result.order_time
                    shop_tit.text=result.shop_tit

                    // Status 3 reveals the lin_tk_mon row, copies shop_pay into shop_pays, and
                    // retitles the pay label as the amount actually paid including shipping.
                    if (result.orderStatus==3){
                        lin_tk_mon.visibility=View.VISIBLE
                        shop_pays.text=result.shop_pay
                        tv_tit_pay.text="实付款（含运费）"
                    }


                    /**
                     * 优惠券字段
                     */
                    shop_fav.text= DateUtil.subZeroAndDot(result.couponPrice.toString())

                    // A null or empty remark hides the row; otherwise the remark is shown and the
                    // row keeps its layout visibility.
                    var remark=result.order_remark
                    if (remark==null){
                        lin_remark.visibility=View.GONE
                    }else{
                        if (remark.length==0){
                            lin_remark.visibility=View.GONE
                        }else{
                            order_remark.text=result.order_remark
                        }
                    }


                    addid=result.addid
                    pro_id=result.pro_id
                    useid=result.useid
                    id=result.id
                }else{
                    toast(result.msg)
                }
            }

            // On failure the overlay stays up with the retry button and the content stays hidden.
            // For "tokenlose", the stored token is removed and the login screen is opened, while
            // this activity remains in the back stack.
            override fun onReqFailed(errorMsg: String) {
                loadFailue()
                sc_nes.visibility=View.GONE
                when(errorMsg){
                    "tokenlose"->{
                        showToast(R.string.token_tip)
                        SPUtils.remove(this@OrderAllaActy,"token")
                        val intent = Intent(this@OrderAllaActy,LogbinActivity::class.java)
                        startActivity(intent)
                    }else->{
                        toast(errorMsg)
                    }
                }
            }
        })
    }




    /**
     * 加载中
     */
    protected fun loading() {
        // The reload button is made INVISIBLE rather than GONE, so the overlay layout keeps its
        // size between loading and failure states.
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
    }

    /**
     * 加载成功
     */
    protected fun loadSuccess() {
        // The spinner animation is stopped before the overlay is hidden.
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
    }

    /**
     * 加载失败
     */
    protected fun loadFailue() {
        // Setting the overlay VISIBLE is needed here because loadSuccess may have set it to GONE
        // earlier.
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
    }

}
