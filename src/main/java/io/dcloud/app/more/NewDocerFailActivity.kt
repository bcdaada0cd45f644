/*
 * Shows a doctor application that came back with a failure reason, prefills its fields from a JSON
 * string passed in the intent, and lets the user correct and resubmit it. init reads the intent,
 * fills the form and wires every listener. Hospital comes from a picker activity, department from
 * a two-level popup filled by getlist, and certificate photos go through showpic, a permission
 * check, the photo helper and uploadImage. UploadCallback writes the returned URL into the slot
 * chosen by the shared type field and marks that slot as complete. The submit button only calls
 * con once all text fields are filled and all three slot flags are 1.
 */
package io.dcloud.app.more

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SpinnerAdapter
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Manager.DocManager
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.RclAdapter
import io.dcloud.H52F0AEB7.adapter.RcrAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.module.newdocverpop
import io.dcloud.H52F0AEB7.util.LQRPhotoSelectUtilsdoc
import io.dcloud.H52F0AEB7.util.actionbar
import io.dcloud.H52F0AEB7.util.picutil
import io.dcloud.H52F0AEB7.util.picutildoc

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_new_docer_fail.*

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Form state lives in fields so that the listeners, the popup callbacks and the upload callback
 * all read and write the same values; tv_con reads them when building the request.
 */
open class NewDocerFailActivity : BaseActivity() {
    internal var bitmap: Bitmap? = null
    /**
     * Request code for the hospital picker started from the hosp click; onActivityResult matches
     * on it.
     */
    val res_code = 1000
    /**
     * Left and right lists for the department popup; both are cleared in onStart, and ks clears
     * the left one before each opening, so getlist does not stack entries from earlier openings.
     */
    var mLista = ArrayList<Entity.newdocpoplist>()
    var mListb = ArrayList<Entity.citylist>()
    /**
     * Adapters are built once per activity and reused by every showBottomDialog call, which
     * re-registers their click listeners each time.
     */
    var adaptera = RclAdapter(this, mLista)
    var adapterb = RcrAdapter(this, mListb)
    internal var pic: Bitmap? = null
    private var camera: Camera? = null
    private var layoutManager: LinearLayoutManager? = null
    private var layoutManagerb: LinearLayoutManager? = null
    internal var bitmapa: Bitmap? = null
    internal var bitmapb: Bitmap? = null
    internal var bitmapc: Bitmap? = null
    private val FRONT = 1//前置摄像头标记
    private val BACK = 2//后置摄像头标记
    private var currentCameraType = -1//摄像头方向
    var mLqrPhotoSelectUtils: LQRPhotoSelectUtilsdoc? = null
    /**
     * Selects which certificate slot the next upload fills: "0" feeds urla/numa, "1" urlb/numb,
     * "2" urlc/numc; the photo click listeners set it and UploadCallback reads it.
     */
    var type = "0"
    /**
     * Relative image paths sent back as practiceCard, identityCard and positionCard; they start
     * with the server's values and are replaced on each successful upload.
     */
    var urla = ""
    var urlb = ""
    var urlc = ""
    /**
     * Sent as isThreeA; 1 means the yes image is selected and 0 the no image, kept in step by
     * img_yes and img_no.
     */
    var isThreeA = 1
    /**
     * Hospital address sent with the form; it starts from the JSON and is replaced when the
     * hospital picker returns.
     */
    var hosp_add = ""
    /**
     * Position title sent on submit; the spinner listener overwrites it with the label at the
     * chosen index.
     */
    var now_pos = "主治医师"
    /**
     * Completeness flags for the three slots: 1 is complete, 0 blocks submit. init sets a flag to
     * 0 when the matching status in the JSON is "0", and a successful upload sets it back to 1.
     */
    var numa = 1
    var numb = 1
    var numc = 1
    var idnumber = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_docer_fail)
        //保存到app所有的activity中去
        App.getInstance().addActivity(this)
        // Registration in App comes before init, so the activity is tracked even if parsing the
        // intent JSON throws.
        actionbar.invisbar(this, false)

        init()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun init() {
        // Extras read here: js must hold a JSON object string, or the JSONObject call below
        // throws; exp must be present, because its length is read.
        val id = intent.getStringExtra("id")
        val fail = intent.getStringExtra("fail")

        val js = intent.getStringExtra("js")
        val exp = intent.getStringExtra("exp")
        val docname = intent.getStringExtra("docname")
        val doctorNameSt = intent.getStringExtra("doctorNameSt")
        val invitationCode = intent.getStringExtra("invitationCode")
        // A doctorNameSt of "0" reveals the name warning label; any other value leaves it as the
        // layout defines it.
        if (doctorNameSt == "0") {
            tv_tit_name_tit.visibility = View.VISIBLE
        }
        val doctor = JSONObject(js)
        val address = doctor.optString("address")
        // The literal string "null" is treated like a missing extra, so a serialized null never
        // shows up as reason text.
        if (fail != null && fail != "null") {
            tv_rea.text = fail
        }
        if (invitationCode != null && invitationCode != "null" && invitationCode != "") {
            invite.setText(invitationCode)
        }

        val identityCardSt = doctor.optString("identityCardSt")
        val positionCardSt = doctor.optString("positionCardSt")
        val practiceCardSt = doctor.optString("practiceCardSt")
        val position = doctor.optString("position")
        val experience = doctor.optString("experience")
        urla = doctor.optString("practiceCard")

        urlb = doctor.optString("identityCard")

        urlc = doctor.optString("positionCard")
        // Each status that is "0" shows its failure label and clears its flag, so that certificate
        // must be uploaded again before tv_con will submit.
        if (practiceCardSt == "0") {
            tv_fail_a.visibility = View.VISIBLE
            numa = 0
        }
        if (identityCardSt == "0") {
            tv_fail_b.visibility = View.VISIBLE
            numb = 0
        }
        if (positionCardSt == "0") {
            tv_fail_c.visibility = View.VISIBLE
            numc = 0
        }
        hosp_add = doctor.optString("address")
        // Only the exact string "1" selects yes; a missing or different value selects no and sets
        // isThreeA to 0.
        if (doctor.optString("isThreeA") == "1") {
            isThreeA = 1
            img_yes.setBackgroundResource(R.drawable.yes)
            img_no.setBackgroundResource(R.drawable.doc_check_no)
        } else {
            isThreeA = 0
            img_yes.setBackgroundResource(R.drawable.doc_check_no)
            img_no.setBackgroundResource(R.drawable.yes)
        }
        ed_name.setText(docname)
        ed_content.setText(exp)
        ed_exp.setText(experience)
        // Counters are set once from the prefilled text, e.g. a 45-character exp shows "45/300";
        // the text watchers below only toggle the delete icons and never update these counters.
        tv_num.text="${exp.length}/300"
        tv_numb.text="${experience.length}/300"

        hosp.text = doctor.optString("hospital")
        ks.text = doctor.optString("departmentName")
        sch.setText(doctor.optString("school"))

        Log.i(
            "newdocfail",
            id + "/" + address + "/" + exp + "/" + docname + "/" + "http://zy.example" + urla
        )
        // Stored values are relative paths, so each is appended to the host prefix before Glide
        // loads it into its preview.
        Glide.with(this).load("https://wxapi.example" + urla).into(img_a_b)
        Glide.with(this).load("https://wxapi.example" + urlb).into(img_b_b)
        Glide.with(this).load("https://wxapi.example" + urlc).into(img_c_b)

        tv_look.setOnClickListener {
            onpop()
        }
        back.setOnClickListener {
            finish()
        }
        // Each row listener makes its own icon and label blue and the other rows gray; hasFocus is
        // ignored, so the recolor runs on both gaining and losing focus.
        ed_name.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                img_tit_name.setBackgroundResource(R.drawable.nname_blue)
                tv_tit_name.setTextColor(resources.getColor(R.color.blue))
                img_hosp.setBackgroundResource(R.drawable.nlocation_gray)
                tv_hosp.setTextColor(resources.getColor(R.color.deep_gray))
                img_ks.setBackgroundResource(R.drawable.ndepartment_gray)
                tv_ks.setTextColor(resources.getColor(R.color.deep_gray))
                img_sch.setBackgroundResource(R.drawable.school_gray)
                tv_sch.setTextColor(resources.getColor(R.color.deep_gray))
                img_invite.setBackgroundResource(R.drawable.ninvitation_gray)
                tv_invite.setTextColor(resources.getColor(R.color.deep_gray))
            }
        })
        // Hospital is not typed: the click highlights the row and opens HospLocalActivity, whose
        // result arrives in onActivityResult under res_code.
        hosp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                img_tit_name.setBackgroundResource(R.drawable.nname_gray)
                tv_tit_name.setTextColor(resources.getColor(R.color.deep_gray))
                img_hosp.setBackgroundResource(R.drawable.nlocation_blue)
                tv_hosp.setTextColor(resources.getColor(R.color.blue))

                img_ks.setBackgroundResource(R.drawable.ndepartment_gray)
                tv_ks.setTextColor(resources.getColor(R.color.deep_gray))
                img_sch.setBackgroundResource(R.drawable.school_gray)
                tv_sch.setTextColor(resources.getColor(R.color.deep_gray))
                img_invite.setBackgroundResource(R.drawable.ninvitation_gray)
                tv_invite.setTextColor(resources.getColor(R.color.deep_gray))
                val intent = Intent(this@NewDocerFailActivity, HospLocalActivity::class.java)
                startActivityForResult(intent, res_code)
            }
        })
        ks.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                img_tit_name.setBackgroundResource(R.drawable.nname_gray)
                tv_tit_name.setTextColor(resources.getColor(R.color.deep_gray))
                img_hosp.setBackgroundResource(R.drawable.nlocation_gray)
                tv_hosp.setTextColor(resources.getColor(R.color.deep_gray))


                img_ks.setBackgroundResource(R.drawable.ndepartment_blue)
                tv_ks.setTextColor(resources.getColor(R.color.blue))
                img_sch.setBackgroundResource(R.drawable.school_gray)
                tv_sch.setTextColor(resources.getColor(R.color.deep_gray))
                img_invite.setBackgroundResource(R.drawable.ninvitation_gray)
                tv_invite.setTextColor(resources.getColor(R.color.deep_gray))
                // The left list is emptied before the popup opens because getlist appends to it;
                // without this, each opening would add another copy of every parent department.
                mLista.clear()
                showBottomDialog()
            }
        })
        sch.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                img_tit_name.setBackgroundResource(R.drawable.nname_gray)
                tv_tit_name.setTextColor(resources.getColor(R.color.deep_gray))
                img_hosp.setBackgroundResource(R.drawable.nlocation_gray)
                tv_hosp.setTextColor(resources.getColor(R.color.deep_gray))

                img_ks.setBackgroundResource(R.drawable.ndepartment_gray)
                tv_ks.setTextColor(resources.getColor(R.color.deep_gray))
                img_sch.setBackgroundResource(R.drawable.school_blue)
                tv_sch.setTextColor(resources.getColor(R.color.blue))
                img_invite.setBackgroundResource(R.drawable.ninvitation_gray)
                tv_invite.setTextColor(resources.getColor(R.color.deep_gray))
            }
        })
        invite.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                img_tit_name.setBackgroundResource(R.drawable.nname_gray)
                tv_tit_name.setTextColor(resources.getColor(R.color.deep_gray))
                img_hosp.setBackgroundResource(R.drawable.nlocation_gray)
                tv_hosp.setTextColor(resources.getColor(R.color.deep_gray))

                img_ks.setBackgroundResource(R.drawable.ndepartment_gray)
                tv_ks.setTextColor(resources.getColor(R.color.deep_gray))
                img_sch.setBackgroundResource(R.drawable.school_gray)
                tv_sch.setTextColor(resources.getColor(R.color.deep_gray))
                img_invite.setBackgroundResource(R.drawable.ninvitation_blue)
                tv_invite.setTextColor(resources.getColor(R.color.blue))
            }
        })
        // The helper delivers the captured or picked file to onFinish; onActivityResult must
        // forward results to it, or onFinish never runs.
        mLqrPhotoSelectUtils = LQRPhotoSelectUtilsdoc(this, object :
            LQRPhotoSelectUtilsdoc.PhotoSelectListener {

            // Path from photo to upload: decode the file, scale it down, save the scaled bitmap to
            // a new file, then post that file; pic and bitmap stay referenced until onDestroy
            // recycles them.
            override fun onFinish(outputFile: File, outputUri: Uri) {
                pic = picutil.getimage(outputFile.getPath())
                bitmap = picutildoc.compressScale(pic)
                val file = picutildoc.saveFile(this@NewDocerFailActivity, bitmap, "")
                //上传网络  压缩后的图片路径
                uploadImage(
                    "https://wxapi.example/file/uploadFile", file,
                    Uri.fromFile(file)
                )
            }
        }, false)
        // 设置Authorities
        mLqrPhotoSelectUtils!!.setAuthorities("io.dcloud.H52F0AEB7.fileprovider")
        // Mapping from container to slot: fr_img_a sets type "0", fr_img_b sets "2", fr_img_c sets
        // "1"; each then opens the photo source popup.
        fr_img_a.setOnClickListener(PhotoClickListenerA())
        fr_img_b.setOnClickListener(PhotoClickListenerB())
        fr_img_c.setOnClickListener(PhotoClickListenerC())

        // Leaves the landscape capture overlay without taking a photo by restoring portrait and
        // the main form.
        bar_backb.setOnClickListener {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            all_a.visibility = View.VISIBLE
            all_b.visibility = View.GONE
        }
        img_yes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isThreeA = 1
                img_yes.setBackgroundResource(R.drawable.yes)
                img_no.setBackgroundResource(R.drawable.doc_check_no)
            }
        })
        img_no.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isThreeA = 0
                img_yes.setBackgroundResource(R.drawable.doc_check_no)
                img_no.setBackgroundResource(R.drawable.yes)
            }
        })
        //aa是自己定义的字符数据
        val aa = arrayOf("主治医师", "副主任医师", "主任医师")
        //适配器
        val arr_adapter= ArrayAdapter(applicationContext, R.layout.spinner_cate_item, aa);
        //加载适配器
        mySpinner.adapter = arr_adapter as SpinnerAdapter?
        if(position=="主治医师"){
            mySpinner.setSelection(0)
        }
        else if(position=="副主任医师"){
            mySpinner.setSelection(1)
        }
        else{
            mySpinner.setSelection(2)
        }
        // The index is turned back into the same three labels, so now_pos always holds one of them
        // after a selection.
        mySpinner.onItemSelectedListener = object :AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                log("pos" + pos)
                if (pos == 0) {
                    now_pos= "主治医师"
                } else if (pos == 1) {
                    now_pos= "副主任医师"
                } else {
                    now_pos= "主任医师"
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        //内容监听
        ed_content.addTextChangedListener(ContentTextWatcher())
        ed_exp.addTextChangedListener(ExpTextWatcher())
        //提交
        tv_con.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ed_name.length() > 0) {
                    if (hosp.length() > 0) {
                        if (ks.length() > 0) {
                            if (sch.length() > 0) {
                                if (numa == 1) {
                                    if (numb == 1) {
                                        if (numc == 1) {
                                            // The user id comes from DocManager's shared instance,
                                            // so a doctor session must already exist when submit
                                            // is pressed.
                                            val instance = DocManager.getinsrance()
                                            val user_id = instance.getId()
                                            //提交个人信息
                                            val docdetail = JSONObject()
                                            docdetail.put("hospital", hosp.text.toString())
                                            docdetail.put("address", hosp_add)
                                            docdetail.put("departmentName", ks.getText().toString())
                                            docdetail.put("isThreeA", isThreeA)
                                            docdetail.put("practiceCard", urla)
                                            docdetail.put("identityCard", urlb)
                                            docdetail.put("position", now_pos)
                                            docdetail.put("positionCard", urlc)
                                            docdetail.put("experience",ed_exp.getText().toString())
                                            docdetail.put("school", sch.text.toString())
                                            con(
                                                user_id,
                                                ed_name.getText().toString(),
                                                invite.getText().toString(),
                                                ed_content.getText().toString(),
                                                docdetail,
                                                "1"
                                            )

                                        } else {
                                            toast("上传图片不完整")
                                        }
                                    } else {
                                        toast("上传图片不完整")
                                    }
                                } else {
                                    toast("上传图片不完整")
                                }
                            } else {
                                toast("请输入毕业院校")
                            }
                        } else {
                            toast("请选择科室")
                        }
                    } else {
                        toast("请选择医院")
                    }
                } else {
                    toast("请输入名字")
                }
            }
        })

    }

    /**
     * Builds the two-level department popup: the left list holds parents from getlist, a left
     * click fills the right list with that parent's departments, and a right click writes the name
     * into ks and closes the popup.
     */
    fun showBottomDialog() {
        val menuview = View.inflate(this, R.layout.newdoc_ks_pop, null)
        // Full-width popup anchored to the bottom; it is not focusable and ignores outside
        // touches, so only tv_con or choosing a department closes it.
        val mpopupWindow = PopupWindow(menuview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        var tv_con = menuview.findViewById<View>(R.id.tv_con) as TextView
        var rc_l = menuview.findViewById<View>(R.id.rc_l) as RecyclerView
        var rc_r = menuview.findViewById<View>(R.id.rc_r) as RecyclerView
        tv_con.setOnClickListener(DismissClickListener(mpopupWindow))
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.setOrientation(LinearLayoutManager.VERTICAL)

        rc_l.layoutManager = layoutManager
        //右边
        layoutManagerb = LinearLayoutManager(this)
        layoutManagerb!!.setOrientation(LinearLayoutManager.VERTICAL)
        rc_r.layoutManager = layoutManagerb
        // The left list fills in asynchronously; getlist attaches adaptera to rc_l only once data
        // arrives.
        getlist( rc_l, rc_r)
        // Rebuilds every left entry with a selection flag: the clicked index gets 1 and all others
        // 0. For example, a click on position 2 of four entries flags only index 2, and only its
        // JSON array is read into the right list.
        adaptera.setOnItemClickListener { position ->
            mListb.clear()
            adapterb.notifyDataSetChanged()
            // The right list was cleared first, so it only ever holds the children of the latest
            // clicked parent.
            for (i in 0 until mLista.size) {
                var name = mLista.get(i).name
                var id = mLista.get(i).id
                var list = mLista.get(i).list
                if (position == i) {
                    var newdocpoplist = Entity.newdocpoplist(name, id, 1, list)
                    mLista.set(i, newdocpoplist)
                    if (list != null) {
                        var keys = list.length()
                        // Children without a JSON object at an index are skipped; each kept child
                        // supplies its departmentName and id.
                        for(j in 0 until keys){
                            var ff = list.optJSONObject(j)
                            if (ff != null) {
                                var name = ff.optString("departmentName")
                                var id = ff.optString("id")
                                mListb.add(Entity.citylist(name, id))
                                Log.i("ppooi", "shujua" + list.length()+"/"+name+"/"+id)
                            }
                            Log.i("ppooi", "shujub" + list.length()+"/")

                        }
                        // adapterb is attached to rc_r only when the clicked parent has children;
                        // with none, the right list stays empty.
                        if (mListb.size > 0) {
                            rc_r.adapter = adapterb
                            adapterb.notifyDataSetChanged()
                        }
                    }
                } else {
                    var newdocpoplist = Entity.newdocpoplist(name, id, 0, list)
                    mLista.set(i, newdocpoplist)
                }
            }
            adaptera.notifyDataSetChanged()
        }
        // Only the department name is kept in ks; the child id is not read here.
        adapterb.setOnItemClickListener { position ->
            var name = mListb.get(position).name
            ks.text=name
            mpopupWindow.dismiss()
        }
        mpopupWindow.animationStyle = R.style.mypopwindow_anim_style
        mpopupWindow.isFocusable = false
        mpopupWindow.isOutsideTouchable = false
        mpopupWindow.setBackgroundDrawable(BitmapDrawable())
        // Dims the whole window to half opacity while the popup is shown; the dismiss listener
        // restores full opacity.
        setBackgroundAlpha(0.5f)
        mpopupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        val rootview = window
        mpopupWindow.showAtLocation(rootview.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 设置背景
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        // Changing the alpha of the window attributes fades the whole activity window; the copy
        // has to be assigned back for the change to apply.
        var lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * 获取科室 父
     */
    fun getlist( rc_l: RecyclerView, rc_r: RecyclerView) {
        // A response code of 1 means success; each parent is copied into mLista unselected, with
        // its child array kept for the left click handler. Any other code shows the server
        // message.
        api.getinsrance().newdoc_pop(this, object : ApiCallBack<newdocverpop>() {
            override fun onReqSuccess(ctx: Context, result: newdocverpop) {
                Log.i("aazz","${result.getMsg()}/${result.getCode()}/${result.getData()}")
                if (result.getCode() == 1) {
                    var mlist = result.getmLista();
                    for (i in 0 until mlist.size) {
                        var name = mlist.get(i).name
                        var id = mlist.get(i).id
                        var list = mlist.get(i).js
                        var newdocpoplist = Entity.newdocpoplist(name, id, 0, list)
                        mLista.add(newdocpoplist)
                    }
                    // With an empty result the adapter is never attached, so the left list stays
                    // blank and no left click can fire.
                    if (mLista.size > 0) {
                        rc_l.adapter = adaptera
                    }
                    adaptera.notifyDataSetChanged()
                } else {
                    toast(result.getMsg())
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        });
    }

    /**
     * 提交申请
     */
    open fun con(
        id: String,
        doctorName: String,
        invitationCode: String,
        areasExpertise: String,
        doctorDetailsJson: JSONObject,
        doctorType: String
    ) {
        // On code 1 the user is sent to NewDocApplyActivity and this screen finishes; any other
        // code only shows the message, and the form stays as it is.
        api.getinsrance().newdoc_cercon(
            this,
            id,
            doctorName,
            invitationCode,
            areasExpertise,
            doctorDetailsJson,
            doctorType,
            object : ApiCallBack<ApiResponse>() {
                override fun onReqSuccess(ctx: Context, result: ApiResponse) {
                    Log.i("aazz","${result.getMsg()}/${result.getCode()}/${result.getData()}")
                    if (result.getCode() == 1) {
                        startActivity(
                            Intent(
                                this@NewDocerFailActivity,
                                NewDocApplyActivity::class.java
                            )
                        )
                        finish()
                    } else {
                        toast(result.getMsg())
                    }
                }
                override fun onReqFailed(errorMsg: String) {
                    // The "tokenlose" failure removes the stored token and opens the login screen
                    // with CLEAR_TOP; other failures only show the error text.
                    if (errorMsg == "tokenlose") {
                        showToast(R.string.token_tip)
                        SPUtils.remove(this@NewDocerFailActivity, "token")
                        val intent = Intent(this@NewDocerFailActivity, LogsinActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    } else {
                        toast(errorMsg)
                    }
                }
            })
    }

    /**
     *  上传网络
     */
    fun uploadImage(url: String, imagePath: File?, outputUri: Uri) {
        // imagePath is forced non-null here, so a null file throws before any request is built.
        Log.i("iipp", "bbb" + imagePath!!)
        val client = OkHttpClient()
        // Multipart form with the image under "file" and a fixed folder field; the client derived
        // with newBuilder gets a 5000 ms read timeout, and the call runs asynchronously through
        // UploadCallback.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val body = RequestBody.create(MediaType.parse("image/*"), imagePath)
        builder.addFormDataPart("file", imagePath.name, body)
        builder.addFormDataPart("imgFloder", "doctorImages")
        val request = Request.Builder().url(url).post(builder.build()).build()
        client.newBuilder().readTimeout(5000, TimeUnit.MILLISECONDS).build()
            .newCall(request).enqueue(UploadCallback(this))
    }

    //OkHttp上传文件的回调函数
    private class UploadCallback(context: NewDocerFailActivity) : Callback {
        var context1 = context
        /**
         * A transport failure only shows a toast; the overlay visibility and slot flags are left
         * untouched.
         */
        override fun onFailure(call: Call, e: IOException) {
            Log.i("ipp","gh"+e.message)
            context1.runOnUiThread {
                kotlin.run {
                    Toast.makeText(context1, "上传图片异常" + e.message, Toast.LENGTH_SHORT).show()
                }
            }

        }
        override fun onResponse(call: Call?, response: Response) {
            // The body can be read only once, so it is read into a string here; a null body does
            // nothing at all.
            val jsonString = response.body()?.string()
            //code：0   成功
            //uploadfile   图片地址
            //url: 路径
            if (jsonString != null) {
                // Any body containing the substring "1002," goes straight to the failure branch,
                // without being parsed.
                var iii = jsonString.indexOf("1002,");
                if (iii < 0) {
                    // Only the array and url lookups below sit inside the try. A body that is not
                    // a JSON object, or that lacks an integer "code", reaches the failure branch.
                    val jsonObject = try {
                        JSONObject(jsonString)
                    } catch (e: JSONException) {
                        JSONObject()
                    }
                    val code = jsonObject.optInt("code", -1)
                    if (code == 0) {//成功
                        val dataarray = jsonObject.getJSONArray("uploadfile")
                        try {
                            // Takes the last element of the uploadfile array: for
                            // [{"url":"/a.jpg"},{"url":"/b.jpg"}] the slot receives "/b.jpg".
                            val d0 =
                                JSONObject(dataarray[dataarray.length() - 1].toString())
                            val url = d0.getString("url")
                            context1.runOnUiThread(
                                Runnable
                                {
                                    kotlin.run {
                                        context1.all_a.visibility=View.VISIBLE
                                        context1.all_b.visibility=View.GONE
                                        // The slot is chosen by type when the response arrives,
                                        // not when the upload started, so type must not change
                                        // until it comes back. A type outside "0", "1" and "2"
                                        // stores nothing.
                                        when (context1.type) {
                                            "0" -> {
                                                context1.urla = url
                                                context1.numa = 1
                                            }
                                            "1" -> {
                                                context1.urlb = url
                                                context1.numb = 1
                                            }
                                            "2" -> {
                                                context1.urlc = url
                                                context1.numc = 1
                                            }
                                        }
                                    }
                                }
                            )
                        } catch (e: JSONException) {
                            Log.i("ipp",e.message+"/"+e.localizedMessage)
                            e.printStackTrace()
                        }
                    } else {
                        // A non-zero or missing code returns to the form and shows the upload
                        // error string; no slot changes.
                        context1.runOnUiThread(
                            Runnable
                            {
                                kotlin.run {
                                    context1.all_a.visibility=View.VISIBLE
                                    context1.all_b.visibility=View.GONE
                                    context1.showToast(R.string.uploadtype)
                                }
                            }
                        )
                    }
                } else {
                    context1.runOnUiThread(
                        Runnable
                        {
                            kotlin.run {
                                context1.all_a.visibility=View.VISIBLE
                                context1.all_b.visibility=View.GONE
                                context1.showToast(R.string.uploadtype)
                            }
                        }
                    )
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun showpic() {
        val menuView =
            View.inflate(this, R.layout.newdoc_ks_photo, null)
        val popWindow = PopupWindow(
            menuView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val tvTakePhoto = menuView.findViewById<View>(R.id.tv_take_photo) as TextView
        val tvSelectGallery = menuView.findViewById<View>(R.id.tv_select_gallery) as TextView
        val tvCancel = menuView.findViewById<View>(R.id.tv_cancel) as TextView
        //给取消按钮设置监听事件
        tvCancel.setOnClickListener(CancelClickListener(popWindow))
        //给拍照按钮设置监听事件
        tvTakePhoto.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //拍照需要动态申请3个权限
                PermissionGen.with(this@NewDocerFailActivity)
                    .addRequestCode(10001)
                    .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                    .request()
                // The popup closes right after the request is made, before the user answers the
                // permission dialog.
                popWindow.dismiss()
            }
        })
        //给从相册中选择按钮设置监听事件
        tvSelectGallery.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //只需申请文件读写权限
                PermissionGen.needPermission(
                    this@NewDocerFailActivity,
                    10002,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
                popWindow.dismiss()
            }
        })
        popWindow.animationStyle = R.style.mypopwindow_anim_style
        popWindow.isFocusable = false
        popWindow.isOutsideTouchable = false
        popWindow.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)
        popWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        val rootview = window
        popWindow.showAtLocation(rootview.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Runs through PermissionGen when code 10001 is granted. It titles the overlay from type,
     * switches to landscape and shows the capture overlay; tv_photo then starts the real capture
     * and goes back to portrait.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @PermissionSuccess(requestCode = 10001)
    private fun takePhoto() {
        // Title choice follows type: "1" and "2" have their own titles, and "0" or anything else
        // uses the third.
        when (type) {
            "1" -> {
                tv_tp_tit.text = "医师执业证书"
            }
            "2" -> {
                tv_tp_tit.text = "医师资格证书"
            }
            else -> {
                tv_tp_tit.text = "职称信息"
            }
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        all_a.visibility = View.GONE
        all_b.visibility = View.VISIBLE
        tv_photo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mLqrPhotoSelectUtils!!.takePhoto()
                all_a.visibility = View.VISIBLE
                all_b.visibility = View.GONE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        })
    }

    /**
     * Runs when code 10002 is granted and hands gallery selection to the photo helper; the chosen
     * file also ends up in onFinish.
     */
    @PermissionSuccess(requestCode = 10002)
    private fun selectPhoto() {
        mLqrPhotoSelectUtils!!.selectPhoto()
    }


    /**
     * Called by PermissionGen when any of the three camera-route permissions is denied.
     */
    @PermissionFail(requestCode = 10001)
    private fun showTip1() {
        Toast.makeText(applicationContext, "请打开拍照权限", Toast.LENGTH_SHORT).show()
    }

    @PermissionFail(requestCode = 10002)
    private fun showTip2() {
        Toast.makeText(applicationContext, "请打开读取内存卡权限", Toast.LENGTH_SHORT).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // PermissionGen dispatches to the annotated success and fail methods only from this
        // forward; without it, neither photo path would ever start.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //在 Activity 的 onActivityResult() 中调用 attachToActivityForResult()
        mLqrPhotoSelectUtils!!.attachToActivityForResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The hospital picker must return both "hosp" and "add" extras; a missing "add"
                // throws at the forced non-null assignment.
                res_code -> {
                    var hospname = data!!.getStringExtra("hosp")
                    var address = data.getStringExtra("add")
                    hosp_add = address!!
                    hosp.text = hospname
                }
            }
        }

    }

    /**
     * Centered popup with a fixed image and a close icon; unlike the bottom popups it is focusable
     * and allows outside touches, so back or a tap outside also closes it.
     */
    fun onpop() {
        val menuview = View.inflate(this, R.layout.newdoc_throw_pop, null)
        menuview.findViewById<ImageView>(R.id.img).setBackgroundResource(R.drawable.bgdoctor)
        var img_can = menuview.findViewById<ImageView>(R.id.img_can)
        val mpopupWindow =
            PopupWindow(menuview, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mpopupWindow.animationStyle = R.style.mypopwindow_anim_style
        mpopupWindow.isFocusable = true// 设置菜单可点击，否则点back也不会消失
        mpopupWindow.isOutsideTouchable = true
        img_can.setOnClickListener(CloseClickListener(mpopupWindow))

        mpopupWindow.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)
        mpopupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        val rootview = window
        mpopupWindow.showAtLocation(rootview.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * Each photo listener sets the slot type, clears idnumber, resets img_c to the upload
     * drawable, shows img_c_b and opens the source popup. Only the type value differs between A, B
     * and C.
     */
    inner class PhotoClickListenerA : View.OnClickListener {
        override fun onClick(v: View?) {
            type = "0"
            idnumber = ""
            img_c.setBackgroundResource(R.drawable.shangchuan)
            img_c_b.visibility = View.VISIBLE
            showpic()
        }
    }

    inner class PhotoClickListenerB : View.OnClickListener {
        override fun onClick(v: View?) {
            type = "2"
            idnumber = ""
            img_c.setBackgroundResource(R.drawable.shangchuan)
            img_c_b.visibility = View.VISIBLE
            showpic()
        }
    }

    inner class PhotoClickListenerC : View.OnClickListener {
        override fun onClick(v: View?) {
            type = "1"
            idnumber = ""
            img_c.setBackgroundResource(R.drawable.shangchuan)
            img_c_b.visibility = View.VISIBLE
            showpic()
        }

    }

    /**
     * Cancel, close and dismiss listeners behave alike: each holds the PopupWindow it was built
     * with and dismisses it, which triggers that popup's alpha restore.
     */
    inner class CancelClickListener(window: PopupWindow): View.OnClickListener {
        var window1 = window;
        override fun onClick(v: View?) {
            window1.dismiss()
        }
    }


    inner class CloseClickListener(window: PopupWindow): View.OnClickListener {
        var window1 = window;
        override fun onClick(v: View?) {
            window1.dismiss()
        }

    }

    inner class DismissClickListener(window: PopupWindow): View.OnClickListener {
        var window1 = window;
        override fun onClick(v: View?) {
            window1.dismiss()
        }
    }

    //内容监听
    inner class ContentTextWatcher : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        /**
         * The delete icon shows only when trimmed text is non-empty, so text made only of spaces
         * counts as empty.
         */
        override fun afterTextChanged(s: Editable?) {
            val contentStr = ed_content.getText().toString().trim()
            if (contentStr.length > 0) {
                tv_content_delete.visibility = View.VISIBLE
            } else {
                tv_content_delete.visibility = View.GONE
            }
        }
    }
    //内容监听
    inner class ExpTextWatcher : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        /**
         * Same rule as ContentTextWatcher, applied to the experience field and its own delete
         * icon.
         */
        override fun afterTextChanged(s: Editable?) {
            val contentStr = ed_exp.getText().toString().trim()
            if (contentStr.length > 0) {
                tv_exp_delete.visibility = View.VISIBLE
            } else {
                tv_exp_delete.visibility = View.GONE
            }
        }

    }
    /**
     * Clears both department lists each time the activity becomes visible, so a popup opened after
     * returning from another screen rebuilds from fresh getlist data.
     */
    override fun onStart() {
        super.onStart()
        mLista.clear()
        mListb.clear()
    }

    /**
     * Releases the camera if one is held, then recycles each bitmap that exists and is not already
     * recycled, and drops its reference, so a second recycle is never attempted.
     */
    override fun onDestroy() {
        super.onDestroy() // 注：回收Bitmap时一定要将ImageView也回收掉，或者先将ImageView的Bitmap给设置为null，否则会出错
        if (null != camera) {
            camera!!.stopPreview()
            camera!!.setPreviewCallback(null)
            camera!!.release()
            camera = null
        }
        //释放资源
        if (bitmap != null) {
            if (!bitmap!!.isRecycled) {
                bitmap!!.recycle()
                bitmap = null
            }
        }
        if (pic != null) {
            if (!pic!!.isRecycled) {
                pic!!.recycle()
                pic = null
            }
        }
        if (bitmapa != null) {
            if (!bitmapa!!.isRecycled) {
                bitmapa!!.recycle()
                bitmapa = null
            }
        }
        if (bitmapb != null) {
            if (!bitmapb!!.isRecycled) {
                bitmapb!!.recycle()
                bitmapb = null
            }
        }
        if (bitmapc != null) {
            if (!bitmapc!!.isRecycled) {
                bitmapc!!.recycle()
                bitmapc = null
            }
        }
        // Asks the runtime for a collection after the bitmap references are dropped; the call is
        // only a hint to the VM.
        System.gc()
    }


}
