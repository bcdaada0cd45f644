/*
 * Loads the review entries for the item whose "id" intent extra started this screen and shows them
 * as a list of rows with name, text, star rating, time, avatar and image grid. init shows the
 * loading panel and calls getpj, and getpj's callback turns each response entry into a CircleData.
 * It appends the entries to the list field that FriendsCirclesAdapter also holds. Pull-to-refresh
 * and the reload button both clear that list and call getpj again. The loading, success and
 * failure helpers switch which of the loading panel, list and no-data panel is visible.
 */
package io.dcloud.app.more

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.adapter.ImageAdapter
import io.dcloud.H52F0AEB7.bean.CircleData
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseQxjyPj
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.MyGridView
import io.dcloud.H52F0AEB7.util.NormalUtil
import io.dcloud.H52F0AEB7.util.StringUtil
import io.dcloud.H52F0AEB7.widget.SystemConfig

class QxjyInfoMorePjActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created with the activity, so mRefreshb runs on the thread that built the activity.
     */
    private val mHandlerb = Handler()
    /**
     * The adapter holds this same MutableList, so anything added or cleared here shows up after
     * notifyDataSetChanged.
     */
    private var list: MutableList<CircleData> = mutableListOf()
    private var friendsCirclesAdapter: FriendsCirclesAdapter? = null
    /**
     * Pixel size of one image cell, handed to each ImageAdapter. For example, if the width is 1080
     * and dip2px returns 270 for 90 and 15 for 5, then (1080 - 270 - 15*2) / 5 = 156.
     */
    private var imageSize: Int = 0
    /**
     * Clears the old rows and redraws before fetching, because getpj appends, so without the clear
     * the refreshed entries would be added after the old ones.
     */
    private val mRefreshb = object : Runnable {
        override fun run() {
            val intent = intent
            var id = intent.getStringExtra("id")
            list.clear()
            friendsCirclesAdapter!!.notifyDataSetChanged()
            getpj(id, "1")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qxjy_info_more_pj)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        // The master container is forced visible; the loading panel, list and no-data views inside
        // it are switched by the helpers below.
        val ly_master = findViewById<LinearLayout>(R.id.ly_master)
        ly_master.visibility = View.VISIBLE
        val back = findViewById<LinearLayout>(R.id.back)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val name = findViewById<TextView>(R.id.name)
        name.setText(R.string.pl_list)
        val intent = getIntent()
        val id = intent.getStringExtra("id")
        val org_id = intent.getStringExtra("org_id")
        // Hides the list and no-data panel until getpj's callback decides which one to show.
        loading()
        getpj(id, "1")
        // Must run before imageSize is computed, since it stores the screen width that
        // SystemConfig.getWidth returns.
        getScreenData()
        imageSize =
            (SystemConfig.getWidth() - NormalUtil.dip2px(this, 90f)
                    - NormalUtil.dip2px(this, 5f) * 2) / 5
        friendsCirclesAdapter = FriendsCirclesAdapter(this, list)
        val listView = findViewById<ListView>(R.id.list_view)
        listView.setAdapter(friendsCirclesAdapter)
        // Both this lookup and the next find the same srl_simpleb view, so the listener and the
        // color scheme go on one layout.
        val srl_simpleb =
            findViewById<SwipeRefreshLayout>(R.id.srl_simpleb)
        srl_simpleb.setOnRefreshListener(this)
        val srl_simplea =
            findViewById<SwipeRefreshLayout>(R.id.srl_simpleb)
        srl_simplea.setColorSchemeResources(
            R.color.red, R.color.orange,
            R.color.green, R.color.blue
        )
        // Retry after a failure: the list is cleared first so the new response is not appended to
        // entries already held.
        val loading_reload_btn = findViewById<Button>(R.id.loading_reload_btn)
        loading_reload_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var id = intent.getStringExtra("id")
                list.clear()
                getpj(id, "1")
            }
        })
    }

    /**
     * Success hides the loading panel and stops the refresh spinner. Code 1 maps the entries and
     * appends them, code 4 shows the no-data panel, and any other code shows result.msg as a
     * toast. Failure shows the error, the failure panel and the reload button.
     */
    fun getpj(id: String, cateid: String) {
        api.getinsrance().qxjy_info_pj(this, id, cateid, object : ApiCallBack<ApiResponseQxjyPj>() {
            override fun onReqSuccess(context: Context, result: ApiResponseQxjyPj) {
                loadSuccess()
                findViewById<SwipeRefreshLayout>(R.id.srl_simpleb).isRefreshing = false
                Log.i("tryy", "${result.count}/${result.code}/${result.msg}/${result.data}/$id/$cateid")
                if (result.code == 1) {
                    val count = result.count
                    val data = result.lists
                    // This local list shadows the field, which is why the append below uses the
                    // this@ qualifier.
                    var list: MutableList<CircleData> = mutableListOf<CircleData>()
                    var list1: MutableList<String> = mutableListOf()
                    var phone: String?
                    var size = data.size
                    for (i in 0 until size) {
                        var data1 = CircleData()
                        phone = data.get(i).phone
                        var content = data.get(i).content
                        var stars = data.get(i).star
                        var time = data.get(i).create_time
                        val imgList = data.get(i).imgList
                        var name = data.get(i).name
                        var headImg = data.get(i).uesr_img
                        data1.setImageDatas(imgList)
                        // The phone slot gets the reviewer's name, and getView shows it in
                        // tv_name.
                        data1.setPhone(name)
                        data1.setContent(content)
                        // The star value is turned into an Int here; getView turns it into a Float
                        // again for the RatingBar.
                        data1.setStars(stars.toInt())
                        data1.setTime(time)
                        data1.setHead(headImg)
                        data1.imageDatas = imgList
                        list.add(data1)
                    }

                    this@QxjyInfoMorePjActivity.list.addAll(list)
                    Log.i("tryy", this@QxjyInfoMorePjActivity.list.size.toString())
                    // Tests the whole list built up so far, not just this response, so an empty
                    // response after earlier results keeps the list visible.
                    if (this@QxjyInfoMorePjActivity.list.size > 0) {
                        val listView = findViewById<ListView>(R.id.list_view)
                        // Attaches the same adapter again before the visibility switch.
                        listView.setAdapter(friendsCirclesAdapter)
                        findViewById<ListView>(R.id.list_view).setVisibility(View.VISIBLE)
                        findViewById<RelativeLayout>(R.id.re_nodata).setVisibility(View.GONE)
                    } else {
                        findViewById<ListView>(R.id.list_view).setVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.re_nodata).setVisibility(View.VISIBLE)
                    }
                    friendsCirclesAdapter!!.notifyDataSetChanged()
                } else if (result.code == 4) {//4没有数据
                    findViewById<ListView>(R.id.list_view).setVisibility(View.GONE)
                    findViewById<RelativeLayout>(R.id.re_nodata).setVisibility(View.VISIBLE)
                } else {
                    toast(result.msg)
                }
            }

            // Stops the spinner here too, so a failed pull-to-refresh does not leave it turning.
            override fun onReqFailed(errorMsg: String) {
                Log.i("qxjy", errorMsg)
                toast(errorMsg)
                loadFailue()
                findViewById<SwipeRefreshLayout>(R.id.srl_simpleb).isRefreshing = false
            }
        })
    }

    /**
     * Reads rows from the list it was given; it sees changes to the activity's list only after
     * notifyDataSetChanged.
     */
    inner class FriendsCirclesAdapter constructor(
        private var context: Context,
        private var list: List<CircleData>?
    ) : BaseAdapter() {
        private var mInflater: LayoutInflater? = null
        var isScrolling: Boolean = false

        init {
            this.mInflater = LayoutInflater.from(context)
        }

        /**
         * A null list counts as zero rows.
         */
        override fun getCount(): Int {
            return if (null != list)
                list!!.size
            else
                0
        }

        override fun getItem(position: Int): Any {
            return list!!.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val hold: ViewHold
            // Inflates and looks up the child views only when there is no recycled view; otherwise
            // it reuses the ViewHold stored in the tag.
            if (null == convertView) {
                hold = ViewHold()
                convertView = this.mInflater!!.inflate(R.layout.friend_circle_item, null)
                hold.gvPic = convertView!!.findViewById(R.id.gridview) as MyGridView
                convertView!!.setTag(hold)
                hold.phone = convertView!!.findViewById<TextView>(R.id.tv_name)
                hold.content = convertView!!.findViewById<TextView>(R.id.tv_content)
                hold.rb = convertView!!.findViewById<RatingBar>(R.id.ratingbar)
                hold.time = convertView!!.findViewById<TextView>(R.id.tv_time)
                hold.im_pic = convertView!!.findViewById<RoundedImageView>(R.id.im_pic)
            } else {
                hold = convertView!!.getTag() as ViewHold
            }
            // Bind row texts on every call so recycled rows show the current item
            hold.phone!!.setText(list!!.get(position).phone)
            hold.content!!.setText(list!!.get(position).content)
            hold.rb!!.setRating(list!!.get(position).stars.toFloat())
            hold.time!!.setText(list!!.get(position).time)
            // The literal text "null" is treated like a missing avatar. The else branch clears the
            // image so a recycled row does not keep the previous row's avatar.
            if (list!!.get(position).head != null && list!!.get(position).head != "null") {
                Glide.with(this@QxjyInfoMorePjActivity).load(list!!.get(position).head).into(hold.im_pic!!)
            } else {
                Glide.clear(hold.im_pic)
            }
            // A single image gets one column, with the width taken from getThumbSize of the
            // image's string. Two or more images use 5 columns at full width, which matches
            // imageSize being one fifth of the usable width.
            if (list!!.get(position)!!.imageDatas != null && list!!.get(position)!!.imageDatas.size != 0) {
                hold.gvPic!!.visibility = View.VISIBLE
                if (list!!.get(position)!!.imageDatas.size == 1) {
                    hold.gvPic!!.numColumns = 1
                    val point = StringUtil.getThumbSize("" + list!!.get(position)!!.imageDatas.get(0))
                    hold.gvPic!!.getLayoutParams().width = point.x
                } else {
                    hold.gvPic!!.numColumns = 5
                    hold.gvPic!!.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // A new ImageAdapter is made on every bind, carrying this row's images, imageSize
                // and the current isScrolling flag.
                val adapter = ImageAdapter(context, list!!.get(position)!!.imageDatas, imageSize)
                adapter.setScrolling(isScrolling)
                hold.gvPic!!.setAdapter(adapter)
            } else {
                // Hides the grid for rows with no images so a recycled row does not show the
                // previous row's pictures.
                hold.gvPic!!.visibility = View.GONE
            }
            return convertView
        }

        inner class ViewHold {
            var phone: TextView? = null
            var content: TextView? = null
            var time: TextView? = null
            var rb: RatingBar? = null
            var gvPic: MyGridView? = null
            var im_pic: RoundedImageView? = null
        }
    }

    /**
     * Runs mRefreshb 1500 ms after the pull; the spinner keeps turning until getpj's callback
     * resets it.
     */
    override fun onRefresh() {
        mHandlerb.postDelayed(mRefreshb, 1500)
    }

    /**
     * Stores the display width and height and the status-bar height in SystemConfig; imageSize in
     * init reads the width.
     */
    fun getScreenData() {
        val metric = DisplayMetrics()
        val wm =
            getWindowManager()
        wm.defaultDisplay.getMetrics(metric)
        val width = metric.widthPixels
        val height = metric.heightPixels
        val top: Int = SystemConfig.getStatusHeight(this)
        SystemConfig.setHight(height)
        SystemConfig.setWidth(width)
        SystemConfig.setTop(top)
    }

    /**
     * Starts the loading animation, hides the reload button, list and no-data panel, and sets the
     * loading text.
     */
    protected fun loading() {
        findViewById<LoadingImgView>(io.dcloud.H52F0AEB7.R.id.loading_img).loading()
        findViewById<LinearLayout>(io.dcloud.H52F0AEB7.R.id.loading_layout).setVisibility(View.VISIBLE)
        findViewById<Button>(io.dcloud.H52F0AEB7.R.id.loading_reload_btn).setVisibility(View.INVISIBLE)
        findViewById<TextView>(io.dcloud.H52F0AEB7.R.id.loading_tv).setText(getResources().getString(R.string.loading))
        findViewById<ListView>(io.dcloud.H52F0AEB7.R.id.list_view).setVisibility(View.GONE)
        findViewById<RelativeLayout>(io.dcloud.H52F0AEB7.R.id.re_nodata).setVisibility(View.GONE)
    }

    /**
     * Shows the list; getpj may then hide it again for an empty or code-4 result.
     */
    protected fun loadSuccess() {
        findViewById<LoadingImgView>(io.dcloud.H52F0AEB7.R.id.loading_img).stopAnim()
        findViewById<LinearLayout>(io.dcloud.H52F0AEB7.R.id.loading_layout).setVisibility(View.GONE)
        findViewById<ListView>(io.dcloud.H52F0AEB7.R.id.list_view).setVisibility(View.VISIBLE)
        findViewById<RelativeLayout>(io.dcloud.H52F0AEB7.R.id.re_nodata).setVisibility(View.GONE)
    }

    /**
     * Keeps the loading panel visible but switches it to the failed state with the retry text and
     * the reload button.
     */
    protected fun loadFailue() {
        findViewById<LinearLayout>(io.dcloud.H52F0AEB7.R.id.loading_layout).setVisibility(View.VISIBLE)
        findViewById<LoadingImgView>(io.dcloud.H52F0AEB7.R.id.loading_img).failed()
        findViewById<TextView>(io.dcloud.H52F0AEB7.R.id.loading_tv).setText(getResources().getString(R.string.load_failed_please_retry))
        findViewById<Button>(io.dcloud.H52F0AEB7.R.id.loading_reload_btn).setVisibility(View.VISIBLE)
        findViewById<ListView>(io.dcloud.H52F0AEB7.R.id.list_view).setVisibility(View.GONE)
        findViewById<RelativeLayout>(io.dcloud.H52F0AEB7.R.id.re_nodata).setVisibility(View.GONE)
    }

}
