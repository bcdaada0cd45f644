/*
 * Shows one product's detail page. The product is loaded by the id in the launching intent, a web
 * view of the same id is embedded, and the user can pick a delivery address, claim coupons, open a
 * consult popup with a dial action and a QR image, save that image, and share the page to WeChat.
 * init wires every listener, sizes the banner, shows the loading overlay and calls getinfo. mList,
 * mListb and mListbanner are cleared before each getinfo call, and the popups and scroll logic
 * read whatever those lists hold at the moment they run. Background downloads report to the main
 * thread through mHandlers, WeiXin events arrive over EventBus, and onDestroy undoes the
 * registrations made in init.
 */
package io.dcloud.app.more

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.BottomSheetDialog
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.just.agentweb.AgentWeb
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Constant
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.Manager.AddManager
import io.dcloud.H52F0AEB7.adapter.AddListAdapter
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener
import io.dcloud.H52F0AEB7.adapter.QxYxMainInfoAdapter
import io.dcloud.H52F0AEB7.adapter.qxyhpopaAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.ApiResQxvzInfo
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.ImgUtils
import io.dcloud.H52F0AEB7.util.RecycleViewDivider
import io.dcloud.H52F0AEB7.util.actionbar
import io.dcloud.H52F0AEB7.util.timecontro
import io.dcloud.H52F0AEB7.util.utils

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_qx_yx_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class QxYxInfoActivity : BaseActivity() {

    /**
     * Filled by returnBitMap's worker thread and read by getThumbData as the share thumbnail;
     * onDestroy recycles it if it is still alive.
     */
    var bitmap: Bitmap? = null
    /**
     * Shared by the page list in init and by showBottomDialog, which replaces it with a new
     * manager each time the address popup opens.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Replaced on every coupon popup opening; it only serves that popup's list.
     */
    var layoutManagersa: LinearLayoutManager? = null
    protected lateinit var magentWeb: AgentWeb
    /**
     * Created and registered with Constant.WECHAT_APPID in init, so share must not run before
     * init.
     */
    private var wxAPI: IWXAPI? = null
    /**
     * Coupon entries read by showBottomDialogs; apptick rewrites them in place after a successful
     * claim, so a popup that is reopened shows the updated state.
     */
    var mListsa = arrayListOf<Entity.dis_frglist>()
    //    微信分享控制
    val IMAGE_SIZE = 32 * 1024//微信图片所限制的分享大小

    /**
     * Log tag used only by getbitmap.
     */
    private val TAG = "QxYxInfoActivity"

    //    使用的实体类声明及适配器声明
    var mList: ArrayList<Entity.kylist> = ArrayList()
    /**
     * Created during field initialisation with this activity as context, before onCreate runs;
     * init attaches it to nothing and only sets an empty click handler on it.
     */
    var adapter = QxYxMainInfoAdapter(this, mList)
    /**
     * Address entries; lin_add_check opens the address picker only when this list has at least one
     * element, otherwise it opens the add-address screen.
     */
    var mListb: ArrayList<Entity.addmangeb> = ArrayList()
    /**
     * Replaced by a fresh AddListAdapter over the same mListb list each time showBottomDialog
     * runs.
     */
    var adapterb = AddListAdapter(this, mListb)
    var mListbanner: ArrayList<String> = ArrayList()

    /**
     * Id of the address picked in showBottomDialog; it stays empty until the user picks one.
     */
    var addid = ""

    //    id
    var id = ""

    //    favorableRate 好评率
//    starClass 星级
//all_count 全部评论数   commentIsPCount 晒图评论数
    var favorableRate = ""
    /**
     * This and the other rating fields are forwarded unchanged to QxvzInfoPjActivity when
     * ly_go_all is tapped.
     */
    var starClass = ""
    var all_count = ""

    var commentIsPCount = ""
    //    分享描述
    var shareDescribe = ""

    //    分享图标
    var share_img = ""
    var verticalTypeId = ""


    /**
     * setContentView must run before init because init reaches views through synthetic properties
     * that resolve against this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qx_yx_info)
        App.getInstance().addActivity(this)

        // Adjusts the bar for this activity through the project's actionbar helper before any
        // views are wired.
        actionbar.invisbar(this, true)

        init()
        // The sale-type label gets one of two fixed texts, chosen by the flag that timecontro
        // returns.
        if (timecontro.getYxSleType()) {
            tv_sale_type.setText("顺丰到付")
        } else {
            tv_sale_type.setText("包邮")
        }
    }

    fun init() {
        // Registration pairs with the unregister call in onDestroy; without it WeiXin events would
        // not reach onEventMainThread.
        EventBus.getDefault().register(this)
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        // The product id for getinfo, the reviews screen and the web view; share reads the same
        // extra again directly from the intent.
        val infoKey = intent.getStringExtra("id")

        // This is a var captured by the reload lambda below, so the later reset to empty for
        // logged-out users also applies to reloads.
        var userId: String = SPUtils.get("id", "")

        findViewById<LinearLayout>(R.id.bar_back).setOnClickListener {
            finish()
        }
        vi_bot_bg.alpha = 0.95f

        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL

        rc.layoutManager = layoutManager
        rc.setHasFixedSize(true)
        rc.isFocusable = false
        // Nested scrolling is turned off so that the NestedScrollView alone scrolls, keeping its
        // offsets consistent with the tab ranges used below.
        rc.isNestedScrollingEnabled = false
        adapter.setOnItemClickListener { }
        //        优惠券的dialog展示
        lin_yh_get.setOnClickListener {
            showBottomDialogs()
        }

        //        底部加去购物车的点击事件
        lin_add_check.setOnClickListener {
            // A stored token longer than 10 characters is treated as logged in; anything shorter,
            // including an empty string, sends the user to LogbinActivity with key "1".
            if (SPUtils.get("token", "").length > 10) {
                if (mListb.size > 0) {
                    showBottomDialog()
                } else {
                    val intent = Intent(this, RecsAddActivity::class.java)
                    intent.putExtra("key", "3")
                    startActivity(intent)
                }
            } else {
                val intent = Intent(this, LogbinActivity::class.java)
                intent.putExtra("key", "1")
                startActivity(intent)
            }
        }
        tv_zx.setOnClickListener {
            sign_dia()
        }
        bar_img.setOnClickListener {
            showshare()
        }
        ly_go_all.setOnClickListener {
            val intent = Intent(this, QxvzInfoPjActivity::class.java)
            intent.putExtra("id", infoKey)
            intent.putExtra("favorableRate", favorableRate)
            intent.putExtra("starClass", starClass)
            intent.putExtra("all_count", all_count)
            intent.putExtra("commentIsPCount", commentIsPCount)

            startActivity(intent)
        }
        ly_a.setOnClickListener {
            // Tapping a tab jumps to a fixed scroll offset and highlights that tab at once,
            // without waiting for the scroll listener.
            sc_nes.scrollTo(0, 2)
            scto("1")
            Log.i("yytt", "aa")
        }
        ly_b.setOnClickListener {
            sc_nes.scrollTo(0, 1800 - 5)
            scto("2")
            Log.i("yytt", "bb")
        }
        ly_c.setOnClickListener {
            // The target offset depends on how many mList entries the page shows: none uses 2060,
            // one uses 2120 and two or more use 2180, each minus 5.
            if (mList.size > 0) {
                if (mList.size == 1) {
                    sc_nes.scrollTo(0, 2120 - 5)
                } else {
                    sc_nes.scrollTo(0, 2180 - 5)
                }

            } else {
                sc_nes.scrollTo(0, 2060 - 5)

            }

            scto("3")
            Log.i("yytt", "cc")
        }
        ly_d.setOnClickListener {
            if (mList.size > 0) {
                if (mList.size == 1) {
                    sc_nes.scrollTo(0, 2400 - 5)
                } else {
                    sc_nes.scrollTo(0, 2460 - 5)
                }

            } else {
                sc_nes.scrollTo(0, 2340 - 5)

            }
            scto("4")
            Log.i("yytt", "dd")
        }
        // The second lambda argument is the new vertical scroll offset. Below 60 the plain title
        // shows over a transparent bar. At 60 or more the bar turns white and the shop header
        // shows, and the tab for the current offset is highlighted.
        sc_nes.setOnScrollChangeListener { _: NestedScrollView, i: Int, i1: Int, i2: Int, i3: Int ->
            if (i1 >= 60) {
                bar_name.visibility = View.GONE
                ly_shop.visibility = View.VISIBLE
                vi_bg.setBackgroundColor(resources.getColor(R.color.white))
                // The expression reduces to i1 / 750, so the bar fades in with scrolling: i1 = 60
                // gives 0.08, i1 = 375 gives 0.5 and i1 = 750 gives 1.
                vi_bg.alpha = 1 - (750 - i1).toFloat() / 750
                if (mList.size > 0) {
                    if (mList.size == 1) {
                        // With one mList entry, an offset of 2000 falls in 1795..2055 and selects
                        // tab 2. An offset of 2080 matches no range, so the previous highlight
                        // stays. The first matching branch wins, so 1795 selects tab 1.
                        if ((1..1795).contains(i1)) {
                            scto("1")
                        } else if ((1795..2055).contains(i1)) {
                            scto("2")
                        } else if ((2115..2395).contains(i1)) {
                            scto("3")
                        } else if (i1 > 2395) {
                            scto("4")
                        }


                    } else {
                        if ((1..1795).contains(i1)) {
                            scto("1")
                        } else if ((1795..2055).contains(i1)) {
                            scto("2")
                        } else if ((2175..2455).contains(i1)) {
                            scto("3")
                        } else if (i1 > 2455) {
                            scto("4")
                        }
                    }
                } else {
                    // With no mList entries the ranges meet end to end, so every offset of 60 or
                    // more maps to one of the four tabs.
                    if ((1..1795).contains(i1)) {
                        scto("1")
                    } else if ((1795..2055).contains(i1)) {
                        scto("2")
                    } else if ((2055..2335).contains(i1)) {
                        scto("3")
                    } else if (i1 > 2335) {
                        scto("4")
                    }
                }


            } else {
                bar_name.visibility = View.VISIBLE
                ly_shop.visibility = View.GONE
                vi_bg.setBackgroundColor(Color.TRANSPARENT)
                vi_bg.alpha = 1f
            }
            Log.i("ppoo", "$i3/$i1")


        }
        // The banner keeps a 375:433 width-to-height ratio. On a 1080-pixel-wide screen, 1080 *
        // 433 / 375 gives 1247 pixels after integer division.
        var mDisplayMetrics: DisplayMetrics = resources.displayMetrics

        var width = mDisplayMetrics.widthPixels
        var height = mDisplayMetrics.heightPixels
        var params = vp.layoutParams as RelativeLayout.LayoutParams
        var viheight = width * 433 / 375
        params.height = viheight
        params.width = width
        vp.layoutParams = params

        val params1 = vi_top.layoutParams as LinearLayout.LayoutParams


        // vi_top gets the banner height less 10 dp, so it stays shorter than the banner by that
        // amount on any density.
        params1.height = viheight - utils.dip2px(App.applicationContext, 10f)

        params1.width = width
        vi_top.layoutParams = params1

        // The scroll content stays hidden while the overlay shows; this code does not make it
        // visible again.
        loading()
        sc_nes.visibility = View.GONE
        // Reload clears the three page lists before requesting again, so the new response does not
        // append to the stale one. mListsa is not cleared here.
        loading_reload_btn.setOnClickListener {
            loading()
            mList.clear()
            mListb.clear()
            mListbanner.clear()
            getinfo(infoKey, userId)
        }
        // For users treated as logged out, the request goes out with an empty user id even if one
        // is stored.
        if (SPUtils.get("token", "").length <= 10) {
            userId = ""
        }

        mList.clear()
        mListb.clear()
        mListbanner.clear()
        getinfo(infoKey, userId)
        // The web view is attached to lya with match-parent size and loads the detail page for the
        // same product id; onDestroy clears its cache.
        magentWeb = AgentWeb.with(this).setAgentWebParent(lya, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator().createAgentWeb()
                .ready()
                .go("http://apph5.vendor.example/#/verticaldetails?id=" + infoKey)

        // Wide viewport with overview mode lets the page lay out at its own width and then scale
        // down to fit the screen.
        magentWeb.agentWebSettings.webSettings.useWideViewPort = true //将图片调整到适合webview的大小
        magentWeb.agentWebSettings.webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小

    }

    //导航栏相关点击事件
    fun scto(type: String) {
        // Highlights one of the four tabs and resets the other three to black with hidden
        // underlines. Any value other than "1" to "4" changes nothing.
        when (type) {
            "1" -> {
                tv_a.setTextColor(resources.getColor(R.color.home_click))
                vi_a.visibility = View.VISIBLE
                tv_b.setTextColor(resources.getColor(R.color.black))
                vi_b.visibility = View.INVISIBLE
                tv_c.setTextColor(resources.getColor(R.color.black))
                vi_c.visibility = View.INVISIBLE
                tv_d.setTextColor(resources.getColor(R.color.black))
                vi_d.visibility = View.INVISIBLE
            }
            "2" -> {
                tv_b.setTextColor(resources.getColor(R.color.home_click))
                vi_b.visibility = View.VISIBLE
                tv_a.setTextColor(resources.getColor(R.color.black))
                vi_a.visibility = View.INVISIBLE
                tv_c.setTextColor(resources.getColor(R.color.black))
                vi_c.visibility = View.INVISIBLE
                tv_d.setTextColor(resources.getColor(R.color.black))
                vi_d.visibility = View.INVISIBLE
            }
            "3" -> {
                tv_c.setTextColor(resources.getColor(R.color.home_click))
                vi_c.visibility = View.VISIBLE
                tv_b.setTextColor(resources.getColor(R.color.black))
                vi_b.visibility = View.INVISIBLE
                tv_a.setTextColor(resources.getColor(R.color.black))
                vi_a.visibility = View.INVISIBLE
                tv_d.setTextColor(resources.getColor(R.color.black))
                vi_d.visibility = View.INVISIBLE
            }
            "4" -> {
                tv_d.setTextColor(resources.getColor(R.color.home_click))
                vi_d.visibility = View.VISIBLE
                tv_b.setTextColor(resources.getColor(R.color.black))
                vi_b.visibility = View.INVISIBLE
                tv_c.setTextColor(resources.getColor(R.color.black))
                vi_c.visibility = View.INVISIBLE
                tv_a.setTextColor(resources.getColor(R.color.black))
                vi_a.visibility = View.INVISIBLE
            }
        }
    }


    //    咨询弹框，展示二维码，长按保存
    fun sign_dia() {
        // Builds a fresh consult popup on every call. Dismissing it through any of the three
        // controls or an outside touch restores the window alpha.
        var view = View.inflate(this, R.layout.qxvz_info_item, null)
        val tv_b_tel = view.findViewById<TextView>(R.id.tv_b_tel)
        val tv_con = view.findViewById<TextView>(R.id.tv_con)
        val tv_can = view.findViewById<TextView>(R.id.tv_can)
        val img_can = view.findViewById<ImageView>(R.id.img_can)
        val img_qrc = view.findViewById<ImageView>(R.id.img_qrc)
        // Focusable and outside-touchable let a tap outside or the back key dismiss the popup.
        var popupWindow: PopupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.animationStyle = R.style.mypopwindow_anim_style
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true

        Glide.with(this).load("http://img.vendor.example/qrcode.jpg").into(img_qrc);
        // Only tv_con dials, using whatever number text tv_b_tel shows. tv_con, img_can and tv_can
        // all dismiss the popup.
        val listener = View.OnClickListener { v ->
            if (v.id == R.id.tv_con) {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_b_tel.text.toString()))
                startActivity(intent)
            }
            popupWindow.dismiss()
        }
        // A long press on the QR image starts the permission request and save. Returning false
        // leaves the long press unconsumed.
        img_qrc.setOnLongClickListener{

            save_pic()

            return@setOnLongClickListener false
        }
        tv_con.setOnClickListener(listener)
        img_can.setOnClickListener(listener)
        tv_can.setOnClickListener(listener)
        // A background drawable is set so that outside touches are delivered to the popup and can
        // dismiss it.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // Dims the whole activity window to half opacity; the dismiss listener below restores full
        // opacity.
        setBackgroundAlpha(0.5f)
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        popupWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }


    /**
     * Changes the alpha of the activity's own window attributes, which dims everything behind the
     * popups. Each popup sets 0.5 on show and 1 on dismiss.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * Asks for external storage read and write permission at runtime. Denial only shows a toast;
     * approval starts saveImage.
     */
    fun save_pic(){
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onDenied { permissions ->
                    showToast(R.string.set_kf_img_phone_per)
                }
                .onGranted { permissions ->
                    saveImage()
                }
                .start()
    }

    /**
     * Downloads and saves on a worker thread because getbitmap does blocking network I/O. The
     * Boolean result goes to mHandlers with what = 1 so that the toast is shown on the main
     * thread.
     */
    private fun saveImage() {
        Thread(object : Runnable {
            override fun run() {
            // This local shadows the bitmap field, so the saved image is never stored in the field
            // or recycled by onDestroy.
            val  bitmap = getbitmap("http://img.vendor.example/qrcode.jpg")
                // A failed download counts as a failed save, so the user sees the failure toast in
                // both cases.
                var result = if (bitmap != null) ImgUtils.saveImageToGallery(this@QxYxInfoActivity, bitmap) else false
                val message = Message()
                message.obj = result
                message.what = 1
                mHandlers.sendMessage(message)
            }
        }).start()

    }


    /**
     * Blocking download and decode, so callers must run it off the main thread. It returns null
     * when an OutOfMemoryError or IOException is caught, and also when decodeStream cannot decode
     * the data.
     */
    fun getbitmap(imageUri: String): Bitmap? {
        Log.v(TAG, "getbitmap:$imageUri")
        var bitmap: Bitmap? = null
        try {
            // Download Image from URL
            val url = URL(imageUri)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            // Decode Bitmap
            val decoded = BitmapFactory.decodeStream(input)
            input!!.close()
            Log.v(TAG, "image download finished.$imageUri")
            bitmap = decoded
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
            Log.v(TAG, "getbitmap bmp fail---")
        }

        return bitmap
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * saveImage's messages are handled on the main thread. Only what = 1 is acted on; an obj equal
     * to false gives the failure toast and any other value gives the success toast.
     */
    private val mHandlers: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                if (msg.obj == false) {
                    showToast(R.string.set_kf_img_save_fail)
                } else {
                    showToast(R.string.set_kf_img_save_suc)
                }
            }
        }
    }


    //    展示弹框
    fun showBottomDialog() {
        // Address picker popup, rebuilt on every call; its list shows the current mListb contents.
        var view = View.inflate(this, R.layout.qxvz_infocon_bot_pop, null)
        val re_can = view.findViewById<RelativeLayout>(R.id.re_can)
        val rc = view.findViewById<RecyclerView>(R.id.rc)
        val tv_add = view.findViewById<TextView>(R.id.tv_add)
        val ly_all_he = view.findViewById<LinearLayout>(R.id.ly_all_he)
        var W_Pixels = resources.displayMetrics.widthPixels
        var h_Pixels = resources.displayMetrics.heightPixels

        this.layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        rc.setLayoutManager(layoutManager)
        // The divider is added to a list freshly inflated on this call, so dividers do not pile up
        // across openings.
        rc.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 40))
        rc.setItemAnimator(DefaultItemAnimator())
        adapterb = AddListAdapter(this, mListb)


        if (mListb.size > 0) {
            rc.adapter = adapterb
            rc.visibility = View.VISIBLE
        } else {
            rc.visibility = View.GONE
        }

        // The popup height is compared in dp: 90 for the title plus 110 per address, capped at
        // four fifths of the screen height. If px2dip gives 640, the cap is 512 dp; three
        // addresses need 420 dp and get exactly that, while four need 530 dp and get 4/5 of the
        // pixel height.
        var h_dip = utils.px2dip(this, h_Pixels)
        adapterb.notifyDataSetChanged()

        var params = ly_all_he.layoutParams as LinearLayout.LayoutParams
        if (mListb.size > 0) {
//                    90dp作为title，每个地址110为item的高度        ---dp
//                   屏幕高度的4/5-----像素
            if (h_dip * 4 / 5 > 110f * mListb.size + 90f) {   //未超过屏幕高度的4/5
                params.height = utils.dip2px(this, (110f * mListb.size + 90f))
                params.width = W_Pixels

            } else {   //按屏幕高度的4/5
                params.height = (h_Pixels * 4) / 5
                params.width = W_Pixels

            }
        } else {

            // With no addresses the popup gets a fixed 120 dp height.
            params.height = utils.dip2px(this, 120f)

            params.width = W_Pixels
        }

        ly_all_he.layoutParams = params

        var popupWindow: PopupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.animationStyle = R.style.mypopwindow_anim_style
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        var listener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both branches dismiss the popup; tv_add first opens RecsAddActivity with key
                // "3", the same screen used when there are no addresses.
                when (v!!.id) {
                    R.id.re_can -> {
                        popupWindow.dismiss()
                    }
                    R.id.tv_add -> {
                        var intent = Intent(this@QxYxInfoActivity, RecsAddActivity::class.java)
                        intent.putExtra("key", "3")
                        startActivity(intent)
                        popupWindow.dismiss()
                    }
                }

            }
        }
        // Picking an address shows province plus address in tv_add_to, stores its id in addid, and
        // writes all its fields to AddManager with type "2".
        adapterb.setOnItemClickListener { position ->
            popupWindow.dismiss()
            tv_add_to.setText(mListb[position].pro + mListb[position].add)
            addid = mListb[position].id

            AddManager.getinsrance().setPro(this, mListb[position].pro)
            AddManager.getinsrance().setAdd(this, mListb[position].add)
            AddManager.getinsrance().setName(this, mListb[position].name)
            AddManager.getinsrance().setTel(this, mListb[position].tel)
            AddManager.getinsrance().setId(this, addid)
            AddManager.getinsrance().setType(this, "2")

        }

        re_can.setOnClickListener(listener)
        tv_add.setOnClickListener(listener)
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        popupWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * The response callback receives the activity and the product id it was requested for.
     */
    fun getinfo(id: String, userId: String) {
        // The answer fills the page (prices, banner, addresses, reviews, coupons, buy button).
        api.getinsrance().qxvz_qxvzinfo(this, id, userId, QxYxInfoActivityGetinfoCallback(this, id))

    }

    //    优惠券弹框
    fun showBottomDialogs() {
        // Coupon popup, rebuilt on every call over the shared mListsa list. The empty-state view
        // shows when that list has no entries.
        var view = View.inflate(this, R.layout.qxyx_dis_pop, null)
        val img_cancle = view.findViewById<View>(R.id.img_cancle)
        val rc = view.findViewById<RecyclerView>(R.id.rc)
        val tv_con = view.findViewById<TextView>(R.id.tv_con)
        val re_nodata = view.findViewById<RelativeLayout>(R.id.re_nodata)
        var popupWindow: PopupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.animationStyle = R.style.mypopwindow_anim_style
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        layoutManagersa = LinearLayoutManager(this)
        layoutManagersa!!.orientation = LinearLayoutManager.VERTICAL
        rc.layoutManager = layoutManagersa
        var adaptersa: qxyhpopaAdapter = qxyhpopaAdapter(this, mListsa)
        Log.i("qxyxaa", mListsa.size.toString() + "/")
        // Only setOnClick acts: it claims the coupon at that position for the stored user id,
        // which is empty when none is stored.
        adaptersa.setOnItemClickListener(object : OnItemClickListener {
            override fun setOnClick(v: View?, position: Int) {
                var useid = SPUtils.get("id", "")
                apptick(useid, mListsa.get(position).id, position, adaptersa)
            }

            override fun onItemClick(view: View?, position: Int) {

            }

        })
        if (mListsa.size > 0) {
            rc.adapter = adaptersa
            rc.visibility = View.VISIBLE
            re_nodata.visibility = View.GONE
            adaptersa.notifyDataSetChanged()
        } else {
            rc.visibility = View.GONE
            re_nodata.visibility = View.VISIBLE
        }


        var listener = View.OnClickListener { popupWindow.dismiss() }
        img_cancle.setOnClickListener(listener)
        tv_con.setOnClickListener(listener)
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        popupWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Claims coupon coupid for useid. Result code 1 rewrites every entry of mListsa and then calls
     * adapters.resf(pos). Any other code, or a request failure, shows the message returned by the
     * server.
     */
    fun apptick(useid: String?, coupid: String?, pos: Int, adapters: qxyhpopaAdapter) {
        api.getinsrance().dis_app_tick(this, useid, coupid, object : ApiCallBack<ApiResponse?>() {
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }

            override fun onReqSuccess(context: Context?, result: ApiResponse?) {
                // Entries are rebuilt instead of mutated: each keeps its fields with 1 as the
                // eighth argument, and ids are converted to strings.
                if (result!!.code == 1) {
//                    优惠券领取成功 刷新列表所有数据
                    for (i in mListsa.indices) {
                        val name = mListsa.get(i).name
                        val redpack = mListsa.get(i).redpack
                        val con = mListsa.get(i).con
                        val area = mListsa.get(i).area
                        val per_time = mListsa.get(i).per_time
                        val share = mListsa.get(i).share
                        val id = mListsa.get(i).id
                        val category = mListsa.get(i).category
                        val areaId = mListsa.get(i).areaId
                        val couponInfoId = mListsa.get(i).couponInfoId
                        val scale = mListsa.get(i).Scale
                        // Only the claimed position gets true in place of its Scale value; every
                        // other entry keeps the Scale it had.
                        if (i == pos) {
                            val dis_frglist = Entity.dis_frglist(name, redpack, con, area,
                                    per_time, share, id.toString(), 1, true, category, areaId, couponInfoId.toString())
                            mListsa.set(i, dis_frglist)
                        } else {
                            val dis_frglist = Entity.dis_frglist(name, redpack, con, area,
                                    per_time, share, id.toString(), 1, scale, category, areaId, couponInfoId.toString())
                            mListsa.set(i, dis_frglist)
                        }
                    }
                    adapters.resf(pos)
                } else {
                    toast(result.msg)
                }
            }
        })
    }


    /**
     * Starts the overlay animation and hides the reload button so that a second reload cannot
     * start during a load.
     */
    protected fun loading() {
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.setText(resources.getString(R.string.loading))
    }

    /**
     * 加载成功
     */
    fun loadSuccess() {
        // Stops the animation and removes the overlay; the scroll content hidden in init stays
        // hidden here.
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
    }

    /**
     * 加载失败
     */
    fun loadFailue() {
        // Shows the failure text and the reload button, whose click in init clears the lists and
        // calls getinfo again.
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.setText(resources.getString(R.string.load_failed_please_retry))
        loading_reload_btn.visibility = View.VISIBLE
    }
/////////////////////////////微信分享start

    //分享
    fun showshare() {
        // tv_take_photo shares to a single chat and tv_select_gallery shares to the timeline;
        // cancel only closes the sheet.
        val mBottomSheetDialog = BottomSheetDialog(this)
        val root = LayoutInflater.from(this).inflate(R.layout.velteren_share_item, null)
        root.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            mBottomSheetDialog?.dismiss()
            share(false)
        }
        root.findViewById<View>(R.id.tv_select_gallery).setOnClickListener {
            mBottomSheetDialog?.dismiss()
            share(true)
        }
        root.findViewById<View>(R.id.tv_cancel).setOnClickListener { mBottomSheetDialog.dismiss() }
        mBottomSheetDialog.setContentView(root)
        mBottomSheetDialog.show()

    }

    /**
     * 获取绑定地址图片
     */
    fun returnBitMap(url: String?): Bitmap? {
        // Starts a worker thread that downloads and decodes url into the bitmap field, then
        // returns the field's value as it stands when this method returns. A caught
        // MalformedURLException or IOException leaves the field unchanged.
        Thread(Runnable {
            try {
                val myFileUrl = URL(url)
                val conn = myFileUrl.openConnection() as HttpURLConnection
                conn.doInput = true
                conn.connect()
                val `is` = conn.inputStream
                bitmap = BitmapFactory.decodeStream(`is`)
                `is`.close()
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }).start()

        return bitmap
    }

    /**
     * Builds a WeChat webpage message for the product id in the intent. Title and description come
     * from tv_tits and shareDescribe, and the thumbnail comes from getThumbData.
     */
    fun share(friendsCircle: Boolean) {
        //创建网页对象，webpageUrl为详情url地址
        val webpage = WXWebpageObject()
        webpage.webpageUrl = "http://weixin.vendor.example/#/goodsdetails?id=" + intent.getStringExtra("id")
        val msg = WXMediaMessage(webpage)
        msg.title = tv_tits.text.toString()
        msg.description = shareDescribe
        val thumb = getThumbData()
        msg.thumbData = thumb
        val req = SendMessageToWX.Req()
        // The transaction string is the current time in milliseconds, giving each request its own
        // label.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // true selects the timeline scene; false selects a single chat.
        req.scene = if (friendsCircle) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        wxAPI!!.sendReq(req)

    }

    //按照微信所限制的大小来处理
    private fun getThumbData(): ByteArray {
        // The fallback thumbnail is the default logo decoded at half width and height;
        // inSampleSize 2 cuts its memory to a quarter.
        val options = BitmapFactory.Options()
        options.inSampleSize = 2
        var bit: Bitmap? = BitmapFactory.decodeResource(this.resources, R.drawable.default_log, options)
        // A non-null value from returnBitMap replaces the logo as the image to compress.
        val shared = returnBitMap(share_img)
        if (shared == null) {
            Log.i("ttyy", "111")
        } else {
            Log.i("ttyy", "222")
            bit = shared
        }

        val output = ByteArrayOutputStream()
        bit!!.compress(Bitmap.CompressFormat.JPEG, 60, output)
        var options2 = 100
        // IMAGE_SIZE is 32768 bytes. If the quality-60 output is larger, the loop recompresses at
        // 100, 90 and so on down to 20, stopping at the first result within the limit. When
        // options2 reaches 10 the loop ends, so the result can still be larger than the limit.
        while (output.toByteArray().size > IMAGE_SIZE && options2 != 10) {
            output.reset()
            //第一个参数 :图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            bit!!.compress(Bitmap.CompressFormat.JPEG, options2, output)
            options2 -= 10
        }
        // The default logo is recycled once its bytes are copied into the output; the downloaded
        // bitmap stays in the field, which onDestroy recycles.
        if (bit !== bitmap) {
            bit!!.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return result
    }

    /**
     * Type 1 events are ignored. Type 2 maps share results to toasts for success, cancel and
     * denial, and type 3 only logs a successful payment. Any other error code is ignored.
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("wxevent", "收到eventbus请求 type:" + weiXin.type)
        if (weiXin.type == 1) {
        } else if (weiXin.type == 2) {

            when (weiXin.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    Log.i("wxevent", "微信分享成功.....")
                    showToast(R.string.doc_phy_share_suc)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    Log.i("wxevent", "微信分享取消.....")
                    showToast(R.string.doc_phy_share_fail)
                }
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    Log.i("wxevent", "微信分享被拒绝.....")
                    showToast(R.string.doc_phy_share_refuse)
                }

            }
        } else if (weiXin.type == 3) {
            when (weiXin.errCode) {
                BaseResp.ErrCode.ERR_OK -> Log.i("wxevent", "微信支付成功.....")
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Removes pending work from both handlers and unregisters from EventBus, matching the
     * registration in init.
     */
    override fun onDestroy() {

        super.onDestroy()
        mList.clear()
        mListb.clear()
        mListbanner.clear()
        mHandler.removeCallbacksAndMessages(null)
        mHandlers.removeCallbacksAndMessages(null)
        magentWeb.clearWebCache()
        EventBus.getDefault().unregister(this)


        // Recycles only the field filled by returnBitMap; getThumbData leaves that bitmap alive,
        // so this is where it is freed.
        if (bitmap != null) {
            if (!bitmap!!.isRecycled) {
                bitmap!!.recycle()//回收该内存块
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    /**
     * mRefresh reloads the page with the stored user id, clearing the three page lists first, the
     * same way the reload button does.
     */
    private val mHandler = Handler()
    private val mRefresh = object : Runnable {
        override fun run() {

            // The id is read from the intent again, so the product reloaded is the one the
            // activity was opened for.
            var infoKey = intent.getStringExtra("id")
            var userId: String = SPUtils.get("id", "")
            mList.clear()
            mListb.clear()
            mListbanner.clear()
            getinfo(infoKey, userId)
        }
    }
}
