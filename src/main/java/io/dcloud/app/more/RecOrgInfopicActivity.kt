/*
 * Shows the detail page for one service item, identified by the "id" extra, and its list of user
 * reviews. onCreate starts two network calls: getinfo fills the header views and the price, image
 * and area fields, and getpj turns the review records into CircleData entries in the list that
 * FriendsCirclesAdapter draws. An embedded AgentWeb page for the same id sits below. The buy,
 * hotline and more-reviews buttons each start another screen, a dialog or a call. The web view's
 * lifecycle follows the activity's onStart, onStop and onDestroy.
 */
package io.dcloud.app.more

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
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
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.adapter.ImageAdapter
import io.dcloud.H52F0AEB7.bean.CircleData
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseQxjyPj
import io.dcloud.H52F0AEB7.module.ApiResponseQxjyinfo
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.MyGridView
import io.dcloud.H52F0AEB7.util.NormalUtil
import io.dcloud.H52F0AEB7.util.StringUtil
import io.dcloud.H52F0AEB7.widget.SystemConfig

class RecOrgInfopicActivity:BaseActivity(){

    /**
     * Shared review list: getpj appends to it, and the adapter keeps a reference to the same
     * object, so notifyDataSetChanged is enough to redraw.
     */
    private val list = ArrayList<CircleData>()
    private var friendsCirclesAdapter: FriendsCirclesAdapter? = null
    /**
     * Edge length in pixels for each review thumbnail, set once in onCreate and passed to every
     * ImageAdapter.
     */
    private var imageSize: Int = 0
    /**
     * Assigned at the end of onCreate; onStart, onStop and onDestroy all dereference it, so it
     * must be built before the activity starts.
     */
    protected lateinit var magentWeb: AgentWeb
    /**
     * Empty until getinfo succeeds; the buy button sends whatever these three fields hold when it
     * is tapped.
     */
    var t_img_path:String =""
    var t_price:String = ""
    var t_areaid:String = ""

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_rec_org_infopic)
        App.getInstance().addActivity(this)

        val ly_master = findViewById<LinearLayout>(R.id.ly_master)
        ly_master.visibility = View.VISIBLE
        val back = findViewById<LinearLayout>(R.id.back)
        back.setOnClickListener{
            this.finish()
        }
        val name = findViewById<TextView>(R.id.name)
        name.setText(R.string.sear_play_infotit)
        val tuiin = intent
        // With no "id" extra neither request is made, the header stays blank and the web page
        // loads with "null" in its query.
        val id: String? = tuiin.getStringExtra("id")
        val org_id: String? = tuiin.getStringExtra("org_id")
        log("id"+id+"/"+org_id)
        if (id !=null){
            getinfo(id)
            getpj(id,"1")
        }
        // Runs first so that SystemConfig holds this display's metrics before getWidth is read on
        // the next lines.
        getScreenData()
        val dimension:Float = 45f
        val padding:Float = 5f
        // Screen width minus two 45dp margins and two 5dp paddings, split into five columns. For
        // example, if dip2px returned 270 and 15 on a 1080px screen, the result is (1080 - 270 -
        // 30) / 5 = 156.
        imageSize = ((SystemConfig.getWidth() - NormalUtil.dip2px(this, dimension * 2) -
                NormalUtil.dip2px(this, padding) * 2) / 5)
        friendsCirclesAdapter = FriendsCirclesAdapter(this, list)
        val content_view = findViewById<ListView>(R.id.content_view)
        content_view.adapter = friendsCirclesAdapter
        findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            val Intent = Intent(this,QxjyInfoOrderConActivity::class.java)
            val tv_name = findViewById<TextView>(R.id.tv_name)
            Intent.putExtra("name",tv_name.text.toString())
            Intent.putExtra("price",t_price)
            Intent.putExtra("id",id)
            Intent.putExtra("img",t_img_path)
            Intent.putExtra("areaid",t_areaid)
            // The extras passed on besides those from getinfo are fixed values: category "2", with
            // zero for full, redpack and couponInfoId.
            Intent.putExtra("cateid","2")
            Intent.putExtra("full","0")
            Intent.putExtra("redpack","0")
            Intent.putExtra("couponInfoId","0")
            startActivity(Intent)
        }
        findViewById<TextView>(R.id.tv_zxa).setOnClickListener {
            dialogs()
        }
        findViewById<LinearLayout>(R.id.ly_more).setOnClickListener {
            val pjIntent = Intent(this,QxjyInfoMorePjActivity::class.java)
            pjIntent.putExtra("id",id)
            pjIntent.putExtra("org_id",org_id)
            startActivity(pjIntent)
        }

        //跳转链接页面
        magentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<LinearLayout>(R.id.ly_a),
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go("http://h5.example/#/commodityDetails?id=" + id)

    }

    /**
     * Only a code of 1 fills the views. Any other code, or a failed request, shows the message as
     * a toast, and the three fields keep their old values.
     */
    fun getinfo(id:String){
        api.getinsrance().ser_jg_info_pay(this,id,object : ApiCallBack<ApiResponseQxjyinfo>(){
            override fun onReqSuccess(context: Context, result: ApiResponseQxjyinfo) {
                if (result.code ==1){
                    Glide.with(this@RecOrgInfopicActivity).load(result.tit_img).into(findViewById<ImageView>(R.id.img_top))

                    t_img_path = result.tit_img
                    findViewById<TextView>(R.id.tv_name).setText(result.name)
                    findViewById<TextView>(R.id.tv_price).setText("￥ " + result.price)
                    t_price = result.price
                    t_areaid = result.areaid
                    findViewById<TextView>(R.id.tv_sell).setText(result.sell)
                    findViewById<TextView>(R.id.tv_est).setText(result.count)
                    findViewById<TextView>(R.id.tv_time).setText(result.time)
                    findViewById<TextView>(R.id.tv_type).setText(result.type)
                    // Sets the review count from the info response; getpj overwrites this label
                    // with its own count if it answers later.
                    findViewById<TextView>(R.id.tv_pj_num).setText("("+result.count+")")

                }else{
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    /**
     * Code 1 maps each review record to a CircleData and shows the list, or the no-data panel if
     * the list stays empty. Code 4 shows the no-data panel directly, and any other code shows a
     * toast.
     */
    fun getpj(id:String,cateid:String){//评价列表
        api.getinsrance().qxjy_info_pj(this,id,cateid,object :ApiCallBack<ApiResponseQxjyPj>(){
            override fun onReqSuccess(context: Context, result: ApiResponseQxjyPj) {
                if (result.code ==1){
                    val totalnum = result.count
                    findViewById<TextView>(R.id.tv_pj_num).setText("("+totalnum+")")
                    var arr = result.lists
                    var datas = ArrayList<CircleData>()
                    val data_imgs = ArrayList<List<String>>()
                    // Runs zero times for an empty result, which leaves list empty and leads to
                    // the no-data branch below.
                    for (i in 0..arr.size-1){
                        val friendCirclesItem = CircleData()
                        val phone = arr.get(i).phone
                        val content = arr.get(i).content
                        val star = arr.get(i).star
                        val time = arr.get(i).create_time
                        val img = arr.get(i).imgList
                        // 添加图片
                        friendCirclesItem.imageDatas = img
                        //评论的名字等
                        friendCirclesItem.phone = phone
                        friendCirclesItem.content = content
                        // star is converted with toInt, so a non-numeric value throws here.
                        friendCirclesItem.setStars(star.toInt())
                        friendCirclesItem.time = time
                        friendCirclesItem.imageDatas = img
                        datas.add(friendCirclesItem)
                        Log.i("tryy",phone+"/"+content+"/"+arr.get(i).imgList)

                    }
                    // Appends rather than replaces, so each successful call adds its records to
                    // whatever is already in the list.
                    list.addAll(datas)
                    if (list.size >0  ){
                        // Sets the adapter again on the same ListView, then the notify call below
                        // redraws it with the new rows.
                        findViewById<ListView>(R.id.content_view).adapter = friendsCirclesAdapter
                        findViewById<ListView>(R.id.content_view).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
                    }else{
                        findViewById<ListView>(R.id.content_view).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.VISIBLE
                    }
                    friendsCirclesAdapter!!.notifyDataSetChanged()
                }else if (result.code==4){
                    findViewById<ListView>(R.id.content_view).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.VISIBLE
                }else{
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                Log.i("qxjy",errorMsg)
                toast(errorMsg)

            }
        })
    }








    /**
     * Builds one row per review with the usual holder pattern: a new inflation stores its views in
     * the tag, and a recycled view reads them back.
     */
    inner class FriendsCirclesAdapter(private val context: Context, private val list: List<CircleData>?) : BaseAdapter() {
        /**
         * Copied into each new ImageAdapter when a row is bound; nothing in this file changes it
         * from false.
         */
        var isScrolling =false
        private val mInflater: LayoutInflater

        init {
            this.mInflater = LayoutInflater.from(this.context)
        }

        override fun getCount(): Int {
            // A null list counts as zero rows.
            return list?.size ?: 0
        }

        override fun getItem(position: Int): Any {
            return list!![position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Every field is set again on each call, because recycled rows still show the previous
         * review. The phone is masked by keeping characters 0–2 and 7–10, so "12345678901" shows
         * as "123****8901"; it needs at least 11 characters.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view :View
            val hold:ViewHold
            if (convertView == null) {
                hold = ViewHold()
                view = mInflater.inflate(R.layout.friend_circle_item, null)
                val gvPic = view.findViewById<View>(R.id.gridview) as MyGridView
                hold.gvPic = gvPic

                view.tag = hold
                hold.phone = view.findViewById<View>(R.id.tv_name) as TextView
                hold.content = view.findViewById<View>(R.id.tv_content) as TextView
                hold.rb = view.findViewById<View>(R.id.ratingbar) as RatingBar
                hold.time = view.findViewById<View>(R.id.tv_time) as TextView
            } else {
                view = convertView
                hold = convertView.tag as ViewHold
            }

            // 复用的item也要重新设置文字
            hold.phone!!.text = list!!.get(position).phone!!.substring(0,3)+ "****" + list.get(position).phone!!.substring(7,11)
                //评论
            hold.content!!.text = list[position].content
            hold.rb!!.rating = list[position].getStars().toFloat()
            hold.time!!.text = list[position].time

            // 图片共用一套样式，因此所有item上放一个GridView.
            // 如果该条朋友圈无图片，就GONE调，不显示
            val datas = list.get(position).imageDatas
            // Rows with no images hide the grid, so a recycled row does not show the old pictures.
            if (datas == null || datas.size == 0) {
                hold.gvPic!!.visibility = View.GONE
            } else {
                hold.gvPic!!.visibility = View.VISIBLE
                //传进来的是1图
                if (datas.size == 1 ) {
                    // A single image gets one column as wide as the thumbnail size StringUtil
                    // works out from its string.
                    hold.gvPic!!.numColumns = 1

                    val bitmapSize = StringUtil.getThumbSize("" + datas[0])
                    val params = hold.gvPic!!.layoutParams
                    params.width = bitmapSize.x
                } else {
                    // Several images use five columns across the full width, matching the
                    // one-fifth imageSize worked out in onCreate.
                    hold.gvPic!!.numColumns = 5
                    val params = hold.gvPic!!.getLayoutParams()
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT

                }
                // A fresh ImageAdapter is created on each bind, so the grid always shows this
                // row's images.
                val imageAdapter = ImageAdapter(context, datas, imageSize)
                imageAdapter.isScrolling = isScrolling
                hold.gvPic!!.adapter = imageAdapter
            }

            return view
        }

        inner class ViewHold {
            var content: TextView? = null
            var gvPic: MyGridView? = null
            var phone: TextView? = null
            var rb: RatingBar? = null
            var time: TextView? = null
        }
    }





    /**
     * Reads the window's pixel width and height and the status bar height, and stores all three in
     * SystemConfig for later reads such as the thumbnail size.
     */
    fun getScreenData(){
        var dm:DisplayMetrics =DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        var width:Int = dm.widthPixels
        var height:Int = dm.heightPixels
        var top:Int = SystemConfig.getStatusHeight(this)
        SystemConfig.setHight(height)
        SystemConfig.setWidth(width)
        SystemConfig.setTop(top)
    }

    /**
     * Confirm dialog for the hotline: cancel only closes it, and confirm goes on to callphone with
     * the same number shown in the message.
     */
    fun dialogs(){

        val ddd = AlertDialog.Builder(this)
        ddd.setMessage("24小时客服热线: "+"10000000000")


        val noClick = DialogInterface.OnClickListener { dialog, which ->

        }
        ddd.setNegativeButton("取消",noClick)

        val yesClick = DialogInterface.OnClickListener { dialog, which ->

            callphone("10000000000")
        }
        ddd.setPositiveButton("确定",yesClick)

        ddd.create().show()
    }

    /**
     * Asks for the CALL_PHONE runtime permission. The call is placed only from the granted
     * callback; a denial is just logged.
     */
    fun callphone(tel:String){
        AndPermission.with(this)
            .runtime()//运行时权限设置
            .permission(Manifest.permission.CALL_PHONE)
            .onDenied(Action<List<String>> { permissions ->
                Log.i("permiss","拒绝")
            })
            .onGranted(Action<List<String>> {
                Log.i("permiss","同意")
                callPhone(tel)})
            .start()
    }

    /**
     * ACTION_CALL dials at once with no dialer screen, which is why it is reached only after the
     * permission is granted.
     */
    public fun callPhone(phoneNum:String){
        var intent  = Intent(Intent.ACTION_CALL);
        var data = Uri.parse("tel:"+phoneNum);
        intent.setData(data)
        startActivity(intent)
    }

   override fun onStart() {
        super.onStart()
        // Resumes the web view each time the activity becomes visible again.
        magentWeb.webLifeCycle.onResume()

    }

    override fun onStop() {
        // Pauses the web view before the activity's own stop handling.
        magentWeb.webLifeCycle.onPause()
        super.onStop()

    }

    override fun onDestroy() {
        // Tears down the web view before the base class finishes destroying the activity.
        magentWeb.webLifeCycle.onDestroy()
        super.onDestroy()

    }

    /**
     * Only calls the base class; no memory is freed here.
     */
    public override fun onTrimMemory(level:Int) {
        super.onTrimMemory(level)

    }
}
