/*
 * Shows one organization's details and a vertical list of its items. onCreate builds the layout,
 * registers the activity with App and runs init, which sizes the header image, reads the intent
 * extras, loads the picture with Glide and calls getinfo. getinfo's success callback fills the
 * text views and appends rows to mList, the same list the adapter was built with. Tapping a row
 * opens RecOrgInfopicActivity with that row's id and org_id.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.bumptech.glide.Glide

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.RecorgAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseSearOrgList
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.utils

import kotlinx.android.synthetic.main.activity_rec_org_info.*

class RecOrgInfoActivity : BaseActivity() {
    private var layoutManager: LinearLayoutManager? = null
    var mList: ArrayList<Entity.phyinfolist> = ArrayList()
    // The adapter holds the mList instance, so rows that getinfo appends later are what it
    // displays.
    var adapter = RecorgAdapter(this, mList)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rec_org_info)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        ly_master.visibility=View.VISIBLE
        back.setOnClickListener {
            finish()
        }
        name.setText(R.string.phy_info_org)
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        rc.layoutManager = layoutManager
        val dm: DisplayMetrics = resources.displayMetrics
        val screenWidth = dm.widthPixels //屏幕宽（像素，如：480px）
        val screenHeight = dm.heightPixels //屏幕高（像素，如：800p）
        // image and its container keep a 345:209 aspect ratio
        val params = pic.layoutParams
        // The cast only succeeds while pic's parent is a LinearLayout; any other parent throws
        // ClassCastException here.
        val param = params as LinearLayout.LayoutParams
        // Height follows the 345:209 ratio with integer division, e.g. a 1080 px wide screen gives
        // 1080*209/345 = 654 px. The width is the screen width minus utils.dip2px(this, 30f).
        param.height = screenWidth * 209 / 345
        param.width = screenWidth - utils.dip2px(this,30f)
        pic.layoutParams = param
        val params1 = rel_a.layoutParams
        // Same sizing as pic, but rel_a's parent must be a FrameLayout for this cast to succeed.
        val param1 = params1 as FrameLayout.LayoutParams
        param1.height = screenWidth * 209 / 345
        param1.width = screenWidth -utils.dip2px(this,30f)
        rel_a.layoutParams = param1

        var intent=getIntent()
        var state=intent.getStringExtra("state")
        // With state "1" the id arrives as a String extra. Any other state, including a missing
        // one, reads it as an Int extra defaulting to 0, so 42 becomes "42" before getinfo is
        // called.
        if (state=="1" ) {
            val tyle = intent.getStringExtra("type")
            val id = intent.getStringExtra("id")
            var pic_url=intent.getStringExtra("pic_url")
            Glide.with(this).load(pic_url).into(pic)
            getinfo(id,tyle)
        }else{
            val tyle = intent.getStringExtra("type")
            val id = intent.getIntExtra("id",0)
            var pic_url=intent.getStringExtra("pic_url")
            Glide.with(this).load(pic_url).into(pic)
            // The home and exam tabs' lists send no pic_url extra.
            if (pic_url != null && pic_url.contains("8dbc4974-e718-4c48-8ee0-7255f914ae66")){
                lin_b.setBackgroundResource(R.color.white)
            }
            val idlong = id.toString()
            getinfo(idlong,tyle)
        }
        Log.i("state","state"+state+"/"+intent!!.getStringExtra("pic_url"))
        // position indexes mList directly, so it relies on the adapter showing rows in mList
        // order.
        adapter.setOnItemClickListener { position ->
            var intent = Intent(this@RecOrgInfoActivity, RecOrgInfopicActivity::class.java)
            intent!!.putExtra("id",mList.get(position).id)
            intent!!.putExtra("org_id",mList.get(position).org_id)
            startActivity(intent)
        }
        // Posting delays the scroll until after layout, so the scroll view opens at its top.
        nse.post(Runnable { nse.fullScroll(View.FOCUS_UP) })
    }
    fun getinfo(id:String,type:String){
        api.getinsrance().sear_jg_infoList(this,id,type,
            object : ApiCallBack<ApiResponseSearOrgList>(){
                override fun onReqSuccess(context: Context, result: ApiResponseSearOrgList) {
                    if (result.code==1){
                        tv_org_name.setText(result.name)
                        // organization_star is converted to Float because RatingBar.rating takes a
                        // Float.
                        ratingbar.rating =result.organization_star.toFloat()
                        tv_xz.setText(result.nature_name)
                        tv_add.setText(result.address)
                        open_time.setText(result.open_time)
                        tv_intro.setText(result.introduce)
                        Log.i("reccc",result.data.toString())
                        val list = result.getmList()
                        // Each response entry is copied into a new Entity.phyinfolist whose last
                        // argument is an empty string. Rows are appended, so any rows already in
                        // mList remain in front of them.
                        for (i in 0 until list.size){
                            var pic = Entity.phyinfolist(list.get(i).img_pic,list.get(i).name,
                                list.get(i).des,list.get(i).sell,list.get(i).est,
                                list.get(i).id,list.get(i).organization_id,"")
                            mList.add(pic)
                        }
                        // The adapter is attached only when there is at least one row. With none,
                        // the list title is hidden and the list stays empty.
                        if(mList.size>0){
                            rc.adapter=adapter
                            log("adapter"+mList.size)
                        }else{
                            tv_info_tit.visibility=View.GONE
                        }
                    }else if (result.code==1){
                        tv_info_tit.visibility=View.GONE
                    }else{
                        // Codes other than 1 show the server's msg as a toast.
                        toast(result.msg)
                    }
                }

                override fun onReqFailed(errorMsg: String) {
                    // Transport or parsing failures show their message as a toast, and the views
                    // keep their layout defaults.
                    toast(errorMsg)
                }

            }
        )

    }

    override fun onStart() {
        super.onStart()
    }
    override fun onStop() {
        super.onStop()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Empties the list the adapter shares as the activity is destroyed.
        mList.clear()
    }
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
