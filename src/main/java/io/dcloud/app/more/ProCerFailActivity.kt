/*
 * Collects three certificate images, a position title and free text, and submits them to the
 * server. Tapping a certificate image records its group in type and opens a bottom sheet. Taking a
 * photo or picking one from the gallery goes through PermissionGen and then
 * LQRPhotoSelectUtilsdoc, whose onFinish loads, compresses, saves and uploads the image with
 * OkHttp to UploadCallback. The confirm button sends id, urla, urlb, now_pos, urlc and the text to
 * doc_cer_confir, while onStart reloads data through getinfo. The sample and uploaded-image popups
 * share popWindow and dim the window while shown, and onDestroy recycles the held bitmaps.
 */
package io.dcloud.app.more

import android.Manifest
import android.annotation.SuppressLint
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
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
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

import kotlinx.android.synthetic.main.activity_pro_cer_fail.*

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

//医生
class ProCerFailActivity : BaseActivity() {

    var type_pic: Int = 0 //选择的证件位置
    var now_pos: String = "主治医师" //选择的职位

    /**
     * look_pic also reads this when the sheet's view option is tapped, so each image listener sets
     * it before calling showBottomDialog.
     */
    var type: String = "0" // 选择的图片类型 1：资质证书主页 2：执业资格证书 3：职称证书
    /**
     * Created in init; takePhoto, selectPhoto and onActivityResult dereference it with !!, so they
     * rely on init having run from onCreate.
     */
    private var mLqrPhotoSelectUtils: LQRPhotoSelectUtilsdoc? = null
    internal var popWindow: PopupWindow? = null
    internal var bitmapa: Bitmap? = null
    internal var bitmapb: Bitmap? = null
    internal var bitmapc: Bitmap? = null
    /**
     * pic holds the decoded picked image and bitmap its compressed copy; onDestroy recycles both,
     * together with bitmapa, bitmapb and bitmapc.
     */
    internal var pic: Bitmap? = null

    /**
     * Passed to confir as industry, qualification and position certificate in the order urla,
     * urlb, urlc; all three start empty.
     */
    var urla: String = ""
    var urlb: String = ""
    var urlc: String = ""

    internal var bitmap: Bitmap? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_cer_fail)
        App.getInstance().addActivity(this)
        init()
    }

    @SuppressLint("SetTextI18n")
    fun init() {

        // The a images pass type_pic 0, which hides the sheet's view-photo option, and the b
        // images pass 1, 2 or 3, so the option shows. For example, tapping img_b_b sets type "2"
        // and type_pic 2, and the view option then shows bitmapb.
        img_a_a.setOnClickListener {
            type = "1"
            type_pic = 0
            showBottomDialog(type_pic)
        }
        img_a_b.setOnClickListener {
            type = "1"
            type_pic = 1
            showBottomDialog(type_pic)
        }
        img_b_a.setOnClickListener {
            type = "2"
            type_pic = 0
            showBottomDialog(type_pic)
        }
        img_b_b.setOnClickListener {
            type = "2"
            type_pic = 2
            showBottomDialog(type_pic)
        }
        img_c_a.setOnClickListener {
            type = "3"
            type_pic = 0
            showBottomDialog(type_pic)
        }
        img_c_b.setOnClickListener {
            type = "3"
            type_pic = 3
            showBottomDialog(type_pic)
        }

        // Each link opens a popup with the bundled sample image for its group.
        tv_look_pic_a.setOnClickListener {
            look_sam("1")
        }
        tv_look_pic_b.setOnClickListener {
            look_sam("2")
        }
        tv_look_pic_c.setOnClickListener {
            look_sam("3")

        }
        // Confirm starts disabled with the unclickable style; ed_content gets an
        // EditContentWatcher at the end of init.
        tv_con.setBackgroundResource(R.drawable.sp_doc_ver_unclick)
        tv_con.isEnabled = false

        // id is read once here and captured by the confirm listener, while onStart reads it again
        // for getinfo.
        var docManager = DocManager.getinsrance()
        var id = docManager.getId()

        tv_con.setOnClickListener {
            confir(
                id,
                urla, urlb, now_pos, urlc, ed_content.text.toString()
            )
        }
        back.setOnClickListener {
            finish()
        }

        // Leaves without submitting: it stores the doctor phone under the pstype key, opens
        // DocsMainActivity and closes this screen.
        tv_pass.setOnClickListener {
            var da = DocManager.getinsrance()
            SPUtils.put("pstype",da.getDoctorPhone())
            startActivity(Intent(this@ProCerFailActivity,DocsMainActivity::class.java))
            finish()
        }


        // 通过ArrayAdapter适配器将新的数据源与下拉列表框适配
        val projects = arrayOf("主治医师", "副主任医师", "主任医师")

        val mAdapter = ArrayAdapter(
            applicationContext, R.layout.spinner_cate_item, projects
        )
        mySpinner.setAdapter(mAdapter)
        mySpinner.setSelection(0)
        // Maps the chosen row to now_pos in the same order as projects. The else branch covers row
        // 2, and row 0 matches both setSelection(0) and the field's initial value.
        mySpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            // 表示选项被改变的时候触发此方法
            override fun onItemSelected(
                adapterView: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                log("pos" + position)
                if (position == 0) {
                    now_pos = "主治医师"
                } else if (position == 1) {
                    now_pos = "副主任医师"
                } else {
                    now_pos = "主任医师"
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

        // onFinish decodes the output file, scales it down with compressScale and writes the
        // result to a new file. It then uploads that new file, so the server receives the
        // compressed copy rather than the captured original.
        mLqrPhotoSelectUtils = LQRPhotoSelectUtilsdoc(this, object : LQRPhotoSelectUtilsdoc.PhotoSelectListener {
            override fun onFinish(outputFile: File, outputUri: Uri) {


                pic = picutil.getimage(outputFile.getPath())
                bitmap = picutildoc.compressScale(pic)
                val savedFile = picutildoc.saveFile(this@ProCerFailActivity, bitmap, "")
                uploadImage("https://api.clinic-app.example/file/uploadFile", savedFile, Uri.fromFile(savedFile))

            }

        }, false)

        mLqrPhotoSelectUtils!!.setAuthorities("io.dcloud.H52F0AEB7.fileprovider")
        ed_content.addTextChangedListener(EditContentWatcher(this))

    }

    @SuppressLint("InflateParams")
    fun showBottomDialog(type_pic: Int) {
        val bottomSheetDialog = BottomSheetDialog(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.doc_cer_item, null)
        contentView.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            bottomSheetDialog?.dismiss()
            PermissionGen.with(this@ProCerFailActivity).addRequestCode(10001)
                .permissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ).request()
        }

        contentView.findViewById<View>(R.id.tv_select_gallery).setOnClickListener {
            bottomSheetDialog?.dismiss()
            PermissionGen.needPermission(
                this@ProCerFailActivity, 10002, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
        contentView.findViewById<View>(R.id.ly_pic).setOnClickListener {
            bottomSheetDialog?.dismiss()
            look_pic(type)
        }
        contentView.findViewById<View>(R.id.tv_cancel).setOnClickListener(
            CancelDialogListener(bottomSheetDialog)
        )
        bottomSheetDialog.setContentView(contentView)
        if (type_pic == 0) {
            contentView.findViewById<View>(R.id.ly_pic).visibility = View.GONE
        } else {
            contentView.findViewById<View>(R.id.ly_pic).visibility = View.VISIBLE
        }
        bottomSheetDialog.show()
    }

    /**
     * The two success methods start the camera or the gallery through the selector, and the two
     * fail methods only show a toast asking for the permission.
     */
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
        Toast.makeText(applicationContext, "请打开拍照权限", Toast.LENGTH_SHORT).show()
    }

    @PermissionFail(requestCode = 10002)
    private fun showTip2() {
        Toast.makeText(applicationContext, "请打开读取内存卡权限", Toast.LENGTH_SHORT).show()
    }

    /**
     * Without this forward, PermissionGen never sees the result and none of the annotated methods
     * for 10001 or 10002 run.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * Hands the result of the camera or gallery activity back to the selector that started it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mLqrPhotoSelectUtils!!.attachToActivityForResult(requestCode, resultCode, data)
    }

    fun uploadImage(url: String, imagePath: File?, outputUri: Uri) {
        Log.i("iipp", "bbb" + imagePath!!)

        val client =
            OkHttpClient()// 这一步是创建okhttp对象
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val body = RequestBody.create(
            MediaType.parse("image/*"),
            imagePath
        )//这一步是读取图片

        builder.addFormDataPart("file", imagePath.getName(), body)
        // url为服务器地址
        val request = Request.Builder()
            .url(url)
            .post(builder.build()).build()


        // newBuilder derives a client with a 5000 ms read timeout. enqueue returns at once, and
        // UploadCallback receives the response on an OkHttp worker thread, not the main thread.
        client.newBuilder().readTimeout(5000, TimeUnit.MILLISECONDS).build()
            .newCall(request)
            .enqueue(UploadCallback(this))

    }

    //获取资料
    fun getinfo(id: String){
        // The response goes to InfoCallback; onStart shows the loading overlay just before calling
        // this.
        api.getinsrance().doc_ver_fail_getinfo(this, id, InfoCallback(this))
    }

    //上传资料
    fun confir(
        id: String,
        industryCertificate: String,
        qualificationCertificate: String,
        position: String,
        positionCertificate: String,
        experience: String
    ) {
        // id and the three certificate strings are sent as they are, so the empty defaults pass
        // through unchanged.
        api.getinsrance().doc_cer_confir(
            this,
            id,
            industryCertificate,
            qualificationCertificate,
            position,
            positionCertificate,
            experience,
            object : ApiCallBack<ApiResponse>() {
                // loadSuccess hides the overlay whatever the code. Only code 1 counts as success:
                // it opens DocsMainActivity with the id extra and closes this screen, and any
                // other code shows the server message.
                override fun onReqSuccess(context: Context, result: ApiResponse) {
                    loadSuccess()
                    if (result.getCode() == 1) {
                        showToast(R.string.doc_cer_con_suc)
                        var intent = Intent(this@ProCerFailActivity, DocsMainActivity::class.java)
                        intent.putExtra("id", id)
                        startActivity(intent)
                        finish()
                    } else {
                        toast(result.getMsg())
                    }
                }

                // On request failure, the overlay stays up in its failed state with the reload
                // button shown.
                override fun onReqFailed(errorMsg: String) {
                    toast(errorMsg)
                    loadFailue()
                }
            })
    }


    /**
     * Maps type 1, 2 or 3 to a bundled sample drawable; any other value leaves img_show without a
     * background. Because the popup is focusable and outside-touchable, back or a tap outside
     * closes it, as does img_can.
     */
    fun look_sam(type: String) {
        val view = View.inflate(this, R.layout.doc_cer_looksam_item, null)
        val img_can = view.findViewById<ImageView>(R.id.img_can) as ImageView
        val img_show = view.findViewById<ImageView>(R.id.img_show) as ImageView

        popWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (type == "1") {
            img_show.setBackgroundResource(R.drawable.cer_example)
        } else if (type == "2") {

            img_show.setBackgroundResource(R.drawable.qualification)
        } else if (type == "3") {
            img_show.setBackgroundResource(R.drawable.professional)
        }
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        popWindow!!.isFocusable = true
        popWindow!!.isOutsideTouchable = true
        img_can.setOnClickListener { v ->
            when (v.id) {
                R.id.img_can -> popWindow!!.dismiss()
                else -> {
                }
            }
        }
        // Dimming to 0.5 before showing and restoring 1 in the dismiss listener ties the window
        // alpha to the popup's lifetime.
        popWindow!!.setBackgroundDrawable(BitmapDrawable())
        //设置pop透明度
        setBackgroundAlpha(0.5f)
        //pop消失监听，用于pop关闭隐藏后恢复背景颜色
        popWindow!!.setOnDismissListener { setBackgroundAlpha(1f) }
        val v = window
        // Centred over the decor view with zero offset.
        popWindow!!.showAtLocation(v.decorView, Gravity.CENTER, 0, 0)
    }


    /**
     * 查看照片
     */
    fun look_pic(type: String) {
        val view = View.inflate(this, R.layout.doc_cer_lookpic_item, null)
        val img_can = view.findViewById<ImageView>(R.id.img_can) as ImageView
        val img_show = view.findViewById<ImageView>(R.id.img_show) as ImageView

        popWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (type == "1") {

            img_show.setImageBitmap(bitmapa)
        } else if (type == "2") {

            img_show.setImageBitmap(bitmapb)
        } else if (type == "3") {

            img_show.setImageBitmap(bitmapc)
        }
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        popWindow!!.isFocusable = true
        popWindow!!.isOutsideTouchable = true
        img_can.setOnClickListener { v ->
            when (v.id) {
                R.id.img_can -> popWindow!!.dismiss()
                else -> {
                }
            }
        }
        popWindow!!.setBackgroundDrawable(BitmapDrawable())
        //设置pop透明度
        setBackgroundAlpha(0.5f)
        //pop消失监听，用于pop关闭隐藏后恢复背景颜色
        popWindow!!.setOnDismissListener { setBackgroundAlpha(1f) }
        val v = window
        popWindow!!.showAtLocation(v.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }

    /**
     * Shows the overlay with the reload button hidden; loadSuccess and loadFailue are its two
     * exits.
     */
    protected fun loading() {
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
    }

    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
    }

    /**
     * Keeps the overlay visible in its failed state and reveals the reload button.
     */
    protected fun loadFailue() {
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
    }

    /**
     * Runs each time the activity becomes visible again, such as after another activity covered
     * it, so the data is fetched and the overlay shown each time.
     */
    override fun onStart() {
        super.onStart()
        var manager = DocManager.getinsrance()
        var id = manager.getId()
        loading()
        getinfo(id)
    }

    override fun onDestroy() {

        super.onDestroy()
        // Each bitmap is recycled and its field cleared only if it is not already recycled, so a
        // repeated pass skips it.
        if (bitmap != null) {
            if (!bitmap!!.isRecycled()) {
                bitmap!!.recycle()
                bitmap = null
            }
        }
        if (pic != null) {
            if (!pic!!.isRecycled()) {
                pic!!.recycle()
                pic = null
            }
        }
        if (bitmapa != null) {
            if (!bitmapa!!.isRecycled()) {
                bitmapa!!.recycle()
                bitmapa = null
            }
        }
        if (bitmapb != null) {
            if (!bitmapb!!.isRecycled()) {
                bitmapb!!.recycle()
                bitmapb = null
            }
        }
        if (bitmapc != null) {
            if (!bitmapc!!.isRecycled()) {
                bitmapc!!.recycle()
                bitmapc = null
            }
        }
        // Only a hint to the runtime after the bitmaps are released.
        System.gc()
    }

    /**
     * Adds nothing to the superclass handling.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

}
