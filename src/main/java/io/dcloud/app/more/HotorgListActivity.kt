/*
 * Shows a paged list of organizations fetched from the server, filtered by area, org_type and
 * property, with a bottom popup for choosing those filters. Startup and each area-list reload go
 * through getcity, which fills areasList with the area options and then requests page 1 through
 * getlist; pull-to-refresh, load-more and the reload button call getlist directly. getlist appends
 * each returned page to mList, which the list adapter was built with, and switches the screen
 * between the loading, list, no-data and failure states handled by loading, loadSuccess and
 * loadFailue. getlist only appends, so callers clear mList and reset cura to 1 before asking for
 * page 1. The string flags poptype and are_type decide whether the popup is rebuilt and whether
 * the area list is fetched again when the filter bar is tapped.
 */
package io.dcloud.app.more

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.PhypackpopAdapter
import io.dcloud.H52F0AEB7.adapter.RecorgListAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseCityLocal
import io.dcloud.H52F0AEB7.module.ApiResponseHotList
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.UMExpandLayout
import io.dcloud.H52F0AEB7.util.XRecyclerView

class HotorgListActivity : BaseActivity() {

    /**
     * Total record count from the last successful list response; compared against cura * 10 to
     * decide whether another page exists.
     */
    var all_num = 0
    private var popup: PopupWindow? = null
    /**
     * Rows shown in the list; the adapter below is built from this list, and getlist adds to it
     * without clearing it.
     */
    var mList: ArrayList<Entity.rec_orglist_list> = ArrayList()
    /**
     * Created once at construction, so it is reused across refreshes; getlist either attaches it
     * to the list view or notifies it, depending on its state argument.
     */
    var adapter = RecorgListAdapter(this, mList)
    /**
     * 1-based page number sent to the server; pages are treated as 10 rows each by the paging
     * checks.
     */
    var cura = 1 //当前页
    /**
     * org_type and property hold the current filter values picked in the popup and are sent with
     * each list request; an empty string is what the first button of each popup section sets.
     */
    var org_type = ""
    var property = ""
    /**
     * Area options shown in the popup grid; the first entry is the "不限" entry built by getcity,
     * and an entry whose state is "1" is the selected one.
     */
    var areasList = ArrayList<Entity.cityslist>()
    /**
     * Area id sent with list requests; reset from the value stored under "areaid" in SPUtils on
     * start, reload and popup cancel, and set by tapping an area in the popup.
     */
    var areaid = ""
    /**
     * While "1", tapping the filter bar clears and reloads the area list and getcity adds the area
     * entries; the popup's confirm button sets it to "2" so the current selection is kept.
     */
    var are_type = "1"
    /**
     * While "1", TakePhotoPopWina inflates a fresh popup with default highlights; after confirm it
     * is "2" and the popup built earlier is shown again as it was left.
     */
    var poptype = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hotorg_list)
        // Registers this screen with the application object, which keeps its own record of open
        // activities.
        App.getInstance().addActivity(this)
        init()

    }

    /**
     * Wires the back button, list refresh and paging, reload button, row clicks and the filter
     * bar, then starts the first load through getcity.
     */
    fun init() {
        val view = findViewById<LinearLayout>(R.id.lyphy_all)
        view.visibility = View.VISIBLE
        val storeHouseHeader = findViewById<LinearLayout>(R.id.lyphyback)
        storeHouseHeader.setOnClickListener {
            finish()
        }
        val tv_tit = findViewById<TextView>(R.id.tv_tit)
        tv_tit.setText(R.string.rec_pop_typee)
        // Read here for the refresh and load-more callbacks; read again below before the first
        // load.
        areaid = SPUtils.get("areaid", "")
        val rc = findViewById<XRecyclerView>(R.id.rc)
        rc.setOnRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                loading()
                // The 1500 ms delay keeps the loading view on screen before the request goes out;
                // the list is cleared inside the delayed block, so rows stay visible until then.
                Handler().postDelayed(Runnable {
                    mList.clear()
                    cura = 1
                    getlist(areaid, org_type, cura.toString(), property, "0")
                }, 1500)
            }

            override fun onLoadMore() {
                loading()
                Handler().postDelayed(Runnable {
                    // Requests the next page only while rows remain. Example: all_num = 25, cura =
                    // 2 gives 20 < 25, so page 3 is fetched; with cura = 3, 30 >= 25, so the list
                    // is told there is no more data and the loading view is closed.
                    if (cura * 10 < all_num) {
                        cura++
                        getlist(areaid, org_type, cura.toString(), property, "1")
                    } else {
                        findViewById<XRecyclerView>(R.id.rc).loadMoreNoData()
                        loadSuccess()
                    }
                }, 1500)
            }
        })

        val reload = findViewById<Button>(R.id.loading_reload_btn)
        // Shown by loadFailue after a failed request; starts over from page 1 with the stored area
        // but keeps the current org_type and property.
        reload.setOnClickListener {
            loading()
            mList.clear()
            cura = 1
            areaid = SPUtils.get("areaid", "")
            getlist(areaid, org_type, cura.toString(), property, "0")
        }


        // Opens the detail screen for the tapped row, passing its id, organization_type and image
        // URL read from mList at the reported position.
        adapter.setOnItemClickListener { position ->
            val intent = Intent(this@HotorgListActivity, RecOrgJyInfoActivity::class.java)
            intent.putExtra("id", mList.get(position).id)
            intent.putExtra("type", mList.get(position).organization_type)
            intent.putExtra("pic_url", mList.get(position).img)
            startActivity(intent)
        }

        val re_screen = findViewById<RelativeLayout>(R.id.re_screen)
        re_screen.setOnClickListener {
            // The popup is shown first; while are_type is "1" the list and area options are then
            // cleared and refilled, and areasList is the same list object passed to the popup,
            // whose area click handler reads and replaces its entries directly.
            TakePhotoPopWina(this, areasList)
            if (are_type.equals("1")) {
                mList.clear()
                // The adapter is notified right after mList is cleared so the list view does not
                // keep showing rows that are gone.
                adapter.notifyDataSetChanged()
                areasList.clear()
                popup?.contentView?.findViewById<RecyclerView>(R.id.pop_rc)?.adapter?.notifyDataSetChanged()
                // getcity refills areasList and then fetches page 1, so one tap on the filter bar
                // reloads both the area options and the list.
                getcity(areaid)
            }
        }
        // First load: areaid comes from storage, and because are_type starts at "1" getcity runs,
        // which in turn requests page 1.
        areaid = SPUtils.get("areaid", "")
        if (are_type.equals("1")) {
            mList.clear()
            areasList.clear()
            getcity(areaid)
        }
    }

    /**
     * Fetches one page with the given filters and appends it to mList; state "0" attaches the
     * adapter to the list view (first page), any other value only notifies it (later pages).
     * pageNum is sent as a string, while the paging check reads the cura field.
     */
    fun getlist(areaid: String, org_type: String, pageNum: String, property: String, state: String) {
        api.getinsrance().hot_org_list(this, areaid, org_type, pageNum, property, object : ApiCallBack<ApiResponseHotList>() {
            override fun onReqSuccess(context: Context?, result: ApiResponseHotList) {
                // The loading view is closed and the pull-to-refresh finished before the result
                // code is checked, so this happens for every code.
                loadSuccess()
                findViewById<XRecyclerView>(R.id.rc).refreshComlete()
                Log.i("iipp", result.code.toString() + "" + "/" + result.msg + "/" + result.data)
                if (result.code == 1) {
                    val list = result.getmList()
                    // all_num is updated on every successful page, so a change in the server total
                    // moves the no-more-data check as well.
                    all_num = result.count
                    // Marks the end as soon as the current page covers the total. Example: all_num
                    // = 8 and cura = 1 gives 10 >= 8, so load-more is disabled after the first
                    // page.
                    if (cura * 10 >= all_num) {
                        findViewById<XRecyclerView>(R.id.rc).loadMoreNoData()
                    }
                    // Each server item is copied into a new row with img, name, content, area,
                    // org_type, id, address and organization_type, in that constructor order.
                    for (i in list.indices) {
                        val rec_orglist_list = Entity.rec_orglist_list(list.get(i).img, list.get(i).name, list.get(i).content, list.get(i).area, list.get(i).org_type, list.get(i).id, list.get(i).address, list.get(i).organization_type)
                        mList.add(rec_orglist_list)
                    }
                    if (mList.size > 0) {
                        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
                        findViewById<XRecyclerView>(R.id.rc).visibility = View.VISIBLE
                        // On a first-page load the adapter is set on the list view again; on later
                        // pages notifying it is enough because mList only grew.
                        if (state.equals("0")) {
                            findViewById<XRecyclerView>(R.id.rc).adapter = adapter
                        } else {
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.VISIBLE
                        findViewById<XRecyclerView>(R.id.rc).visibility = View.GONE
                    }
                } else if (result.code == 4) {
                    findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.VISIBLE
                    findViewById<XRecyclerView>(R.id.rc).visibility = View.GONE
                } else {
                    adapter.notifyDataSetChanged()
                    toast(result.msg)

                }
            }

            // On network failure the failure view with the reload button replaces the list, and
            // the pending pull-to-refresh is finished.
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
                loadFailue()
                findViewById<XRecyclerView>(R.id.rc).refreshComlete()
            }
        })

    }

    /**
     * Fetches the area options for the given area id, adds them to areasList, and then starts a
     * page-1 list request with the same id.
     */
    fun getcity(areaid: String) {
        api.getinsrance().getCityLocal(this, areaid, object : ApiCallBack<ApiResponseCityLocal>() {
            override fun onReqSuccess(context: Context?, result: ApiResponseCityLocal) {
                if (result.code == 1) {
                    val cityList = result.cityList
                    if (are_type.equals("1")) {
                        // The first entry uses the id stored under "areaid", not the argument, and
                        // is created selected with state "1"; all fetched areas follow with state
                        // "0". Example: two areas returned gives three entries, states "1", "0",
                        // "0".
                        areasList.add(Entity.cityslist("不限", SPUtils.get("areaid", ""), "1"))

                        for (i in cityList.indices) {
                            val name = cityList.get(i).name
                            val id = cityList.get(i).id
                            Log.i("asd", name)
                            areasList.add(Entity.cityslist(name, id, "0"))
                        }
                        // The popup may not exist yet, so the safe calls skip the refresh in that
                        // case.
                        popup?.contentView?.findViewById<RecyclerView>(R.id.pop_rc)?.adapter?.notifyDataSetChanged()
                    }
                    // The list request is issued only when the area request returns code 1; with
                    // other codes or on failure no list request is made and the list stays as it
                    // was.
                    loading()
                    cura = 1
                    // The areaid here is this method's argument, which shadows the field; state
                    // "0" makes getlist attach the adapter again.
                    getlist(areaid, org_type, cura.toString(), property, "0")
                }
            }

            // A failed area request only shows a generic network message; the loading view and
            // list are not changed.
            override fun onReqFailed(errorMsg: String) {
                showToast(R.string.net_tip_err)
            }
        })

    }

    //通信中
    protected fun loading() {
        // Loading state: starts the spinner animation, shows the loading layout with the loading
        // text, hides the reload button and the no-data view.
        findViewById<LoadingImgView>(R.id.loading_img).loading()
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<Button>(R.id.loading_reload_btn).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.loading_tv).text = resources.getString(R.string.loading)
        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
    }

    //加载成功
    protected fun loadSuccess() {
        // Success state: stops the animation and shows the list; getlist may then switch to the
        // no-data view depending on the result.
        findViewById<LoadingImgView>(R.id.loading_img).stopAnim()
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<XRecyclerView>(R.id.rc).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
    }

    //加载失败
    protected fun loadFailue() {
        // Failure state: shows the failed image with the retry text and the reload button, and
        // hides both the list and the no-data view.
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<LoadingImgView>(R.id.loading_img).failed()
        findViewById<TextView>(R.id.loading_tv).text = resources
                .getString(R.string.load_failed_please_retry)
        findViewById<Button>(R.id.loading_reload_btn).visibility = View.VISIBLE
        findViewById<XRecyclerView>(R.id.rc).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the cached rows when the screen is destroyed.
        mList.clear()
    }


    /**
     * Builds (when poptype is "1") and then shows the bottom filter popup with three sections:
     * org_type buttons, an area grid backed by lists, and property buttons. The chosen values are
     * written straight into org_type, areaid and property; the list is reloaded only by the cancel
     * or confirm button.
     */
    @SuppressLint("ResourceAsColor")
    fun TakePhotoPopWina(mContext: Context, lists: ArrayList<Entity.cityslist>) {
        // With poptype "2" this whole block is skipped and the popup built earlier is shown again,
        // keeping its highlighted choices and its grid.
        if (poptype.equals("1")) {
            val contentView = LayoutInflater.from(mContext).inflate(R.layout.recorg_list__pop, null)
            val ly_a = contentView.findViewById<LinearLayout>(R.id.ly_a)
            val setting_about_content_a = contentView.findViewById<RelativeLayout>(R.id.setting_about_content_a)
            val cancle = contentView.findViewById<Button>(R.id.btn_cancel)
            // The popup field is assigned near the end of this block, before any click can happen,
            // so the !! here relies on that order.
            cancle.setOnClickListener { popup!!.dismiss() }
            // numA, numC and numE are local to this build of the popup and remember whether each
            // section is expanded (1) or collapsed (0); each header tap flips the state and swaps
            // the arrow image.
            var numA = 0
            ly_a.setOnClickListener {
                if (numA == 0) {
                    contentView.findViewById<ImageView>(R.id.img_a).setBackgroundResource(R.drawable.dow_1)
                    setting_about_content_a.visibility = View.VISIBLE
                    numA = 1
                } else {
                    contentView.findViewById<ImageView>(R.id.img_a).setBackgroundResource(R.drawable.right_1)
                    setting_about_content_a.visibility = View.GONE
                    numA = 0
                }
            }
            // Each org_type button sets one value (tv_a_a "", tv_a_b "1", tv_a_c "2", tv_a_d "3",
            // tv_b_a "4", tv_b_b "0"), gives itself the home_click background with white text, and
            // resets the other five to a white background with my_top_tv text.
            contentView.findViewById<TextView>(R.id.tv_a_a).setOnClickListener {
                org_type = ""
                contentView.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.home_click)
                contentView.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)

                contentView.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)

                contentView.findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.white))
                contentView.findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_a_c).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_a_d).setTextColor(resources.getColor(R.color.my_top_tv))

                contentView.findViewById<TextView>(R.id.tv_b_a).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_b_b).setTextColor(resources.getColor(R.color.my_top_tv))
            }
            contentView.findViewById<TextView>(R.id.tv_a_b).setOnClickListener {
                org_type = "1"
                contentView.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.home_click)
                contentView.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)

                contentView.findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.white))
                contentView.findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_a_c).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_a_d).setTextColor(resources.getColor(R.color.my_top_tv))

                contentView.findViewById<TextView>(R.id.tv_b_a).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_b_b).setTextColor(resources.getColor(R.color.my_top_tv))
            }
            contentView.findViewById<TextView>(R.id.tv_a_c).setOnClickListener {
                org_type = "2"
                contentView.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.home_click)
                contentView.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)

                contentView.findViewById<TextView>(R.id.tv_a_c).setTextColor(resources.getColor(R.color.white))
                contentView.findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_a_d).setTextColor(resources.getColor(R.color.my_top_tv))

                contentView.findViewById<TextView>(R.id.tv_b_a).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_b_b).setTextColor(resources.getColor(R.color.my_top_tv))
            }
            contentView.findViewById<TextView>(R.id.tv_a_d).setOnClickListener {
                org_type = "3"
                contentView.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.home_click)
                contentView.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)

                contentView.findViewById<TextView>(R.id.tv_a_d).setTextColor(resources.getColor(R.color.white))
                contentView.findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_a_c).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.my_top_tv))

                contentView.findViewById<TextView>(R.id.tv_b_a).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_b_b).setTextColor(resources.getColor(R.color.my_top_tv))
            }
            contentView.findViewById<TextView>(R.id.tv_b_a).setOnClickListener {
                org_type = "4"
                contentView.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.home_click)
                contentView.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)

                contentView.findViewById<TextView>(R.id.tv_b_a).setTextColor(resources.getColor(R.color.white))
                contentView.findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_a_c).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_a_d).setTextColor(resources.getColor(R.color.my_top_tv))

                contentView.findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_b_b).setTextColor(resources.getColor(R.color.my_top_tv))
            }
            // Same pattern as the other org_type buttons, with this one mapped to "0".
            contentView.findViewById<TextView>(R.id.tv_b_b).setOnClickListener {
                org_type = "0"
                contentView.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.home_click)
                contentView.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)

                contentView.findViewById<TextView>(R.id.tv_b_b).setTextColor(resources.getColor(R.color.white))
                contentView.findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_a_c).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_a_d).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_b_a).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.my_top_tv))
            }


            val ly_c = contentView.findViewById<LinearLayout>(R.id.ly_c)
            // Section C holds the area grid and the cancel and confirm buttons.
            val setting_about_content_c = contentView.findViewById<UMExpandLayout>(R.id.setting_about_content_c)
            val cancle_c = contentView.findViewById<TextView>(R.id.tv_cancle)
            // Cancel resets the screen: scrolls the list to the top, removes the dim overlay,
            // closes the popup, clears rows and page, and restores the stored area with empty
            // property; org_type is set to "5". Both flags go back to "1", so the next tap on the
            // filter bar rebuilds the popup and reloads the area list.
            cancle_c.setOnClickListener {
                findViewById<XRecyclerView>(R.id.rc).recyclerView.scrollToPosition(0)
                findViewById<View>(R.id.view_bot).visibility = View.GONE
                popup!!.dismiss()
                loading()
                mList.clear()
                cura = 1
                org_type = "5"
                property = ""
                areaid = SPUtils.get("areaid", "")
                poptype = "1"
                are_type = "1"
                // The reload is handed to the list view's autoRefresh rather than calling getlist
                // directly.
                findViewById<XRecyclerView>(R.id.rc).autoRefresh()
            }

            val cancle_submit = contentView.findViewById<TextView>(R.id.tv_con)
            // Confirm keeps the chosen filters in their fields, clears rows and page, and sets
            // both flags to "2", so the next tap on the filter bar reshows this same popup and
            // leaves the area list as it is.
            cancle_submit.setOnClickListener {
                findViewById<XRecyclerView>(R.id.rc).recyclerView.scrollToPosition(0)
                findViewById<View>(R.id.view_bot).visibility = View.GONE
                popup!!.dismiss()
                loading()
                mList.clear()
                cura = 1
                poptype = "2"
                are_type = "2"
                findViewById<XRecyclerView>(R.id.rc).autoRefresh()
            }


            var numC = 0
            ly_c.setOnClickListener {
                if (numC == 0) {
                    setting_about_content_c.visibility = View.VISIBLE
                    contentView.findViewById<ImageView>(R.id.img_c).setBackgroundResource(R.drawable.dow_1)
                    numC = 1
                } else {
                    setting_about_content_c.visibility = View.GONE
                    contentView.findViewById<ImageView>(R.id.img_c).setBackgroundResource(R.drawable.right_1)
                    numC = 0
                }
            }

            val manager = LinearLayoutManager(mContext)
            manager.orientation = RecyclerView.VERTICAL
            val pop_rc = contentView.findViewById<RecyclerView>(R.id.pop_rc)
            // The area grid has four columns.
            pop_rc.layoutManager = GridLayoutManager(mContext, 4)
            val popAdapter = PhypackpopAdapter(mContext, lists)
            // Attached even while the list is still empty, so areas filled in later are shown.
            contentView.findViewById<RecyclerView>(R.id.pop_rc).adapter = popAdapter
            // Marks only the tapped area as selected: its entry is replaced with a copy whose
            // state is "1" and its id becomes areaid, and every other entry is replaced with state
            // "0". Both branches of the state check do the same thing. Example: three entries, tap
            // index 2, gives states "0", "0", "1" and areaid set to the third entry's id.
            popAdapter.setOnItemClickListener { opsition ->

                for (i in lists.indices) {
                    if (lists.get(i).state.equals("0")) {
                        if (opsition == i) {
                            // Entries are replaced with new cityslist objects instead of being
                            // changed in place.
                            lists.set(i, Entity.cityslist(lists.get(i).name, lists.get(i).id, "1"))
                            areaid = lists.get(i).id
                            Log.i("poptt", opsition.toString() + "1")

                        } else {
                            lists.set(i, Entity.cityslist(lists.get(i).name, lists.get(i).id, "0"))
                        }
                    } else {
                        if (opsition == i) {
                            lists.set(i, Entity.cityslist(lists.get(i).name, lists.get(i).id, "1"))
                            areaid = lists.get(i).id

                        } else {
                            lists.set(i, Entity.cityslist(lists.get(i).name, lists.get(i).id, "0"))
                        }
                    }
                }
                // Redraws the whole grid so the old selection loses its highlight.
                popAdapter.notifyDataSetChanged()
            }
            val ly_e = contentView.findViewById<LinearLayout>(R.id.ly_e)
            val setting_about_content_e = contentView.findViewById<UMExpandLayout>(R.id.setting_about_content_e)
            // Section E sets property; the toggle works like sections A and C.
            var numE = 0
            ly_e.setOnClickListener {
                if (numE == 0) {
                    contentView.findViewById<ImageView>(R.id.img_e).setBackgroundResource(R.drawable.dow_1)
                    setting_about_content_e.visibility = View.VISIBLE
                    numE = 1
                } else {
                    contentView.findViewById<ImageView>(R.id.img_e).setBackgroundResource(R.drawable.right_1)
                    setting_about_content_e.visibility = View.GONE
                    numE = 0
                }
            }
            // Property buttons: tv_e_a "", tv_e_b "1", tv_e_c "2", tv_e_d "3", tv_e_ba "4"; the
            // tapped one gets home_click with white text and the others are reset to white with
            // my_top_tv.
            contentView.findViewById<TextView>(R.id.tv_e_a).setOnClickListener {
                property = ""
                contentView.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.home_click)
                contentView.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)

                contentView.findViewById<TextView>(R.id.tv_e_a).setTextColor(resources.getColor(R.color.white))
                contentView.findViewById<TextView>(R.id.tv_e_b).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_c).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_d).setTextColor(resources.getColor(R.color.my_top_tv))

                contentView.findViewById<TextView>(R.id.tv_e_ba).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)
            }
            contentView.findViewById<TextView>(R.id.tv_e_b).setOnClickListener {
                property = "1"
                contentView.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.home_click)
                contentView.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)

                contentView.findViewById<TextView>(R.id.tv_e_b).setTextColor(resources.getColor(R.color.white))
                contentView.findViewById<TextView>(R.id.tv_e_a).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_c).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_d).setTextColor(resources.getColor(R.color.my_top_tv))

                contentView.findViewById<TextView>(R.id.tv_e_ba).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)
            }
            contentView.findViewById<TextView>(R.id.tv_e_c).setOnClickListener {
                property = "2"
                contentView.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.home_click)
                contentView.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)

                contentView.findViewById<TextView>(R.id.tv_e_c).setTextColor(resources.getColor(R.color.white))
                contentView.findViewById<TextView>(R.id.tv_e_b).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_a).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_d).setTextColor(resources.getColor(R.color.my_top_tv))

                contentView.findViewById<TextView>(R.id.tv_e_ba).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)
            }
            contentView.findViewById<TextView>(R.id.tv_e_d).setOnClickListener {
                property = "3"
                contentView.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.home_click)
                contentView.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)

                contentView.findViewById<TextView>(R.id.tv_e_d).setTextColor(resources.getColor(R.color.white))
                contentView.findViewById<TextView>(R.id.tv_e_b).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_c).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_a).setTextColor(resources.getColor(R.color.my_top_tv))

                contentView.findViewById<TextView>(R.id.tv_e_ba).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)
            }
            // Here tv_e_a is reset last, together with its background, and in the other handlers
            // tv_e_ba is reset the same way, so all five end up in the same state.
            contentView.findViewById<TextView>(R.id.tv_e_ba).setOnClickListener {
                property = "4"
                contentView.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.home_click)
                contentView.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                contentView.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)

                contentView.findViewById<TextView>(R.id.tv_e_ba).setTextColor(resources.getColor(R.color.white))
                contentView.findViewById<TextView>(R.id.tv_e_b).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_c).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_d).setTextColor(resources.getColor(R.color.my_top_tv))

                contentView.findViewById<TextView>(R.id.tv_e_a).setTextColor(resources.getColor(R.color.my_top_tv))
                contentView.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)
            }

            // Tapping the top strip of the popup closes it and removes the dim overlay without
            // reloading.
            val vi_top = contentView.findViewById<View>(R.id.vi_top)
            vi_top.setOnClickListener {
                findViewById<View>(R.id.view_bot).visibility = View.GONE
                popup!!.dismiss()
            }
            // Full width, height wrapping the content.
            popup = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 允许点击外部消失
            popup!!.isFocusable = true

            // Outside touches are allowed, so together with the background drawable below a tap
            // outside the popup closes it.
            popup!!.isTouchable = true
            popup!!.isOutsideTouchable = true

            // The interceptor only logs and returns false, so touches are not consumed and reach
            // the popup as usual.
            popup!!.setTouchInterceptor { v, event ->
                Log.i("mengdd", "onTouch : ")
                false
            }
            //设置背景，不然无法实现点击外部取消
            popup!!.setBackgroundDrawable(resources.getDrawable(R.drawable.uuyytt))
            // Every way of closing the popup, including an outside tap, hides the dim overlay
            // view_bot.
            popup!!.setOnDismissListener { findViewById<View>(R.id.view_bot).visibility = View.GONE }
            contentView.alpha = 1f
        }

        // Runs for both a new and a reused popup.
        popup!!.setAnimationStyle(android.R.style.Animation_Dialog)
        // view_bot is shown at half opacity as a dim layer behind the popup while it is open.
        findViewById<View>(R.id.view_bot).visibility = View.VISIBLE
        findViewById<View>(R.id.view_bot).alpha = 0.5f
        // Anchored to main_view and placed at the bottom of the window with no offset.
        popup!!.showAtLocation(findViewById<LinearLayout>(R.id.main_view), Gravity.BOTTOM, 0, 0)
    }

}
