/*
 * Collects a doctor's certification details on one screen, checks them, and submits them through
 * api.getinsrance().newdoc_cercon; when the server answers code 1 it moves on to
 * NewDocApplyActivity. The hospital comes back from HospLocalActivity through onActivityResult.
 * The department comes from a bottom popup whose two lists are filled by getlist and linked
 * through mLista and mListb. Each certificate photo is compressed and sent by uploadImage, and
 * submission is refused until urla, urlb and urlc are all non-empty. Photo work starts only after
 * PermissionGen grants request code 10001 or 10002, and each popup dims the window through
 * setBackgroundAlpha and restores it on dismiss.
 */
package io.dcloud.app.more

import io.dcloud.H52F0AEB7.more.PopDismissListener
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
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Manager.DocManager
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.RclAdapter
import io.dcloud.H52F0AEB7.adapter.RcrAdapter
import io.dcloud.H52F0AEB7.bean.Entity.citylist
import io.dcloud.H52F0AEB7.bean.Entity.newdocpoplist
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
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

/**
 * Declared open, and con is open too, so a subclass can override the submission step. Views are
 * looked up with findViewById at each use rather than held in fields.
 */
open class NewDocerActivity : BaseActivity() {
    /**
     * Vertical managers for the two department lists. They are recreated on every showBottomDialog
     * call and attached to that popup's new RecyclerViews.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var layoutManagerb: LinearLayoutManager? = null

    //拍照/选图工具
    var mLqrPhotoSelectUtils: LQRPhotoSelectUtilsdoc? = null

    //响应码
    val res_code: Int = 1000

    /**
     * Left-hand department groups. adaptera renders this same list object, so it must be changed
     * in place and followed by notifyDataSetChanged. getlist appends to it, which is why onStart
     * and the department click clear it first.
     */
    var mLista: ArrayList<newdocpoplist> = ArrayList<newdocpoplist>()

    /**
     * Departments of the group tapped last, shared the same way with adapterb and rebuilt on every
     * group tap.
     */
    var mListb: ArrayList<citylist> = ArrayList<citylist>()

    /**
     * Both adapters are created during field initialisation, before onCreate, and reused by every
     * popup, so their item click listeners are registered again on each showBottomDialog call.
     */
    var adaptera: RclAdapter = RclAdapter(this, mLista)
    var adapterb: RcrAdapter = RcrAdapter(this, mListb)

    /**
     * FRONT and BACK are the only values openCamera acts on; any other type makes it return null.
     */
    private val FRONT = 1//前置摄像头标记
    private val BACK = 2//后置摄像头标记
    private var currentCameraType = -1//当前打开的摄像头标记
    private var camera: Camera? = null//定义系统所用的照相机
    /**
     * pic holds the decoded photo and bitmap its compressed copy. Both are recycled in onDestroy,
     * along with bitmapa, bitmapb and bitmapc.
     */
    internal var bitmap: Bitmap? = null
    internal var pic: Bitmap? = null
    internal var bitmapa: Bitmap? = null
    internal var bitmapb: Bitmap? = null
    internal var bitmapc: Bitmap? = null
    /**
     * Chooses the heading takePhoto shows: "1" and "2" pick the first two certificate titles. Any
     * other value, including this default "0", picks the position-information heading.
     */
    var type: String = "0"

    /**
     * Uploaded image addresses for the practice card, identity card and position card, sent under
     * those keys in the submission JSON. All three must be non-empty before tv_con submits.
     */
    var urla: String = ""
    var urlb: String = ""
    var urlc: String = ""
    /**
     * Sent as isThreeA. 1 matches the img_yes choice and 0 the img_no choice, so the default is
     * yes.
     */
    var isThreeA: Int = 1
    /**
     * Hospital address taken from the "add" extra of the HospLocalActivity result and sent under
     * the address key.
     */
    var hosp_add: String = ""
    /**
     * Position title sent with the form. It starts equal to ss[0], so an untouched spinner still
     * submits one of the listed titles.
     */
    var now_pos: String = "主治医师"

    /**
     * init must run after setContentView, because every lookup in it needs the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_docer)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this, false)
        init()
    }

    /**
     * Wires each control on the form once: row highlighting, the hospital and department pickers,
     * the photo frames, the 3A toggle, the position spinner, the text watchers and the submit
     * button. It starts with the form layout all_a shown and the capture layout all_b hidden.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun init() {
        val all = findViewById<NestedScrollView>(R.id.all_a)
        all.visibility = View.VISIBLE
        val alll = findViewById<LinearLayout>(R.id.all_b)
        alll.visibility = View.GONE

        findViewById<LinearLayout>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val intent = getIntent()

        val id = DocManager.getinsrance().id

        // Opens the centred image popup built by onpop.
        findViewById<TextView>(R.id.tv_look).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onpop()
            }
        })

        //名字
        val name = findViewById<EditText>(R.id.ed_name)
        // hasFocus is not checked, so any focus change on this field, gained or lost, paints the
        // name row blue and the other four rows gray. The same five-row pattern repeats in each
        // listener below, with a different row blue.
        name.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                findViewById<ImageView>(R.id.img_tit_name).setBackgroundResource(R.drawable.nname_blue)
                findViewById<TextView>(R.id.tv_tit_name).setTextColor(resources.getColor(R.color.blue))

                findViewById<ImageView>(R.id.img_hosp).setBackgroundResource(R.drawable.nlocation_gray)
                findViewById<TextView>(R.id.tv_hosp).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_ks).setBackgroundResource(R.drawable.ndepartment_gray)
                findViewById<TextView>(R.id.tv_ks).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_sch).setBackgroundResource(R.drawable.school_gray)
                findViewById<TextView>(R.id.tv_sch).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_invite).setBackgroundResource(R.drawable.ninvitation_gray)
                findViewById<TextView>(R.id.tv_invite).setTextColor(resources.getColor(R.color.deep_gray))

            }
        }
        //点击选地址
        findViewById<TextView>(R.id.hosp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ImageView>(R.id.img_tit_name).setBackgroundResource(R.drawable.nname_gray)
                findViewById<TextView>(R.id.tv_tit_name).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_hosp).setBackgroundResource(R.drawable.nlocation_blue)
                findViewById<TextView>(R.id.tv_hosp).setTextColor(resources.getColor(R.color.blue))

                findViewById<ImageView>(R.id.img_ks).setBackgroundResource(R.drawable.ndepartment_gray)
                findViewById<TextView>(R.id.tv_ks).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_sch).setBackgroundResource(R.drawable.school_gray)
                findViewById<TextView>(R.id.tv_sch).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_invite).setBackgroundResource(R.drawable.ninvitation_gray)
                findViewById<TextView>(R.id.tv_invite).setTextColor(resources.getColor(R.color.deep_gray))

                // The result comes back in onActivityResult under res_code 1000, which fills the
                // hosp text and hosp_add.
                val intent = Intent(this@NewDocerActivity, HospLocalActivity::class.java)
                startActivityForResult(intent, res_code)
            }
        })

        //科室点击
        findViewById<TextView>(R.id.ks).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ImageView>(R.id.img_tit_name).setBackgroundResource(R.drawable.nname_gray)
                findViewById<TextView>(R.id.tv_tit_name).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_hosp).setBackgroundResource(R.drawable.nlocation_gray)
                findViewById<TextView>(R.id.tv_hosp).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_ks).setBackgroundResource(R.drawable.ndepartment_blue)
                findViewById<TextView>(R.id.tv_ks).setTextColor(resources.getColor(R.color.blue))

                findViewById<ImageView>(R.id.img_sch).setBackgroundResource(R.drawable.school_gray)
                findViewById<TextView>(R.id.tv_sch).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_invite).setBackgroundResource(R.drawable.ninvitation_gray)
                findViewById<TextView>(R.id.tv_invite).setTextColor(resources.getColor(R.color.deep_gray))

                // getlist appends to mLista, so it is emptied here before each popup opens.
                // Without this, every opening would add the groups again.
                mLista.clear()

                showBottomDialog()
            }
        })


        //毕业院校
        val sch = findViewById<EditText>(R.id.sch)
        sch.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                findViewById<ImageView>(R.id.img_tit_name).setBackgroundResource(R.drawable.nname_gray)
                findViewById<TextView>(R.id.tv_tit_name).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_hosp).setBackgroundResource(R.drawable.nlocation_gray)
                findViewById<TextView>(R.id.tv_hosp).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_ks).setBackgroundResource(R.drawable.ndepartment_gray)
                findViewById<TextView>(R.id.tv_ks).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_sch).setBackgroundResource(R.drawable.school_blue)
                findViewById<TextView>(R.id.tv_sch).setTextColor(resources.getColor(R.color.blue))

                findViewById<ImageView>(R.id.img_invite).setBackgroundResource(R.drawable.ninvitation_gray)
                findViewById<TextView>(R.id.tv_invite).setTextColor(resources.getColor(R.color.deep_gray))
            }

        }
        //邀请码
        val invite = findViewById<EditText>(R.id.invite)
        invite.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                findViewById<ImageView>(R.id.img_tit_name).setBackgroundResource(R.drawable.nname_gray)
                findViewById<TextView>(R.id.tv_tit_name).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_hosp).setBackgroundResource(R.drawable.nlocation_gray)
                findViewById<TextView>(R.id.tv_hosp).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_ks).setBackgroundResource(R.drawable.ndepartment_gray)
                findViewById<TextView>(R.id.tv_ks).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_sch).setBackgroundResource(R.drawable.school_gray)
                findViewById<TextView>(R.id.tv_sch).setTextColor(resources.getColor(R.color.deep_gray))

                findViewById<ImageView>(R.id.img_invite).setBackgroundResource(R.drawable.ninvitation_blue)
                findViewById<TextView>(R.id.tv_invite).setTextColor(resources.getColor(R.color.blue))
            }
        }

        // The photo tool reports each finished photo here. The image is decoded, scaled down,
        // saved to a new file and uploaded. The decoded and compressed bitmaps stay in pic and
        // bitmap so onDestroy can recycle them.
        mLqrPhotoSelectUtils = LQRPhotoSelectUtilsdoc(this, object : LQRPhotoSelectUtilsdoc.PhotoSelectListener {

            override fun onFinish(outputFile: File, outputUri: Uri) {
                pic = picutil.getimage(outputFile.path)

                bitmap = picutildoc.compressScale(pic)
                val file = picutildoc.saveFile(this@NewDocerActivity, bitmap, "")
                val uri = Uri.fromFile(file)
                // The upload is queued asynchronously, so onFinish returns before it completes.
                uploadImage("https://upload.example/file/uploadFile", file, uri)
            }

        }, false)
        // Set right after construction, so it is already in place before any takePhoto or
        // selectPhoto call can reach the tool.
        mLqrPhotoSelectUtils!!.setAuthorities("io.dcloud.H52F0AEB7.fileprovider")

        // Each certificate frame gets its own listener, and each listener is handed this activity.
        findViewById<FrameLayout>(R.id.fr_img_a).setOnClickListener(FrImgAClickListener(this))

        findViewById<FrameLayout>(R.id.fr_img_b).setOnClickListener(FrImgBClickListener(this))

        findViewById<FrameLayout>(R.id.fr_img_c).setOnClickListener(FrImgCClickListener(this))

        // Leaves the landscape capture layout without taking a photo. It undoes what takePhoto set
        // up: portrait orientation, form shown, capture layout hidden.
        findViewById<LinearLayout>(R.id.bar_backb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                val all = findViewById<NestedScrollView>(R.id.all_a)
                all.visibility = View.VISIBLE
                val alll = findViewById<LinearLayout>(R.id.all_b)
                alll.visibility = View.GONE
            }
        })

        //3A点击
        findViewById<ImageView>(R.id.img_yes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The two images act as a radio pair: the one tapped shows the checked image and
                // the other the unchecked one.
                isThreeA = 1
                findViewById<ImageView>(R.id.img_yes).setBackgroundResource(R.drawable.yes)
                findViewById<ImageView>(R.id.img_no).setBackgroundResource(R.drawable.doc_check_no)

            }
        })

        findViewById<ImageView>(R.id.img_no).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isThreeA = 0
                findViewById<ImageView>(R.id.img_yes).setBackgroundResource(R.drawable.doc_check_no)
                findViewById<ImageView>(R.id.img_no).setBackgroundResource(R.drawable.yes)
            }
        })


        //执业职务
        val ss = arrayOf("主治医师", "副主任医师", "主任医师")

        // The order of ss must match the index mapping in onItemSelected: positions 0, 1 and 2
        // index ss.
        val adapter = ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_cate_item, ss)

        val spi = findViewById<Spinner>(R.id.mySpinner)
        //绑定 Adapter到控件
        spi.adapter = adapter

        // Selecting 0 agrees with the starting now_pos value.
        findViewById<Spinner>(R.id.mySpinner).setSelection(0)

        findViewById<Spinner>(R.id.mySpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Maps the index back to its title. Any index other than 0 or 1 falls to the last
            // title, so a fourth entry in ss would need its own branch here.
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                log("pos" + pos)
                if (pos == 0) {
                    now_pos = "主治医师"
                } else if (pos == 1) {
                    now_pos = "副主任医师"
                } else {
                    now_pos = "主任医师"
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }

        findViewById<EditText>(R.id.ed_content).addTextChangedListener(ContentTextWatcher(this))

        findViewById<EditText>(R.id.ed_exp).addTextChangedListener(ExpTextWatcher(this))

        findViewById<TextView>(R.id.tv_con).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks run in a fixed order and stop at the first gap, each with its own toast:
                // name, hospital, department, school, then the three image addresses. Invitation
                // code, expertise and experience may be empty.
                if (findViewById<EditText>(R.id.ed_name).length() > 0) {
                    if (findViewById<TextView>(R.id.hosp).length() > 0) {
                        if (findViewById<TextView>(R.id.ks).length() > 0) {
                            if (findViewById<EditText>(R.id.sch).length() > 0) {
                                if (urla.length > 0 && urlb.length > 0 && urlc.length > 0) {
                                    // The doctor id is read from DocManager again at submit time.
                                    val id = DocManager.getinsrance().id
                                    // Detail fields travel as one JSON object, while name,
                                    // invitation code and expertise go as separate arguments.
                                    // doctorType is always "1" from this screen.
                                    var jsona = JSONObject()
                                    jsona.put("hospital", findViewById<TextView>(R.id.hosp).text.toString()) //医院
                                    jsona.put("address", hosp_add) //医院地址
                                    jsona.put("departmentName", findViewById<TextView>(R.id.ks).text.toString()) //科室名
                                    jsona.put("isThreeA", isThreeA) //是否三甲
                                    jsona.put("practiceCard", urla) //执业
                                    jsona.put("identityCard", urlb) //身份证
                                    jsona.put("position", now_pos) //执业化级别
                                    jsona.put("positionCard", urlc) //职称
                                    jsona.put("experience", findViewById<EditText>(R.id.ed_exp).text.toString()) //从业经历
                                    jsona.put("school", findViewById<EditText>(R.id.sch).text.toString()) //毕业院校

                                    con(id, findViewById<EditText>(R.id.ed_name).text.toString(), findViewById<EditText>(R.id.invite).text.toString(), findViewById<EditText>(R.id.ed_content).text.toString(), jsona, "1")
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


    //底部弹窗
    fun showBottomDialog() {
        // Builds a new department popup on each call. rc_l lists the groups and rc_r the
        // departments of the tapped group.
        val contentView = View.inflate(this, R.layout.newdoc_ks_pop, null)
        val bottomPopWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val sure = contentView.findViewById<TextView>(R.id.tv_con)
        val rcla = contentView.findViewById<RecyclerView>(R.id.rc_l)
        val rclb = contentView.findViewById<RecyclerView>(R.id.rc_r)
        //取消监听
        sure.setOnClickListener(BottomPopDismissListener(bottomPopWindow))
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = OrientationHelper.VERTICAL
        rcla!!.layoutManager = layoutManager
        layoutManagerb = LinearLayoutManager(this)
        layoutManagerb!!.orientation = OrientationHelper.VERTICAL
        rclb!!.layoutManager = layoutManagerb

        // Starts the request. rc_l gets its adapter only once the response arrives with at least
        // one group.
        getlist(rcla, rclb)

        //点击加载rcr列表
        adaptera.setOnItemClickListener {
            // Clearing and notifying first means a group with no departments leaves the right list
            // empty, instead of showing the previous group's entries.
            mListb.clear()
            adapterb.notifyDataSetChanged()
            // Every group is rebuilt, not just the tapped one: the tapped index gets flag 1 and
            // all others 0. Tapping index 2 of four groups gives flags 0, 0, 1, 0. If that group's
            // array holds three objects, mListb ends with three rows.
            for (i in 0 until mLista.size) {
                val name_ = mLista[i].name
                val id_ = mLista[i].id
                val list_ = mLista[i].list
                if (it == i) {
                    //点击
                    val bean_ = newdocpoplist(name_, id_, 1, list_)
                    mLista[i] = bean_

                    //显示list_
                    if (list_ != null) {
                        for (k in 0 until list_.length()) {
                            val jsona = list_.optJSONObject(k)
                            // Null entries are skipped, so mListb can be shorter than the array.
                            if (jsona != null) {
                                val depName = jsona.optString("departmentName")
                                val id = jsona.optString("id")
                                mListb.add(citylist(depName, id))

                                Log.i("ppooi", "shujua" + list_.length() + "/" + depName + "/" + id)
                            }

                            Log.i("ppooi", "shujub" + list_.length() + "/")
                        }
                        // The adapter is attached only when there is something to show. Once
                        // attached, it stays for later taps in this popup.
                        if (mListb.size > 0) {
                            rclb.adapter = adapterb
                            adapterb.notifyDataSetChanged()
                        }

                    }


                } else {
                    val bean = newdocpoplist(name_, id_, 0, list_)
                    mLista[i] = bean
                }

            }
            adaptera.notifyDataSetChanged()


        }

        adapterb.setOnItemClickListener {
            // it is the tapped row index into mListb. Its name becomes the department text, and
            // dismissing the popup also runs the dismiss listener that restores full opacity.
            val name__ = mListb[it].name

            findViewById<TextView>(R.id.ks).text = name__
            bottomPopWindow.dismiss()
        }

        // 使动画生效
        bottomPopWindow.animationStyle = R.style.mypopwindow_anim_style
        //点击外部不消失
        bottomPopWindow.isFocusable = false
        // With both focus and outside touch turned off, this popup closes only through the confirm
        // button or a department tap.
        bottomPopWindow.isOutsideTouchable = false
        //设置背景颜色
        bottomPopWindow.setBackgroundDrawable(BitmapDrawable())
        //设置背景显示为暗
        setBackgroundAlpha(0.5f)

        bottomPopWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                //在dismiss中恢复透明度
                setBackgroundAlpha(1f)
            }
        })

        // Anchored to the bottom of the decor view. The dismiss listener is set before showing, so
        // any dismissal restores the alpha.
        bottomPopWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

    }

    //设置背景暗亮
    fun setBackgroundAlpha(bgAlpha: Float) {
        // Sets the alpha of the whole activity window: 0.5 makes it half transparent behind a
        // popup and 1 restores it. Each caller pairs a 0.5 with a 1 in its popup's dismiss
        // listener.
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    fun getlist(rc_l: RecyclerView, rc_r: RecyclerView) {
        // Appends and never replaces. Each returned group is added to mLista with flag 0, and its
        // department array is kept for later taps. A code other than 1, or a failed request, only
        // shows a toast and leaves the lists as they were.
        api.getinsrance().newdoc_pop(this, object : ApiCallBack<newdocverpop>() {
            override fun onReqSuccess(context: Context, result: newdocverpop) {
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data)
                if (result.code == 1) {

                    val list = result.getmLista()
                    for (i in 0 until list.size) {
                        val name = list.get(i).name
                        val id = list.get(i).id
                        val lists = list.get(i).js

                        val bean = newdocpoplist(name, id, 0, lists)
                        mLista.add(bean)
                    }
                    // rc_l gets adaptera only for a non-empty result, but notifyDataSetChanged
                    // runs either way.
                    if (mLista.size > 0) {
                        rc_l.adapter = adaptera
                    }
                    adaptera.notifyDataSetChanged()

                } else {
                    toast(result.msg)
                }

            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })

    }

    //认证上传
    open fun con(id: String, doctorName: String, invitationCode: String, areasExpertise: String, doctorDetailsJson: JSONObject, doctorType: String) {
        // Code 1 opens NewDocApplyActivity and finishes this screen. Any other code shows the
        // server message and leaves the form as filled.
        api.getinsrance().newdoc_cercon(this, id, doctorName, invitationCode, areasExpertise, doctorDetailsJson, doctorType, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data)
                if (result.code == 1) {
                    startActivity(Intent(this@NewDocerActivity, NewDocApplyActivity::class.java))
                    finish()
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // The "tokenlose" message removes the stored token and opens LogsinActivity with
                // FLAG_ACTIVITY_CLEAR_TOP. This activity is not finished here.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@NewDocerActivity, "token")
                    val intent = Intent(this@NewDocerActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })

    }

    /**
     * 上传图片
     *
     * @param url       请求地址
     * @param imagePath 文件路径
     * @param outputUri 图片Uri
     */
    fun uploadImage(url: String, imagePath: File?, outputUri: Uri) {
        // imagePath is forced non-null, so a null file throws before any request is built.
        Log.i("iipp", "bbb" + imagePath!!)
        val client = OkHttpClient()
        // A multipart form with the image under "file" and the folder name "doctorImages" under
        // "imgFloder".
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val body = RequestBody.create(MediaType.parse("image/*"), imagePath)
        builder.addFormDataPart("file", imagePath.name, body)
        builder.addFormDataPart("imgFloder", "doctorImages")
        val request = Request.Builder()
                .url(url)
                .post(builder.build())
                .build()
        // Derives a client with a 5000 ms read timeout; the other timeouts keep OkHttp's defaults.
        val call = client.newBuilder()
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build().newCall(request)
        // enqueue returns at once and delivers the outcome on an OkHttp background thread, not the
        // main thread. UploadCallback receives this activity.
        call.enqueue(UploadCallback(this))
    }


    @SuppressLint("SourceLockedOrientationActivity")
    fun showpic() {
        // A bottom sheet with take, pick and cancel. Each choice dismisses it right after handing
        // the request to PermissionGen.
        val contentView = View.inflate(this, R.layout.newdoc_ks_photo, null)
        val popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val tvTakePhoto = contentView.findViewById<TextView>(R.id.tv_take_photo)
        val tvSelectPhoto = contentView.findViewById<TextView>(R.id.tv_select_gallery)
        val tvCancel = contentView.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener(PhotoPopDismissListener(popWindow))
        tvTakePhoto.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Request code 10001 routes the outcome to takePhoto when granted or showTip1 when
                // denied, through the annotated methods below and onRequestPermissionsResult.
                PermissionGen.with(this@NewDocerActivity)
                        .addRequestCode(10001)
                        .permissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
                        .request()

                popWindow.dismiss()
            }
        })
        tvSelectPhoto.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Request code 10002 leads to selectPhoto or showTip2 in the same way.
                PermissionGen.needPermission(this@NewDocerActivity, 10002,
                        arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"))

                popWindow.dismiss()
            }
        })

        // 使动画生效
        popWindow.animationStyle = R.style.mypopwindow_anim_style
        //点击外部不消失
        popWindow.isFocusable = false
        // The same closing rule as the department popup: only the sheet's own buttons close it.
        popWindow.isOutsideTouchable = false
        //设置背景颜色
        popWindow.setBackgroundDrawable(BitmapDrawable())
        //设置背景显示为暗
        setBackgroundAlpha(0.5f)

        // 添加pop窗口关闭事件
        popWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                //在dismiss中恢复透明度
                setBackgroundAlpha(1f)
            }
        })

        popWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    @PermissionSuccess(requestCode = 10001)
    @SuppressLint("SourceLockedOrientationActivity")
    private fun takePhoto() {
        // Runs only after permission 10001 is granted. It does not capture directly: it shows the
        // landscape capture layout with a title chosen by type, and the capture itself starts from
        // the tv_photo button.
        when (type) {
            "1" -> findViewById<TextView>(R.id.tv_tp_tit).text = ("医师执业证书")
            "2" -> findViewById<TextView>(R.id.tv_tp_tit).text = ("医师资格证书")
            else -> findViewById<TextView>(R.id.tv_tp_tit).text = ("职称信息")
        }
        val all = findViewById<NestedScrollView>(R.id.all_a)
        all.visibility = View.GONE
        val alll = findViewById<LinearLayout>(R.id.all_b)
        alll.visibility = View.VISIBLE

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Setting the listener again on each call replaces the previous one, since a view keeps a
        // single click listener.
        findViewById<TextView>(R.id.tv_photo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Capture is requested first, then the screen goes back to the portrait form. The
                // result reaches the photo tool through onActivityResult.
                mLqrPhotoSelectUtils!!.takePhoto()
                val all = findViewById<NestedScrollView>(R.id.all_a)
                all.visibility = View.VISIBLE
                val alll = findViewById<LinearLayout>(R.id.all_b)
                alll.visibility = View.GONE

                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        })

    }

    @PermissionSuccess(requestCode = 10002)
    private fun selectPhoto() {
        // Runs only after permission 10002 is granted.
        mLqrPhotoSelectUtils!!.selectPhoto()
    }

    @PermissionFail(requestCode = 10001)
    private fun showTip1() {
        Toast.makeText(getApplicationContext(), "请打开拍照权限", Toast.LENGTH_SHORT).show()
    }

    @PermissionFail(requestCode = 10002)
    private fun showTip2() {
        Toast.makeText(getApplicationContext(), "请打开读取内存卡权限", Toast.LENGTH_SHORT).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Forwards every result to PermissionGen, which dispatches it to the method annotated with
        // the matching request code and outcome.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * 打开指定朝向的摄像头
     *
     * @param type 摄像头标记，FRONT 或 BACK
     */
    @SuppressLint("NewApi")
    private fun openCamera(type: Int): Camera? {
        // Scans all cameras; when several face the same way, the last index wins. With camera 0
        // back, 1 front and 2 back, frontIndex is 1 and backIndex is 2.
        val numberOfCameras = Camera.getNumberOfCameras()//获得手机的摄像头数量
        val cameraInfo = Camera.CameraInfo()
        var frontIndex = -1
        var backIndex = -1
        for (cameraIndex in 0 until numberOfCameras) {
            Camera.getCameraInfo(cameraIndex, cameraInfo)
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontIndex = cameraIndex
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backIndex = cameraIndex
            }
        }

        // Records the requested type even when no camera opens. Returns null for a type other than
        // FRONT or BACK, or when no camera faces that way.
        currentCameraType = type
        if (type == FRONT && frontIndex != -1) {
            return Camera.open(frontIndex)//打开前置摄像头
        } else if (type == BACK && backIndex != -1) {
            return Camera.open(backIndex)//打开后置摄像头
        }
        return null
    }


    private fun setCameraDisplayOrientation(activity: Activity,
                                            cameraId: Int, camera: Camera) {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        // The four rotation constants map to degrees; any other value leaves degrees at 0.
        val rotation = activity.windowManager.defaultDisplay
                .rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }

        var result: Int
        // A front sensor at 270 with the display at 90 gives (270 + 90) % 360 = 0, then (360 - 0)
        // % 360 = 0 after mirroring. A back sensor at 90 with the display at 0 gives (90 - 0 +
        // 360) % 360 = 90. Adding 360 before the modulo keeps the back-camera result non-negative.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360
        }
        camera.setDisplayOrientation(result)
    }

    //拍照回调
    private val pictureCallback = object : Camera.PictureCallback {
        override fun onPictureTaken(data: ByteArray, camera: Camera) {
            //    data是获得原始byte数组数据
            val pictureFile = File(packageName + ".fileprovider")
            try {
                val fos = FileOutputStream(pictureFile)
                try {
                    //将原始数据写入文件中
                    fos.write(data)
                    fos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result goes to the photo tool first, whatever the request code, so camera and
        // gallery results reach it.
        mLqrPhotoSelectUtils!!.attachToActivityForResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only the hospital picker's code 1000 with RESULT_OK is handled here. data is forced
            // non-null, so a RESULT_OK without an Intent throws.
            if (requestCode == res_code) {
                val hosp = data!!.getStringExtra("hosp")
                val add = data!!.getStringExtra("add")
                hosp_add = add

                findViewById<TextView>(R.id.hosp).text = hosp

            }
        }
    }

    fun onpop() {

        // A centred popup showing the bgdoctor image. Unlike the other popups, it is focusable and
        // closes on an outside touch as well as through img_can.
        val contentView = View.inflate(this, R.layout.newdoc_throw_pop, null)

        val img = contentView.findViewById<ImageView>(R.id.img)
        val img_can = contentView.findViewById<ImageView>(R.id.img_can)
        img.setBackgroundResource(R.drawable.bgdoctor)
        val popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        //设置PopupWindow的点击外部消失，必须设置才会生效
        // 使动画生效
        popWindow.animationStyle = R.style.mypopwindow_anim_style
        //点击外部可以消失
        popWindow.isFocusable = true
        popWindow.isOutsideTouchable = true


        //点击关闭
        img_can.setOnClickListener(PopDismissListener(popWindow))
        //设置背景颜色
        popWindow.setBackgroundDrawable(BitmapDrawable())
        //设置背景显示为暗
        setBackgroundAlpha(0.5f)
        popWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                //在dismiss中恢复透明度
                setBackgroundAlpha(1f)
            }
        })
        //居中显示
        popWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    override fun onStart() {
        super.onStart()
        // Both lists are emptied each time the activity starts again, including after returning
        // from HospLocalActivity or the camera. getlist refills mLista when the department popup
        // is next opened.
        mLista.clear()
        mListb.clear()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the camera if one is held, clearing the preview callback before the release.
        if (camera != null) {
            camera!!.stopPreview()
            camera!!.setPreviewCallback(null)
            camera!!.release()
            camera = null
        }
        // The isRecycled checks stop a bitmap from being recycled twice, and each field is set to
        // null after recycling.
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
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc()
    }
}
