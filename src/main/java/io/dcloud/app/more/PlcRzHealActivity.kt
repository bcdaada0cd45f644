/*
 * Shows a list of package items (Entity.phypackslist) loaded from getPhyPack, with three sort
 * tabs, pull-to-refresh, a retry button and a bottom popup of filters for area, gender, a high/low
 * bound pair and property. Every sort and filter value lives in this activity's fields. Each
 * action writes those fields, clears phyList and calls getinfo for page 1. getinfo appends the
 * response to phyList, which is the same list object the adapter holds, and rebuilds areasList.
 * loading, loadSuccess and loadFailue switch between the loading/retry layout, the list and the
 * no-data layout, and getinfo's callbacks choose which one ends up visible.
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
import android.widget.FrameLayout
import android.widget.ImageView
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
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.NetState
import io.dcloud.H52F0AEB7.util.XRecyclerView

class PlcRzHealActivity : BaseActivity() {
    /**
     * Built in TakePhotoPopWina while poptype is "1" and shown again as it is otherwise; the !!
     * uses expect it to exist before any show or dismiss.
     */
    private var popup: PopupWindow? = null
    /**
     * Total item count parsed from the last successful response, compared with cura * 10 to decide
     * when load-more has nothing left.
     */
    var all_num : Int = 0
    /**
     * Same ArrayList instance the adapter below was built with. Code clears and appends to it in
     * place; assigning a new list to this field would leave the adapter showing the old one.
     */
    var phyList = ArrayList<Entity.phypackslist>()
    /**
     * Created during construction, before onCreate, with this activity as its context. It is
     * attached to the list view only in onReqSuccess when the state argument is "1".
     */
    var adapter = PhyPackAdapter(this, phyList)
    /**
     * Area chips for the popup grid. Rebuilt from each response only while are_type is "1"; entry
     * 0 is a fixed first chip whose id is the stored areaid.
     */
    var areasList = ArrayList<Entity.cityslist>()//区县list
    //搜索过滤的选项
    var cura = 1;
    /**
     * Set by init from the intent type and sent as the name argument of every getinfo call.
     */
    var name = "";
    var state = "1"
    /**
     * medicalCategory and ordinary are fixed once per screen by the type branches in init and
     * never change afterwards.
     */
    var medicalCategory = ""
    /**
     * gender, high, low and property are the popup filters. Each option tap in the popup writes
     * them at once, and the popup's cancel button resets all four to empty strings.
     */
    var gender = ""
    var high = ""
    var low = ""
    var property = ""
    /**
     * accuracy and dimension carry the stored longitude and latitude only while the second sort
     * tab is chosen; the first and third tabs set them empty.
     */
    var accuracy = ""
    var dimension = ""
    /**
     * sortField and sortOrder become price ascending only through the third sort tab; the other
     * two tabs empty them.
     */
    var sortField = ""
    var sortOrder = ""
    var ordinary = ""

    /**
     * Sent unchanged as the last getinfo argument; both popup buttons set it to "true" again.
     */
    var isScreen = "true"
    /**
     * Area id sent with each request. It starts as the stored areaid, takes the id of any area
     * chip tapped in the popup, and goes back to the stored value on the popup's cancel button.
     */
    var areaid = SPUtils.get("areaid","")
    /**
     * While "1", each successful response rebuilds areasList. Confirm sets "2" so the chip marks
     * survive reloads; cancel sets "1" again.
     */
    var are_type = "1"
    /**
     * While "1", TakePhotoPopWina inflates and wires a fresh popup. After confirm it is "2" and
     * the existing popup, with its highlighted options, is shown again.
     */
    var poptype = "1"
    /**
     * Registers the activity with App, sets the layout, then init wires every listener and starts
     * the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plc_rz_heal)
        App.getInstance().addActivity(this)
        //1 入职 2 常规 3求职者
        init()
    }


    //---------------------------------------------点击事件-----------------------------------------------------------------
    fun init(){
        // The list container starts visible and re_screen invisible; nothing later in this class
        // changes either.
        findViewById<LinearLayout>(R.id.lyphy_all).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.re_screen).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.lyphyback).setOnClickListener {
            finish()
        }
        // When the stored city value equals the fixed string tested below, the location sort tab
        // tv_type_b is hidden, so its handler cannot be reached.
        val citys = SPUtils.get("citys","")
        if(citys == "全国" || citys.equals("全国")){
            findViewById<TextView>(R.id.tv_type_b).visibility =  View.GONE
        }

        // A missing extra gives null, which matches neither "1" nor "2" and falls into the last
        // branch.
        val type = intent.getStringExtra("type")
        // Type "1" sets the name filter to a fixed string, type "2" sets ordinary to "2", and
        // every other type sets medicalCategory to "2"; each branch also sets the title text.
        if(type == "1"){
            name = "入职"
            ordinary = ""
            medicalCategory = ""
            findViewById<TextView>(R.id.tv_tit).setText(R.string.phy_join)
        }else if(type == "2"){
            medicalCategory = ""
            name = ""
            ordinary = "2"
            findViewById<TextView>(R.id.tv_tit).setText(R.string.phy_nor)
        }else{
            name = ""
            ordinary = ""
            medicalCategory = "2"
            findViewById<TextView>(R.id.tv_tit).setText(R.string.phy_peop_)
        }
        // Each sort tab colours itself home_click and the other two gray, sets the sort and
        // location fields, shows the loading layout, empties the list and requests page 1 with all
        // current filters.
        findViewById<TextView>(R.id.tv_type_a).setOnClickListener {
            findViewById<TextView>(R.id.tv_type_a).setTextColor(resources.getColor(R.color.home_click))
            findViewById<TextView>(R.id.tv_type_b).setTextColor(resources.getColor(R.color.gray))
            findViewById<TextView>(R.id.tv_type_c).setTextColor(resources.getColor(R.color.gray))
            // First tab: sends empty location and empty sort arguments.
            accuracy = ""
            dimension = ""
            sortField = ""
            sortOrder = ""
            loading()
            // Clearing before the request matters because getinfo appends to phyList. Without it
            // the new page would be added after the old rows. The notify makes the adapter drop
            // the old rows at once.
            phyList.clear()
            adapter.notifyDataSetChanged()
            // areaid is cast with as String on every getinfo call.
            getinfo(name,1,"1",medicalCategory,gender,areaid as String,high,low,property,accuracy,dimension,sortField,sortOrder,ordinary,isScreen)
        }
        findViewById<TextView>(R.id.tv_type_b).setOnClickListener {
            findViewById<TextView>(R.id.tv_type_b).setTextColor(resources.getColor(R.color.home_click))
            findViewById<TextView>(R.id.tv_type_a).setTextColor(resources.getColor(R.color.gray))
            findViewById<TextView>(R.id.tv_type_c).setTextColor(resources.getColor(R.color.gray))
            sortField = ""
            sortOrder = ""
            // Longitude goes into accuracy and latitude into dimension, which getinfo forwards as
            // acc and dis in that order.
            accuracy = SPUtils.get("longitudes","")
            dimension = SPUtils.get("latitudes","")
            loading()
            phyList.clear()
            adapter.notifyDataSetChanged()
            getinfo(name,1,"1",medicalCategory,gender,areaid as String,high,low,property,accuracy,dimension,sortField,sortOrder,ordinary,isScreen)
        }
        findViewById<TextView>(R.id.tv_type_c).setOnClickListener {
            findViewById<TextView>(R.id.tv_type_c).setTextColor(resources.getColor(R.color.home_click))
            findViewById<TextView>(R.id.tv_type_b).setTextColor(resources.getColor(R.color.gray))
            findViewById<TextView>(R.id.tv_type_a).setTextColor(resources.getColor(R.color.gray))
            accuracy = ""
            dimension = ""
            // Example: this tab sends sortField "price" and sortOrder "ASC" with empty accuracy
            // and dimension.
            sortField = "price"
            sortOrder = "ASC"
            loading()
            phyList.clear()
            adapter.notifyDataSetChanged()
            getinfo(name,1,"1",medicalCategory,gender,areaid as String,high,low,property,accuracy,dimension,sortField,sortOrder,ordinary,isScreen)
        }
        // Pull-to-refresh is handled by InitRefreshListener, which is given this activity.
        findViewById<XRecyclerView>(R.id.rc).setOnRefreshListener(InitRefreshListener(this))
        // Retry button made visible by loadFailue. It repeats the request from page 1 using
        // whatever the sort and filter fields hold now.
        findViewById<Button>(R.id.loading_reload_btn).setOnClickListener {
            loading()
            phyList.clear()
            adapter.notifyDataSetChanged()
            getinfo(name,1,"1",medicalCategory,gender,areaid as String,high,low,property,accuracy,dimension,sortField,sortOrder,ordinary,isScreen)
        }
        // Opens the filter popup with the shared areasList, so chip taps in the popup mark entries
        // of this same list.
        findViewById<ImageView>(R.id.img_sx).setOnClickListener {
            TakePhotoPopWina(this,areasList)
        }
        // Row clicks open PhyPackInfosActivity with that row's id and image path. full, redpack
        // and couponInfoId are always "0" and category is "1" for rows from this screen.
        adapter.setOnItemClickListener{
            pos ->
            val mn = Intent(this@PlcRzHealActivity, PhyPackInfosActivity::class.java)
            // pos indexes phyList directly, which lines up with the adapter rows because the
            // adapter holds this same list.
            mn.putExtra("id",phyList[pos].id)
            mn.putExtra("url_img",phyList[pos].img_path)
            mn.putExtra("full","0")
            mn.putExtra("redpack","0")
            mn.putExtra("couponInfoId","0")
            mn.putExtra("category","1")
            startActivity(mn)
        }
        // Only this first load checks connectivity. With no network a toast is shown and no
        // request is made until a sort tab, retry or refresh is used.
        if (NetState.isNetworkAvalible(this)) {
            loading()
            // No notifyDataSetChanged here: the adapter is not attached yet and is set on the list
            // view in onReqSuccess.
            phyList.clear()
            getinfo(name,1,"1",medicalCategory,gender,areaid as String,high,low,property,accuracy,dimension,sortField,sortOrder,ordinary,isScreen)
        }else{
            showToast(R.string.net_no)
        }
    }

    /**
     * Requests one page and merges it into the screen state. The state parameter picks how the
     * list view is updated: "1" attaches the adapter, "2" only notifies it, and any other value
     * does neither. Every call in this class passes "1".
     */
    fun getinfo(name:String,pageNum : Int,state: String, medicalCategory:String, gender:String, areaId: String, high:String, low:String, property:String, acc:String, dis:String, sortField:String, sortOrder:String, ordinary:String,isScreen: String){
        // Arguments go to getPhyPack in its own order. state is not forwarded, and pageNum is sent
        // as text, so 1 becomes "1".
        api.getinsrance().getPhyPack(this,name,"$pageNum",medicalCategory,gender,areaId,high,low,property,acc,dis,sortField,sortOrder,ordinary,isScreen,object : ApiCallBack<ApiResponsePhyPack>(){
            override fun onReqSuccess(context: Context, result: ApiResponsePhyPack) {
                // Code 1 is handled as a result with data, code 4 as an empty result, and any
                // other code as a failure.
                if(result.code == 1){
                    loadSuccess()
                    findViewById<XRecyclerView>(R.id.rc).refreshComlete()
                    // These locals shadow the fields of the same name, which is why the activity's
                    // list is reached through this@PlcRzHealActivity below.
                    val phyList = result.phyList
                    val areaList = result.areaList
                    val count = result.count
                    // parseInt throws NumberFormatException if count is not an integer string.
                    all_num = Integer.parseInt(count)
                    // Example: with cura 1 and count "8", 10 >= 8, so load-more is told there is
                    // no more data; with count "25", 10 < 25 and load-more stays enabled.
                    if(cura * 10 >= all_num){
                        findViewById<XRecyclerView>(R.id.rc).loadMoreNoData()
                    }
                    Log.i("countaa",all_num.toString())
                    //专程需要的格式
                    for(i in 0 .. phyList.size-1){
                        val img_path = phyList[i].img_path
                        val name = phyList[i].name
                        val price = phyList[i].price
                        val sell = phyList[i].sell
                        val est_num = phyList[i].est_num
                        val id = phyList[i].id
                        val type = phyList[i].type
                        val organizationId = phyList[i].organizationId
                        val phypackslist = Entity.phypackslist(img_path,name,price,sell,est_num,id,type,organizationId)
                        this@PlcRzHealActivity.phyList.add(phypackslist)
                        Log.i("iiuu",type + "/" + organizationId)
                    }
                    // Entry 0 is a fixed chip with state "1", so it starts selected; the
                    // response's areas follow with state "0".
                    if(are_type == "1"){
                        areasList.clear()
                        // The stored areaid is read again here, so the first chip's id follows the
                        // stored value rather than the current areaid field.
                        val cityslist = Entity.cityslist("不限",SPUtils.get("areaid",""),"1")
                        areasList.add(cityslist)
                        for(i in 0 .. areaList.size-1){
                            val name = areaList[i].name
                            val id = areaList[i].id
                            val cityslist = Entity.cityslist(name,id,"0")
                            areasList.add(cityslist)
                        }
                    }

                    Log.i("plcaa",areaList.size.toString())
                    // Chooses between the list and the no-data layout from the accumulated list,
                    // not from this response alone.
                    if(this@PlcRzHealActivity.phyList.size > 0 ){
                        findViewById<XRecyclerView>(R.id.rc).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
                        // state here is the method parameter, not the field.
                        if(state == "1"){
                            findViewById<XRecyclerView>(R.id.rc).setAdapter(adapter)
                        }else if(state == "2"){
                            adapter.notifyDataSetChanged()
                        }
                    }else{
                        findViewById<XRecyclerView>(R.id.rc).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.VISIBLE
                    }
                }else if(result.code == 4){
                    loadSuccess()
                    findViewById<XRecyclerView>(R.id.rc).refreshComlete()
                    findViewById<XRecyclerView>(R.id.rc).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.VISIBLE
                }else{
                    // Any other code shows the server's msg text unchanged and the retry layout.
                    toast(result.msg)
                    loadFailue()
                    findViewById<XRecyclerView>(R.id.rc).refreshComlete()
                }
            }
            // A "tokenlose" error clears the stored token and opens LogsinActivity with
            // FLAG_ACTIVITY_CLEAR_TOP. In that branch the loading layout is left as it was.
            override fun onReqFailed(errorMsg: String) {
                if (errorMsg == "tokenlose"){
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@PlcRzHealActivity,"token")
                    val i = Intent(this@PlcRzHealActivity,LogsinActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    this@PlcRzHealActivity.startActivity(i)
                }else{
                    // Any other failure shows the retry layout and ends the refresh indicator.
                    showToast(R.string.net_tip_err)
                    loadFailue()
                    findViewById<XRecyclerView>(R.id.rc).refreshComlete()
                }
            }
        })
    }

    /**
     * Called before each request. It starts the loading animation, shows the loading layout with
     * the loading text, and hides the retry button and the no-data layout. The list view's
     * visibility is not changed.
     */
    protected fun loading() {
        // 开始动画
        findViewById<LoadingImgView>(R.id.loading_img)!!.loading()
        findViewById<LinearLayout>(R.id.loading_layout)!!.visibility = View.VISIBLE
        findViewById<Button>(R.id.loading_reload_btn)!!.visibility = View.INVISIBLE// 重试隐藏
        findViewById<TextView>(R.id.loading_tv)!!.setText(resources.getString(
                R.string.loading))// 设置为加载中

        // Hiding no-data here means an earlier empty result does not stay visible while a new
        // request loads.
        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
    }

    //加载成功
    protected fun loadSuccess() {
        // 停止动画
        findViewById<LoadingImgView>(R.id.loading_img)!!.stopAnim()

        // Hides the loading layout and shows the list. onReqSuccess may then hide the list again
        // and show no-data when phyList is empty.
        findViewById<LinearLayout>(R.id.loading_layout)!!.visibility = View.GONE
        findViewById<XRecyclerView>(R.id.rc).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
    }
    //加载失败
    protected fun loadFailue() {// 加载失败，布局显示动画、重试
        // Leaves the loading layout up with the failed image and text, and shows the retry button;
        // its handler in init starts a new request.
        findViewById<LinearLayout>(R.id.loading_layout)!!.visibility = View.VISIBLE
        // 失败图片
        findViewById<LoadingImgView>(R.id.loading_img)!!.failed()
        // 加载中字样
        findViewById<TextView>(R.id.loading_tv)!!.setText(
                resources.getString(R.string.load_failed_please_retry))
        // 显示重试button
        findViewById<Button>(R.id.loading_reload_btn)!!.visibility = View.VISIBLE
        findViewById<XRecyclerView>(R.id.rc).visibility = View.GONE// listview隐藏

        // no-data is hidden too, so only the failure layout remains.
        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
    }
    /**
     * Shows the filter popup at the bottom of main_viewa. While poptype is "1" it inflates the
     * layout and wires every option handler; otherwise it shows the popup built earlier. Inside
     * the popup, only the confirm and cancel buttons send a request.
     */
    @SuppressLint("ResourceAsColor")
    fun TakePhotoPopWina(mContext: Context,lists:ArrayList<Entity.cityslist>) {
        if(poptype == "1"){
            // 利用layoutInflater获得View
            val inflater = LayoutInflater.from(mContext)
            // Inflated with a null parent, so the root's own layout params are not applied and the
            // size comes from the PopupWindow constructor below.
            val view = inflater.inflate(R.layout.plc_take_photo_pop, null)

            val ly_a = view.findViewById(R.id.ly_a) as LinearLayout
            val setting_about_content_a = view.findViewById(R.id.setting_about_content_a) as RelativeLayout
            val btn_cancel = view.findViewById(R.id.btn_cancel) as Button
            // This button only dismisses; the dismiss listener then hides view_bot.
            btn_cancel.setOnClickListener() {
                popup!!.dismiss()
            }
            // The Int counters a, b, c, d and e are passed by value to their listener objects, so
            // changes made inside those objects never reach these locals.
            var a = 0
            ly_a.setOnClickListener(TopLayoutClick(this, a, setting_about_content_a,view))
            var b = 0
            val ly_b = view.findViewById<LinearLayout>(R.id.ly_b)
            ly_b.setOnClickListener(GenderLayoutClick(b,view))
            // Gender options: tv_b_a sends an empty gender, tv_b_b sends "0" and tv_b_c sends "1".
            // The tapped one gets the home_click background with white text, and the other two get
            // a white background with my_top_tv text.
            view.findViewById<TextView>(R.id.tv_b_a).setOnClickListener {
                gender = ""
                view.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_b_c).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_b_a).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_b_b).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_b_c).setTextColor(view.resources.getColor(R.color.my_top_tv))
            }
            view.findViewById<TextView>(R.id.tv_b_b).setOnClickListener {
                gender = "0"
                view.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_b_c).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_b_b).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_b_a).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_b_c).setTextColor(view.resources.getColor(R.color.my_top_tv))
            }
            view.findViewById<TextView>(R.id.tv_b_c).setOnClickListener {
                gender = "1"
                view.findViewById<TextView>(R.id.tv_b_c).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_b_c).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_b_b).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_b_a).setTextColor(view.resources.getColor(R.color.my_top_tv))
            }
            var c = 0
            view.findViewById<LinearLayout>(R.id.ly_c).setOnClickListener(ThirdLayoutClick(c,view))

            val manager = LinearLayoutManager(mContext)
            manager.orientation = LinearLayoutManager.VERTICAL
            val rc = view.findViewById<RecyclerView>(R.id.pop_rc)
            // The area chips are laid out in a four-column grid.
            rc.layoutManager = GridLayoutManager(mContext,4)
            val popAdapter = PhypackpopAdapter(mContext,lists)
            Log.i("plcaa","aa"+lists.size.toString())
            // The adapter is attached only when lists has entries, which needs one successful
            // response first. An empty list leaves the grid without an adapter.
            if(lists.size > 0){
                view.findViewById<RecyclerView>(R.id.pop_rc).setAdapter(popAdapter)
            }
            // Whatever each entry's old state, the tapped position ends with "1", all others end
            // with "0", and areaid takes the tapped entry's id. Example: with four chips, a tap at
            // pos 2 gives states 0, 0, 1, 0. Entries are replaced with new cityslist objects, not
            // edited in place.
            popAdapter.setOnItemClickListener { pos ->
                for(i in 0 .. lists.size-1){
                    if(lists[i].state == "0"){
                        if(pos == i){
                            val cityslist = Entity.cityslist(lists[i].name,lists[i].id,"1")
                            lists[i] = cityslist
                            areaid = lists[i].id as String
                            Log.i("poptt",pos.toString() + "1")
                        }else{
                            val cityslist = Entity.cityslist(lists[i].name,lists[i].id,"0")
                            lists[i] = cityslist
                        }
                    }else{
                        if(pos == i){
                            val cityslist = Entity.cityslist(lists[i].name,lists[i].id,"1")
                            lists[i] = cityslist
                            areaid = lists[i].id as String
                        }else{
                            val cityslist = Entity.cityslist(lists[i].name,lists[i].id,"0")
                            lists[i] = cityslist
                        }
                    }
                }
                // One notify redraws every chip, since any entry's state may have changed.
                popAdapter.notifyDataSetChanged()
            }

            var d = 0
            val ly_d = view.findViewById<LinearLayout>(R.id.ly_d)
            ly_d.setOnClickListener(HeightLayoutClick(d,view))
            // Eight bound options. tv_d_a sends both empty; tv_d_b sends high "100" and no low;
            // tv_d_c low "100", high "300"; tv_d_d 300 to 500; tv_d_ba 500 to 800; tv_d_bb 800 to
            // 1500; tv_d_bc 1500 to 3000; tv_d_bd sends low "3000" and no high.
            view.findViewById<TextView>(R.id.tv_d_a).setOnClickListener {
                high = ""
                low = ""
                // Each bound handler highlights its own option and resets the other seven, so
                // exactly one looks chosen.
                view.findViewById<TextView>(R.id.tv_d_a).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_d_b).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_c).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_d).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_ba).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bb).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bc).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bd).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_a).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_d_b).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_c).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_d).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_ba).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bb).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bc).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bd).setTextColor(view.resources.getColor(R.color.my_top_tv))

            }
            view.findViewById<TextView>(R.id.tv_d_b).setOnClickListener {
                high = "100"
                low = ""
                view.findViewById<TextView>(R.id.tv_d_b).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_d_a).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_c).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_d).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_ba).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bb).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bc).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bd).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_b).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_d_a).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_c).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_d).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_ba).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bb).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bc).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bd).setTextColor(view.resources.getColor(R.color.my_top_tv))
            }
            view.findViewById<TextView>(R.id.tv_d_c).setOnClickListener {
                high = "300"
                low = "100"
                view.findViewById<TextView>(R.id.tv_d_c).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_d_b).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_a).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_d).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_ba).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bb).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bc).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bd).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_c).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_d_b).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_a).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_d).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_ba).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bb).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bc).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bd).setTextColor(view.resources.getColor(R.color.my_top_tv))
            }
            view.findViewById<TextView>(R.id.tv_d_d).setOnClickListener {
                high = "500"
                low = "300"
                view.findViewById<TextView>(R.id.tv_d_d).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_d_b).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_c).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_a).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_ba).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bb).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bc).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bd).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_d).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_d_b).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_c).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_a).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_ba).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bb).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bc).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bd).setTextColor(view.resources.getColor(R.color.my_top_tv))

            }
            view.findViewById<TextView>(R.id.tv_d_ba).setOnClickListener {
                high = "800"
                low = "500"
                view.findViewById<TextView>(R.id.tv_d_ba).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_d_b).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_c).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_d).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_a).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bb).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bc).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bd).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_ba).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_d_b).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_c).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_d).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_a).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bb).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bc).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bd).setTextColor(view.resources.getColor(R.color.my_top_tv))

            }
            view.findViewById<TextView>(R.id.tv_d_bb).setOnClickListener {
                high = "1500"
                low = "800"
                view.findViewById<TextView>(R.id.tv_d_bb).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_d_b).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_c).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_d).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_ba).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_a).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bc).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bd).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bb).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_d_b).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_c).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_d).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_ba).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_a).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bc).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bd).setTextColor(view.resources.getColor(R.color.my_top_tv))

            }
            view.findViewById<TextView>(R.id.tv_d_bc).setOnClickListener {
                high = "3000"
                low = "1500"
                view.findViewById<TextView>(R.id.tv_d_bc).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_d_b).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_c).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_d).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_ba).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bb).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_a).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bd).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bc).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_d_b).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_c).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_d).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_ba).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bb).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_a).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bd).setTextColor(view.resources.getColor(R.color.my_top_tv))

            }
            view.findViewById<TextView>(R.id.tv_d_bd).setOnClickListener {
                high = ""
                low = "3000"
                view.findViewById<TextView>(R.id.tv_d_bd).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_d_b).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_c).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_d).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_ba).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bb).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bc).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_a).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_d_bd).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_d_b).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_c).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_d).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_ba).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bb).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_bc).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_d_a).setTextColor(view.resources.getColor(R.color.my_top_tv))

            }
            // Example: tapping tv_d_c and then confirm sends low "100" and high "300" with
            // whatever gender, property and area are currently set.
            var e = 0
            view.findViewById<LinearLayout>(R.id.ly_e).setOnClickListener(PropertyLayoutClick(e,view))
            // Property options: tv_e_a sends empty, tv_e_b "1", tv_e_c "2", tv_e_d "3" and tv_e_ba
            // "4". Each handler resets the colours of the other four options.
            view.findViewById<TextView>(R.id.tv_e_a).setOnClickListener {
                property = ""
                view.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_a).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_e_b).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_c).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_d).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_ba).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)


            }
            view.findViewById<TextView>(R.id.tv_e_b).setOnClickListener {
                property = "1"
                view.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_b).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_e_a).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_c).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_d).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_ba).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)
            }
            view.findViewById<TextView>(R.id.tv_e_c).setOnClickListener {
                property = "2"
                view.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_c).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_e_b).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_a).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_d).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_ba).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)

            }
            view.findViewById<TextView>(R.id.tv_e_d).setOnClickListener {
                property = "3"
                view.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_d).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_e_b).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_c).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_a).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_ba).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.white)

            }
            view.findViewById<TextView>(R.id.tv_e_ba).setOnClickListener {
                property = "4"
                view.findViewById<TextView>(R.id.tv_e_ba).setBackgroundResource(R.color.home_click)
                view.findViewById<TextView>(R.id.tv_e_b).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_c).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_d).setBackgroundResource(R.color.white)
                view.findViewById<TextView>(R.id.tv_e_ba).setTextColor(view.resources.getColor(R.color.white))
                view.findViewById<TextView>(R.id.tv_e_b).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_c).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_d).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_a).setTextColor(view.resources.getColor(R.color.my_top_tv))
                view.findViewById<TextView>(R.id.tv_e_a).setBackgroundResource(R.color.white)

            }
            // Cancel resets area, gender, bounds and property. It also sets are_type and poptype
            // back to "1", so the next response rebuilds areasList and the next open builds a
            // fresh popup with default highlights.
            view.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
                // Scrolls to the top and empties the list before the new page 1 arrives.
                findViewById<XRecyclerView>(R.id.rc).recyclerView.scrollToPosition(0)
                findViewById<View>(R.id.view_bot).visibility = View.GONE
                popup!!.dismiss()
                phyList.clear()
                adapter.notifyDataSetChanged()
                areaid = SPUtils.get("areaid","")
                gender = ""
                high = ""
                low = ""
                property = ""
                // For type "1" the literal passed matches what init stored in name, so all three
                // branches send the same values: empty gender, bounds, property, location and
                // sort, plus the stored areaid. The accuracy, dimension, sortField and sortOrder
                // fields are not cleared here, so a later request from retry sends them again.
                val type = intent.getStringExtra("type")
                isScreen = "true"
                are_type = "1"
                poptype = "1"
                findViewById<XRecyclerView>(R.id.rc).autoRefresh()
                if(type == "1"){
                    getinfo("入职",1,"1",medicalCategory,"",SPUtils.get("areaid",""),"","","","","","","",ordinary,isScreen)
                }else if(type == "2"){
                    getinfo(name,1,"1",medicalCategory,"",SPUtils.get("areaid",""),"","","","","","","",ordinary,isScreen)
                }else{
                    getinfo(name,1,"1",medicalCategory,"",SPUtils.get("areaid",""),"","","","","","","",ordinary,isScreen)
                }
            }
            // Confirm sends the fields as the option taps left them. are_type "2" keeps the marked
            // chips in areasList across reloads, and poptype "2" keeps this popup instance for the
            // next open.
            view.findViewById<TextView>(R.id.tv_con).setOnClickListener {
                findViewById<XRecyclerView>(R.id.rc).recyclerView.scrollToPosition(0)
                findViewById<View>(R.id.view_bot).visibility = View.GONE
                popup!!.dismiss()
                phyList.clear()
                adapter.notifyDataSetChanged()
                val type = intent.getStringExtra("type")
                isScreen = "true"
                are_type = "2"
                poptype = "2"
                findViewById<XRecyclerView>(R.id.rc).autoRefresh()
                if(type == "1"){
                    // All three type branches pass the same arguments.
                    getinfo(name,1,"1",medicalCategory,gender,areaid as String,high,low,property,accuracy,dimension,sortField,sortOrder,ordinary,isScreen)
                }else if(type == "2"){
                    getinfo(name,1,"1",medicalCategory,gender,areaid as String,high,low,property,accuracy,dimension,sortField,sortOrder,ordinary,isScreen)
                }else{
                    getinfo(name,1,"1",medicalCategory,gender,areaid as String,high,low,property,accuracy,dimension,sortField,sortOrder,ordinary,isScreen)
                }
            }
            // vi_top only closes the popup. Option taps have already written their fields, so
            // those values still reach the next request made from a sort tab or retry.
            view.findViewById<View>(R.id.vi_top).setOnClickListener {
                findViewById<View>(R.id.view_bot).visibility = View.GONE
                popup!!.dismiss()
            }

            // The popup takes full width at content height. With focusable, outside-touchable and
            // a background drawable set, a tap outside dismisses it. Every dismissal hides
            // view_bot.
            popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popup!!.isFocusable = true
            popup!!.isTouchable = true
            popup!!.isOutsideTouchable = true // 设置外部可点击
            popup!!.setOnDismissListener { findViewById<View>(R.id.view_bot).visibility = View.GONE }
            popup!!.setTouchInterceptor(PopupTouchInterceptor)
            popup!!.setBackgroundDrawable(resources.getDrawable(R.drawable.uuyytt))
            // view_bot is shown at half alpha while the popup is open; the dismiss listener set
            // above hides it again.
            findViewById<View>(R.id.view_bot).visibility = View.VISIBLE
            findViewById<View>(R.id.view_bot).setAlpha(0.5f)
            view.setAlpha(1f);
        }

        // Needed on both paths: every dismissal hides view_bot, so a reused popup must show it
        // again.
        findViewById<View>(R.id.view_bot).visibility = View.VISIBLE
        // When poptype is not "1", popup is the one built on an earlier call. Confirm is the only
        // place that sets poptype to "2", and confirm runs only from a popup this method built.
        popup!!.animationStyle = android.R.style.Animation_Dialog
        // 在底部显示
        popup!!.showAtLocation(findViewById<FrameLayout>(R.id.main_viewa), Gravity.BOTTOM, 0, 0)
    }

    /**
     * onStart, onStop, onDestroy and onTrimMemory only call the superclass and add no behaviour of
     * their own.
     */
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
}
