/*
 * Shows one product's review list. Rating, star class and counts arrive as intent extras, and the
 * reviews are fetched through api with a picture filter. Each response is mapped into CircleData
 * rows. The rows are appended to a list that the inner adapter shares, and the ListView draws that
 * list. The two tabs and the reload button each clear that list, show the loading layout and call
 * getpj again. The reqSeq counter lets only the newest response write rows. loading(),
 * loadSuccess() and loadFailue() switch which of the loading layout, the list and the no-data
 * panel is visible.
 */
package io.dcloud.app.more

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.adapter.ImageAdapter
import io.dcloud.H52F0AEB7.bean.CircleData
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResQxvzpjlist
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.MyGridView
import io.dcloud.H52F0AEB7.util.NormalUtil
import io.dcloud.H52F0AEB7.util.RatingBar
import io.dcloud.H52F0AEB7.util.StringUtil
import io.dcloud.H52F0AEB7.util.actionbar
import io.dcloud.H52F0AEB7.widget.SystemConfig

class QxvzInfoPjActivity : BaseActivity() {

    /**
     * Assigned in init and used with !! in the callbacks, so those paths rely on init having run.
     */
    private var friendsCirclesAdapter: FriendsCirclesAdapter? = null

    /**
     * The adapter holds this same list object, so clear() and addAll() here are what the ListView
     * shows after notifyDataSetChanged().
     */
    private val list = ArrayList<CircleData>()

    /**
     * Edge length in pixels for each review thumbnail, passed to every row's ImageAdapter.
     */
    private var imageSize: Int = 0

    /**
     * Filter sent to getpj: "" on the all tab and "1" on the picture tab. It is kept as a field so
     * the reload button repeats the current tab.
     */
    var isPicture = ""

    /**
     * Incremented by each getpj call; a success callback whose captured number is no longer equal
     * to this one drops its result.
     */
    private var reqSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qxvz_info_pj)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this, true)
        init()
    }

    @SuppressLint("SetTextI18n")
    fun init() {

        findViewById<LinearLayout>(R.id.bar_ly).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.bar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.bar_name).setText(R.string.pl_list)
        val intent = intent
        // The "id" extra is the product id that every later getpj call re-reads or reuses.
        val productCode = intent.getStringExtra("id")
        val Rate = intent.getStringExtra("favorableRate")
        val Star = intent.getStringExtra("starClass")

        val All = intent.getStringExtra("all_count")

        val isPic = intent.getStringExtra("commentIsPCount")

        findViewById<TextView>(R.id.tv_rate).text = Rate
        // parseFloat throws if starClass is absent or not numeric, so the extra must hold a number
        // such as "4.5".
        findViewById<RatingBar>(R.id.star).setStar(java.lang.Float.parseFloat(Star))
        findViewById<TextView>(R.id.tv_all).text = "全部($All)"
        findViewById<TextView>(R.id.tv_pic).text = "有图($isPic)"

        //显示加载中的布局
        loading()

        list.clear()
        getpj(productCode, isPicture)
        // Must run before the next line, because SystemConfig.getWidth() returns the width that
        // getScreenData() stores.
        getScreenData()

        val width = SystemConfig.getWidth()
        // Five thumbnails share the width left after fixed margins. For example, with a width of
        // 1080 and dip2px giving 270 and 15, the size is (1080 - 270 - 30) / 5 = 156. The divisor
        // matches the 5 grid columns in getView.
        imageSize = (width - NormalUtil.dip2px(this, 90f) - NormalUtil.dip2px(this, 5f) * 2) / 5
        friendsCirclesAdapter = FriendsCirclesAdapter(this, list)
        findViewById<ListView>(R.id.list_view).adapter = friendsCirclesAdapter
        // Each tab swaps the highlight styles, sets the filter and then clears the list before
        // requesting. The list therefore stays empty while loading instead of mixing old and new
        // rows.
        findViewById<TextView>(R.id.tv_all).setOnClickListener {
            findViewById<TextView>(R.id.tv_all).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_all).setBackgroundResource(R.drawable.log_item_unpress_shap)
            findViewById<TextView>(R.id.tv_pic).setTextColor(resources.getColor(R.color.deep_gray))
            findViewById<TextView>(R.id.tv_pic).setBackgroundResource(R.drawable.sp_gray_all)
            isPicture = ""
            loading()
            list.clear()
            getpj(productCode, isPicture)
        }
        findViewById<TextView>(R.id.tv_pic).setOnClickListener {
            findViewById<TextView>(R.id.tv_pic).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_pic).setBackgroundResource(R.drawable.log_item_unpress_shap)
            findViewById<TextView>(R.id.tv_all).setTextColor(resources.getColor(R.color.deep_gray))
            findViewById<TextView>(R.id.tv_all).setBackgroundResource(R.drawable.sp_gray_all)
            isPicture = "1"
            loading()
            list.clear()
            getpj(productCode, isPicture)
        }

        // Keeps the current isPicture, so a retry after a failure reloads the same tab.
        findViewById<Button>(R.id.loading_reload_btn).setOnClickListener {
            val productCode = intent.getStringExtra("id")

            loading()
            list.clear()
            getpj(productCode, isPicture)
        }

    }

    fun getpj(productId: String, isPicture: String) {
        // Captured per call, so each callback knows which request it answers.
        val seq = ++reqSeq
        api.getinsrance().qxvz_qxvzpjlist(this, productId, isPicture, object : ApiCallBack<ApiResQxvzpjlist>() {
            override fun onReqSuccess(context: Context, result: ApiResQxvzpjlist) {
                // Only the latest request may fill the shared list.
                if (seq != reqSeq) return

                //加载成功提示
                loadSuccess()

                // Code 1 carries rows. Code 4 shows the no-data panel with no toast. Any other
                // code shows the no-data panel and toasts the server message.
                when (result.code) {
                    1 -> {
                        val count = result.count
                        val lists = result.lists
                        // A local list that shadows the field. Rows are built here first and
                        // appended in one addAll.
                        val list = ArrayList<CircleData>()
                        val strings = ArrayList<String>()
                        for (i in lists.indices) {
                            val data = CircleData()

                            val uesr_img = lists[i].uesr_img

                            val name = lists[i].name

                            val content = lists[i].content

                            val star = lists[i].star

                            val create_time = lists[i].create_time

                            val imgList = lists[i].imgList

                            data.imageDatas = imgList
                            data.phone = name
                            data.content = content
                            // parseInt throws if star is not an integer string.
                            data.stars = Integer.parseInt(star)
                            data.time = create_time
                            data.imageDatas = imgList
                            data.head = uesr_img
                            list.add(data)
                        }
                        this@QxvzInfoPjActivity.list.addAll(list)
                        Log.i("tryy", this@QxvzInfoPjActivity.list.size.toString() + "")
                        // loadSuccess() has already shown the list; this step picks the list or
                        // the no-data panel based on how many rows exist after appending.
                        if (this@QxvzInfoPjActivity.list.size > 0) {
                            findViewById<ListView>(R.id.list_view).adapter = friendsCirclesAdapter
                            findViewById<ListView>(R.id.list_view).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
                        } else {
                            findViewById<ListView>(R.id.list_view).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.VISIBLE
                        }
                        friendsCirclesAdapter!!.notifyDataSetChanged()

                    }
                    4 -> {
                        findViewById<ListView>(R.id.list_view).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.VISIBLE
                    }
                    else -> {
                        friendsCirclesAdapter!!.notifyDataSetChanged()
                        findViewById<ListView>(R.id.list_view).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.VISIBLE
                        toast(result.msg)
                    }
                }
            }

            // Toasts the error and switches to the failure layout, whose reload button restarts
            // the request.
            override fun onReqFailed(errorMsg: String) {
                Log.i("qxjy", "" + errorMsg)
                toast(errorMsg)
                //加载失败提示
                loadFailue()
            }
        })
    }


    /**
     * A null list is treated as empty by getCount. getItem and getView dereference it with !!.
     */
    inner class FriendsCirclesAdapter(private val context: Context, private val list: List<CircleData>?) : BaseAdapter() {

        private val mInflater: LayoutInflater
        /**
         * Forwarded to each row's ImageAdapter through setScrolling when the row is bound.
         */
        var isScrolling: Boolean = false

        init {
            this.mInflater = LayoutInflater.from(context)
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

        /**
         * View-holder pattern: a new row is inflated once and its child views are cached in a
         * ViewHold stored as the tag. Recycled rows read the holder back from the tag instead of
         * searching again.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView: View? = convertView
            var hold: ViewHold? = null
            if (convertView == null) {
                hold = ViewHold()
                convertView = mInflater.inflate(R.layout.friend_circle_item, null)
                hold!!.gvPic = convertView!!.findViewById(R.id.gridview) as MyGridView
                convertView.setTag(hold)
                hold!!.phone = convertView.findViewById(R.id.tv_name) as TextView?
                hold!!.content = convertView.findViewById(R.id.tv_content) as TextView?
                hold!!.rb = convertView.findViewById(R.id.ratingbar) as android.widget.RatingBar?
                hold!!.time = convertView.findViewById(R.id.tv_time) as TextView?
                hold!!.head = convertView.findViewById(R.id.im_pic) as ImageView?
            } else {
                hold = convertView.tag as ViewHold
            }
            // Bind the row's data on every call, also for recycled views
            Glide.with(this@QxvzInfoPjActivity).load(list!![position].head).into(hold!!.head)
            hold!!.phone!!.text = list[position].phone

            val content = list[position].content
            // Empty review text is replaced with a fixed placeholder string.
            if (content.length > 0) {
                hold!!.content!!.text = list[position].content
            } else {
                hold!!.content!!.text = "此用户没有填写评价"
            }

            hold!!.rb!!.setRating(list[position].stars.toFloat())
            hold!!.time!!.text = list[position].time
            // One image uses a single column sized by StringUtil.getThumbSize of that entry. Two
            // or more images use 5 full-width columns, which matches the divisor of imageSize.
            if (list[position].imageDatas != null && list[position].imageDatas.size != 0) {
                hold!!.gvPic!!.visibility = View.VISIBLE
                if (list[position].imageDatas.size == 1) {
                    hold!!.gvPic!!.numColumns = 1
                    hold!!.gvPic!!.layoutParams.width = StringUtil.getThumbSize(list[position].imageDatas[0].toString() + "").x
                } else {
                    hold!!.gvPic!!.numColumns = 5
                    hold!!.gvPic!!.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // A fresh ImageAdapter is built on every bind, so a recycled row never keeps the
                // images of its previous position.
                val imageAdapter = ImageAdapter(context, list[position].imageDatas, imageSize)
                imageAdapter.setScrolling(isScrolling)
                hold!!.gvPic!!.adapter = imageAdapter
            } else {
                // Hiding the grid stops a recycled row from showing leftover images when the
                // review has none.
                hold!!.gvPic!!.visibility = View.GONE
            }
            return convertView
        }

        /**
         * Holds the views of one row, looked up once when the row is inflated.
         */
        internal inner class ViewHold {
            var head: ImageView? = null
            var phone: TextView? = null
            var rb: android.widget.RatingBar? = null
            var content: TextView? = null
            var time: TextView? = null
            var gvPic: MyGridView? = null
        }
    }


    /**
     * Stores the window's pixel width and height and the status bar height in SystemConfig, where
     * init reads the width to size thumbnails.
     */
    fun getScreenData() {
        val metric = DisplayMetrics()
        //这个方法能直接得到屏幕的分辨率
        windowManager.defaultDisplay.getMetrics(metric)
        val width = metric.widthPixels  // 屏幕宽度（像素）
        val height = metric.heightPixels  // 屏幕高度（像素）
        val top = SystemConfig.getStatusHeight(this)
        SystemConfig.setHight(height)
        SystemConfig.setWidth(width)
        SystemConfig.setTop(top)
    }

    /**
     * Starts the loading animation and shows the loading layout. It hides the reload button, the
     * list and the no-data panel so that only the loading state is visible.
     */
    protected fun loading() {
        findViewById<LoadingImgView>(R.id.loading_img).loading()
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<Button>(R.id.loading_reload_btn).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.loading_tv).setText(resources.getString(R.string.loading))
        findViewById<ListView>(R.id.list_view).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
    }

    /**
     * Stops the animation. getpj then decides between the list and the no-data panel.
     */
    protected fun loadSuccess() {
        findViewById<LoadingImgView>(R.id.loading_img).stopAnim()

        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<ListView>(R.id.list_view).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
    }

    /**
     * Switches the loading layout to its failed state with the retry text, and shows the reload
     * button that init wired to getpj.
     */
    protected fun loadFailue() {
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<LoadingImgView>(R.id.loading_img).failed()
        findViewById<TextView>(R.id.loading_tv).setText(resources.getString(R.string.load_failed_please_retry))
        findViewById<Button>(R.id.loading_reload_btn).visibility = View.VISIBLE
        findViewById<ListView>(R.id.list_view).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
    }

    /**
     * Re-reads the product id, clears the list and requests again with the current filter.
     */
    private val mRefreshb = object : Runnable {

        override fun run() {
            val productCode = intent.getStringExtra("id")

            list.clear()
            getpj(productCode, isPicture)

        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * activity.
     */
    private val mHandlerb = Handler()

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the shared list that the adapter reads.
        list.clear()
    }

}
