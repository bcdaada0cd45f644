/*
 * Shows a customer service screen with a QR image, a phone number that dials when tapped, and a
 * long press on the image that saves it to the gallery. The save path runs in this order: save_pic
 * asks for storage permissions through AndPermission, then saveImage starts a worker thread. That
 * thread has getbitmap download and decode the image and hands it to ImgUtils.saveImageToGallery.
 * The thread then posts a Message to mHandler, which shows a success or failure toast. Calling
 * goes through call_phone, which asks for CALL_PHONE before starting an ACTION_CALL intent.
 */
package io.dcloud.app.more

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.util.ImgUtils

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class KfCenterActivity:BaseActivity() {
    /**
     * Tag used by the Log calls in getbitmap.
     */
    private val TAG = "KfCenterActivity"
    //接收消息处理消息
    private val mHandler = object : Handler() {
        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread that builds the activity, so saveImage's worker thread can post results here and
        // the toasts appear on the UI thread.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // msg.obj carries the boxed Boolean flag from saveImage; false selects the
                    // failure toast, and any other value selects the success toast.
                    if(msg.obj == false){
                        showToast(R.string.set_kf_img_save_fail)
                    }else{
                        showToast(R.string.set_kf_img_save_suc)
                    }
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kf_center)
        App.getInstance().addActivity(this)
        init()
    }

    fun init(){
        val lyMaster = findViewById<LinearLayout>(R.id.ly_master)
        lyMaster.setVisibility(View.VISIBLE)
        val back = findViewById<LinearLayout>(R.id.back)
        back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }

        })
        val tvTitle = findViewById<TextView>(R.id.name)
        tvTitle.setText(R.string.set_kf)
        // Glide shows the same URL literal that saveImage downloads, so the saved file matches the
        // displayed image only while both strings stay identical.
        Glide.with(this).load("http://m.qpic.cn/psc?/V12MMSZ13uhc5O/JBM4Sl1ltgGH1NeP*qvP3LNZUz*YhqF4E*sBrvH7ldGs*C2HASwyK6J12Rc.eEQ3iSAW7IXLmMe*Ad4bFIBPVYWkD4CfNaGr1zPkkcJ8OiI!/b&bo=dQB3AAAAAAADByA!&rf=viewer_4").into(findViewById<ImageView>(R.id.img_qr))
        var log = findViewById<TextView>(R.id.tv_log)
        log.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Placing a call needs the CALL_PHONE runtime permission, so the tap goes through
                // call_phone's request instead of starting the call directly.
                call_phone()
            }
        })
        val imgQr = findViewById<ImageView>(R.id.img_qr)
        imgQr.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                save_pic()
                // Returning false leaves the long click unconsumed, so the view may still run its
                // other long-press handling.
                return false
            }
        })
    }

    fun save_pic(){
        // On denial this shows the same string resource as the phone permission denial; on grant
        // it runs saveImage.
        AndPermission.with(this).runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE")
                .onDenied(object : Action<List<String>>{
                    override fun onAction(data: List<String>) {
                        showToast(R.string.set_kf_img_phone_per)
                    }
                })
                .onGranted(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        saveImage()
                    }
                })
                .start()
    }
    fun call_phone(){
        AndPermission.with(this).runtime()
                .permission("android.permission.CALL_PHONE")
                .onDenied(object : Action<List<String>>{
                    override fun onAction(data: List<String>) {
                        showToast(R.string.set_kf_img_phone_per)
                    }
                })
                .onGranted(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        // ACTION_CALL dials immediately without the dialer's confirmation, which
                        // is why it only runs after the grant; the number is read from tv_phone at
                        // that moment, e.g. text 12345 gives the Uri tel:12345.
                        var intent = Intent(Intent.ACTION_CALL)
                        var data = Uri.parse("tel:" + findViewById<TextView>(R.id.tv_phone).text.toString())
                        intent.data = data
                        startActivity(intent)
                    }
                })
                .start()
    }

    private fun saveImage() {
        // Android rejects network I/O on the main thread, so the download and the gallery write
        // run on a new plain thread, and the result comes back through mHandler.
        Thread(object : Runnable {
            override fun run() {
                // Stays false when getbitmap returns null, so a failed download produces the
                // failure toast.
                var flag = false
                // 获取bitmap
                val bitmap = getbitmap("http://m.qpic.cn/psc?/V12MMSZ13uhc5O/JBM4Sl1ltgGH1NeP*qvP3LNZUz*YhqF4E*sBrvH7ldGs*C2HASwyK6J12Rc.eEQ3iSAW7IXLmMe*Ad4bFIBPVYWkD4CfNaGr1zPkkcJ8OiI!/b&bo=dQB3AAAAAAADByA!&rf=viewer_4")
                if (bitmap != null) {
                    flag = ImgUtils.saveImageToGallery(this@KfCenterActivity, bitmap)
                }
                val msg = Message()
                msg.obj = flag
                msg.what = 1
                // what = 1 is the only case handleMessage reacts to.
                mHandler.sendMessage(msg)
            }
        }).start()
    }
    // 获取bitmap
    fun getbitmap(imageUri:String):Bitmap?{
        Log.v(TAG, "getbitmap:" + imageUri)
        // Stays null when any caught error occurs, so the caller must check for null.
        var bitmap: Bitmap? = null
        try {
            val myFileUrl = URL(imageUri)
            val conn = myFileUrl
                    .openConnection() as HttpURLConnection
            try {
            conn.doInput = true
            conn.connect()
            val iss = conn.inputStream
            // use closes the stream even if decoding throws; decodeStream returns null for data it
            // cannot decode, and that null reaches the caller too.
            val decoded = iss.use { BitmapFactory.decodeStream(it) }

            Log.v(TAG, "image download finished." + imageUri)
            bitmap = decoded
            } finally {
                // Runs whether or not decoding succeeded, so the connection is released on every
                // path.
                conn.disconnect()
            }
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
            Log.v(TAG, "getbitmap bmp fail---")
        }

        return bitmap
    }
    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    override fun onStart() {
        super.onStart()
    }
    override fun onStop() {
        super.onStop()
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
