/*
 * Shows a paged, filterable product list with a banner carousel and a category popup, all fed by
 * one list request. The tab, confirm, cancel, refresh, reload and load-more paths each reset the
 * shared query fields (areaid, categoryId, sortField, sortOrder, ageTypeId, cur) as they need and
 * then call getlist. The success callback of getlist only appends to qxList and poplist, so
 * callers clear those lists before asking for a first page. It also switches among the loading,
 * no-data and list views. loading, loadSuccess and loadFailue switch the overlay states around
 * each request, and a scroll listener pins the filter bar once the page has scrolled far enough.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lzj.gallery.library.views.BannerViewPager

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.PhypackpopAdapter
import io.dcloud.H52F0AEB7.adapter.QxjyListAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseQxjy
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.MyScrollView
import io.dcloud.H52F0AEB7.util.ViewUtils
import io.dcloud.H52F0AEB7.util.XRecyclerView
import io.dcloud.H52F0AEB7.util.actionbar
import io.dcloud.H52F0AEB7.util.utils

class QxjyActivity : BaseActivity() {

    /**
     * Total item count from the last successful response. It is compared with cur*10 to decide
     * whether another page exists, so pages are treated as 10 items each.
     */
    var all_count:Int =0
    var layoutManager: LinearLayoutManager? = null
    /**
     * Products shown by adapter, which is built from this list. The code only clears and appends
     * to it and then calls notifyDataSetChanged, so positions in adapter clicks index straight
     * into it.
     */
    var qxList = ArrayList<Entity.qxjylist>()
    var adapter = QxjyListAdapter(this,qxList)

    /**
     * Category choices for the popup grid. Each entry's third field is "1" for the selected one
     * and "0" for the rest. Every code-1 response appends its cateList here, so request paths
     * clear it first. Tab clicks treat an empty list as "categories not loaded yet".
     */
    var poplist = ArrayList<Entity.cityslist>()
    var popAdapter = PhypackpopAdapter(this,poplist)
    /**
     * 1-based page number, sent as pageNum. It is reset to 1 by refresh, cancel and confirm, and
     * incremented only in onLoadMore.
     */
    var cur:Int =1
    var cateId: String ="1"
    /**
     * Read from SPUtils once, when the activity is constructed, with "" as the default. Only the
     * cancel button reads it again.
     */
    var areaid = SPUtils.get("areaid","")
    /**
     * These four query fields start empty and are passed as they are to qxjy_list. Tabs, sort
     * buttons, the category grid and confirm or cancel set them.
     */
    var categoryId: String =""
    var sortField:String=""
    var sortOrder:String=""
    var ageTypeId:String=""




    /**
     * The layout must be set before init runs, because init looks up every view by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qxjy)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this,true)
        init()
    }

    /**
     * Wires all click, refresh and scroll listeners, sizes the banner and the content frame, then
     * issues the first request for page 1 with state "1" so the list adapter gets attached.
     */
    private fun init(){
        findViewById<LinearLayout>(R.id.back).setOnClickListener{
            finish()
        }
        findViewById<TextView>(R.id.name).setText(R.string.qxjy_tit)
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        val pop_rc = findViewById<RecyclerView>(R.id.pop_rc)
        // The category popup lays its choices out in four columns.
        pop_rc.layoutManager = GridLayoutManager(this,4)

        // Tapping the dim overlay only closes the popup. It changes no query field and does not
        // refetch.
        findViewById<View>(R.id.vi_all).setOnClickListener {
            findViewById<LinearLayout>(R.id.ly_pop).visibility = View.GONE
            findViewById<View>(R.id.vi_all).visibility = View.GONE
        }


        // Tab a highlights itself, greys the other three tabs, and opens the popup over a
        // 0.3-alpha overlay. It sets ageTypeId to "1".
        findViewById<LinearLayout>(R.id.tv_a).setOnClickListener {
            if(poplist.size>0){
                if(!DoubleClickUtil.isDoubleClick()){
                    findViewById<TextView>(R.id.a_a).setTextColor(resources.getColor(R.color.home_click))
                    findViewById<TextView>(R.id.b_a).setTextColor(resources.getColor(R.color.gray_black))
                    findViewById<TextView>(R.id.c_a).setTextColor(resources.getColor(R.color.gray_black))
                    findViewById<TextView>(R.id.d_a).setTextColor(resources.getColor(R.color.gray_black))
                    findViewById<TextView>(R.id.a_a).getPaint().setFakeBoldText(true)
                    findViewById<TextView>(R.id.b_a).getPaint().setFakeBoldText(false)
                    findViewById<TextView>(R.id.c_a).getPaint().setFakeBoldText(false)
                    findViewById<TextView>(R.id.d_a).getPaint().setFakeBoldText(false)
                    findViewById<ImageView>(R.id.a_b).setBackgroundResource(R.drawable.pull_down)
                    findViewById<ImageView>(R.id.b_b).setBackgroundResource(R.drawable.pull_down_grey)
                    findViewById<ImageView>(R.id.c_b).setBackgroundResource(R.drawable.pull_down_grey)
                    findViewById<ImageView>(R.id.d_b).setBackgroundResource(R.drawable.pull_down_grey)
                    findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ly_pop).visibility = View.VISIBLE
                    findViewById<View>(R.id.vi_all).visibility = View.VISIBLE
                    findViewById<View>(R.id.vi_all).alpha =0.3f
                    // ageTypeId is stored when the popup opens. It takes effect only on the next
                    // getlist call, for example from the confirm button.
                    ageTypeId="1"
                }else{
                    showToast(R.string.tos_click_tit)
                }
            }else{
                showToast(R.string.qxjy_pop_show)
                loading()
                qxList.clear()
                poplist.clear()
                getlist(areaid,categoryId,sortField,sortOrder,ageTypeId, cur.toString(),"1")
            }
        }
        // Same as tab a, but it sets ageTypeId to "2". Its double-click branch also empties
        // poplist, so the next tap on any tab refetches instead of opening the popup.
        findViewById<LinearLayout>(R.id.tv_b).setOnClickListener {
            if(poplist.size>0){
                if(!DoubleClickUtil.isDoubleClick()){
                    findViewById<TextView>(R.id.b_a).setTextColor(resources.getColor(R.color.home_click))
                    findViewById<TextView>(R.id.a_a).setTextColor(resources.getColor(R.color.gray_black))
                    findViewById<TextView>(R.id.c_a).setTextColor(resources.getColor(R.color.gray_black))
                    findViewById<TextView>(R.id.d_a).setTextColor(resources.getColor(R.color.gray_black))
                    findViewById<ImageView>(R.id.b_b).setBackgroundResource(R.drawable.pull_down)
                    findViewById<ImageView>(R.id.a_b).setBackgroundResource(R.drawable.pull_down_grey)
                    findViewById<ImageView>(R.id.c_b).setBackgroundResource(R.drawable.pull_down_grey)
                    findViewById<ImageView>(R.id.d_b).setBackgroundResource(R.drawable.pull_down_grey)
                    findViewById<TextView>(R.id.b_a).getPaint().setFakeBoldText(true)
                    findViewById<TextView>(R.id.a_a).getPaint().setFakeBoldText(false)
                    findViewById<TextView>(R.id.c_a).getPaint().setFakeBoldText(false)
                    findViewById<TextView>(R.id.d_a).getPaint().setFakeBoldText(false)
                    findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ly_pop).visibility = View.VISIBLE
                    findViewById<View>(R.id.vi_all).visibility = View.VISIBLE
                    findViewById<View>(R.id.vi_all).alpha =0.3f
                    ageTypeId="2"
                }else{
                    poplist.clear()
                    showToast(R.string.tos_click_tit)
                }
            }else{
                showToast(R.string.qxjy_pop_show)
                loading()
                qxList.clear()
                poplist.clear()
                getlist(areaid,categoryId,sortField,sortOrder,ageTypeId, cur.toString(),"1")
            }


        }
        // Same as tab a, but it sets ageTypeId to "3".
        findViewById<LinearLayout>(R.id.tv_c).setOnClickListener {
            if(poplist.size>0){
                if(!DoubleClickUtil.isDoubleClick()){
                    findViewById<TextView>(R.id.c_a).setTextColor(resources.getColor(R.color.home_click))
                    findViewById<TextView>(R.id.b_a).setTextColor(resources.getColor(R.color.gray_black))
                    findViewById<TextView>(R.id.a_a).setTextColor(resources.getColor(R.color.gray_black))
                    findViewById<TextView>(R.id.d_a).setTextColor(resources.getColor(R.color.gray_black))
                    findViewById<ImageView>(R.id.c_b).setBackgroundResource(R.drawable.pull_down)
                    findViewById<ImageView>(R.id.b_b).setBackgroundResource(R.drawable.pull_down_grey)
                    findViewById<ImageView>(R.id.a_b).setBackgroundResource(R.drawable.pull_down_grey)
                    findViewById<ImageView>(R.id.d_b).setBackgroundResource(R.drawable.pull_down_grey)
                    findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ly_pop).visibility = View.VISIBLE
                    findViewById<View>(R.id.vi_all).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.c_a).getPaint().setFakeBoldText(true)
                    findViewById<TextView>(R.id.b_a).getPaint().setFakeBoldText(false)
                    findViewById<TextView>(R.id.a_a).getPaint().setFakeBoldText(false)
                    findViewById<TextView>(R.id.d_a).getPaint().setFakeBoldText(false)
                    findViewById<View>(R.id.vi_all).alpha =0.3f
                    ageTypeId="3"
                }else{
                    showToast(R.string.tos_click_tit)
                }
            }else{
                showToast(R.string.qxjy_pop_show)
                loading()
                qxList.clear()
                poplist.clear()
                getlist(areaid,categoryId,sortField,sortOrder,ageTypeId, cur.toString(),"1")
            }

        }
        // Same as tab a, but it sets ageTypeId to "4".
        findViewById<LinearLayout>(R.id.tv_d).setOnClickListener {
            if(poplist.size>0){
                if(!DoubleClickUtil.isDoubleClick()){
                    findViewById<TextView>(R.id.d_a).setTextColor(resources.getColor(R.color.home_click))
                    findViewById<TextView>(R.id.b_a).setTextColor(resources.getColor(R.color.gray_black))
                    findViewById<TextView>(R.id.c_a).setTextColor(resources.getColor(R.color.gray_black))
                    findViewById<TextView>(R.id.a_a).setTextColor(resources.getColor(R.color.gray_black))
                    findViewById<ImageView>(R.id.d_b).setBackgroundResource(R.drawable.pull_down)
                    findViewById<ImageView>(R.id.b_b).setBackgroundResource(R.drawable.pull_down_grey)
                    findViewById<ImageView>(R.id.c_b).setBackgroundResource(R.drawable.pull_down_grey)
                    findViewById<ImageView>(R.id.a_b).setBackgroundResource(R.drawable.pull_down_grey)
                    findViewById<TextView>(R.id.d_a).getPaint().setFakeBoldText(true)
                    findViewById<TextView>(R.id.b_a).getPaint().setFakeBoldText(false)
                    findViewById<TextView>(R.id.c_a).getPaint().setFakeBoldText(false)
                    findViewById<TextView>(R.id.a_a).getPaint().setFakeBoldText(false)
                    findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ly_pop).visibility = View.VISIBLE
                    findViewById<View>(R.id.vi_all).visibility = View.VISIBLE
                    findViewById<View>(R.id.vi_all).alpha =0.3f
                    ageTypeId="4"
                }else{
                    showToast(R.string.tos_click_tit)
                }
            }else{
                showToast(R.string.qxjy_pop_show)
                loading()
                qxList.clear()
                poplist.clear()
                getlist(areaid,categoryId,sortField,sortOrder,ageTypeId, cur.toString(),"1")
            }
        }

        // The two sort-order buttons act as a pair: the tapped one turns white on the green shape
        // and the other goes back to plain. Only sortOrder changes here; the list is refetched on
        // confirm.
        findViewById<TextView>(R.id.pop_b_a).setOnClickListener {
            findViewById<TextView>(R.id.pop_b_a).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.pop_b_b).setTextColor(resources.getColor(R.color.my_top_tv))
            findViewById<TextView>(R.id.pop_b_a).setBackgroundResource(R.drawable.sp_gren_all_5)
            findViewById<TextView>(R.id.pop_b_b).setBackgroundResource(R.color.white)
            sortOrder ="ASC"
        }
        findViewById<TextView>(R.id.pop_b_b).setOnClickListener {
            findViewById<TextView>(R.id.pop_b_b).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.pop_b_a).setTextColor(resources.getColor(R.color.my_top_tv))
            findViewById<TextView>(R.id.pop_b_b).setBackgroundResource(R.drawable.sp_gren_all_5)
            findViewById<TextView>(R.id.pop_b_a).setBackgroundResource(R.color.white)
            sortOrder ="DESC"
        }

        // Cancel closes the popup and resets categoryId, sortField, sortOrder and cur, and
        // re-reads areaid. ageTypeId keeps the last tab's value. smoothScrollTo is posted so that
        // it runs after the visibility and layout changes queued above.
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            findViewById<XRecyclerView>(R.id.rc).recyclerView.scrollToPosition(0)
            findViewById<LinearLayout>(R.id.ly_pop).visibility = View.GONE
            findViewById<View>(R.id.vi_all).visibility = View.GONE
            cateId="1"
            qxList.clear()
            loading()
            areaid = SPUtils.get("areaid","")
            categoryId =""
            sortField =""
            sortOrder =""
            cur =1
            findViewById<XRecyclerView>(R.id.rc).visibility = View.VISIBLE
            findViewById<XRecyclerView>(R.id.rc).autoRefresh()
            findViewById<MyScrollView>(R.id.scrollView).post (Runnable {
                   findViewById<MyScrollView>(R.id.scrollView).smoothScrollTo(0,0)
            })
            getlist(areaid,categoryId,sortField,sortOrder,ageTypeId, cur.toString(),"1")
        }
        // Confirm fixes sortField to "sale_price" and keeps the chosen categoryId, sortOrder and
        // ageTypeId. It restarts from page 1 and scrolls both the list and the outer scroll view
        // to the top.
        findViewById<TextView>(R.id.tv_con).setOnClickListener {
            findViewById<XRecyclerView>(R.id.rc).recyclerView.scrollToPosition(0)
            findViewById<LinearLayout>(R.id.ly_pop).visibility = View.GONE
            findViewById<View>(R.id.vi_all).visibility = View.GONE

            qxList.clear()
            loading()
            sortField ="sale_price"
            cur =1
            findViewById<XRecyclerView>(R.id.rc).visibility = View.VISIBLE
            findViewById<XRecyclerView>(R.id.rc).autoRefresh()
            findViewById<MyScrollView>(R.id.scrollView).scrollTo(0,0)
            getlist(areaid,categoryId,sortField,sortOrder,ageTypeId, cur.toString(),"1")
        }

        // Selecting a category rebuilds every entry as a new Entity.cityslist: "1" at the tapped
        // position and "0" everywhere else. With an empty poplist the range 0..-1 is empty. The
        // chosen id goes to categoryId, and nothing is refetched until confirm.
        popAdapter.setOnItemClickListener {position ->
               for (x in 0..(poplist.size-1)){
                   if(poplist.get(x).state =="0"){
                       if(position==x){
                           var cityslist =Entity.cityslist(poplist.get(x).name,poplist.get(x).id,"1")
                           poplist.set(x,cityslist)
                       }else{
                           var cityslist =Entity.cityslist(poplist.get(x).name,poplist.get(x).id,"0")
                           poplist.set(x,cityslist)
                       }
                   }else{
                       if(position==x){
                           var cityslist =Entity.cityslist(poplist.get(x).name,poplist.get(x).id,"1")
                           poplist.set(x,cityslist)
                       }else{
                           var cityslist =Entity.cityslist(poplist.get(x).name,poplist.get(x).id,"0")
                           poplist.set(x,cityslist)
                       }
                   }
                   popAdapter.notifyDataSetChanged()
               }
            categoryId=poplist.get(position).id
        }

        // The banner height keeps a 170:375 ratio using integer arithmetic. For example, ww=1080
        // gives 183600/375 = 489, truncated from 489.6.
        val dm :DisplayMetrics = resources.displayMetrics
        val ww =dm.widthPixels
        val hh =dm.heightPixels
        val vp_params = findViewById<BannerViewPager>(R.id.vp).layoutParams as LinearLayout.LayoutParams
        vp_params.height =ww*170/375
        vp_params.width = ww
        findViewById<BannerViewPager>(R.id.vp).layoutParams = vp_params

        // The content frame is made the screen height plus utils.dip2px(30f), so it can be taller
        // than the screen. getlist repeats this when the list has items and shrinks it to
        // dip2px(200f) when it is empty.
        val fr_all_params = findViewById<FrameLayout>(R.id.fr_all).layoutParams as LinearLayout.LayoutParams
        fr_all_params.height =utils.dip2px(this@QxjyActivity,30f).plus(hh)
        fr_all_params.width = ww
        findViewById<FrameLayout>(R.id.fr_all).layoutParams = fr_all_params

        loading()
        qxList.clear()

        getlist(areaid,categoryId,sortField,sortOrder,ageTypeId, cur.toString(),"1")

        // An item tap opens QxjyInfoActivity with the tapped item's id, name, price and image
        // path, looked up in qxList by adapter position. The extras full, redpack and couponInfoId
        // are fixed at "0".
        adapter!!.setOnItemClickListener { position ->
            val intent = Intent(this, QxjyInfoActivity::class.java)
            intent.putExtra("id",qxList.get(position).id)
            intent.putExtra("cateid",cateId)
            intent.putExtra("name",qxList.get(position).name)
            intent.putExtra("price",qxList.get(position).price)
            intent.putExtra("img",qxList.get(position).img_path)
            intent.putExtra("full","0")
            intent.putExtra("redpack","0")
            intent.putExtra("couponInfoId","0")
            intent.putExtra("cateid","2")
            startActivity(intent)
        }

        // Pull-to-refresh shows the loading overlay, waits 1500 ms on the main thread's Handler,
        // then clears both lists and refetches page 1 with state "1".
        findViewById<XRecyclerView>(R.id.rc).setOnRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                loading()
                Handler().postDelayed({
                    qxList.clear()
                    poplist.clear()
                    qxList.clear()
                    cur = 1
                    qxList.clear()
                    getlist(areaid,categoryId,sortField,sortOrder,ageTypeId, cur.toString(),"1")

                }, 1500)
            }

            // Example with all_count=25: at cur=1, 10<25, so page 2 is fetched; at cur=2, 20<25,
            // so page 3 is fetched; at cur=3, 30 is not below 25, so loadMoreNoData runs. State
            // "2" keeps the adapter attached and appends the new items. poplist is cleared because
            // the response adds its categories again.
            override fun onLoadMore() {
                loading()
                Handler().postDelayed(Runnable {
                   if (cur * 10 <all_count){
                       poplist.clear()
                       cur +=1
                       getlist(areaid,categoryId,sortField,sortOrder,ageTypeId, cur.toString(),"2")
                   }else{
                       findViewById<XRecyclerView>(R.id.rc).loadMoreNoData()
                       loadSuccess()
                   }
                 }, 1500)
            }
        })

        // The reload button only becomes visible through loadFailue. It clears both lists and
        // refetches the current cur page with state "1".
        findViewById<Button>(R.id.loading_reload_btn).setOnClickListener {
            poplist.clear()
            qxList.clear()
            loading()
            qxList.clear()
            getlist(areaid,categoryId,sortField,sortOrder,ageTypeId, cur.toString(),"1")
        }
        // Nested scrolling of the list stays off while the filter bar sits inside the scroll
        // content, and is switched on only while the bar is pinned.
        findViewById<XRecyclerView>(R.id.rc).setNestedScrollingEnabled(false)

        // Scroll threshold, in the value ViewUtils.dip2px returns for 310f, at which the filter
        // bar moves into the fixed parent.
        var  topHeight: Int = ViewUtils.dip2px(this,310f)
        //滑动监听
        findViewById<MyScrollView>(R.id.scrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY >= topHeight) {
                // The parent check stops the view from being moved on every scroll event. Android
                // throws if addView gets a view that still has a parent, so removeView must run
                // first.
                if(findViewById<LinearLayout>(R.id.rl_inside_fixed).parent != findViewById<LinearLayout>(R.id.ll_fixed_parent)) {
                    findViewById<LinearLayout>(R.id.inside_fixed_bar_parent).removeView(findViewById<LinearLayout>(R.id.rl_inside_fixed))
                    findViewById<LinearLayout>(R.id.ll_fixed_parent).addView(findViewById<LinearLayout>(R.id.rl_inside_fixed))
                    findViewById<XRecyclerView>(R.id.rc).setNestedScrollingEnabled(true)
                }
             } else {
                // Below the threshold the bar goes back into the scrolling container, and nested
                // list scrolling is turned off again.
                if(findViewById<LinearLayout>(R.id.rl_inside_fixed).parent != findViewById<LinearLayout>(R.id.inside_fixed_bar_parent)){
                    findViewById<LinearLayout>(R.id.ll_fixed_parent).removeView(findViewById<LinearLayout>(R.id.rl_inside_fixed))
                    findViewById<LinearLayout>(R.id.inside_fixed_bar_parent).addView((findViewById<LinearLayout>(R.id.rl_inside_fixed)))
                    findViewById<XRecyclerView>(R.id.rc).setNestedScrollingEnabled(false)
                }
            }
            Log.i("xy","xy"+scrollX+"/"+scrollY)
        })

    }

    /**
     * Passes the query fields through to qxjy_list. state "1" (re)attaches adapter to the list
     * view; any other value only notifies it, which is how load-more appends pages. The callback
     * updates all_count and appends banners, categories and products.
     */
    fun getlist(areaid:String, categoryId:String, sortField:String , sortOrder:String, ageTypeId:String, pageNum:String, state:String){
        api.getinsrance().qxjy_list(this,areaid,categoryId,sortField,sortOrder,ageTypeId,pageNum,
            object :ApiCallBack<ApiResponseQxjy>(){
                override fun onReqSuccess(context: Context, result: ApiResponseQxjy) {
                    Log.i("qxjy",result.code.toString()+"/"+result.data)
                    loadSuccess()
                    findViewById<XRecyclerView>(R.id.rc).refreshComlete()
                    // For example, with count=8 and cur=1, 10>=8, so load-more is marked as having
                    // no data right after the first page.
                    all_count =result.count
                    if((cur*10) >= all_count){ findViewById<XRecyclerView>(R.id.rc).loadMoreNoData() }

                    // code 1 carries data, and code 4 is shown as the no-data state. Any other
                    // code shows result.msg and notifies the adapter of the list as it now is.
                    if(result.code==1){

                        //轮播
                        val bannerlist= result.bannerlist
                        // Banner image URLs are built by prefixing each getimgPath value. The
                        // banner is set up only when there is at least one image; otherwise the
                        // previous banner stays.
                        val img_list = ArrayList<String>()
                        for (i in 0..(bannerlist.size-1)){
                            val url =bannerlist.get(i).getimgPath()
                            img_list.add("http://media.example"+url)
                            Log.i("qxjy","https://api.example/v1"+url)
                        }
                        if(bannerlist.size>0){
                            findViewById<BannerViewPager>(R.id.vp).initBanner(img_list,false)//参数自动轮播
                                .addPageMargin(0,0)//参数左右两边界
                                .addPoint(4) //参数小圆点风格
                                .addPointBottom(15)//参数小圆点距离底边位置
                                .addStartTimer(5)//参数多少秒自动轮播
                                .finishConfig()
                                .addBannerListener(object : BannerViewPager.OnClickBannerListener {
                                    override fun onBannerClick(position: Int) {
                                    }
                                })
                        }

                         //条目
                        for(i in 0..(result.cateList.size-1)){
                            // Every category from the response is appended unselected. The popup
                            // adapter is attached only once there is at least one.
                            val cate_id = result.cateList.get(i).id
                            val name = result.cateList.get(i).name
                            var cityslist =  Entity.cityslist(name,cate_id,"0")
                            poplist.add(cityslist)
                        }
                        if(poplist.size>0){
                            findViewById<RecyclerView>(R.id.pop_rc).setAdapter(popAdapter)
                        }


                       //商品
                        val list = result.getmList()
                        // Each product is copied into an Entity.qxjylist and appended. On
                        // load-more this puts the new page after the earlier ones.
                        for(i in 0..(list.size-1)){
                           val img_path = list.get(i).img_path
                           val name = list.get(i).name
                           val price = list.get(i).salePrice
                           val star_level = list.get(i).starLevel
                           val sell = list.get(i).sell
                           val eva = list.get(i).eva
                           val id= list.get(i).id
                           val qxjylist = Entity.qxjylist(img_path,name,price,sell,star_level,id,eva)
                            qxList.add(qxjylist)

                       }
                        Log.i("ttyy",qxList.size.toString())
                        // After loadSuccess has shown the list, a non-empty qxList keeps it
                        // visible. An empty qxList switches to the no-data view and collapses the
                        // frame to 200dp.
                        if(qxList.size>0){
                            findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
                            findViewById<XRecyclerView>(R.id.rc).visibility = View.VISIBLE
                            if(state=="1"){ findViewById<XRecyclerView>(R.id.rc).setAdapter(adapter!!) }
                            adapter!!.notifyDataSetChanged()
                            val dm :DisplayMetrics = resources.displayMetrics
                            val ww =dm.widthPixels
                            val hh =dm.heightPixels

                            val fr_all_params = findViewById<FrameLayout>(R.id.fr_all).layoutParams as LinearLayout.LayoutParams
                            fr_all_params.height =utils.dip2px(this@QxjyActivity,30f).plus(hh)
                            fr_all_params.width = ww
                            findViewById<FrameLayout>(R.id.fr_all).layoutParams = fr_all_params
                        }else{
                            findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.VISIBLE
                            findViewById<XRecyclerView>(R.id.rc).visibility = View.GONE
                            val dm :DisplayMetrics = resources.displayMetrics
                            val ww =dm.widthPixels
                            val hh =dm.heightPixels

                            val fr_all_params = findViewById<FrameLayout>(R.id.fr_all).layoutParams as LinearLayout.LayoutParams
                            fr_all_params.height =utils.dip2px(this@QxjyActivity,200f)
                            fr_all_params.width = ww
                            findViewById<FrameLayout>(R.id.fr_all).layoutParams = fr_all_params
                        }

                    }else if(result.code==4){
                        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.VISIBLE
                        findViewById<XRecyclerView>(R.id.rc).visibility = View.GONE
                    }else{
                        adapter!!.notifyDataSetChanged()
                        toast(result.msg)
                    }
                }

                // Failure shows the reload state and stops the refresh spinner. The exact message
                // "tokenlose" removes the stored token and opens LogsinActivity with
                // FLAG_ACTIVITY_CLEAR_TOP. Any other message is shown as a toast.
                override fun onReqFailed(errorMsg: String) {
                    Log.i("qxjy",errorMsg)

                        loadFailue()
                        findViewById<XRecyclerView>(R.id.rc).refreshComlete()
                        if(errorMsg == "tokenlose"){
                            showToast(R.string.token_tip)
                            SPUtils.remove(this@QxjyActivity,"token")
                            val intent = Intent(this@QxjyActivity,LogsinActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)}else{
                            toast(errorMsg)
                        }
                }

            })

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Called before each request. It starts the spinner and hides the no-data view. INVISIBLE
     * keeps the reload button's space in the layout while hiding it.
     */
    protected fun loading() {
        findViewById<LoadingImgView>(R.id.loading_img).loading()
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<Button>(R.id.loading_reload_btn).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.loading_tv).text = resources.getString(R.string.loading)
        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
    }

    /**
     * Runs first in onReqSuccess. It shows the list and hides the no-data view, and the branches
     * after it may flip those back for an empty list or code 4.
     */
    protected fun loadSuccess() {
        findViewById<LoadingImgView>(R.id.loading_img).stopAnim()
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<XRecyclerView>(R.id.rc).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
    }
    /**
     * Error state: the overlay stays visible with the failure text and the reload button, while
     * the list and the no-data view are hidden.
     */
    protected fun loadFailue() {
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<LoadingImgView>(R.id.loading_img).failed()
        findViewById<TextView>(R.id.loading_tv).text = resources.getString(R.string.load_failed_please_retry)
        findViewById<Button>(R.id.loading_reload_btn).visibility = View.VISIBLE
        findViewById<XRecyclerView>(R.id.rc).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
    }

}
