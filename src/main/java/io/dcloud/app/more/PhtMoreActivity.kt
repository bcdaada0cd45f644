/*
 * Shows a paged list of organizations that can be filtered by area, property and organization
 * type, with a bottom filter popup. Loading is a chain: init asks getcity for the areas, and
 * getcity then asks getlist for page 1. getlist appends each page to mList, which
 * RecorgListAdapter shares, and works out from the server count whether more pages exist. The
 * popup writes the chosen filters into the areaid, property and org_type fields, and are_type and
 * poptype record whether the next popup opening rebuilds the view and reloads the cities. Pull to
 * refresh, load more, the reload button and the popup buttons all go through getlist with these
 * fields.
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
import android.view.MotionEvent
import android.view.View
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
import io.dcloud.H52F0AEB7.module.ApiResponsePhyList
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.UMExpandLayout
import io.dcloud.H52F0AEB7.util.XRecyclerView
import kotlinx.android.synthetic.main.activity_pht_more.*

class PhtMoreActivity : BaseActivity() {
    // Total row count from the last successful list response, set in getlist. It is compared with
    // cura * 10, as if each page holds ten rows, to decide whether a further page exists.
    var all_num = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pht_more)
        App.getInstance().addActivity(this)
        init()
    }
    // The filter popup, created by TakePhotoPopWina. It is null until the first time the filter is
    // opened and is kept afterwards, so a later opening can reuse it.
    private var popup: PopupWindow? = null
        private set
    // Rows shown by the list. The same instance is passed to the adapter below and is only cleared
    // and refilled in this class, so the adapter always sees the current rows.
    var mList = ArrayList<Entity.rec_orglist_list>()
    // Created during construction with the mList reference. getlist either sets it on rc or tells
    // it the data changed.
    var adapter = RecorgListAdapter(this, mList)
    // Current page number. It is sent to the server as a string, reset to 1 on each fresh load and
    // incremented only by onLoadMore.
    var cura = 1
    // Organization type filter. The popup sets it to "" or to "1" through "5", and every later
    // getlist call reads it.
    var org_type = ""
    // Property filter. It starts as "0", and the popup sets it to "" or to "1" through "4".
    var property = "0"
    // Area entries for the popup grid. The popup adapter holds this same list, so clearing and
    // refilling it here changes the grid once notifyDataSetChanged runs.
    var areasList = ArrayList<Entity.cityslist>()
    // Area id for list requests. It comes from SPUtils under "areaid" and is replaced when an area
    // is tapped in the popup.
    var areaid = ""
    // "1" means the popup is in its default mode, and the area list is reloaded when the screen
    // opens and when the filter button is tapped. Confirming the popup sets it to "2", which skips
    // that reload.
    var are_type = "1"
    // "1" makes TakePhotoPopWina inflate and wire a new popup view. "2", set by confirm, shows the
    // existing popup again with its earlier selections.
    var poptype = "1"

    // Wires the back button, pull to refresh, load more, retry, row clicks and the filter button,
    // then starts the first load through getcity.
    fun init() {
        lyphy_all.setVisibility(View.VISIBLE)
        lyphyback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        tv_tit!!.setText(R.string.home_recom)
        // The stored area id is read again just before the first load at the end of this method,
        // so this value only lasts until then.
        areaid = SPUtils.get("areaid", "")
        // Both callbacks show the loading layout at once and make their request 1.5 seconds later
        // on the main thread.
        rc.setOnRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                loading()
                // mList is cleared inside the delayed runnable, so the old rows stay on screen
                // during the delay. The request uses state "0", which makes getlist set the
                // adapter on rc again.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        mList!!.clear()
                        cura = 1
                        getlist(areaid, property,
                                org_type, cura.toString(), "0")
                    }
                }, 1500)
            }

            // Loads the next page with state "1", which appends to mList and only notifies the
            // adapter.
            override fun onLoadMore() {
                loading()
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        // Example: with all_num 25 and cura 2, 20 < 25, so page 3 is requested.
                        // With cura 3, 30 is not below 25, so no request is made.
                        if (cura * 10 < all_num) {
                            cura += 1
                            getlist(areaid, property,
                                    org_type, cura.toString(), "1")
                        } else {
                            // No request is sent here, so the loading layout has to be hidden by
                            // this branch itself.
                            rc.loadMoreNoData()
                            loadSuccess()
                        }
                    }
                }, 1500)
            }
        })

        //重新加载数据
        loading_reload_btn!!.setOnClickListener(object : View.OnClickListener {
            // Retry after a failure restarts from page 1 with the area id stored in SPUtils. Any
            // area chosen in the popup is dropped, but property and org_type keep their values.
            override fun onClick(v: View?) {
                loading()
                mList!!.clear()
                cura = 1
                areaid = SPUtils.get("areaid", "")
                getlist(areaid, property,
                        org_type, cura.toString(), "0")
            }
        })

        // Opens a detail screen for the tapped row. Rows whose organization_type is "1" go to
        // RecOrgJyInfoActivity, and every other row goes to RecOrgInfoActivity.
        adapter.setOnItemClickListener { position ->
                if (mList!![position].organization_type.equals("1")) {
                    val intent1 = Intent(this@PhtMoreActivity, RecOrgJyInfoActivity::class.java)
                    intent1.putExtra("id", mList!![position].id)
                    intent1.putExtra("type", mList!![position].organization_type)
                    intent1.putExtra("pic_url", mList!![position].img)
                    startActivity(intent1)
                } else {
                    // Only this destination gets the extra "state" with the value "2". Both
                    // destinations get the id, the type and the image url.
                    val intent1 = Intent(this@PhtMoreActivity, RecOrgInfoActivity::class.java)
                    intent1.putExtra("id", mList!![position].id)
                    intent1.putExtra("type", mList!![position].organization_type)
                    intent1.putExtra("state", "2")
                    intent1.putExtra("pic_url", mList!![position].img)
                    startActivity(intent1)
                }
        }

        // Shows the popup first. In default mode it then empties the list and the area grid and
        // reloads the cities, and that reload fetches page 1 again.
        re_screen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The popup is built on areasList before that list is cleared below. Because the
                // popup adapter holds the same list, the clear and notify keep the grid consistent
                // until getcity fills it again.
                TakePhotoPopWina(this@PhtMoreActivity, areasList!!)
                // After a confirm, are_type is "2", so reopening the filter keeps the current list
                // and area grid without any request.
                if (are_type.equals("1")) {
                    mList.clear()
                    adapter.notifyDataSetChanged()
                    areasList!!.clear()
                    popup?.contentView?.findViewById<RecyclerView>(R.id.pop_rc)?.adapter?.notifyDataSetChanged()
                    getcity(areaid)
                }
            }
        })

        // are_type always holds "1" at this point when the activity is created, so the first load
        // always goes through getcity.
        areaid = SPUtils.get("areaid", "")
        if (are_type.equals("1")) {
            mList.clear()
            areasList.clear()
            getcity(areaid)
        }
    }

    // Requests one page of organizations. pageNo is cura as a string. state "0" means a fresh load
    // that sets the adapter on rc, and any other value means an appended page that only notifies
    // the adapter.
    fun getlist(areaid: String, property: String, organization_type: String, pageNo: String, state: String) {
        api.getinsrance().phy_list_b(this, areaid, property, organization_type, pageNo,
                object : ApiCallBack<ApiResponsePhyList>() {
                    override fun onReqSuccess(context: Context, result: ApiResponsePhyList) {
                        // The loading layout and the pull-to-refresh indicator are cleared for
                        // every success code, before the code is checked.
                        loadSuccess()
                        rc.refreshComlete()
                        // Code 1 carries data, and code 4 is treated as an empty result. Any other
                        // code shows the server message over whatever mList still holds.
                        if (result.code == 1) {
                            val list = result.getmList()
                            // Example: count 23 on page 3 gives 30 >= 23, so load more is marked
                            // as having no data. On page 2, 20 < 23 leaves load more enabled.
                            all_num = result.count
                            if (cura * 10 >= all_num) {
                                rc.loadMoreNoData()
                            }
                            // Each returned row is copied into a new rec_orglist_list and
                            // appended, so earlier pages stay in mList.
                            val size = list!!.size
                            for (i in 0 until size) {
                                val item: Entity.rec_orglist_list = Entity.rec_orglist_list(list!![i].img, list!![i].name, list!![i].content,
                                        list!![i].area, list!![i].nature_name, list!![i].id, list!![i].address, list!![i].organization_type)
                                mList!!.add(item)
                            }
                            if (mList!!.size > 0) {
                                re_nodata!!.setVisibility(View.GONE)
                                rc.setVisibility(View.VISIBLE)
                                // State "0" calls rc.setAdapter again on a fresh load. Appended
                                // pages only notify, which keeps the scroll position.
                                if (state.equals("0")) {
                                    rc.setAdapter(adapter)
                                } else {
                                    adapter.notifyDataSetChanged()
                                }
                            } else {
                                // Reached when code 1 comes back with no rows and mList was
                                // cleared before the request, so the no-data view replaces the
                                // list.
                                re_nodata!!.setVisibility(View.VISIBLE)
                                rc.setVisibility(View.GONE)
                            }
                        } else if (result.code == 4) {
                            re_nodata!!.setVisibility(View.VISIBLE)
                            rc.setVisibility(View.GONE)
                        } else {
                            adapter.notifyDataSetChanged()
                            toast(result.msg)
                        }
                    }

                    // Network failure shows the retry button in place of the list. cura is not
                    // rolled back, so a failed load-more page is not retried by onLoadMore.
                    override fun onReqFailed(errorMsg: String) {
                        toast(errorMsg)
                        loadFailue()
                        rc.refreshComlete()
                    }
                })
    }

    // Fetches the areas under the given id. On code 1 it fills the popup grid if in default mode
    // and then always loads page 1 of the list. A failure or any other code leaves the list
    // unloaded.
    fun getcity(areaid: String) {
        api.getinsrance().getCityLocal(this, areaid, object : ApiCallBack<ApiResponseCityLocal>() {
            override fun onReqSuccess(context: Context, result: ApiResponseCityLocal) {
                if (result.code == 1) { //加载城市选择pop列表
                    val list: List<ApiResponseCityLocal.city> = result.cityList
                    // The grid is only rebuilt in default mode. Callers clear areasList before
                    // calling, so the entries are not doubled.
                    if (are_type.equals("1")) {
                        // The first entry is labelled 不限. It carries the stored area id with state
                        // "1", so it starts selected and choosing it filters by the stored area.
                        areasList.add(Entity.cityslist("不限", SPUtils.get("areaid", ""), "1"))
                        val size = list.size
                        for (i in 0 until size) {
                            val name: String = list!![i].name
                            val id: String = list!![i].id
                            Log.i("asd", name)
                            areasList.add(Entity.cityslist(name, id, "0"))
                        }
                        // popup is null before the filter is first opened, so the safe calls
                        // simply do nothing in that case.
                        popup?.contentView?.findViewById<RecyclerView>(R.id.pop_rc)?.adapter?.notifyDataSetChanged()
                    }
                    // The list is reloaded from page 1 with the areaid argument, which every
                    // caller sets equal to the areaid field.
                    loading()
                    cura = 1
                    getlist(areaid, property,
                            org_type,
                            cura.toString(), "0")
                }
            }

            // Only a toast is shown here, and the loading layout is not changed.
            override fun onReqFailed(errorMsg: String) {
                showToast(R.string.net_tip_err)
            }
        })
    }

    // Loading state: the spinner animates, and the no-data view and the reload button are hidden.
    protected fun loading() {
        loading_img!!.loading()
        loading_layout.setVisibility(View.VISIBLE)
        // INVISIBLE rather than GONE keeps the button's space, so the loading layout does not
        // shift when loadFailue shows the button again.
        loading_reload_btn.setVisibility(View.INVISIBLE)
        loading_tv.setText(getResources().getString(R.string.loading))
        re_nodata!!.setVisibility(View.GONE)
    }

    // Shows the list. getlist hides it again, through re_nodata, when a page turns out to be
    // empty.
    protected fun loadSuccess() {
        loading_img!!.stopAnim() // 加载图标停止动画
        loading_layout.setVisibility(View.GONE) // 隐藏加载提示布局
        rc.setVisibility(View.VISIBLE)
        re_nodata!!.setVisibility(View.GONE)
    }

    // Failure state: the loading layout shows the failed icon, the retry text and the reload
    // button, and both the list and the no-data view are hidden.
    protected fun loadFailue() {
        loading_layout.setVisibility(View.VISIBLE)
        loading_img!!.failed()
        loading_tv.setText(getResources().getString(R.string.load_failed_please_retry))
        loading_reload_btn.setVisibility(View.VISIBLE)
        rc.setVisibility(View.GONE)
        re_nodata!!.setVisibility(View.GONE)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    // Empties the shared row list that the adapter also holds.
    override fun onDestroy() {
        super.onDestroy()
        mList!!.clear()
    }

    // Shows the filter popup anchored to the bottom of main_view, with view_bot as a
    // half-transparent overlay behind it. The view is inflated and wired only when poptype is "1".
    // Taps in the popup only change fields and highlights, and a request is sent only by cancel or
    // confirm.
    @SuppressLint("ResourceAsColor")
    fun TakePhotoPopWina(mContext: Context, lists: ArrayList<Entity.cityslist>) {
        // When poptype is "2", after a confirm, this whole block is skipped and the popup from the
        // earlier call is shown with its previous selections.
        if (poptype.equals("1")) {
            val view = LayoutInflater.from(mContext).inflate(
                    R.layout.recorg_list__pop, null)
            val ly_a: LinearLayout = view.findViewById(R.id.ly_a)
            val contentA: RelativeLayout = view.findViewById(R.id.setting_about_content_a)
            val parentView: Button = view.findViewById(R.id.btn_cancel)
            // Dismissing also hides view_bot, through the dismiss listener set below.
            parentView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    popup!!.dismiss()
                }
            })
            // num_c, num_e and num_a are locals captured by their click listeners. They hold each
            // section's expanded state for this popup view only and start collapsed (0) every time
            // the view is rebuilt.
            var num_c = 0
            view.findViewById<LinearLayout>(R.id.ly_c).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val rc: UMExpandLayout = view.findViewById(R.id.setting_about_content_c)
                    if (num_c == 0) {
                        rc.setVisibility(View.VISIBLE)
                        view.findViewById<ImageView>(R.id.img_c).setBackgroundResource(R.drawable.dow_1)
                        num_c = 1
                    } else {
                        rc.setVisibility(View.GONE)
                        view.findViewById<ImageView>(R.id.img_c).setBackgroundResource(R.drawable.right_1)
                        num_c = 0
                    }
                }
            })
            val mLayoutManager = LinearLayoutManager(mContext)
            mLayoutManager.orientation = LinearLayoutManager.VERTICAL
            var pop_re = view.findViewById<RecyclerView>(R.id.pop_rc)
            // The area grid shows four entries per row.
            pop_re.layoutManager = GridLayoutManager(mContext, 4)
            var adapter = PhypackpopAdapter(mContext, lists)
            // The adapter is attached even while the list is still empty, so entries added later
            // by getcity reach the grid.
            pop_re.adapter = adapter
            // Selecting an area only updates the grid and the areaid field. The list is not
            // reloaded until confirm is tapped.
            adapter.setOnItemClickListener { position ->
                    for (i in lists!!.indices) {
                        if (lists!![i].state.equals("0")) {
                            if (position == i) {
                                val entity: Entity.cityslist = Entity.cityslist(lists!![i].name, lists!![i].id, "1")
                                lists!![i] = entity
                                // Example: tapping index 2 sets areaid to lists[2].id, and the
                                // next getlist call filters by that area.
                                areaid = lists!![i].id
                                Log.i("poptt", position.toString() + "1")
                            } else {
                                val entity: Entity.cityslist = Entity.cityslist(lists!![i].name, lists!![i].id, "0")
                                lists!![i] = entity
                            }
                        } else {
                            if (position == i) {
                                val entity: Entity.cityslist = Entity.cityslist(lists!![i].name, lists!![i].id, "1")
                                lists!![i] = entity
                                areaid = lists!![i].id
                            } else {
                                val entity: Entity.cityslist = Entity.cityslist(lists!![i].name, lists!![i].id, "0")
                                lists!![i] = entity
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
            }
            // Toggles the property section open or closed and swaps its arrow between dow_1 and
            // right_1.
            var num_e = 0
            view.findViewById<LinearLayout>(R.id.ly_e).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val rc: UMExpandLayout = view.findViewById(R.id.setting_about_content_e)
                    if (num_e == 0) {
                        view.findViewById<ImageView>(R.id.img_e).setBackgroundResource(R.drawable.dow_1)
                        rc.setVisibility(View.VISIBLE)
                        num_e = 1
                    } else {
                        view.findViewById<ImageView>(R.id.img_e).setBackgroundResource(R.drawable.right_1)
                        rc.setVisibility(View.GONE)
                        num_e = 0
                    }
                }
            })
            // The five property options set property to "" (tv_e_a) or to "1" through "4" (tv_e_b,
            // c, d, ba). Each tap highlights the tapped view with home_click and white text and
            // resets the other four to white with my_top_tv text.
            view.findViewById<TextView>(R.id.tv_e_a).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    property = ""
                    view.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.home_click)
                    view.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_a).setTextColor(view.getResources().getColor(R.color.white))
                    view.findViewById<TextView>(R.id.tv_e_b).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_c).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_d).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_ba).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)
                }
            })
            view.findViewById<TextView>(R.id.tv_e_b).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    property = "1"
                    view.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.home_click)
                    view.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_b).setTextColor(view.getResources().getColor(R.color.white))
                    view.findViewById<TextView>(R.id.tv_e_a).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_c).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_d).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_ba).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)
                }
            })
            view.findViewById<TextView>(R.id.tv_e_c).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    property = "2"
                    view.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.home_click)
                    view.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_c).setTextColor(view.getResources().getColor(R.color.white))
                    view.findViewById<TextView>(R.id.tv_e_b).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_a).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_d).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_ba).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)
                }
            })
            view.findViewById<TextView>(R.id.tv_e_d).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    property = "3"
                    view.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.home_click)
                    view.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_d).setTextColor(view.getResources().getColor(R.color.white))
                    view.findViewById<TextView>(R.id.tv_e_b).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_c).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_a).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_ba).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)
                }
            })
            view.findViewById<TextView>(R.id.tv_e_ba).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    property = "4"
                    view.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.home_click)
                    view.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_e_ba).setTextColor(view.getResources().getColor(R.color.white))
                    view.findViewById<TextView>(R.id.tv_e_b).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_c).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_d).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_a).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)
                }
            })
            // Toggles section A the same way as sections C and E, with img_a as its arrow.
            var num_a = 0
            view.findViewById<LinearLayout>(R.id.ly_a).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (num_a == 0) {
                        view.findViewById<ImageView>(R.id.img_a).setBackgroundResource(R.drawable.dow_1)
                        val rc: UMExpandLayout = view.findViewById(R.id.setting_about_content_a)
                        rc.setVisibility(View.VISIBLE)
                        num_a = 1
                    } else {
                        view.findViewById<ImageView>(R.id.img_a).setBackgroundResource(R.drawable.right_1)
                        val rc: UMExpandLayout = view.findViewById(R.id.setting_about_content_a)
                        rc.setVisibility(View.GONE)
                        num_a = 0
                    }
                }
            })
            // The six organization type options, tv_a_a to tv_a_d and then tv_b_a and tv_b_b, set
            // org_type to "" and "1" through "5" in that order. Each tap highlights only the
            // tapped view and resets the other five.
            view.findViewById<TextView>(R.id.tv_a_a).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    org_type = ""
                    view.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.home_click)
                    view.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_a).setTextColor(view.getResources().getColor(R.color.white))
                    view.findViewById<TextView>(R.id.tv_a_b).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_a_c).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_a_d).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_b_a).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_b_b).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                }
            })
            view.findViewById<TextView>(R.id.tv_a_b).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    org_type = "1"
                    view.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.home_click)
                    view.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_b).setTextColor(view.getResources().getColor(R.color.white))
                    view.findViewById<TextView>(R.id.tv_a_a).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_a_c).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_a_d).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_b_a).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_b_b).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                }
            })
            view.findViewById<TextView>(R.id.tv_a_c).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    org_type = "2"
                    view.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.home_click)
                    view.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_c).setTextColor(view.getResources().getColor(R.color.white))
                    view.findViewById<TextView>(R.id.tv_a_b).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_a_a).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_a_d).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_b_a).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_b_b).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                }
            })
            view.findViewById<TextView>(R.id.tv_a_d).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    org_type = "3"
                    view.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.home_click)
                    view.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_d).setTextColor(view.getResources().getColor(R.color.white))
                    view.findViewById<TextView>(R.id.tv_a_b).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_a_c).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_a_a).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_b_a).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_b_b).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                }
            })
            // tv_b_a and tv_b_b belong to the same option group as the tv_a_* views, and each
            // handler resets all six.
            view.findViewById<TextView>(R.id.tv_b_a).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    org_type = "4"
                    view.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.home_click)
                    view.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_b_a).setTextColor(view.getResources().getColor(R.color.white))
                    view.findViewById<TextView>(R.id.tv_a_b).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_a_c).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_a_d).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_a_a).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_b_b).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                }
            })
            view.findViewById<TextView>(R.id.tv_b_b).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    org_type = "5"
                    view.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.home_click)
                    view.findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.color.white)
                    view.findViewById<TextView>(R.id.tv_b_b).setTextColor(view.getResources().getColor(R.color.white))
                    view.findViewById<TextView>(R.id.tv_a_b).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_a_c).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_a_d).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_b_a).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                    view.findViewById<TextView>(R.id.tv_a_a).setTextColor(view.getResources().getColor(R.color.my_top_tv))
                }
            })
            // Cancel closes the popup, returns to default mode and reloads page 1 with no property
            // or type filter and the stored area id.
            view.findViewById<TextView>(R.id.tv_cancle).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    rc!!.recyclerView.scrollToPosition(0) //滚动到列表项头部
                    view_bot.setVisibility(View.GONE)
                    popup!!.dismiss()
                    loading()
                    mList.clear()
                    cura = 1
                    // Setting both flags back to "1" means the next opening rebuilds the popup
                    // view and reloads the cities.
                    are_type = "1"
                    poptype = "1"
                    areaid = SPUtils.get("areaid", "")
                    rc.autoRefresh()
                    // The empty filters go only into this request. The property and org_type
                    // fields keep their values, and later refreshes and load-more calls still send
                    // them.
                    getlist(areaid, "", "", cura.toString(), "0")
                }
            })
            // Confirm closes the popup and loads page 1 with the chosen area, property and
            // organization type.
            view.findViewById<TextView>(R.id.tv_con).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    rc!!.recyclerView.scrollToPosition(0) //滚动到列表项头部
                    view_bot.setVisibility(View.GONE)
                    popup!!.dismiss()
                    loading()
                    mList.clear()
                    cura = 1
                    // Setting "2" makes the next opening reuse this popup and skip the city reload
                    // in re_screen, so the chosen filters stay visible.
                    are_type = "2"
                    poptype = "2"
                    rc.autoRefresh()
                    // The page is passed as the literal "1" here, which matches cura after the
                    // reset above.
                    getlist(areaid, property,
                            org_type, "1", "0")
                }
            })
            // Tapping the vi_top view closes the popup without changing any filter or sending a
            // request.
            view.findViewById<View>(R.id.vi_top).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    view_bot.setVisibility(View.GONE)
                    popup!!.dismiss()
                }
            })
            // Full width, with the height taken from the content. It is created only when the view
            // is inflated, so a reused popup keeps its settings.
            popup = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Every way of closing, including an outside tap, hides the dim overlay.
            popup!!.setOnDismissListener { view_bot.setVisibility(View.GONE) }
            popup!!.setFocusable(true)
            popup!!.setTouchable(true)
            popup!!.setOutsideTouchable(true)
            popup!!.setTouchInterceptor(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    Log.i("popupTouch", "onTouch : ")
                    return false // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            })
            popup!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.uuyytt)) // 设置好参数之后再show
            // view_bot at half opacity dims the screen behind the popup.
            view_bot.setVisibility(View.VISIBLE)
            view_bot.setAlpha(0.5f)
            view.setAlpha(1f)
        }
        // This runs on every call, whether the view was just built or reused. popup is non-null
        // here because poptype only becomes "2" after a popup has been created.
        popup!!.setAnimationStyle(android.R.style.Animation_Dialog)
        view_bot.setVisibility(View.VISIBLE)
        popup!!.showAtLocation(findViewById<View>(R.id.main_view), Gravity.BOTTOM, 0, 0)
    }
}
