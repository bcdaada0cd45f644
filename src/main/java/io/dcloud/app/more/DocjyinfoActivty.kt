/*
 * Shows one item's detail screen from the "id" intent extra. It loads a web page for that id into
 * an AgentWeb view, and onStart fetches the item's header fields and reviews through the api
 * singleton. The reviews are copied into the shared list field that FriendsCirclesAdapter renders.
 * A bottom sheet shares a link to WeChat, and WeiXin results arrive over EventBus, which init
 * registers and onDestroy unregisters. init must call getScreenData before computing imageSize,
 * because that computation reads the width getScreenData stores in SystemConfig.
 */
package io.dcloud.app.more

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.just.agentweb.AgentWeb
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Constant
import io.dcloud.H52F0AEB7.Manager.DocManager
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.adapter.ImageAdapter
import io.dcloud.H52F0AEB7.bean.CircleData
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiRespDocjyinfo
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.MyGridView
import io.dcloud.H52F0AEB7.util.NormalUtil
import io.dcloud.H52F0AEB7.util.StringUtil
import io.dcloud.H52F0AEB7.widget.CustomRelativeLayout
import io.dcloud.H52F0AEB7.widget.SystemConfig

import java.io.ByteArrayOutputStream

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DocjyinfoActivty : BaseActivity() {
    private var wxAPI: IWXAPI? = null //微信发送api
    private val list = ArrayList<CircleData>()
    private var friendsCirclesAdapter: FriendsCirclesAdapter? = null
    /**
     * Side length in pixels of each review thumbnail; init sets it and every ImageAdapter created
     * in getView receives it.
     */
    private var imageSize = 0
    /**
     * Byte cap on the WeChat share thumbnail (32768 bytes, 32 KB), enforced by the loop in
     * getThumbData.
     */
    val IMAGE_SIZE = 32768
    /**
     * Assigned in onCreate; onDestroy calls destroy on it, so onCreate must have run to that point
     * first.
     */
    protected lateinit var magentWeb: AgentWeb

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_docjyinfo_activty)
        App.getInstance().addActivity(this)

        val intent = getIntent()
        val id = intent.getStringExtra("id")
        log("jy$id")
        // Runs before the web view is built; it registers for EventBus, sets up WeChat and binds
        // the review adapter.
        init()

        //加载网页
        magentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<View>(R.id.ly_a) as LinearLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)) //传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()
                .ready()
                .go("http://apph5.example/#/commodityDetails?id=$id")
        // The settings are read after go() has started loading; wide viewport plus overview mode
        // lets the page scale to the screen width.
        val mSettings = magentWeb.agentWebSettings.webSettings
        //设置此属性，可任意比例缩放
        mSettings.setUseWideViewPort(true)
        mSettings.setLoadWithOverviewMode(true)

        // The resulting display metrics object is not used below.
        val dm = resources.displayMetrics

        //获取屏幕的宽度
        val screenWidth = dm.widthPixels
        val imageView = findViewById<View>(R.id.img_top) as ImageView
        val params = imageView.layoutParams as LinearLayout.LayoutParams
        // Makes the top image square, with each side equal to the screen width; on a 1080 px wide
        // screen it becomes 1080 x 1080.
        params.height = screenWidth
        params.width = screenWidth
        val image2 = findViewById<View>(R.id.img_top) as ImageView
        // Setting the params back on the view makes the new size take effect.
        image2.layoutParams = params
    }


    fun init() {
        EventBus.getDefault().register(this)
        // The WeChat handle is created without signature checking and registered with the same app
        // id, so the sendReq call in share can reach WeChat.
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        findViewById<View>(R.id.back).setOnClickListener {
            //关闭当前页面
            finish()
        }
        getScreenData()
        // Five equal cells fit in the width left after 90 dp and two 5 dp margins. Worked example:
        // width 1080 at density 3 gives (1080 - 270 - 2*15) / 5 = 156 px. Five matches the column
        // count getView uses for posts with several images.
        imageSize = (SystemConfig.getWidth() - NormalUtil.dip2px(this, 90f) - NormalUtil.dip2px(this, 5f) * 2) / 5

        // The adapter keeps a reference to the same list field, so getinfo must refill that list
        // in place rather than replace it.
        friendsCirclesAdapter = FriendsCirclesAdapter(this, list)
        val content_view = findViewById<View>(R.id.content_view) as ListView
        content_view.adapter = friendsCirclesAdapter

        findViewById<View>(R.id.tv_share).setOnClickListener { showBottomDialog() }
        findViewById<View>(R.id.rel_share).setOnClickListener { showBottomDialog() }

    }

    /**
     * On code 1 it fills the header views and rebuilds the review list; any other code shows
     * result.msg in a toast, and a failed request toasts the error text.
     */
    fun getinfo(id:String) {
        api.getinsrance().doc_main_jy_info(this, id, object : ApiCallBack<ApiRespDocjyinfo>() {
            override fun onReqSuccess(context: Context, result: ApiRespDocjyinfo) {
                if (result.code == 1) {
                    Glide.with(App.applicationContext).load(result.img).into(findViewById<View>(R.id.img_top) as ImageView)
                    Log.i("img", result.img)
                    (findViewById<View>(R.id.tv_name) as TextView).text = result.name
                    (findViewById<View>(R.id.tv_price) as TextView).text = "¥ " + result.price
                    (findViewById<View>(R.id.tv_sell) as TextView).text = result.sell
                    (findViewById<View>(R.id.tv_time) as TextView).text = result.cy_time
                    (findViewById<View>(R.id.tv_type) as TextView).text = result.cy_way
                    // The same count appears twice: in parentheses beside the header and as plain
                    // text.
                    val count = result.count

                    (findViewById<View>(R.id.tv_pj_num) as TextView).text = "($count)"
                    (findViewById<View>(R.id.tv_est) as TextView).text = count.toString()
                    val ll = result.lists

                    val dates = ArrayList<CircleData>()
                    val list1 = ArrayList<String>()
                    // Each review becomes one CircleData. The empty list1 set first is replaced by
                    // the review's own imgList two lines later. star must be an integer string,
                    // because Integer.parseInt throws otherwise.
                    for (i in ll.indices) {
                        val mCircleData = CircleData()
                        val phone = ll[i].phone
                        val content = ll[i].content
                        val star = ll[i].star
                        val time = ll[i].create_time
                        val images = ll[i].imgList
                        mCircleData.setImageDatas(list1)
                        mCircleData.setPhone(phone)
                        mCircleData.setContent(content)
                        mCircleData.setStars(Integer.parseInt(star))
                        mCircleData.setTime(time)
                        mCircleData.setImageDatas(images)

                        dates.add(mCircleData)

                        Log.i("tryy", phone + "/" + content + "/" + images)
                    }
                    // Clear plus addAll keeps the adapter's reference valid while replacing the
                    // old rows.
                    list.clear()
                    list.addAll(dates)
                    // When the response has no reviews, the adapter is not notified; instead the
                    // list container is hidden and the no-data view is shown.
                    if (list.size > 0) {
                        friendsCirclesAdapter!!.notifyDataSetChanged()
                    } else {
                        (findViewById<View>(R.id.re_view) as CustomRelativeLayout).visibility = View.GONE
                        (findViewById<View>(R.id.re_nodata) as RelativeLayout).visibility = View.VISIBLE
                    }
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    /**
     * Stores the screen size and status bar height in SystemConfig, where init reads the width
     * back for imageSize.
     */
    fun getScreenData() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels// 屏幕宽（像素，如：480px）
        val h = dm.heightPixels// 屏幕高（像素，如：800px）
        val statusBarHeight1 = SystemConfig.getStatusHeight(this)//状体栏高度
        SystemConfig.setHight(h)
        SystemConfig.setWidth(width)
        SystemConfig.setTop(statusBarHeight1)
    }

    /**
     * Inner class, so getView can read the activity's imageSize.
     */
    inner class FriendsCirclesAdapter(private val context: Context, private val list: List<CircleData>?) : BaseAdapter() {
        private val mInflater: LayoutInflater
        /**
         * Passed to each ImageAdapter as it is created; nothing in this class changes it.
         */
        var isScrolling = false
        override fun getCount(): Int {
            // A null list shows zero rows.
            return list?.size ?: 0
        }

        override fun getItem(position: Int): Any {
            return list!![position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        init {
            mInflater = LayoutInflater.from(this.context)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val hold: ViewHold
            val view: View
            // Inflates a row only when there is no view to recycle, and caches its child views in
            // the tag so recycled rows skip the findViewById calls.
            if (convertView == null) {
                hold = ViewHold()
                view = mInflater.inflate(R.layout.friend_circle_item, null)
                hold.gvPic = view.findViewById<View>(R.id.gridview) as MyGridView
                view.tag = hold


                hold.phone = view.findViewById<View>(R.id.tv_name) as TextView
                hold.content = view.findViewById<View>(R.id.tv_content) as TextView
                hold.rb = view.findViewById<View>(R.id.ratingbar) as RatingBar
                hold.time = view.findViewById<View>(R.id.tv_time) as TextView

            } else {
                hold = convertView.tag as ViewHold
                view = convertView
            }

            // 手机号中间四位隐藏
            hold.phone!!.text = list!![position].phone.substring(0, 3) + "****" + list!![position].phone.substring(7, 11)
            hold.content!!.text = list!![position].content
            hold.rb!!.rating = list!![position].stars.toFloat()
            hold.time!!.text = list!![position].time


            // No images hides the grid. One image uses a single column as wide as its thumbnail
            // from StringUtil.getThumbSize. Two or more use five columns at full width.
            if (list!![position].imageDatas == null || list!![position].imageDatas.size == 0) {
                hold.gvPic!!.visibility = View.GONE
            } else {
                hold.gvPic!!.visibility = View.VISIBLE
                if (list!![position].imageDatas.size == 1) {
                    hold.gvPic!!.numColumns = 1
                    val layoutParams = hold.gvPic!!.layoutParams
                    layoutParams.width = StringUtil.getThumbSize("" + list!![position].imageDatas[0]).x
                } else {
                    hold.gvPic!!.numColumns = 5
                    hold.gvPic!!.layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                }
                // A fresh ImageAdapter is built on every bind, with the cell size computed in
                // init.
                val adapter = ImageAdapter(context, list!![position].imageDatas, imageSize)
                adapter.setScrolling(isScrolling)
                hold.gvPic!!.adapter = adapter
            }
            return view
        }

        inner class ViewHold {
            var gvPic: MyGridView? = null
            var content:TextView? = null
            var phone:TextView? = null
            var rb:RatingBar? = null
            var time:TextView? = null
        }
    }

    //分享
    fun showBottomDialog() {
        // The take_photo row shares to a WeChat chat (friendsCircle false) and the select_gallery
        // row shares to the timeline (true); each choice dismisses the sheet first.
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.velteren_share_item, null)
        view.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            dialog.dismiss()
            share(false)
        }
        view.findViewById<View>(R.id.tv_select_gallery).setOnClickListener {
            dialog.dismiss()
            share(true)
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        dialog.show()

    }

    //分享
    fun share(friendsCircle: Boolean) {
        // Uses the same "id" extra that onCreate used to load the page.
        val intent = intent
        val id = intent.getStringExtra("id")
        //初始化一个WXWebpageObject对象
        val textObj = WXWebpageObject()

        // The shared link carries both the item id and the id held by DocManager.
        textObj.webpageUrl = "http://weixin.example/#/genePackDetail?id=$id&physiciansId=" + DocManager.getinsrance().id

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(textObj)
        msg.title = (findViewById<View>(R.id.tv_name) as TextView).text.toString()
        msg.description = "在线、便捷、检测平台，让健康数字化，可视化。"

        msg.thumbData = getThumbData()
        //构造一个Req
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = System.currentTimeMillis().toString()//transaction字段用来唯一标识一个请求
        req.message = msg
        // Timeline for the friends-circle option, otherwise a chat session.
        req.scene = if (friendsCircle) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        //调用api接口发送数据到微信
        wxAPI!!.sendReq(req)

    }

    /**
     * 获得缩略图的字节数组
     */
    private fun getThumbData(): ByteArray {
        val options = BitmapFactory.Options()
        // Decodes the launcher icon at half its width and height, which is a quarter of the
        // pixels.
        options.inSampleSize = 2
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher, options)

        // 压缩图片
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        var options2 = 100
        // Quality steps down by 10 until the JPEG fits under IMAGE_SIZE or options2 reaches 10.
        // The first pass inside the loop repeats quality 100, so the qualities tried run 100, 100,
        // 90 … 20. If quality 20 still exceeds the cap, the oversized bytes are returned.
        while (baos.toByteArray().size > IMAGE_SIZE && options2 != 10) {
            baos.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, options2, baos)
            options2 -= 10
        }
        // The bitmap is no longer needed once the final bytes are in the stream.
        bitmap.recycle()
        val thumbData = baos.toByteArray()
        try {
            // ByteArrayOutputStream.close has no effect, but it declares IOException, so the call
            // is wrapped in try.
            baos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return thumbData
    }

    //接收eventbus消息
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        // @Subscribe without a threadMode uses EventBus's POSTING mode, so this runs on the
        // poster's thread whatever its name suggests. Type 2 with errCode 0 shows the
        // share-success string; type 3 with errCode 0 only logs.
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.type)

        if (weiXin.type == 2) {
            if (weiXin.errCode == 0) {
                showToast(R.string.doc_phy_share_suc)
            }
        } else if (weiXin.type == 3) {
            if (weiXin.errCode == 0) {
                Log.i("ansen", "微信支付成功.....")

            }
        }
    }


    override fun onStart() {
        super.onStart()
        val intent = intent
        val id = intent.getStringExtra("id")
        // Runs on every start, so the details are fetched again each time the screen becomes
        // visible.
        getinfo(id)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down in reverse of setup: the shared review rows, the web view from onCreate, and
        // the EventBus registration made in init.
        list.clear()
        magentWeb.destroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

    }

}
