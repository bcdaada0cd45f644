/*
 * Shows one finished order fetched by the id passed in the intent, and lets the user rate it,
 * check its logistics, or reach support through a popup offering a phone call and a saveable QR
 * image. Control runs from onCreate to init, which reads the intent extras, wires the listeners
 * and calls getinfo; the API callback then fills the views or switches the loading layout to its
 * retry state. Saving the QR image asks for storage permission, downloads and saves on a worker
 * thread, and reports back through mHandlers on the main thread. The loading helpers must be
 * called in pairs: loading before a request, then loadSuccess or loadFailue from its callback.
 */
package io.dcloud.app.more

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.widget.NestedScrollView
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.net.Uri

import com.bumptech.glide.Glide
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResVzinfos
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.ImgUtils
import io.dcloud.H52F0AEB7.util.actionbar

import kotlinx.android.synthetic.main.activity_order_all_suc_acty.*

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class OrderAllSucActy : BaseActivity() {
    /**
     * These fields are filled from the order response in getinfo; before that they hold empty
     * strings.
     */
    var addid=""
    var pro_id=""
    var useid=""
    var id=""
    var num=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_all_suc_acty)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this,false)
        init()
    }

    /**
     * These locals shadow the id field, so getinfo and the rating screen both receive the intent's
     * id, not the one later stored from the response.
     */
    fun init() {
        val intent =this.intent
        var id=intent.getStringExtra("id")
        var pj=intent.getStringExtra("pj")
        var img=intent.getStringExtra("img")
        var tit=intent.getStringExtra("tit")
        var ordid=intent.getStringExtra("ordid")
        var proid=intent.getStringExtra("proid")
        bar_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        tv_zx.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                sign_dia()
            }

        })
        tv_kf.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                sign_dia()
            }

        })
        Log.i("uuyy",id+"/"+pj)
        // Any pj other than "2" shows ly_a, so a missing extra also lands in the ly_a layout.
        if(!pj.equals("2")){
            ly_a.visibility=View.VISIBLE
            ly_b.visibility=View.GONE
        }else
        {
            ly_a.visibility=View.GONE
            ly_b.visibility=View.VISIBLE
        }

        tv_pj.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The extras read at the top of init are forwarded unchanged, and finish removes
                // this screen so Back from the rating screen skips it.
                var intent=Intent(this@OrderAllSucActy, OrderAllSucPjActy::class.java)
                intent.putExtra("id",id)
                intent.putExtra("img",img)
                intent.putExtra("tit",tit)
                intent.putExtra("ordid",ordid)
                intent.putExtra("proid",proid)
                startActivity(intent)
                finish()
            }

        })

        sc_nes.setOnScrollChangeListener (object:NestedScrollView.OnScrollChangeListener{
            // i1 is the vertical scroll offset, so the header background fades in over the first
            // 350 pixels; for example, i1 = 175 gives alpha 175/350 = 0.5, and anything past 350
            // stays fully opaque.
            override fun onScrollChange(nestedScrollView: NestedScrollView, i: Int, i1: Int, i2: Int, i3: Int) {
                if (i1 >=1){
                    vi_bg.setBackgroundColor(resources.getColor(R.color.home_click))
                    if (i1 > 350){
                        vi_bg.alpha=1.0f
                    }else{
                        vi_bg.alpha = i1/350.toFloat()
                    }

                }else{
                    vi_bg.alpha = 0.0f
                }
            }
        })

        // The loader covers the hidden content until the callback in getinfo either reveals sc_nes
        // or shows the retry button.
        loading()
        sc_nes.visibility =View.GONE
        getinfo(id)

        // Retry repeats the same sequence with the same intent id, so a failed request can be run
        // again any number of times.
        loading_reload_btn.setOnClickListener {
            loading()
            sc_nes.visibility = View.GONE
            getinfo(id)
        }
    }

    /**
     * Builds a fresh PopupWindow on every call; each call also dims the activity, and only that
     * popup's dismiss listener restores full brightness.
     */
    fun sign_dia() {
        var view= View.inflate(this, R.layout.qxvz_info_item, null)
        var tv_b_tel=view.findViewById<View>(R.id.tv_b_tel) as TextView
        var tv_con=view.findViewById<View>(R.id.tv_con) as TextView
        var tv_can=view.findViewById<TextView>(R.id.tv_can)
        var img_can=view.findViewById<ImageView>(R.id.img_can)
        var img_qrc=view.findViewById<ImageView>(R.id.img_qrc)
        //popwindow显示
        var window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.animationStyle = R.style.mypopwindow_anim_style
        window.isFocusable = true //获取焦点
        window.isOutsideTouchable = true  //点击外部消失

        // The same image address is downloaded again in saveImage, so the saved file matches what
        // the popup shows.
        Glide.with(this)
            .load("http://img.example/qrcode.png")
            .into(img_qrc)

        val listener1=object:View.OnClickListener{
            override fun onClick(view: View) {
                when(view.id){
                    R.id.tv_con->{
                        // CALL_PHONE is requested at the moment of the tap, so the dial only
                        // happens in onGranted; a denial leaves the popup open and shows a toast.
                        AndPermission.with(this@OrderAllSucActy).runtime().permission(
                            Manifest.permission.CALL_PHONE
                        ).onDenied(object :Action<MutableList<String>>{
                            override fun onAction(data: MutableList<String>?) {
                                showToast(R.string.set_kf_img_phone_per)
                            }
                        } ).onGranted(object :Action<MutableList<String>>{
                            override fun onAction(data: MutableList<String>?) {
                                window.dismiss()
                                var intent = Intent(Intent.ACTION_CALL)
                                //url:统一资源定位符
                                //uri:统一资源标示符（更广）
                                intent.data = Uri.parse("tel:" + tv_b_tel.text.toString())
                                //开启系统拨号器
                                startActivity(intent)
                            }
                        } ).start()
                    }
                    R.id.img_can,R.id.tv_can->{
                        window.dismiss()
                    }
                }
            }
        }

        // Returning false leaves the long press unconsumed after the save is started.
        img_qrc.setOnLongClickListener { save_pic()
            false }

        tv_con.setOnClickListener(listener1)
        tv_can.setOnClickListener(listener1)
        img_can.setOnClickListener(listener1)
        // Gives the popup a background drawable, which is what lets outside taps dismiss it
        // together with isOutsideTouchable.
        window.setBackgroundDrawable(BitmapDrawable())
        // Dims the whole activity window to half opacity while the popup is up; the dismiss
        // listener below sets it back to 1.
        setBackgroundAlpha(0.5f)
        window.setOnDismissListener(PopupWindow.OnDismissListener { setBackgroundAlpha(1f) })
        window.showAtLocation(getWindow().decorView, Gravity.CENTER, 0, 0)
    }


    /**
     * Changes the alpha of the activity's own window attributes, where 0.0 is fully transparent
     * and 1.0 is opaque.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        var window: Window = window
        var lp: WindowManager.LayoutParams = window.getAttributes()
        lp.alpha = bgAlpha //0.0-1.0
        getWindow().setAttributes(lp)
    }

    /**
     * Both storage permissions must be granted before saveImage runs; a denial only shows a toast.
     */
    fun save_pic() {
        AndPermission.with(this).runtime().permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE).onDenied(object :Action<MutableList<String>>{
            override fun onAction(data: MutableList<String>?) {
                showToast(R.string.set_kf_img_phone_per)
            }
        } ).onGranted(object :Action<MutableList<String>>{
            override fun onAction(data: MutableList<String>?) {
                saveImage()
            }
        } ).start()
    }

    //保存图片逻辑
    private fun saveImage() {
        // The network download cannot run on the main thread, so the work goes to a plain Thread
        // and the outcome is posted to mHandlers.
        Thread(object : Runnable {
            override fun run() {
                var bitmap =getbitmap("http://img.example/qrcode.png")
                var isSave=false
                // If the download failed the bitmap is null, nothing is saved, and isSave stays
                // false, which the handler reports as a failure.
                if(bitmap!=null)
                    isSave=ImgUtils.saveImageToGallery(this@OrderAllSucActy,bitmap)
                var message=Message()
                message.obj=isSave
                // what = 1 is the only code mHandlers reacts to; obj carries the Boolean save
                // result.
                message.what=1
                mHandlers.sendMessage(message)
            }

        }).start()
    }

    /**
     * Blocks until the whole image is read, so it may only be called off the main thread, as
     * saveImage does.
     */
    fun getbitmap(imageUri: String): Bitmap? { // 获取网络上的图片
        var myBitmap: Bitmap? = null
        try {
            val url = URL(imageUri)
            val conn =
                url.openConnection() as HttpURLConnection
            conn.setDoInput(true)
            conn.connect()
            val `is` = conn.inputStream
            val decoded = BitmapFactory.decodeStream(`is`)
            `is`.close()
            myBitmap = decoded
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return myBitmap
    }

    fun getinfo(ordid: String) {
        api.getinsrance().qxvz_listsinfos(this,ordid,
            object : ApiCallBack<ApiResVzinfos>() {
                override fun onReqSuccess(context: Context, result: ApiResVzinfos) {
                    loadSuccess()
                    sc_nes.visibility=View.VISIBLE
                    Log.i("aazz",result?.getMsg()+"/"+result?.getCode()+"/"+result?.getData())
                    // Only code 1 fills the screen; any other code just toasts the server message
                    // over the now-visible, still-empty content.
                    if(result.getCode()==1){
                        var list=result.getmList()
                        // The last entry of the list is treated as the newest tracking record; an
                        // empty list shows a fixed shipped-and-awaiting-receipt text instead.
                        if(list.size>0){
                            tv_rec_info.setText(list.get(list.size - 1).content)
                            var date = list.get(list.size - 1).day
                            tv_rec_time.setText(date)
                        }else{
                            tv_rec_info.setText("已发货，等待收货")
                        }

                        tv_rec_time.setText(result.receivingTime)
                        tv_add_name.setText(result?.getAdd_name())
                        tv_add_tel.setText(result?.getAdd_tel())
                        tv_add_add.setText(result?.getAdd_add())
                        Glide.with(this@OrderAllSucActy)
                            .load(result?.getShop_img())
                            .into(shop_img)
                        shop_tit.setText(result?.getShop_tit())
                        shop_price.setText(result?.getShop_price())
                        shop_num.setText("x"+result?.getShop_num())
                        num=result.getShop_num()
                        shop_mon.setText(DateUtil.subZeroAndDot(result?.getOrder_price()))
                        shop_fre.setText(result?.getShop_fre())
                        shop_fav.setText(result?.getShop_fav())
                        shop_pay.setText(result?.getShop_pay())
                        order_code.setText(result?.getOrder_code())
                        order_time.setText(result?.getOrder_time())
                        payTime.setText(result?.getPayTime())
                        deliveryTime.setText(result?.getDeliveryTime())
                        rec_time.setText(result?.getReceivingTime())
                        shop_fav.setText(DateUtil.subZeroAndDot(result?.getCouponPrice().toString()))
                        //根据备注是否存在处理布局
                        val order_remark = result?.getOrder_remark()
                        // The remark row is shown with the text only when the remark is non-null
                        // and non-empty; null and empty both hide lin_remark.
                        if(null != order_remark){
                            if(order_remark.isNotEmpty()){
                                order_remark.apply {
                                    this@OrderAllSucActy.order_remark.text=result?.getOrder_remark()
                                }
                            }else{
                                lin_remark.visibility= View.GONE
                            }
                        }else{
                            lin_remark.visibility=View.GONE
                        }
                        // These values are copied onto the activity's fields, overwriting the id
                        // field but not the local id that retry uses.
                        addid=result.getAddid()
                        pro_id=result.getPro_id()
                        useid=result.getUseid()
                        id=result.getId()
                        // The listener captures this response, so the logistics screen gets the
                        // courier data from the latest successful load.
                        lin_add_logs.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                val intent = Intent(this@OrderAllSucActy,LogsActivity::class.java)
                                intent.putExtra("expCode",result.expressCode)
                                intent.putExtra("expNo",result.courierNumber)
                                intent.putExtra("expName",result.expressName)
                                intent.putExtra("time",result.deliveryTime)
                                startActivity(intent)
                            }

                        })
                    }else{
                        toast(result.getMsg())
                    }
                }

                override fun onReqFailed(errorMsg: String) {
                    loadFailue()
                    sc_nes.visibility=View.GONE
                    // "tokenlose" is treated as an expired session: the stored token is removed
                    // and the login screen opened, while this activity stays on the stack.
                    if (errorMsg == "tokenlose") {
                        showToast(R.string.token_tip)
                        SPUtils.remove(this@OrderAllSucActy, "token")
                        val intent =
                            Intent(this@OrderAllSucActy, LogbinActivity::class.java)
                        startActivity(intent)
                    } else {
                        toast(errorMsg)
                    }
                }

            })
    }

    /**
     *开启加载中
     */
    protected fun loading() {
        // Restarts the spinner and hides the retry button so it cannot be tapped while a request
        // is still pending.
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
    }

    /**
     *加载成功
     */
    protected fun loadSuccess() {
        // Stops the animation before hiding the layout so it does not keep running off screen.
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
    }

    /**
     *加载失败
     */
    protected fun loadFailue() {
        // The layout is made visible again because loadSuccess may have hidden it after an earlier
        // successful request.
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Created with the no-argument Handler constructor while the activity is built on the main
     * thread, so handleMessage runs there and can show toasts.
     */
    private val mHandlers = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // The Boolean posted by saveImage is compared with false, so only an explicit
                // false reports a failed save.
                if (msg.obj == false) {
                    showToast(R.string.set_kf_img_save_fail)
                }else{
                    showToast(R.string.set_kf_img_save_suc)
                }

            }

        }
    }


}
