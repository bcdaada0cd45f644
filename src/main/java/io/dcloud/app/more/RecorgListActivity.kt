/*
 * Shows a paged list of recommended organizations from the server, with a bottom popup that
 * filters it by area, organization type and property. On start, init loads the area list through
 * getcity, and getcity's success then asks for page one through getlist. getlist appends rows to
 * mList and switches between the list, no-data and loading views. Pull-to-refresh, load-more, the
 * reload button and the popup's confirm and cancel buttons all call getlist with the shared fields
 * areaid, org_type, property and cura, so those fields must be set before each call. The are_type
 * and poptype flags decide whether opening the popup reloads the areas and whether the popup is
 * rebuilt or reused.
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
import io.dcloud.H52F0AEB7.module.ApiResponseRecorgList
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.UMExpandLayout
import io.dcloud.H52F0AEB7.util.XRecyclerView
import kotlinx.android.synthetic.main.activity_recorg_list.*

class RecorgListActivity : BaseActivity() {
    // Backing list for the main adapter, shared by reference. Every successful getlist appends to
    // it, so each caller clears it before asking for page one, or rows would repeat.
    var mList: ArrayList<Entity.rec_orglist_list> = ArrayList()
    // Built when the field is set up, over the same mList instance. Changes to mList reach the
    // screen only after notifyDataSetChanged or setAdapter.
    var adapter: RecorgListAdapter = RecorgListAdapter(this, mList)
    // One-based page number. A page size of 10 is implied by the cura * 10 checks against all_num:
    // page 2 covers rows 11 to 20.
    var cura = 1
    // Total row count the server reported in the last successful code-1 reply. It stays 0 until
    // then, so a load-more before any reply finds 10 < 0 false and shows no more data.
    var all_num = 0
    // Organization-type filter sent to the server. The popup's tv_a_* buttons set it to "" or to
    // "1" through "5", and cancel resets it to "".
    var org_type = ""
    // Property filter sent to the server. The popup's tv_e_* buttons set it to "" or to "1"
    // through "4", and cancel resets it to "".
    var property = ""
    // Area sent to the server. It starts from the stored "areaid" preference, and a tap in the
    // popup's area grid replaces it.
    var areaid = ""
    // Backing list for the popup's area grid. getcity fills it, and re_screen clears it while
    // are_type is "1".
    var areasList: ArrayList<Entity.cityslist> = ArrayList()
    // Created by TakePhotoPopWina while poptype is "1"; kept and shown again while poptype is "2".
    private var popup: PopupWindow? = null
    // "1" makes opening the popup clear and reload the areas, and lets getcity rebuild areasList.
    // Confirm sets "2" to keep the current areas, and cancel restores "1".
    var are_type = "1"
    // "1" makes TakePhotoPopWina build a new popup with every highlight reset. Confirm sets "2",
    // so the next opening reuses the same window with its selections still shown.
    var poptype = "1"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recorg_list)
        App.getInstance().addActivity(this)
        init()
    }

    // Wires all listeners, then starts the first load through getcity, because are_type starts as
    // "1".
    fun init() {
        lyphy_all.visibility = View.VISIBLE
        lyphyback.setOnClickListener { finish() }
        tv_tit.setText(R.string.home_recom)
        // The stored area is the default filter until the popup's grid picks another.
        areaid = SPUtils.get("areaid", "")
        // Both callbacks show the loading overlay at once and wait 1500 ms before acting.
        // loadSuccess or loadFailue in getlist, or the no-more branch, hides the overlay again.
        rc.setOnRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                loading()
                Handler().postDelayed({
                    // The list is cleared only when the delayed task runs, so the old rows stay
                    // visible during the wait.
                    mList.clear()
                    cura = 1
                    // State "0" makes getlist call setAdapter again, which suits a new first page.
                    getlist(areaid, org_type, cura.toString() + "", property, "0")
                }, 1500)
            }

            override fun onLoadMore() {
                loading()
                Handler().postDelayed({
                    // A next page exists only while the rows loaded so far are fewer than the
                    // total. With all_num 25: cura 2 gives 20 < 25, so page 3 is loaded; cura 3
                    // gives 30 >= 25, so loading stops.
                    if (cura * 10 < all_num) {
                        // State "1" makes getlist only notify the adapter, so the new page is
                        // added below the rows already loaded.
                        cura++
                        getlist(areaid, org_type, cura.toString() + "", property, "1")
                    } else {
                        rc.loadMoreNoData()//显示没有更多数据
                        // No request follows in this branch, so the overlay that loading() showed
                        // must be hidden here.
                        loadSuccess()
                    }
                }, 1500)
            }
        })
        // Shown by loadFailue. It retries from page one.
        loading_reload_btn.setOnClickListener {
            loading()
            mList.clear()
            cura = 1
            // Reading the preference again drops any area picked in the popup, but org_type and
            // property keep their values.
            areaid = SPUtils.get("areaid", "")
            getlist(areaid, org_type, cura.toString() + "", property, "0")
        }
        // The index is a position in mList. The item's organization_type picks the detail screen.
        adapter.setOnItemClickListener { i ->
            if (mList[i].organization_type == "1") {
                val intent = Intent(this, RecOrgJyInfoActivity::class.java)
                intent.putExtra("id", mList[i].id)
                intent.putExtra("type", mList[i].organization_type)
                intent.putExtra("pic_url", mList[i].img)
                startActivity(intent)
            } else {
                val intent = Intent(this, RecOrgInfoActivity::class.java)
                intent.putExtra("id", mList[i].id)
                intent.putExtra("type", mList[i].organization_type)
                // Only this route sends state "2".
                intent.putExtra("state", "2")
                intent.putExtra("pic_url", mList[i].img)
                startActivity(intent)
            }
        }

        // Opening the filter popup also resets the list while are_type is "1": rows and areas are
        // cleared and getcity reloads both.
        re_screen.setOnClickListener {
            TakePhotoPopWina(this, areasList)
            if (are_type == "1") {
                mList.clear()
                areasList.clear()
                // The emptied lists must be announced to both adapters before the reload, so
                // neither keeps showing rows that are gone.
                adapter.notifyDataSetChanged()
                popup?.contentView?.findViewById<RecyclerView>(R.id.pop_rc)?.adapter?.notifyDataSetChanged()
                // getcity's success rebuilds areasList and then refetches page one of the list.
                getcity(areaid)
            }
        }
        areaid = SPUtils.get("areaid", "")
        // are_type is "1" here on a fresh start, so this always starts the first load through
        // getcity.
        if (are_type == "1") {
            mList.clear()
            areasList.clear()
            getcity(areaid)
        }
    }

    // Requests one page with the given filters. On code 1 it stores the total, marks the end of
    // paging, copies each returned item into mList and shows the list or the no-data view. state
    // "0" rebinds the adapter and "1" only notifies it. Callers set cura and, for page one, clear
    // mList first.
    fun getlist(areaid: String, org_type: String, pageNum: String, property: String, state: String) {
        api.getinsrance().rec_org_list(this, areaid, org_type, pageNum, property, object : ApiCallBack<ApiResponseRecorgList>() {
            override fun onReqSuccess(context: Context, result: ApiResponseRecorgList) {
                // Any reply, whatever its code, hides the loading overlay and ends the refresh
                // spinner. The branches below may then hide the list again.
                loadSuccess()
                rc.refreshComlete()
                if (result.code == 1) {
                    val jj_list = result.getmList()
                    all_num = result.count
                    // Marks the end as soon as this page reaches the total. With count 23, page 3
                    // gives 30 >= 23, so load-more is switched off.
                    if (cura * 10 >= all_num) {
                        rc.loadMoreNoData()//显示没有更多数据
                    }
                    // Each server item is copied field by field into a new rec_orglist_list. The
                    // local org_type shadows the parameter of the same name only inside this loop.
                    for (i in jj_list.indices) {
                        val img = jj_list[i].img
                        val name = jj_list[i].name
                        val contet = jj_list[i].content
                        val area = jj_list[i].area
                        val org_type = jj_list[i].org_type
                        val id = jj_list[i].id
                        val address = jj_list[i].address
                        val org_type_list = jj_list[i].organization_type
                        val mlist = Entity.rec_orglist_list(img, name, contet, area, org_type, id, address, org_type_list)
                        mList.add(mlist)
                    }
                    // mList is checked, not the page just received, so an empty later page still
                    // leaves the earlier rows visible.
                    if (mList.size > 0) {
                        re_nodata.visibility = View.GONE
                        rc.visibility = View.VISIBLE
                        if (state == "0") {
                            // setAdapter only on a first page. Pages appended with state "1" just
                            // notify, which keeps the scroll position.
                            rc.setAdapter(adapter)
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        re_nodata.visibility = View.VISIBLE
                        rc.visibility = View.GONE
                    }
                } else if (result.code == 4) {
                    re_nodata.visibility = View.VISIBLE
                    rc.visibility = View.GONE
                } else {
                    // Any other code shows the server's message. mList is left unchanged.
                    adapter.notifyDataSetChanged()
                    val msg = result.msg
                    toast(msg)
                }
            }

            // A failed request shows the error and the retry overlay with the reload button, and
            // hides the list.
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
                loadFailue()
                rc.refreshComlete()
            }
        })
    }

    // Fetches the areas for areaid. On code 1 it may rebuild areasList, then always reloads page
    // one of the list with the current filters. Any other code does nothing, and a failure only
    // shows a toast, so the list stays as it was (empty if re_screen had cleared it).
    fun getcity(areaid: String) {
        api.getinsrance().getCityLocal(this, areaid, object : ApiCallBack<ApiResponseCityLocal>() {
            override fun onReqSuccess(context: Context, result: ApiResponseCityLocal) {
                if (result.code == 1) {
                    val cityList = result.cityList
                    // Rows are added only while are_type is "1", the same condition under which
                    // callers clear areasList first, so rows are not doubled.
                    if (are_type == "1") {
                        // The first row has the stored area id and state "1", so it starts
                        // selected. Tapping it sets areaid back to the stored value.
                        areasList.add(Entity.cityslist("不限", SPUtils.get("areaid", ""), "1"))
                        for (i in cityList.indices) {
                            val name = cityList[i].name
                            val id = cityList[i].id
                            Log.i("asd", name)
                            // Every server area starts unselected, with state "0".
                            areasList.add(Entity.cityslist(name, id, "0"))
                        }
                        // Reaches the grid only if a popup exists. Its adapter reads this same
                        // areasList.
                        popup?.contentView?.findViewById<RecyclerView>(R.id.pop_rc)?.adapter?.notifyDataSetChanged()
                    }
                    loading()
                    cura = 1
                    // Uses the areaid parameter, which every caller passes from the field.
                    getlist(areaid, org_type, cura.toString() + "", property, "0")
                }
            }

            override fun onReqFailed(errorMsg: String) {
                showToast(R.string.net_tip_err)
            }
        })
    }

    // Shows the loading overlay. The reload button is made INVISIBLE, not GONE, so the layout
    // keeps its space.
    protected fun loading() {
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
        re_nodata.visibility = View.GONE
    }

    // Stops the animation, hides the overlay and shows the list. getlist calls this before
    // checking the reply code.
    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
        rc.visibility = View.VISIBLE
        re_nodata.visibility = View.GONE
    }

    // Switches the overlay to the failed state with a retry message and the reload button, and
    // hides both the list and the no-data view.
    protected fun loadFailue() {
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
        rc.visibility = View.GONE
        re_nodata.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the rows that the adapter shares with this activity.
        mList.clear()
    }

    // Builds the filter popup only while poptype is "1": it inflates the layout, wires the section
    // toggles, the area grid, the organization-type and property buttons, and the cancel, confirm
    // and outside-area actions. It then shows the popup at the bottom of main_view on every call.
    // The filter buttons only set fields; the list is reloaded only by confirm or cancel.
    @SuppressLint("ResourceAsColor")
    fun TakePhotoPopWina(mContext: Context, lists: ArrayList<Entity.cityslist>) {
        if (poptype == "1") {
            val popView = LayoutInflater.from(mContext).inflate(R.layout.recorg_list__pop, null)
            val lya = popView.findViewById<View>(R.id.ly_a) as LinearLayout
            val second_a = popView.findViewById<View>(R.id.setting_about_content_a) as RelativeLayout
            val btn_no_birth = popView.findViewById<View>(R.id.btn_cancel) as Button
            // Closes the popup without reloading the list. The dismiss listener hides the dim
            // overlay.
            btn_no_birth.setOnClickListener { popup!!.dismiss() }
            // Local toggle state for section c: 0 is collapsed, 1 is expanded. Because it is
            // captured here, every rebuilt popup starts collapsed.
            var num_c = 0
            popView.findViewById<LinearLayout>(R.id.ly_c).setOnClickListener {
                if (num_c == 0) {
                    popView.findViewById<UMExpandLayout>(R.id.setting_about_content_c).visibility = View.VISIBLE
                    popView.findViewById<ImageView>(R.id.img_c).setBackgroundResource(R.drawable.dow_1)
                    num_c = 1
                } else {
                    popView.findViewById<UMExpandLayout>(R.id.setting_about_content_c).visibility = View.GONE
                    popView.findViewById<ImageView>(R.id.img_c).setBackgroundResource(R.drawable.right_1)
                    num_c = 0
                }
            }
            val linearLayoutManager = LinearLayoutManager(mContext)
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
            // Four areas per row. The LinearLayoutManager made above is never attached to this
            // grid.
            popView.findViewById<RecyclerView>(R.id.pop_rc).layoutManager = GridLayoutManager(mContext, 4)
            // The adapter is built over the list that was passed in, which is areasList, so later
            // clears and adds in re_screen and getcity change what it shows.
            val mPopItemadapter = PhypackpopAdapter(mContext, lists)
            // The grid adapter is attached even while the list is still empty, so areas filled in
            // later are shown.
            popView.findViewById<RecyclerView>(R.id.pop_rc).adapter = mPopItemadapter
            // Single choice: every entry is replaced, the tapped index gets state "1" and the rest
            // "0". Tapping index 2 of 5 gives states 0,0,1,0,0. Only areaid changes; the list is
            // reloaded when confirm is pressed.
            mPopItemadapter.setOnItemClickListener { i ->
                for (j in lists.indices) {
                    if (lists[j].state == "0") {
                        if (i == j) {
                            lists[j] = Entity.cityslist(lists[j].name, lists[j].id, "1")
                            areaid = lists[j].id
                            Log.i("poptt", i.toString() + "1")
                        } else {
                            lists[j] = Entity.cityslist(lists[j].name, lists[j].id, "0")
                        }
                    } else {
                        if (i == j) {
                            lists[j] = Entity.cityslist(lists[j].name, lists[j].id, "1")
                            areaid = lists[j].id
                        } else {
                            lists[j] = Entity.cityslist(lists[j].name, lists[j].id, "0")
                        }
                    }
                }
                mPopItemadapter.notifyDataSetChanged()
            }
            // Same collapse and expand toggle as section c, here for the property section e.
            var num_e = 0
            popView.findViewById<LinearLayout>(R.id.ly_e).setOnClickListener {
                if (num_e == 0) {
                    popView.findViewById<ImageView>(R.id.img_e).setBackgroundResource(R.drawable.dow_1)
                    popView.findViewById<UMExpandLayout>(R.id.setting_about_content_e).visibility = View.VISIBLE
                    num_e = 1
                } else {
                    popView.findViewById<ImageView>(R.id.img_e).setBackgroundResource(R.drawable.right_1)
                    popView.findViewById<UMExpandLayout>(R.id.setting_about_content_e).visibility = View.GONE
                    num_e = 0
                }
            }
            // The five property buttons form a single-choice group. Each one sets property ("",
            // "1", "2", "3" or "4"), marks itself with the home_click background and white text,
            // and sets the other four back to white with my_top_tv text.
            popView.findViewById<TextView>(R.id.tv_e_a).setOnClickListener {
                property = ""
                popView.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.home_click)
                popView.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_a).setTextColor(popView.resources.getColor(R.color.white))
                popView.findViewById<TextView>(R.id.tv_e_b).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_c).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_d).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_ba).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)
            }
            popView.findViewById<TextView>(R.id.tv_e_b).setOnClickListener {
                property = "1"
                popView.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.home_click)
                popView.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_b).setTextColor(popView.resources.getColor(R.color.white))
                popView.findViewById<TextView>(R.id.tv_e_a).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_c).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_d).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_ba).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)
            }
            popView.findViewById<TextView>(R.id.tv_e_c).setOnClickListener {
                property = "2"
                popView.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.home_click)
                popView.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_c).setTextColor(popView.resources.getColor(R.color.white))
                popView.findViewById<TextView>(R.id.tv_e_b).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_a).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_d).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_ba).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)
            }
            popView.findViewById<TextView>(R.id.tv_e_d).setOnClickListener {
                property = "3"
                popView.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.home_click)
                popView.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_d).setTextColor(popView.resources.getColor(R.color.white))
                popView.findViewById<TextView>(R.id.tv_e_b).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_c).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_a).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_ba).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)
            }
            popView.findViewById<TextView>(R.id.tv_e_ba).setOnClickListener {
                property = "4"
                popView.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.home_click)
                popView.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_e_ba).setTextColor(popView.resources.getColor(R.color.white))
                popView.findViewById<TextView>(R.id.tv_e_b).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_c).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_d).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_a).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)
            }
            // Same collapse and expand toggle, here for the organization-type section a.
            var num_a = 0
            popView.findViewById<LinearLayout>(R.id.ly_a).setOnClickListener {
                if (num_a == 0) {
                    popView.findViewById<ImageView>(R.id.img_a).setBackgroundResource(R.drawable.dow_1)
                    popView.findViewById<UMExpandLayout>(R.id.setting_about_content_a).visibility = View.VISIBLE
                    num_a = 1
                } else {
                    popView.findViewById<ImageView>(R.id.img_a).setBackgroundResource(R.drawable.right_1)
                    popView.findViewById<UMExpandLayout>(R.id.setting_about_content_a).visibility = View.GONE
                    num_a = 0
                }
            }
            // The six organization-type buttons (tv_a_a to tv_a_d, tv_b_a, tv_b_b) form a
            // single-choice group. Each one sets org_type to "" or "1" through "5", and resets the
            // other five the same way as the property group.
            popView.findViewById<TextView>(R.id.tv_a_a).setOnClickListener {
                org_type = ""
                popView.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.home_click)
                popView.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_a).setTextColor(popView.resources.getColor(R.color.white))
                popView.findViewById<TextView>(R.id.tv_a_b).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_a_c).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_a_d).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_b_a).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_b_b).setTextColor(popView.resources.getColor(R.color.my_top_tv))
            }
            popView.findViewById<TextView>(R.id.tv_a_b).setOnClickListener {
                org_type = "1"
                popView.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.home_click)
                popView.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_b).setTextColor(popView.resources.getColor(R.color.white))
                popView.findViewById<TextView>(R.id.tv_a_a).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_a_c).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_a_d).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_b_a).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_b_b).setTextColor(popView.resources.getColor(R.color.my_top_tv))
            }
            popView.findViewById<TextView>(R.id.tv_a_c).setOnClickListener {
                org_type = "2"
                popView.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.home_click)
                popView.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_c).setTextColor(popView.resources.getColor(R.color.white))
                popView.findViewById<TextView>(R.id.tv_a_b).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_a_a).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_a_d).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_b_a).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_b_b).setTextColor(popView.resources.getColor(R.color.my_top_tv))
            }
            popView.findViewById<TextView>(R.id.tv_a_d).setOnClickListener {
                org_type = "3"
                popView.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.home_click)
                popView.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_d).setTextColor(popView.resources.getColor(R.color.white))
                popView.findViewById<TextView>(R.id.tv_a_b).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_a_c).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_a_a).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_b_a).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_b_b).setTextColor(popView.resources.getColor(R.color.my_top_tv))
            }
            popView.findViewById<TextView>(R.id.tv_b_a).setOnClickListener {
                org_type = "4"
                popView.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.home_click)
                popView.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_b_a).setTextColor(popView.resources.getColor(R.color.white))
                popView.findViewById<TextView>(R.id.tv_a_b).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_a_c).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_a_d).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_a_a).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_b_b).setTextColor(popView.resources.getColor(R.color.my_top_tv))
            }
            popView.findViewById<TextView>(R.id.tv_b_b).setOnClickListener {
                org_type = "5"
                popView.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.home_click)
                popView.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)
                popView.findViewById<TextView>(R.id.tv_b_b).setTextColor(popView.resources.getColor(R.color.white))
                popView.findViewById<TextView>(R.id.tv_a_b).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_a_c).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_a_d).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_b_a).setTextColor(popView.resources.getColor(R.color.my_top_tv))
                popView.findViewById<TextView>(R.id.tv_a_a).setTextColor(popView.resources.getColor(R.color.my_top_tv))
            }
            // Cancel resets all filters: areaid comes back from the preference, org_type and
            // property become "". Setting both flags to "1" makes the next opening rebuild the
            // popup and reload the areas. Then page one is requested again.
            popView.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
                // Scrolls to the top first, so the user sees the reset list from its first row.
                rc.recyclerView.scrollToPosition(0)
                view_bot.visibility = View.GONE
                popup!!.dismiss()
                loading()
                mList.clear()
                cura = 1
                areaid = SPUtils.get("areaid", "")
                org_type = ""
                property = ""
                poptype = "1"
                are_type = "1"
                // getlist is also called directly on the next line.
                rc.autoRefresh()
                getlist(areaid, org_type, cura.toString() + "", property, "0")
            }
            // Confirm keeps the chosen areaid, org_type and property and reloads from page one.
            // Setting both flags to "2" makes the next opening reuse this popup with its
            // highlights and skips the area reload.
            popView.findViewById<TextView>(R.id.tv_con).setOnClickListener {
                rc.recyclerView.scrollToPosition(0)
                view_bot.visibility = View.GONE
                popup!!.dismiss()
                loading()
                mList.clear()
                cura = 1
                poptype = "2"
                are_type = "2"
                rc.autoRefresh()
                getlist(areaid, org_type, cura.toString() + "", property, "0")
            }
            // The top area only closes the popup. Any filters already tapped stay in the fields
            // and are used by the next request, such as a pull-to-refresh.
            popView.findViewById<View>(R.id.vi_top).setOnClickListener {
                view_bot.visibility = View.GONE
                popup!!.dismiss()
            }
            // Full width, with a height that fits the content, anchored at the bottom by
            // showAtLocation below.
            popup = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // Each way of closing, including a touch outside, hides the dim overlay.
            popup!!.setOnDismissListener { view_bot.visibility = View.GONE }
            popup!!.isFocusable = true
            popup!!.isTouchable = true
            popup!!.isOutsideTouchable = true
            // Returns false, so touches are only logged and then handled as usual.
            popup!!.setTouchInterceptor(View.OnTouchListener { v, event ->
                Log.i("popwin", "onTouch : ")
                false
            })

            popup!!.setBackgroundDrawable(resources.getDrawable(R.drawable.uuyytt))
            // view_bot is the dimming overlay behind the window. The dismiss listener hides it
            // again whenever the window closes.
            view_bot.visibility = View.VISIBLE
            // The overlay is half transparent, while the popup content stays fully opaque.
            view_bot.alpha = 0.5f
            popView.alpha = 1f
        }
        // This part runs on every call. With poptype "2" it shows the popup built earlier. Confirm
        // is the only place that sets poptype to "2", and it runs inside a popup that already
        // exists, so popup is not null here.
        popup!!.animationStyle = android.R.style.Animation_Dialog
        view_bot.visibility = View.VISIBLE
        popup!!.showAtLocation(main_view, Gravity.BOTTOM, 0, 0)
    }

}
