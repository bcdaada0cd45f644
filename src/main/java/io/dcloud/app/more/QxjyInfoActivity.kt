/*
 * Shows an item's detail screen. A web view loads the item page for the "id" extra, while two API
 * calls fill in the native header (name, price, sales, image) and a review section. The info call
 * caches values in fields that the buy button later forwards to the order screen, together with
 * the discount extras taken from the launching intent. Four tabs scroll the NestedScrollView to
 * fixed pixel offsets, and the scroll listener maps the current offset back to a tab; both sets of
 * offsets depend on how many reviews the list holds.
 */
package io.dcloud.app.more

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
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
import com.makeramen.roundedimageview.RoundedImageView
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Manager.DisLimManager
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.adapter.ImageAdapter
import io.dcloud.H52F0AEB7.bean.CircleData
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseQxjyPj
import io.dcloud.H52F0AEB7.module.ApiResponseQxjyinfo
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.MyGridView
import io.dcloud.H52F0AEB7.util.NormalUtil
import io.dcloud.H52F0AEB7.util.StringUtil
import io.dcloud.H52F0AEB7.util.actionbar
import io.dcloud.H52F0AEB7.widget.SystemConfig

class QxjyInfoActivity : BaseActivity() {
    /**
     * Created in init before any request is sent, so the non-null assertion in getpj's success
     * callback relies on init having run first.
     */
    private var friendsCirclesAdapter: QxjyInfoActivity.FriendsCirclesAdapter? = null
    /**
     * Pixel edge of one thumbnail in a five-column review image grid; it is passed to every
     * ImageAdapter the row adapter builds.
     */
    private var imageSize: Int = 0
    /**
     * Assigned unconditionally in init during onCreate, which lets onDestroy use it without an
     * initialization check.
     */
    protected lateinit var magentWeb: AgentWeb
    /**
     * Shared by reference with FriendsCirclesAdapter, so getpj only has to append to it and notify
     * the adapter. Its size also selects the scroll offsets used for tabs three and four.
     */
    private val list = ArrayList<CircleData>()
    /**
     * Holds the defaults until getinfo succeeds. A buy tap before that sends "0" and empty strings
     * to the order screen.
     */
    private var price = "0"
    private var names = ""
    private var img_url = ""
    private var areaid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qxjy_info)
        // Registers this screen with the App instance before the views are wired up in init.
        App.getInstance().addActivity(this)
        init()
        actionbar.invisbar(this, true)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun init() {
        findViewById<LinearLayout>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.name).setText(R.string.qxjy_info_tit)
        val id = intent.getStringExtra("id")
        val full = intent.getStringExtra("full")
        val redpack = intent.getStringExtra("redpack")
        val couponInfoId = intent.getStringExtra("couponInfoId")
        getScreenData()
        // getScreenData must run first because SystemConfig.getWidth reads the width it stores.
        // Example: with a width of 1080 and dip2px returning 270 and 15, the result is (1080 − 270
        // − 30) / 5 = 156.
        imageSize = (SystemConfig.getWidth() - NormalUtil.dip2px(this, 90f) - NormalUtil.dip2px(this, 5f) * 2) / 5
        friendsCirclesAdapter = FriendsCirclesAdapter(this, list)
        findViewById<ListView>(R.id.content_view).setAdapter(friendsCirclesAdapter)

        findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            // When the skip type is 1, the discount extras are replaced with "0" and the flag is
            // reset to 0, so only the next purchase from this state skips the discounts. Otherwise
            // the discount values from this screen's intent pass through unchanged.
            val skipType = DisLimManager.getinsrance().init_dis
            val intents = Intent(this@QxjyInfoActivity, QxjyInfoOrderConActivity::class.java)
            // These fields are read at click time, so they carry whatever getinfo has cached by
            // then, or the defaults if it has not answered yet.
            intents.putExtra("name", names)
            intents.putExtra("price", price)
            intents.putExtra("id", id)
            intents.putExtra("img", img_url)
            intents.putExtra("areaid", areaid)
            intents.putExtra("cateid", "2")
            if (skipType == 1) {
                intents.putExtra("full", "0")
                intents.putExtra("redpack", "0")
                intents.putExtra("couponInfoId", "0")
                DisLimManager.getinsrance().setSkipType(this@QxjyInfoActivity, 0)
            } else {
                intents.putExtra("full", full)
                intents.putExtra("redpack", redpack)
                intents.putExtra("couponInfoId", couponInfoId)
            }
            startActivity(intents)
        }

        findViewById<TextView>(R.id.tv_zxa).setOnClickListener { dialogs() }

        findViewById<LinearLayout>(R.id.ly_more).setOnClickListener {
            val intent = Intent(this@QxjyInfoActivity, QxjyInfoMorePjActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("org_id", "2")
            startActivity(intent)
        }

        // The web view fills the ly_a container, and the item id is put into the page query
        // string.
        magentWeb = AgentWeb.with(this)
            .setAgentWebParent(findViewById<LinearLayout>(R.id.ly_a), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go("http://apph5.shop.example/#/commodityDetails?id=$id")
        log("数据http://apph5.shop.example/#/commodityDetails?id=$id")
        // Wide viewport together with overview mode makes the page scale to the container width
        // instead of its declared width.
        magentWeb.agentWebSettings.webSettings.setUseWideViewPort(true)
        magentWeb.agentWebSettings.webSettings.setLoadWithOverviewMode(true)

        // Reads the stored user id, falling back to an empty string. Neither request is made when
        // the intent has no "id".
        val useid = SPUtils.get("id", "")
        if (id != null) {
            getinfo(useid, id)
            getpj(id, "1")
        }

        findViewById<LinearLayout>(R.id.ly_aa).setOnClickListener {
            // Offset 2 is below the 60-pixel threshold, so the listener restores the title and
            // hides the tab bar. scto("1") is called directly because the listener only picks tabs
            // at offsets of 60 or more.
            findViewById<NestedScrollView>(R.id.sc).scrollTo(0, 2)
            scto("1")
        }
        findViewById<LinearLayout>(R.id.ly_b).setOnClickListener {
            // 965 falls inside the listener's 960–1260 band, which keeps tab two highlighted after
            // the jump.
            findViewById<NestedScrollView>(R.id.sc).scrollTo(0, 965)
            scto("2")
        }
        findViewById<LinearLayout>(R.id.ly_c).setOnClickListener {
            if (list.size > 0) {
                // The third section moves down by 60 pixels once one review row is shown and by
                // 120 once there are more. The three offsets (1265, 1325, 1385) mirror the lower
                // bounds checked in the scroll listener.
                if (list.size == 1) findViewById<NestedScrollView>(R.id.sc).scrollTo(0, 1325)
                else findViewById<NestedScrollView>(R.id.sc).scrollTo(0, 1385)
            } else findViewById<NestedScrollView>(R.id.sc).scrollTo(0, 1265)
            scto("3")
        }
        findViewById<LinearLayout>(R.id.ly_d).setOnClickListener {
            if (list.size > 0) {
                // Same layout shift as tab three: 1530 with no reviews, 1590 with one, 1650 with
                // more.
                if (list.size == 1) findViewById<NestedScrollView>(R.id.sc).scrollTo(0, 1590)
                else findViewById<NestedScrollView>(R.id.sc).scrollTo(0, 1650)
            } else findViewById<NestedScrollView>(R.id.sc).scrollTo(0, 1530)
            scto("4")
        }
        // Shows the tab bar once scrolled and highlights the tab of the section in view
        findViewById<NestedScrollView>(R.id.sc).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY >= 60) {
                // From 60 pixels down, the title is replaced by the tab bar and the header fades
                // in. Its alpha works out to scrollY / 750, for example 0.08 at 60 and 0.5 at 375.
                findViewById<TextView>(R.id.name).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ly_shop).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.vi_bg).setBackgroundColor(resources.getColor(R.color.white))
                findViewById<View>(R.id.vi_bg).setAlpha(1 - (750 - scrollY).toFloat() / 750)
                // Bands are tested in order, so a shared edge such as 960 goes to the earlier tab.
                // An offset that matches no band, for example 1261–1319 with one review, leaves
                // the current highlight unchanged.
                if (list.size > 0) {
                    if (list.size == 1) {
                        if (1 <= scrollY && 960 >= scrollY) scto("1")
                        else if (960 <= scrollY && 1260 >= scrollY) scto("2")
                        else if (1320 <= scrollY && 1590 >= scrollY) scto("3")
                        else if (scrollY > 1590) scto("4")
                    } else {
                        // With two or more reviews, tab three starts at 1380 and tab four starts
                        // above 1650.
                        if (1 <= scrollY && 960 >= scrollY) scto("1")
                        else if (960 <= scrollY && 1260 >= scrollY) scto("2")
                        else if (1380 <= scrollY && 1650 >= scrollY) scto("3")
                        else if (scrollY > 1650) scto("4")
                    }
                } else {
                    // With no reviews, the bands for tabs two and three meet at 1260. Because the
                    // earlier tab wins, 1260 itself highlights tab two.
                    if (1 <= scrollY && 960 >= scrollY) scto("1")
                    else if (960 <= scrollY && 1260 >= scrollY) scto("2")
                    else if (1260 <= scrollY && 1530 >= scrollY) scto("3")
                    else if (scrollY > 1530) scto("4")
                }
            } else {
                findViewById<TextView>(R.id.name).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ly_shop).setVisibility(View.GONE)
                // Near the top, the header background becomes transparent and the title
                // shows again in place of the tab bar.
                findViewById<View>(R.id.vi_bg).setBackgroundColor(Color.TRANSPARENT)
                findViewById<View>(R.id.vi_bg).setAlpha(1f)
            }
            // Logs the previous and the new vertical offset on every scroll event.
            Log.i("ppoo", "$oldScrollY/$scrollY")
        })
    }

    /**
     * Highlights one tab by giving it the home_click color and showing its underline, and resets
     * the other three to black with hidden underlines. Any value other than "1" to "4" changes
     * nothing.
     */
    fun scto(type: String) {
        when (type) {
            "1" -> {
                findViewById<TextView>(R.id.tv_a).setTextColor(resources.getColor(R.color.home_click))
                findViewById<View>(R.id.vi_a).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_b).setTextColor(resources.getColor(R.color.black))
                findViewById<View>(R.id.vi_b).setVisibility(View.INVISIBLE)
                findViewById<TextView>(R.id.tv_c).setTextColor(resources.getColor(R.color.black))
                findViewById<View>(R.id.vi_c).setVisibility(View.INVISIBLE)
                findViewById<TextView>(R.id.tv_d).setTextColor(resources.getColor(R.color.black))
                findViewById<View>(R.id.vi_d).setVisibility(View.INVISIBLE)
            }
            "2" -> {
                findViewById<TextView>(R.id.tv_b).setTextColor(resources.getColor(R.color.home_click))
                findViewById<View>(R.id.vi_b).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_a).setTextColor(resources.getColor(R.color.black))
                findViewById<View>(R.id.vi_a).setVisibility(View.INVISIBLE)
                findViewById<TextView>(R.id.tv_c).setTextColor(resources.getColor(R.color.black))
                findViewById<View>(R.id.vi_c).setVisibility(View.INVISIBLE)
                findViewById<TextView>(R.id.tv_d).setTextColor(resources.getColor(R.color.black))
                findViewById<View>(R.id.vi_d).setVisibility(View.INVISIBLE)
            }
            "3" -> {
                findViewById<TextView>(R.id.tv_c).setTextColor(resources.getColor(R.color.home_click))
                findViewById<View>(R.id.vi_c).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_b).setTextColor(resources.getColor(R.color.black))
                findViewById<View>(R.id.vi_b).setVisibility(View.INVISIBLE)
                findViewById<TextView>(R.id.tv_a).setTextColor(resources.getColor(R.color.black))
                findViewById<View>(R.id.vi_a).setVisibility(View.INVISIBLE)
                findViewById<TextView>(R.id.tv_d).setTextColor(resources.getColor(R.color.black))
                findViewById<View>(R.id.vi_d).setVisibility(View.INVISIBLE)
            }
            "4" -> {
                findViewById<TextView>(R.id.tv_d).setTextColor(resources.getColor(R.color.home_click))
                findViewById<View>(R.id.vi_d).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_b).setTextColor(resources.getColor(R.color.black))
                findViewById<View>(R.id.vi_b).setVisibility(View.INVISIBLE)
                findViewById<TextView>(R.id.tv_c).setTextColor(resources.getColor(R.color.black))
                findViewById<View>(R.id.vi_c).setVisibility(View.INVISIBLE)
                findViewById<TextView>(R.id.tv_a).setTextColor(resources.getColor(R.color.black))
                findViewById<View>(R.id.vi_a).setVisibility(View.INVISIBLE)
            }
        }
    }

    /**
     * Fetches item details. On code 1 it fills the header views and caches the area id, price,
     * name and title image for the buy button; other codes are ignored.
     */
    fun getinfo(useid: String, id: String) {
        api.getinsrance().qxjy_info(this, id, useid, object : ApiCallBack<ApiResponseQxjyinfo>() {
            override fun onReqSuccess(context: Context, result: ApiResponseQxjyinfo) {
                if (result.code == 1) {
                    // Caching these here is what lets the buy button forward real values rather
                    // than the field defaults.
                    areaid = result.areaid
                    findViewById<TextView>(R.id.tv_name).setText(result.name)
                    findViewById<TextView>(R.id.tv_price).setText("￥ " + result.price)
                    price = result.price
                    names = result.name
                    findViewById<TextView>(R.id.tv_sell).setText(result.sell)
                    findViewById<TextView>(R.id.tv_time).setText(result.time)
                    findViewById<TextView>(R.id.tv_type).setText(result.type)
                    findViewById<TextView>(R.id.tv_des).setText(result.des)
                    Log.i("qxjy", result.tit_img + "/" + result.data)
                    img_url = result.tit_img
                    Glide.with(this@QxjyInfoActivity).load(result.tit_img).into(findViewById<View>(R.id.img_top) as ImageView)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                Log.i("qxjy", errorMsg)
                // A lost session clears the stored token and opens the login screen with
                // CLEAR_TOP. Every other error message is shown as a toast.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@QxjyInfoActivity, "token")
                    startActivity(Intent(this@QxjyInfoActivity, LogsinActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                } else {
                    toast(errorMsg)
                }
            }
        })
    }

    /**
     * Loads reviews for an item; init calls it with cateid "1". On code 1 it shows the total count
     * and adds at most one review row to the shared list.
     */
    fun getpj(id: String, cateid: String) {
        api.getinsrance().qxjy_info_pj(this, id, cateid, object : ApiCallBack<ApiResponseQxjyPj>(){
            override fun onReqSuccess(context: Context, result: ApiResponseQxjyPj) {
                if (result.code == 1) {
                    val count = result.count
                    Log.i("iipp", "aa$count/${result.data}")
                    findViewById<TextView>(R.id.tv_pj_num).setText("($count)")
                    // count must be an integer string, because toInt throws on anything else. The
                    // "more" link and arrow are shown only when there are at least two reviews,
                    // since only one is shown inline.
                    if (count.toInt() > 1) {
                        findViewById<TextView>(R.id.tv_more).setVisibility(View.VISIBLE)
                        findViewById<ImageView>(R.id.img_more_r).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<TextView>(R.id.tv_more).setVisibility(View.INVISIBLE)
                        findViewById<ImageView>(R.id.img_more_r).setVisibility(View.INVISIBLE)
                    }
                    findViewById<TextView>(R.id.tv_est).setText("${count}")
                    val lists = ArrayList<CircleData>()
                    val pp = result.lists
                    val pp1 = ArrayList<Any>()
                    // Only the entry at index 0 is turned into a CircleData, so a response holding
                    // five reviews still adds a single row.
                    for (i in pp.indices) {
                        if (i == 0) {
                            val circleData = CircleData()
                            val id = pp.get(i).phone
                            val content = pp.get(i).content
                            val language = pp.get(i).star
                            val time = pp.get(i).create_time
                            val img = pp.get(i).imgList
                            val name = pp.get(i).name
                            val head = pp.get(i).uesr_img
                            circleData.imageDatas = img
                            // The reviewer's name goes into the phone field, which the row adapter
                            // shows in its tv_name view. The star value must parse as an Int.
                            circleData.phone = name
                            circleData.content = content
                            circleData.stars = Integer.parseInt(language)
                            circleData.time = time
                            circleData.imageDatas = img
                            circleData.head = head
                            lists.add(circleData)
                        }
                    }
                    // Appends to the list without clearing it, so each call adds rows. If the list
                    // is still empty, the adapter is not notified and the no-data layout is shown
                    // instead.
                    list.addAll(lists)
                    if (list.size > 0) friendsCirclesAdapter!!.notifyDataSetChanged()
                    else {
                        findViewById<RelativeLayout>(R.id.re_nodata).setVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.re_nodata).setVisibility(View.VISIBLE)
                    }
                } else {
                    findViewById<TextView>(R.id.tv_more).setVisibility(View.INVISIBLE)
                    findViewById<ImageView>(R.id.img_more_r).setVisibility(View.INVISIBLE)
                    findViewById<RelativeLayout>(R.id.re_nodata).setVisibility(View.GONE)
                    findViewById<RelativeLayout>(R.id.re_nodata).setVisibility(View.VISIBLE)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                Log.i("qxjy", errorMsg)
                toast(errorMsg)
            }
        })
    }

    /**
     * Records the display's pixel width and height and the status bar height in SystemConfig, for
     * code such as the imageSize calculation that reads them back.
     */
    fun getScreenData() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        val statusHeight = SystemConfig.getStatusHeight(this)
        SystemConfig.setHight(height)
        SystemConfig.setWidth(width)
        SystemConfig.setTop(statusHeight)
    }

    /**
     * Binds review rows. Its list is the activity's own list, so rows added there appear after
     * notifyDataSetChanged. A null list reports zero rows.
     */
    inner class FriendsCirclesAdapter(private val context: Context, private val list: List<CircleData>?) : BaseAdapter() {
        private val mInflater: LayoutInflater
        var isScrolling: Boolean = false

        init {
            this.mInflater = LayoutInflater.from(this.context)
        }

        override fun getCount(): Int {
            return list?.size ?: 0
        }

        override fun getItem(position: Int): Any {
            return list!![position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            val hold: QxjyInfoActivity.FriendsCirclesAdapter.ViewHold
            val view: View
            // Name, content, rating, time, avatar and the image grid are rebound on every call.
            if (convertView == null) {
                hold = ViewHold()
                // New rows are inflated with a null parent, and the holder is stored as the tag so
                // recycled views skip the findViewById lookups.
                view = mInflater.inflate(R.layout.friend_circle_item, null)
                hold.gvPic = view.findViewById(R.id.gridview) as MyGridView
                view.setTag(hold)
                hold.phone = view.findViewById(R.id.tv_name) as TextView
                hold.content = view.findViewById(R.id.tv_content) as TextView
                hold.rb = view.findViewById(R.id.ratingbar) as RatingBar
                hold.time = view.findViewById(R.id.tv_time) as TextView
                hold.pic = view.findViewById(R.id.im_pic) as RoundedImageView
            } else {
                hold = convertView.getTag() as QxjyInfoActivity.FriendsCirclesAdapter.ViewHold
                view = convertView
            }
            hold.phone!!.setText(list!![position].phone)
            hold.content!!.setText(list!![position].content)
            hold.rb!!.setRating(list!![position].stars.toFloat())
            hold.time!!.setText(list!![position].time)
            // Both a real null and the literal text "null" count as no avatar. Glide.clear then
            // empties the image so a recycled row does not keep the previous reviewer's picture.
            if (list!![position].head != null && list!![position].head != "null") {
                Glide.with(this@QxjyInfoActivity).load(list!![position].head).into(hold.pic)
            } else {
                Glide.clear(hold.pic)
            }


            if (list!![position].imageDatas != null && list!![position].imageDatas!!.size != 0) {
                hold.gvPic!!.setVisibility(View.VISIBLE)
                // A single image gets one column, as wide as the thumbnail size StringUtil reports
                // for it. Several images use five columns at MATCH_PARENT, matching the
                // five-way split of imageSize.
                if (list!![position].imageDatas!!.size == 1) {
                    hold.gvPic!!.setNumColumns(1)
                    hold.gvPic!!.getLayoutParams().width = StringUtil.getThumbSize("" + list!![position].imageDatas!!.get(0)).x
                } else {
                    hold.gvPic!!.setNumColumns(5)
                    hold.gvPic!!.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // A fresh ImageAdapter is built on every bind and receives the shared imageSize
                // and the current isScrolling value.
                val adapter = ImageAdapter(context, list!![position].imageDatas!!, imageSize)
                adapter.isScrolling = isScrolling
                hold.gvPic!!.setAdapter(adapter)
            } else {
                // Rows without images hide the grid entirely, so it takes no space.
                hold.gvPic!!.setVisibility(View.GONE)
            }
            return view
        }


        /**
         * Holds the row's child views. They are set once when the row is inflated and are non-null
         * afterwards.
         */
        inner class ViewHold {
            var content: TextView? = null
            var gvPic: MyGridView? = null
            var phone: TextView? = null
            var rb: RatingBar? = null
            var time: TextView? = null
            var pic: RoundedImageView? = null
        }
    }

    /**
     * Shows the hotline number in a dialog. Only the positive button goes on to callphone; the
     * negative button only dismisses the dialog.
     */
    fun dialogs() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("24小时客服热线: 12300001234")

        builder.setNegativeButton("取消") { dialog, which -> }

        builder.setPositiveButton("确定") { dialog, which -> callphone("12300001234") }

        builder.create().show()
    }

    /**
     * Requests the CALL_PHONE runtime permission through AndPermission. The call is placed only if
     * it is granted; a denial is just logged.
     */
    fun callphone(tel: String) {
        AndPermission.with(this)
            .runtime()
            .permission("android.permission.CALL_PHONE")
            .onDenied {
                Log.i("permiss", "拒绝")
            }
            .onGranted {
                Log.i("permiss", "同意")
                callPhone(tel)
            }.start()
    }

    fun callPhone(phoneNum: String) {
        // ACTION_CALL dials the number directly instead of opening the dialer, which is why the
        // permission check above has to succeed first.
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Clears the web view's cache and destroys it. This relies on init having assigned magentWeb
     * in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        magentWeb.clearWebCache()
        magentWeb.destroy()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
