/*
 * Shows a paged, filterable list of checkup packages fetched through api.getinsrance().getPhyPack,
 * and opens PhyPackInfosActivity for a tapped row. Every load goes through getinfo, which takes
 * the current filter fields, the page number cura and a mode flag. Its callback appends rows to
 * phyList, stores the total in all_num, may rebuild areasList, and then either attaches the
 * adapter (mode "1") or only notifies it (mode "2"). Pull-to-refresh, the retry button and the
 * popup's two bottom buttons each clear phyList and request page 1, while load-more asks for the
 * next page only while phyList is shorter than all_num. The filter popup built by TakePhotoPopWina
 * writes straight into the activity's filter fields, and poptype and are_type decide whether the
 * popup and the area list are rebuilt or kept.
 */
package io.dcloud.app.more

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.PhyPackAdapter
import io.dcloud.H52F0AEB7.adapter.PhypackpopAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponsePhyPack
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.NetState
import io.dcloud.H52F0AEB7.util.XRecyclerView

import kotlinx.android.synthetic.main.activity_phy_pack.*
import kotlinx.android.synthetic.main.take_photo_pop.view.*

class PhyPackActivity : BaseActivity() {

    // Rows drawn by adapter; cleared before every page-1 request and appended to by each
    // successful response, so later pages add to earlier ones.
    var phyList = ArrayList<Entity.phypackslist>()
    // Built at field initialisation with phyList, so the rows it draws are the ones getinfo fills;
    // changes show only after a setAdapter or notifyDataSetChanged call.
    var adapter = PhyPackAdapter(this, phyList)
    // Page number sent to the server: reset to 1 before each page-1 request, and raised by one in
    // onLoadMore before the next page is requested.
    var cura = 1//分页开始
    var proList = ArrayList<Entity.citylist>()
    var cityList = ArrayList<Entity.citylist>()
    // Area options for the popup's grid; an entry with state "1" is the highlighted one, and "0"
    // marks the rest.
    var areasList = ArrayList<Entity.cityslist>()//市
    var name = ""
    var state = "1"//刷新
    // Created the first time the filter popup is built and kept afterwards; the popup's buttons
    // and the top blank area dismiss it through this field.
    private var popup: PopupWindow? = null
    // Total row count from the last code-1 response; onLoadMore compares phyList.size against it
    // to decide whether another page exists.
    var all_num = 0
    // Filter fields sent with every getinfo call. medicalCategory, accuracy, dimension, sortField,
    // sortOrder and ordinary are only ever set to the empty string here, while popup tiles set
    // gender, high, low and property.
    var medicalCategory = ""
    var gender = ""
    var high = ""
    var low = ""
    var property = ""
    var accuracy = ""
    var dimension = ""
    var sortField = ""
    var sortOrder = ""
    var ordinary = ""
    // Every path in this activity sends "true" for this field.
    var isScreen = "true"
    // Read once from SPUtils when the activity is constructed; a tap in the popup's area grid
    // overwrites it, and the popup's reset button reads the stored value again.
    var areaid = SPUtils.get("areaid", "")
    // While "1", each code-1 response rebuilds areasList from the server's area list. The confirm
    // button sets "2" so the highlighted area survives later loads, and the reset button sets it
    // back to "1".
    var are_type = "1"
    // While "1", TakePhotoPopWina inflates a fresh popup with default selections. "2", set by
    // confirm, makes it reshow the existing popup with the selections made earlier.
    var poptype = "1"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phy_pack)
        // Registers this activity with the App singleton before any views are wired.
        App.getInstance().addActivity(this)
        init()

    }

    // Wires the title bar, the list's refresh and load-more callbacks, the retry button, the
    // filter button and row taps, then makes the first request if the network is reachable.
    private fun init() {
        val ly_all = findViewById<View>(R.id.lyphy_all) as LinearLayout//背景
        ly_all.visibility = View.VISIBLE
        val iv_back = findViewById<View>(R.id.lyphyback) as LinearLayout//返回键
        iv_back.setOnClickListener {
            finish()
        }
        val tv_tit = findViewById<View>(R.id.tv_tit) as TextView//标题
        tv_tit.setText(R.string.my_phy_tit)
        re_screen.setOnClickListener {
            toast("体检套餐")
        }
        // Refresh restarts at page 1 with mode "1" so the adapter is attached again; load-more
        // uses mode "2" so the new rows are only appended and notified.
        rc.setOnRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                // Emptying the visible list first keeps stale rows from mixing with the page-1
                // response.
                phyList.clear()
                adapter.notifyDataSetChanged()
                cura = 1
                // areaid here is the field, so an area picked in the popup carries into refreshes.
                getinfo(
                    "",
                    cura,
                    "1",
                    medicalCategory,
                    gender,
                    areaid,
                    high,
                    low,
                    property,
                    accuracy,
                    dimension,
                    sortField,
                    sortOrder,
                    ordinary,
                    isScreen
                )
            }

            override fun onLoadMore() {
                // 还有未加载的数据时加载下一页
                if (phyList.size < all_num) {
                    // Example: all_num is 25 and 20 rows are loaded, so cura goes from 2 to 3 and
                    // page 3 is requested; once all 25 rows are loaded, the else branch only stops
                    // the indicator.
                    cura++
                    getinfo(
                        "",
                        cura,
                        "2",
                        medicalCategory,
                        gender,
                        areaid,
                        high,
                        low,
                        property,
                        accuracy,
                        dimension,
                        sortField,
                        sortOrder,
                        ordinary,
                        isScreen
                    )
                } else {
                    // No request is made on this branch, so this call is what stops the load-more
                    // indicator.
                    rc.refreshComlete()
                }
            }
        })
        // The retry button shown by loadFailue. It requests page 1 with the areaid field, so an
        // area chosen in the filter popup is kept.
        loading_reload_btn.setOnClickListener(View.OnClickListener {
            // loading() swaps the failure view for the spinner before the request goes out.
            loading()
            phyList.clear()
            adapter.notifyDataSetChanged()
            cura = 1
            getinfo(
                "",
                cura,
                "1",
                medicalCategory,
                gender,
                areaid,
                high,
                low,
                property,
                accuracy,
                dimension,
                sortField,
                sortOrder,
                ordinary,
                isScreen
            )

        })
        // Opens the filter popup over the areasList built by the last code-1 response.
        re_screen.setOnClickListener {
            TakePhotoPopWina(this, areasList)
        }
        // Passes the tapped row's fields to the detail screen; from this list, full, redpack and
        // couponInfoId are always "0" and category is always "1".
        adapter.setOnItemClickListener { position ->
            val intent = Intent(this@PhyPackActivity, PhyPackInfosActivity::class.java)
            intent.putExtra("id", phyList[position].id)
            intent.putExtra("url_img", phyList[position].img_path)
            intent.putExtra("name", phyList[position].name)
            intent.putExtra("price", phyList[position].price)
            intent.putExtra("sell", phyList[position].sell)
            intent.putExtra("type", phyList[position].type)
            intent.putExtra("org_id", phyList[position].org_id)
            intent.putExtra("full", "0")
            intent.putExtra("redpack", "0")
            intent.putExtra("couponInfoId", "0")
            intent.putExtra("category", "1")
            startActivity(intent)
        }
        // Without a network, the first request is never made and only a toast appears;
        // pull-to-refresh is already wired and can still load later.
        if (NetState.isNetworkAvalible(this)) {
            loading()
            phyList.clear()
            // The first request reads areaid straight from SPUtils, the same stored value the
            // areaid field was initialised from.
            getinfo(
                "",
                cura,
                "1",
                medicalCategory,
                gender,
                SPUtils.get("areaid", ""),
                high,
                low,
                property,
                accuracy,
                dimension,
                sortField,
                sortOrder,
                ordinary,
                isScreen
            )
        } else {
            // Only the toast is shown; loading() is not called, so no spinner is started.
            showToast(R.string.net_no)
        }
    }

    //获取信息
    fun getinfo(
        name: String,
        pageNum: Int,
        state: String,
        medicalCategory: String,
        gender: String,
        areaId: String,
        high: String,
        low: String,
        property: String,
        acc: String,
        dis: String,
        sortField: String,
        sortOrder: String,
        ordinary: String,
        isScreen: String
    ) {
        // Forwards all filters to getPhyPack, with pageNum turned into a string. The state
        // parameter, not the field of the same name, later chooses between attaching the adapter
        // on "1" and notifying it on "2".
        api.getinsrance().getPhyPack(
            this,
            name,
            pageNum.toString(),
            medicalCategory,
            gender,
            areaId,
            high,
            low,
            property,
            acc,
            dis,
            sortField,
            sortOrder,
            ordinary,
            isScreen,
            object : ApiCallBack<ApiResponsePhyPack>() {
                // Runs when a response arrives; result.code decides which of the list, the empty
                // view or the retry view is shown.
                override fun onReqSuccess(context: Context, result: ApiResponsePhyPack) {
                    Log.i("ttyy", result.msg + "/" + result.data + "/" + result.code)
                    // Only code 1 fills the list. Code 4 (an empty page) shows re_nodata, any other
                    // code the retry view; both stop the loading view and the refresh indicator.
                    if (result.code == 1) {
                        // loadSuccess shows rc; the phyList check below may hide it again when
                        // nothing was loaded.
                        loadSuccess()
                        rc.refreshComlete()
                        // The response's phyList feeds the package rows, and its areaList feeds
                        // the popup's area options.
                        val hospital = result.phyList
                        val areas = result.areaList
                        val count = result.count
                        // Integer.parseInt throws NumberFormatException unless count is a plain
                        // integer string, so the total must arrive as digits.
                        all_num = Integer.parseInt(count)
                        Log.i("countaa", all_num.toString())

                        // Copies each server row into an Entity.phypackslist, taking org_id from
                        // organizationId, and appends it after the rows of earlier pages.
                        for (x in 0 until hospital.size) {
                            var img_path = hospital[x].img_path
                            var name = hospital[x].name
                            var price = hospital[x].price
                            var sell = hospital[x].sell
                            var est_num = hospital[x].est_num
                            var id = hospital[x].id
                            var type = hospital[x].type
                            var org_id = hospital[x].organizationId
                            var areaslist =
                                Entity.phypackslist(
                                    img_path,
                                    name,
                                    price,
                                    sell,
                                    est_num,
                                    id,
                                    type,
                                    org_id
                                )
                            phyList.add(areaslist)
                            Log.i("iiuu", "${type}" + "/" + "${org_id}")
                        }
                        // Rebuilds the options as a "不限" entry that carries the stored areaid and
                        // is marked selected, followed by the server's areas unselected. Example:
                        // two areas from the server give three entries with states "1", "0", "0".
                        if (are_type == "1") {
                            areasList.clear()
                            val areaslist = Entity.cityslist("不限", SPUtils.get("areaid", ""), "1")
                            areasList.add(areaslist)
                            for (x in 0 until areas.size) {
                                var name = areas[x].name
                                var id = areas[x].id
                                val areaslist = Entity.cityslist(name, id, "0")
                                areasList.add(areaslist)
                            }
                        }
                        // An empty phyList after appending, such as a first page with no rows,
                        // shows re_nodata instead of the list.
                        if (phyList.size > 0) {
                            rc.visibility = View.VISIBLE
                            re_nodata.visibility = View.GONE
                            // Mode "1" attaches the adapter to rc anew; mode "2" only tells the
                            // attached adapter that rows were appended.
                            if (state == "1") {
                                rc.setAdapter(adapter)
                            } else if (state == "2") {
                                adapter.notifyDataSetChanged()
                            }
                        } else {
                            rc.visibility = View.GONE
                            re_nodata.visibility = View.VISIBLE
                        }
                    } else if (result.code == 4) {
                        // This branch leaves all_num, phyList and areasList as they were.
                        loadSuccess()
                        rc.refreshComlete()
                        rc.visibility = View.GONE
                        re_nodata.visibility = View.VISIBLE
                    } else {
                        loadFailue()
                        rc.refreshComlete()
                    }
                }

                // Failures reach this method with a message. "tokenlose" removes the stored token
                // and opens LogsinActivity; any other message shows the retry view.
                override fun onReqFailed(errorMsg: String) {
                    if (errorMsg == "tokenlose") {
                        showToast(R.string.token_tip)
                        SPUtils.remove(this@PhyPackActivity, "token")
                        val intent = Intent(this@PhyPackActivity, LogsinActivity::class.java)
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing LogsinActivity in this task
                        // to the front and finishes the activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    } else {
                        // Shows the network error toast, switches to the retry view and stops the
                        // refresh indicator so the user can pull again.
                        showToast(R.string.net_tip_err)
                        loadFailue()
                        rc.refreshComlete()
                    }
                }
            }
        )
    }

    /**
     * 加载中
     */
    fun loading() {

        // Starts the spinner and hides every other state view; the reload button becomes INVISIBLE
        // rather than GONE, so it keeps its place in the layout.
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        no_search.visibility = View.GONE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
        re_nodata.visibility = View.GONE
    }

    /**
     * 加载成功视图
     */
    fun loadSuccess() {
        // Stops the spinner started by loading() and shows rc; getinfo may still switch to
        // re_nodata after this.
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
        no_search.visibility = View.GONE
        rc.visibility = View.VISIBLE
        re_nodata.visibility = View.GONE
    }


    /**
     * 加载失败视图
     */
    protected fun loadFailue() {

        // Shows the failure text and the reload button, whose listener asks for page 1 again; rc
        // is hidden so only the overlay remains.
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
        rc.visibility = View.GONE
        no_search.visibility = View.GONE
        re_nodata.visibility = View.GONE
    }

    // These lifecycle overrides only call through to the superclass.
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    //筛选
    @SuppressLint("ResourceAsColor")
    fun TakePhotoPopWina(mContext: Context, lists: ArrayList<Entity.cityslist>) {
        // The popup view and all its listeners are built only while poptype is "1", so the section
        // open flags and tile highlights start over on each rebuild. With poptype "2", the popup
        // field built earlier is reshown unchanged.
        if (poptype == "1") {//未应用筛选时重建弹窗
            val view = LayoutInflater.from(mContext).inflate(R.layout.take_photo_pop, null)
            val ly_a = view.findViewById<View>(R.id.ly_a) as LinearLayout
            val rly_bd_a = view.findViewById<View>(R.id.setting_about_content_a) as RelativeLayout
            val button_cancel = view.findViewById<View>(R.id.btn_cancel) as Button
            //关闭弹窗
            button_cancel.setOnClickListener { popup!!.dismiss() }
            //版块a
            var openA = 0
            // Each section header toggles its content between VISIBLE and GONE; the open flag is
            // captured by this listener and lives as long as this popup view.
            ly_a.setOnClickListener {
                if (openA == 0) {
                    openA = 1
                    rly_bd_a.visibility = View.VISIBLE
                } else {
                    openA = 0
                    rly_bd_a.visibility = View.GONE
                }
            }

            //版块b  性别
            var openB = 0
            val ly_b = view.findViewById<View>(R.id.ly_b) as LinearLayout
            ly_b.setOnClickListener {
                if (openB == 0) {
                    openB = 1
                    view.setting_about_content_b.visibility = View.VISIBLE
                } else {
                    openB = 0
                    view.setting_about_content_b.visibility = View.GONE
                }
            }
            // Gender tiles: tv_b_a clears gender, tv_b_b sets "0" and tv_b_c sets "1". The field
            // changes at once, so any later request, including a pull-to-refresh, uses it even if
            // the popup is closed without confirming.
            view.tv_b_a.setOnClickListener {
                gender = ""
                // The chosen tile gets the home_click background with white text, and the other
                // tiles return to white with my_top_tv text; every tile handler below follows the
                // same pattern.
                view.tv_b_a.setBackgroundResource(R.color.home_click)
                view.tv_b_b.setBackgroundResource(R.color.white)
                view.tv_b_c.setBackgroundResource(R.color.white)
                view.tv_b_a.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_b_b.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_b_c.setTextColor(view.getResources().getColor(R.color.my_top_tv))
            }
            view.tv_b_b.setOnClickListener {
                gender = "0"
                view.tv_b_b.setBackgroundResource(R.color.home_click)
                view.tv_b_a.setBackgroundResource(R.color.white)
                view.tv_b_c.setBackgroundResource(R.color.white)
                view.tv_b_b.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_b_a.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_b_c.setTextColor(view.getResources().getColor(R.color.my_top_tv))
            }
            view.tv_b_c.setOnClickListener {
                gender = "1"
                view.tv_b_c.setBackgroundResource(R.color.home_click)
                view.tv_b_b.setBackgroundResource(R.color.white)
                view.tv_b_a.setBackgroundResource(R.color.white)
                view.tv_b_c.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_b_b.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_b_a.setTextColor(view.getResources().getColor(R.color.my_top_tv))
            }


            //地区选择c
            var openC = 0
            val ly_c = view.findViewById<View>(R.id.ly_c) as LinearLayout
            ly_c.setOnClickListener {
                if (openC == 0) {
                    openC = 1
                    view.setting_about_content_c.visibility = View.VISIBLE
                } else {
                    openC = 0
                    view.setting_about_content_c.visibility = View.GONE
                }
            }
            val linearLayoutManager = LinearLayoutManager(mContext)
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
            // Area options are laid out in a grid of 4 columns.
            val layoutManager =
                GridLayoutManager(mContext, 4)// 每行4个
            val recyclerView = view.findViewById<View>(R.id.pop_rc) as RecyclerView
            recyclerView.setLayoutManager(layoutManager)
            val popAdapter = PhypackpopAdapter(mContext, lists)
            // With an empty areasList, as before the first code-1 response, the grid gets no
            // adapter and shows nothing.
            if (lists.size > 0) {
                recyclerView.setAdapter(popAdapter)
            }
            // Tapping an area marks it "1", marks every other entry "0" and copies its id into
            // areaid. Example: with three entries, tapping position 2 gives states "0", "0", "1"
            // and sets areaid to lists[2].id.
            popAdapter.setOnItemClickListener { position ->
                for (x in 0 until lists.size) {
                    var state = lists[x].state
                    if (state == "0") {
                        if (position == x) {
                            var areaslist =
                                Entity.cityslist(lists[x].name, lists[x].id, "1")
                            // lists is the areasList field itself, so these replacements are what
                            // the grid shows on reopening, and what are_type "2" keeps the next
                            // response from overwriting.
                            lists[x] = areaslist
                            areaid = lists[x].id
                            Log.i("poptt", "${position}" + "1")
                        } else {
                            var areaslist =
                                Entity.cityslist(lists[x].name, lists[x].id, "0")
                            lists[x] = areaslist
                        }
                    } else {
                        if (position == x) {
                            var areaslist =
                                Entity.cityslist(lists[x].name, lists[x].id, "1")
                            lists[x] = areaslist
                            areaid = lists[x].id
                        } else {
                            var areaslist =
                                Entity.cityslist(lists[x].name, lists[x].id, "0")
                            lists[x] = areaslist
                        }
                    }
                }
                // Redraws the grid so the highlight follows the new selection.
                popAdapter.notifyDataSetChanged()
            }


            //版块d
            var openD = 0
            val ly_d = view.findViewById<View>(R.id.ly_d) as LinearLayout
            ly_d.setOnClickListener {
                if (openD == 0) {
                    openD = 1
                    view.setting_about_content_d.visibility = View.VISIBLE
                } else {
                    openD = 0
                    view.setting_about_content_d.visibility = View.GONE
                }
            }
            // Price tiles set a low/high pair sent as strings: tv_d_a clears both, tv_d_b sets
            // high 100 with no low, then 100–300, 300–500, 500–800, 800–1500 and 1500–3000, and
            // tv_d_bd sets low 3000 with no high.
            view.tv_d_a.setOnClickListener {
                high = ""
                low = ""
                view.tv_d_a.setBackgroundResource(R.color.home_click)
                view.tv_d_b.setBackgroundResource(R.color.white)
                view.tv_d_c.setBackgroundResource(R.color.white)
                view.tv_d_d.setBackgroundResource(R.color.white)
                view.tv_d_ba.setBackgroundResource(R.color.white)
                view.tv_d_bb.setBackgroundResource(R.color.white)
                view.tv_d_bc.setBackgroundResource(R.color.white)
                view.tv_d_bd.setBackgroundResource(R.color.white)
                view.tv_d_a.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_d_b.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_c.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_d.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_ba.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bb.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bc.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bd.setTextColor(view.getResources().getColor(R.color.my_top_tv))
            }
            view.tv_d_b.setOnClickListener {
                high = "100"
                low = ""
                view.tv_d_b.setBackgroundResource(R.color.home_click)
                view.tv_d_a.setBackgroundResource(R.color.white)
                view.tv_d_c.setBackgroundResource(R.color.white)
                view.tv_d_d.setBackgroundResource(R.color.white)
                view.tv_d_ba.setBackgroundResource(R.color.white)
                view.tv_d_bb.setBackgroundResource(R.color.white)
                view.tv_d_bc.setBackgroundResource(R.color.white)
                view.tv_d_bd.setBackgroundResource(R.color.white)
                view.tv_d_b.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_d_a.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_c.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_d.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_ba.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bb.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bc.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bd.setTextColor(view.getResources().getColor(R.color.my_top_tv))
            }
            view.tv_d_c.setOnClickListener {
                high = "300"
                low = "100"
                view.tv_d_c.setBackgroundResource(R.color.home_click)
                view.tv_d_b.setBackgroundResource(R.color.white)
                view.tv_d_a.setBackgroundResource(R.color.white)
                view.tv_d_d.setBackgroundResource(R.color.white)
                view.tv_d_ba.setBackgroundResource(R.color.white)
                view.tv_d_bb.setBackgroundResource(R.color.white)
                view.tv_d_bc.setBackgroundResource(R.color.white)
                view.tv_d_bd.setBackgroundResource(R.color.white)
                view.tv_d_c.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_d_b.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_a.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_d.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_ba.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bb.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bc.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bd.setTextColor(view.getResources().getColor(R.color.my_top_tv))
            }
            view.tv_d_d.setOnClickListener {
                high = "500"
                low = "300"
                view.tv_d_d.setBackgroundResource(R.color.home_click)
                view.tv_d_b.setBackgroundResource(R.color.white)
                view.tv_d_c.setBackgroundResource(R.color.white)
                view.tv_d_a.setBackgroundResource(R.color.white)
                view.tv_d_ba.setBackgroundResource(R.color.white)
                view.tv_d_bb.setBackgroundResource(R.color.white)
                view.tv_d_bc.setBackgroundResource(R.color.white)
                view.tv_d_bd.setBackgroundResource(R.color.white)
                view.tv_d_d.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_d_b.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_c.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_a.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_ba.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bb.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bc.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bd.setTextColor(view.getResources().getColor(R.color.my_top_tv))
            }
            view.tv_d_ba.setOnClickListener {
                high = "800"
                low = "500"
                view.tv_d_ba.setBackgroundResource(R.color.home_click)
                view.tv_d_b.setBackgroundResource(R.color.white)
                view.tv_d_c.setBackgroundResource(R.color.white)
                view.tv_d_d.setBackgroundResource(R.color.white)
                view.tv_d_a.setBackgroundResource(R.color.white)
                view.tv_d_bb.setBackgroundResource(R.color.white)
                view.tv_d_bc.setBackgroundResource(R.color.white)
                view.tv_d_bd.setBackgroundResource(R.color.white)
                view.tv_d_ba.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_d_b.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_c.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_d.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_a.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bb.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bc.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bd.setTextColor(view.getResources().getColor(R.color.my_top_tv))
            }
            view.tv_d_bb.setOnClickListener {
                high = "1500"
                low = "800"
                view.tv_d_bb.setBackgroundResource(R.color.home_click)
                view.tv_d_b.setBackgroundResource(R.color.white)
                view.tv_d_c.setBackgroundResource(R.color.white)
                view.tv_d_d.setBackgroundResource(R.color.white)
                view.tv_d_ba.setBackgroundResource(R.color.white)
                view.tv_d_a.setBackgroundResource(R.color.white)
                view.tv_d_bc.setBackgroundResource(R.color.white)
                view.tv_d_bd.setBackgroundResource(R.color.white)
                view.tv_d_bb.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_d_b.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_c.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_d.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_ba.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_a.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bc.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bd.setTextColor(view.getResources().getColor(R.color.my_top_tv))
            }
            view.tv_d_bc.setOnClickListener {
                high = "3000"
                low = "1500"
                view.tv_d_bc.setBackgroundResource(R.color.home_click)
                view.tv_d_b.setBackgroundResource(R.color.white)
                view.tv_d_c.setBackgroundResource(R.color.white)
                view.tv_d_d.setBackgroundResource(R.color.white)
                view.tv_d_ba.setBackgroundResource(R.color.white)
                view.tv_d_bb.setBackgroundResource(R.color.white)
                view.tv_d_a.setBackgroundResource(R.color.white)
                view.tv_d_bd.setBackgroundResource(R.color.white)
                view.tv_d_bc.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_d_b.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_c.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_d.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_ba.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bb.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_a.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bd.setTextColor(view.getResources().getColor(R.color.my_top_tv))
            }
            view.tv_d_bd.setOnClickListener {
                high = ""
                low = "3000"
                view.tv_d_bd.setBackgroundResource(R.color.home_click)
                view.tv_d_b.setBackgroundResource(R.color.white)
                view.tv_d_c.setBackgroundResource(R.color.white)
                view.tv_d_d.setBackgroundResource(R.color.white)
                view.tv_d_ba.setBackgroundResource(R.color.white)
                view.tv_d_bb.setBackgroundResource(R.color.white)
                view.tv_d_bc.setBackgroundResource(R.color.white)
                view.tv_d_a.setBackgroundResource(R.color.white)
                view.tv_d_bd.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_d_b.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_c.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_d.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_ba.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bb.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_bc.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_d_a.setTextColor(view.getResources().getColor(R.color.my_top_tv))
            }


            //版块e
            var openE = 0
            val ly_e = view.findViewById<View>(R.id.ly_e) as LinearLayout
            ly_e.setOnClickListener {
                if (openE == 0) {
                    openE = 1
                    view.setting_about_content_e.visibility = View.VISIBLE
                } else {
                    openE = 0
                    view.setting_about_content_e.visibility = View.GONE
                }
            }
            // Property tiles: tv_e_a clears property, tv_e_b to tv_e_d set "1" to "3" and tv_e_ba
            // sets "4"; each one highlights itself and resets the other four.
            view.tv_e_a.setOnClickListener {
                property = ""
                view.tv_e_a.setBackgroundResource(R.color.home_click)
                view.tv_e_b.setBackgroundResource(R.color.white)
                view.tv_e_c.setBackgroundResource(R.color.white)
                view.tv_e_d.setBackgroundResource(R.color.white)
                view.tv_e_a.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_e_b.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_c.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_d.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_ba.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_ba.setBackgroundResource(R.color.white)
            }
            view.tv_e_b.setOnClickListener {
                property = "1"
                view.tv_e_b.setBackgroundResource(R.color.home_click)
                view.tv_e_a.setBackgroundResource(R.color.white)
                view.tv_e_c.setBackgroundResource(R.color.white)
                view.tv_e_d.setBackgroundResource(R.color.white)
                view.tv_e_b.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_e_a.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_c.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_d.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_ba.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_ba.setBackgroundResource(R.color.white)
            }
            view.tv_e_c.setOnClickListener {
                property = "2"
                view.tv_e_c.setBackgroundResource(R.color.home_click)
                view.tv_e_b.setBackgroundResource(R.color.white)
                view.tv_e_a.setBackgroundResource(R.color.white)
                view.tv_e_d.setBackgroundResource(R.color.white)
                view.tv_e_c.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_e_b.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_a.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_d.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_ba.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_ba.setBackgroundResource(R.color.white)
            }
            view.tv_e_d.setOnClickListener {
                property = "3"
                view.tv_e_d.setBackgroundResource(R.color.home_click)
                view.tv_e_b.setBackgroundResource(R.color.white)
                view.tv_e_c.setBackgroundResource(R.color.white)
                view.tv_e_a.setBackgroundResource(R.color.white)
                view.tv_e_d.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_e_b.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_c.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_a.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_ba.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_ba.setBackgroundResource(R.color.white)
            }
            view.tv_e_ba.setOnClickListener {
                property = "4"
                view.tv_e_ba.setBackgroundResource(R.color.home_click)
                view.tv_e_b.setBackgroundResource(R.color.white)
                view.tv_e_c.setBackgroundResource(R.color.white)
                view.tv_e_d.setBackgroundResource(R.color.white)
                view.tv_e_ba.setTextColor(view.getResources().getColor(R.color.white))
                view.tv_e_b.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_c.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_d.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_a.setTextColor(view.getResources().getColor(R.color.my_top_tv))
                view.tv_e_a.setBackgroundResource(R.color.white)
            }
            // Reset button: restores every filter to its default and reads areaid from SPUtils
            // again. It sets poptype and are_type to "1", so the next open builds a fresh popup
            // and the next response rebuilds areasList, then requests page 1.
            view.tv_cancle.setOnClickListener {
                // view_bot is the dim layer shown behind the popup; hiding it before dismissing
                // takes the dimming off the list.
                val viewbot = findViewById<View>(R.id.view_bot)
                viewbot.visibility = View.GONE
                popup!!.dismiss()
                phyList.clear()
                // Notifying right after the clear empties the visible list while the page-1
                // request is pending.
                adapter.notifyDataSetChanged()
                medicalCategory = ""
                gender = ""
                high = ""
                low = ""
                property = ""
                accuracy = ""
                dimension = ""
                sortField = ""
                sortOrder = ""
                ordinary = ""
                areaid = SPUtils.get("areaid", "")
                isScreen = "true"
                cura = 1
                poptype = "1"
                are_type = "1"
                getinfo(
                    "",
                    cura,
                    "1",
                    medicalCategory,
                    gender,
                    areaid,
                    high,
                    low,
                    property,
                    accuracy,
                    dimension,
                    sortField,
                    sortOrder,
                    ordinary,
                    isScreen
                )

            }
            // Confirm button: keeps the filter values already chosen and sets poptype "2", so
            // reopening shows this same popup with its selections. are_type "2" stops responses
            // from rebuilding areasList, and the handler then requests page 1.
            view.tv_con.setOnClickListener {
                val viewbot = findViewById<View>(R.id.view_bot)
                viewbot.visibility = View.GONE
                popup!!.dismiss()
                phyList.clear()
                adapter.notifyDataSetChanged()
                isScreen = "true"
                cura = 1
                poptype = "2"
                are_type = "2"
                getinfo(
                    "",
                    cura,
                    "1",
                    medicalCategory,
                    gender,
                    areaid,
                    high,
                    low,
                    property,
                    accuracy,
                    dimension,
                    sortField,
                    sortOrder,
                    ordinary,
                    isScreen
                )
            }

            //点击顶部空白处关闭
            val vi_top = view.findViewById<View>(R.id.vi_top)
            // Tapping the blank area at the top closes the popup without changing any filter or
            // making a request.
            vi_top.setOnClickListener { v ->
                val viewbot = findViewById<View>(R.id.view_bot)
                viewbot.visibility = View.GONE
                popup!!.dismiss()
            }

            // The popup spans the full width and wraps its content's height.
            popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popup!!.setFocusable(true) // 加上这个popupwindow中的ListView才可以接收点击事件
            popup!!.setTouchable(true)
            popup!!.setOutsideTouchable(true)
            // Returning false passes every touch on to the popup's normal handling.
            popup!!.setTouchInterceptor(View.OnTouchListener { v, event -> false })
            //只能在setFocusable为false时才有效，点击popupwindow外部使popupwindow消失，
            //如果setFocusable为true，此时popupwinow会直接消失，
            //也就不会进入以上的方法
            popup!!.setBackgroundDrawable(resources.getDrawable(R.drawable.uuyytt))
            // view_bot is shown at half opacity behind the popup as a dim layer; these lines run
            // only when the popup is rebuilt.
            val viewbot = findViewById<View>(R.id.view_bot)
            viewbot.visibility = View.VISIBLE
            findViewById<View>(R.id.view_bot).alpha = 0.5f
            view.alpha = 1f
        }
        // Runs on every call, for a fresh popup or a kept one: applies the platform dialog
        // animation and shows the popup at the bottom of main_view. With poptype "2" this depends
        // on an earlier call having built popup.
        popup!!.setAnimationStyle(android.R.style.Animation_Dialog)
        popup!!.showAtLocation(main_view, Gravity.BOTTOM, 0, 0)
    }


}
