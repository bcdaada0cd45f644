/*
 * Lets a doctor submit professional certificates for verification: pick a position, attach
 * certificate photos, enter experience text and send it all to the server. Photo capture goes
 * through PermissionGen, then LQRPhotoSelectUtilsdoc, then onFinish, which compresses and saves
 * the image and uploads it with OkHttp. The shared fields type and type_pic record which image
 * slot was tapped before the bottom dialog opens, so they must be set before showBottomDialog
 * runs. confir posts the collected URLs and position, and on success marks the doctor as
 * authenticated and moves on to DocsMainActivity.
 */
package io.dcloud.app.more

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Manager.DocManager
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.LQRPhotoSelectUtilsdoc
import io.dcloud.H52F0AEB7.util.picutil
import io.dcloud.H52F0AEB7.util.picutildoc

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_pro_cer.*

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class ProCerActivity : BaseActivity() {
    /**
     * Slot within a certificate row: 0 for each row's first image, and 1, 2 or 3 for the second
     * image of rows one, two and three. showBottomDialog uses it to decide whether the preview
     * entry is shown.
     */
    var type_pic = 0
    /**
     * Starts as the first spinner label so it matches setSelection(0) even if the listener never
     * fires; it is passed to confir as the position.
     */
    var now_pos = "主治医师"
    /**
     * Certificate row as a string, "1" to "3", set by each image click; look_pic reads it to pick
     * bitmapa, bitmapb or bitmapc. "0" matches no row, so the preview stays blank.
     */
    var type = "0"
    /**
     * Raw decoded photo and its compressed copy from the latest capture; both are overwritten on
     * each pick and recycled in onDestroy.
     */
    internal var pic: Bitmap? = null
    internal var bitmap: Bitmap? = null
    /**
     * Per-row preview bitmaps read by look_pic and recycled in onDestroy.
     */
    internal var bitmapa: Bitmap? = null
    internal var bitmapb: Bitmap? = null
    internal var bitmapc: Bitmap? = null
    private var mLqrPhotoSelectUtils: LQRPhotoSelectUtilsdoc? = null
    /**
     * Uploaded file URLs for rows one to three; they stay empty strings until set, and confir
     * sends them as they are.
     */
    var urla: String = ""
    var urlb: String = ""
    var urlc: String = ""
    /**
     * Shared by look_sam and look_pic, so opening one popup replaces the reference to any earlier
     * one.
     */
    internal var popWindow: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_cer)
        App.getInstance().addActivity(this)
        init()
    }

    /**
     * Wires every view once: the optional pass button, the position spinner, the photo picker
     * callback, six image slots, three sample viewers and the submit button. id comes from the
     * launching intent and is only used when submitting.
     */
    fun init(){
        loadSuccess()
        val intent = intent
        val id = intent.getStringExtra("id")
        // The pass button is shown only when the launcher sends extra "type" equal to "1"; with
        // INVISIBLE it still keeps its layout space.
        if(intent.getStringExtra("type")=="1"){
            tv_pass.visibility=View.VISIBLE
        }else{
            tv_pass.visibility=View.INVISIBLE
        }
        back.setOnClickListener {
            finish()
        }
        tv_showa.alpha= 0.5f
        tv_showb.alpha= 0.5f
        tv_showc.alpha= 0.5f
        tv_pass.setOnClickListener {
            // Skipping records authentication as "0" and stores the doctor phone under "pstype"
            // before opening the main screen.
            DocManager.getinsrance().setDoc_authentication(this, "0")
            SPUtils.put("pstype", DocManager.getinsrance().doctorPhone)
            var inn= Intent(this, DocsMainActivity::class.java)
            startActivity(inn)
            finish()
        }
        var ss= arrayOf("主治医师","副主任医师","主任医师")
        //创建下拉列表的适配器对象，参数分别为上下文，item样式，item所显示的数据数组
        var adapter= ArrayAdapter(applicationContext, R.layout.spinner_cate_item,ss)
        //将适配器设置到下拉列表上
        mySpinner.adapter = adapter
        mySpinner.setSelection(0)// 默认选中第一项
        // Position 0 maps to the first label, 1 to the second, and any other index to the third.
        mySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                log("pos"+position)
                if(position==0){
                    now_pos="主治医师"
                }else if(position==1){
                    now_pos="副主任医师"
                }else{
                    now_pos="主任医师"
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        var display = resources.displayMetrics
        var widthP = display.widthPixels
        var heightP = display.heightPixels
        // onFinish runs after a camera or gallery result has been routed through onActivityResult,
        // and the result is uploaded straight away.
        mLqrPhotoSelectUtils = LQRPhotoSelectUtilsdoc(this, object : LQRPhotoSelectUtilsdoc.PhotoSelectListener {
            override fun onFinish(outputFile: File, outputUri: Uri?) {
                pic = picutil.getimage(outputFile.getPath())
                bitmap = picutildoc.compressScale(pic)
                // Saves the compressed bitmap, not the original, so the upload carries the smaller
                // image.
                var file= picutildoc.saveFile(this@ProCerActivity,bitmap,"")
                var uri= Uri.fromFile(file)
                uploadImage("https://api.example/file/uploadFile",file,uri)
            }

        }, false)
        mLqrPhotoSelectUtils!!.setAuthorities("io.dcloud.H52F0AEB7.fileprovider")
        // Each pair of images sets the row in type and the slot in type_pic. For example, img_b_b
        // gives type "2" and type_pic 2, so the dialog shows the preview and look_pic would
        // display bitmapb.
        img_a_a.setOnClickListener {
            type="1"
            type_pic=0
            showBottomDialog(type_pic)
        }
        img_a_b.setOnClickListener {
            type="1"
            type_pic=1
            showBottomDialog(type_pic)
        }
        img_b_a.setOnClickListener {
            type="2"
            type_pic=0
            showBottomDialog(type_pic)
        }
        img_b_b.setOnClickListener {
            type="2"
            type_pic=2
            showBottomDialog(type_pic)
        }
        img_c_a.setOnClickListener {
            type="3"
            type_pic=0
            showBottomDialog(type_pic)
        }
        img_c_b.setOnClickListener {
            type="3"
            type_pic=3
            showBottomDialog(type_pic)
        }
        rel_sam_a.setOnClickListener {
            look_sam("1")
        }
        rel_sam_b.setOnClickListener {
            look_sam("2")
        }
        rel_sam_c.setOnClickListener {
            look_sam("3")
        }
        // Submit starts disabled with the unclickable background; ContentWatcher on ed_content is
        // attached below.
        tv_con.setBackgroundResource(R.drawable.sp_doc_ver_unclick)
        tv_con.isEnabled=false
        tv_con.setOnClickListener {
            Log.i("ttyy",urla+"/"+urlb+"/"+urlc)
            // The argument order maps urla to industryCertificate, urlb to
            // qualificationCertificate and urlc to positionCertificate, with now_pos passed
            // between them as the position.
            confir(id,urla,urlb,now_pos,urlc,ed_content.text.toString())
        }
        ed_content.addTextChangedListener(ContentWatcher( this))
    }

    /**
     * Builds a fresh bottom sheet on each call. The camera and gallery entries only request
     * permissions, and the actual pick starts from the PermissionSuccess handlers.
     */
    fun showBottomDialog(type_pic:Int){
        val dialog = BottomSheetDialog(this@ProCerActivity)
        val view = LayoutInflater.from(this@ProCerActivity).inflate(R.layout.doc_cer_item, null)
        view.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            dialog.dismiss()
            // Request code 10001 ties this request to takePhoto on success and showTip1 on
            // failure.
            PermissionGen.with(this)
                    .addRequestCode(10001)
                    .permissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    )
                    .request()
        }
        view.findViewById<View>(R.id.tv_select_gallery).setOnClickListener {
            dialog.dismiss()
            // Code 10002 routes to selectPhoto or showTip2, and it asks only for storage
            // permissions, not the camera.
            PermissionGen.needPermission(this, 10002,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
        }
        view.findViewById<View>(R.id.ly_pic).setOnClickListener {
        dialog.dismiss()
        look_pic(type)
    }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(CancelListener(dialog))
        dialog.setContentView(view)
        // First-image slots (type_pic 0) hide the preview entry; every other slot shows it.
        if(type_pic==0){
            view.findViewById<View>(R.id.ly_pic).setVisibility(View.GONE)
        }else{
            view.findViewById<View>(R.id.ly_pic).setVisibility(View.VISIBLE)
        }
        dialog.show()
    }

    @PermissionSuccess(requestCode = 10001)
    private fun takePhoto() {
        mLqrPhotoSelectUtils!!.takePhoto()
    }

    @PermissionSuccess(requestCode = 10002)
    private fun selectPhoto() {
        mLqrPhotoSelectUtils!!.selectPhoto()
    }

    @PermissionFail(requestCode = 10001)
    private fun showTip1() {
        Toast.makeText(getApplicationContext(),"请打开拍照权限", Toast.LENGTH_SHORT).show()
    }
    @PermissionFail(requestCode = 10002)
    private fun showTip2() {
        Toast.makeText(getApplicationContext(),"请打开读取内存卡权限", Toast.LENGTH_SHORT).show()
    }
    /**
     * Forwarding the result lets PermissionGen call the methods annotated for the matching request
     * code; without it neither handler would run.
     */
    override fun onRequestPermissionsResult(requestcode: Int, permissions: Array<String>, grantResults: IntArray) {
        PermissionGen.onRequestPermissionsResult(this, requestcode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to the picker so it can produce the file and call onFinish.
        mLqrPhotoSelectUtils!!.attachToActivityForResult(requestCode, resultCode, data)

    }

    /**
     * Sends the file as a multipart form part named "file" and returns right away. The response is
     * handled asynchronously by UploadCallback, and outputUri is not used here. A null imagePath
     * throws at the first line.
     */
    fun uploadImage(url: String,imagePath: File?,outputUri: Uri) {
        Log.i("iipp", "bbb" + imagePath!!)
        val client = OkHttpClient()

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val body=RequestBody.create(MediaType.parse("image/*"),imagePath)
        builder.addFormDataPart("file", imagePath.name, body)

        val request = Request.Builder()
                .url(url)
                .post(builder.build())
                .build()

        // Derives a client with a 5000 ms read timeout from the default one; only the read phase
        // is limited here.
        val newCall = client.newBuilder()
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build().newCall(request)

        val callback = UploadCallback(this)

        newCall.enqueue(callback)
    }


    /**
     * Submits the verification form through api and reacts on the callback.
     */
    fun confir(id: String, industryCertificate: String, qualificationCertificate: String,position: String,positionCertificate: String,experience: String){
        api.getinsrance().doc_cer_confir(this, id, industryCertificate, qualificationCertificate,position,positionCertificate,experience,
                object : ApiCallBack<ApiResponse>() {
                    override fun onReqSuccess(context: Context, result: ApiResponse) {
                        loadSuccess()
                        // Only code 1 counts as success: authentication becomes "1", the main
                        // screen opens with the same id, and this screen closes. Any other code
                        // shows the server message.
                        if(result.code == 1) {
                            showToast(R.string.doc_cer_con_suc)
                            DocManager.getinsrance().setDoc_authentication(this@ProCerActivity, "1")
                            val intent = Intent(this@ProCerActivity, DocsMainActivity::class.java)
                            intent.putExtra("id",id)
                            startActivity(intent)
                            finish()
                        }else{
                            toast(result.getMsg())
                        }
                    }

                    override fun onReqFailed(errorMsg: String) {
                        toast(errorMsg)
                        // A transport failure shows the failure state of the loading layout along
                        // with the error text.
                        loadFailue()
                    }
                })
    }

    /**
     * Shows a sample image for row "1", "2" or "3" in a centered popup. Any other value leaves the
     * image empty.
     */
    fun look_sam(type: String) {
        val view = View.inflate(this, R.layout.doc_cer_looksam_item, null)
        val img_can = view.findViewById<ImageView>(R.id.img_can)
        val img_show = view.findViewById<ImageView>(R.id.img_show)
        popWindow = PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        if(type=="1"){
            img_show.setBackgroundResource(R.drawable.cer_example)
        }else if(type=="2"){
            img_show.setBackgroundResource(R.drawable.qualification)
        }else if(type=="3"){
            img_show.setBackgroundResource(R.drawable.professional)
        }
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        popWindow!!.isFocusable = true
        popWindow!!.isOutsideTouchable = true

        img_can.setOnClickListener {
            when (img_can.id) {
                R.id.img_can -> {
                    popWindow!!.dismiss()
                }
            }
        }
        popWindow!!.setBackgroundDrawable(BitmapDrawable())
        // Dims the whole window to half opacity, and the dismiss listener restores full opacity,
        // so every way of closing the popup undoes the dimming.
        setBackgroundAlpha(0.5f)
        popWindow!!.setOnDismissListener {
            setBackgroundAlpha(1f)
        }
        popWindow!!.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * Same popup pattern as look_sam, but it shows the row's bitmap instead of a sample. If that
     * bitmap is still null, the image view is left empty.
     */
    fun look_pic(type: String) {
        val view = View.inflate(this, R.layout.doc_cer_lookpic_item, null)
        val img_can = view.findViewById<ImageView>(R.id.img_can)
        val img_show = view.findViewById<ImageView>(R.id.img_show)
        popWindow = PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        if(type=="1"){
            img_show.setImageBitmap(bitmapa)
        }else if(type=="2"){
            img_show.setImageBitmap(bitmapb)
        }else if(type=="3"){
            img_show.setImageBitmap(bitmapc)
        }
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        popWindow!!.isFocusable = true
        popWindow!!.isOutsideTouchable = true

        img_can.setOnClickListener {
            when (img_can.id) {
                R.id.img_can -> {
                    popWindow!!.dismiss()
                }
            }
        }
        popWindow!!.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)
        popWindow!!.setOnDismissListener {
            setBackgroundAlpha(1f)
        }
        popWindow!!.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * Changes the alpha of this activity's window through a copy of its attributes that is then
     * reassigned, which applies the change.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }

    /**
     * 显示加载的动画
     */
    protected fun loading() {
        loading_img.loading()
        loading_layout!!.visibility = View.VISIBLE
        loading_reload_btn!!.visibility = View.INVISIBLE
        loading_tv!!.text = resources.getString(R.string.loading)
    }

    /**
     * Stops the animation and removes the loading layout. init calls this first, so the screen
     * opens without the overlay.
     */
    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout!!.visibility = View.GONE
    }

    /**
     * Keeps the layout visible in its failed state with retry text and shows the reload button.
     */
    protected fun loadFailue() {
        loading_layout!!.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn!!.visibility = View.VISIBLE
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each bitmap is recycled only if it is non-null and not yet recycled, then set to null so
        // nothing touches a recycled bitmap later.
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap!!.recycle()
            bitmap = null
        }
        if (pic != null && !pic!!.isRecycled) {
            pic!!.recycle()
            pic = null
        }
        if (bitmapa != null && !bitmapa!!.isRecycled) {
            bitmapa!!.recycle()
            bitmapa = null
        }
        if (bitmapb != null && !bitmapb!!.isRecycled) {
            bitmapb!!.recycle()
            bitmapb = null
        }
        if (bitmapc != null && !bitmapc!!.isRecycled) {
            bitmapc!!.recycle()
            bitmapc = null
        }
        // Only suggests a collection to the runtime; nothing waits for it.
        System.gc()
    }

    /**
     * Delegates to the base class only; bitmaps are released solely in onDestroy.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
