/*
 * Shows a detail screen for one organization. init sizes the header image and its overlay from the
 * screen width, reads type, id and pic_url from the launching Intent, and loads the picture with
 * Glide. It then calls getinfo, whose API callback fills the name, rating, nature, address, hours
 * and introduction views and turns each rec_org entry into an Entity.phyinfolist row in mList. The
 * adapter is attached to the RecyclerView only after that list is filled, and tapping a row opens
 * PhyPackInfosActivity for that entry. mList is the state shared by the callback, the adapter and
 * the click listener.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.RecorgAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseOrgList
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.utils

class RecOrgJyInfoActivity : BaseActivity() {
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Rows for the RecyclerView. getinfo's success callback appends to this list, and the item
     * click listener reads it by index, so positions match the order in which the API returned the
     * entries.
     */
    var mList: ArrayList<Entity.phyinfolist> = ArrayList()
    /**
     * Built with mList when the activity is constructed, before any data exists. It is attached to
     * the RecyclerView only in getinfo, once mList has rows.
     */
    var adapter: RecorgAdapter = RecorgAdapter(this@RecOrgJyInfoActivity, mList)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rec_org_jy_info)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        findViewById<LinearLayout>(R.id.ly_master).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.back).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<TextView>(R.id.name).setText(R.string.task_shopjg_info)
        layoutManager = LinearLayoutManager(this@RecOrgJyInfoActivity)
        layoutManager!!.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rc).setLayoutManager(layoutManager)
        var mDisplayMetrics: DisplayMetrics = getResources().getDisplayMetrics()
        var screenWidth: Int = mDisplayMetrics.widthPixels
        var screenheight: Int = mDisplayMetrics.heightPixels
        var lp: LinearLayout.LayoutParams =
            findViewById<ImageView>(R.id.pic).getLayoutParams() as LinearLayout.LayoutParams
        // Keeps the image at a 345:209 width-to-height ratio of the screen width, using integer
        // division. For a 1080-pixel-wide screen, 1080 * 209 / 345 = 654 pixels.
        lp.height = screenWidth * 209 / 345
        var pichh: Int = lp.height
        // The width is the screen width minus utils.dip2px(this, 30.0f). The overlay at rel_a gets
        // the same value, so the two line up.
        lp.width = screenWidth - utils.dip2px(this@RecOrgJyInfoActivity, 30.0f)
        findViewById<ImageView>(R.id.pic).setLayoutParams(lp)
        var rl_judge: RelativeLayout =
            findViewById<RelativeLayout>(R.id.rel_a)
        var lps: FrameLayout.LayoutParams = rl_judge.getLayoutParams() as FrameLayout.LayoutParams
        // The overlay takes the image's computed height, so it matches the picture's size.
        lps.height = pichh
        lps.width = screenWidth - utils.dip2px(this@RecOrgJyInfoActivity, 30.0f)
        findViewById<RelativeLayout>(R.id.rel_a).setLayoutParams(lps)
        findViewById<RecyclerView>(R.id.rc).setHasFixedSize(true)
        // With nested scrolling off, the RecyclerView does not pass nested scroll events to a
        // scrolling parent.
        findViewById<RecyclerView>(R.id.rc).setNestedScrollingEnabled(false)
        val type: String
        val id: Int
        var pic_url: String?
        var bundle: Intent = getIntent()
        type = bundle.getStringExtra("type")
        // A missing id extra falls back to 0, which getinfo then sends as the string "0".
        id = bundle.getIntExtra("id", 0)
        pic_url = bundle.getStringExtra("pic_url")
        Glide.with(this@RecOrgJyInfoActivity).load(pic_url).into(findViewById<ImageView>(R.id.pic))
        // Both a null extra and the literal text "null" skip this check. Only URLs containing the
        // given marker switch lin_b to a white background.
        if (pic_url != null && pic_url != "null") {
            if (pic_url!!.contains("8dbc4974-e718-4c48-8ee0-7255f914ae66")) {
                findViewById<LinearLayout>(R.id.lin_b).setBackgroundResource(R.color.white)
            }
        }
        log("bb" + type + "/" + id + "/" + pic_url)
        // Appending "" turns the Int into a String, so 12 becomes "12" as the API call expects.
        getinfo(id.toString() + "", type)
        adapter.setOnItemClickListener(object :
            (Int) -> Unit {
            override fun invoke(pos: Int) {
                var item: Intent = Intent(
                    this@RecOrgJyInfoActivity,
                    PhyPackInfosActivity::class.java
                )
                // Only id and img come from the tapped row; the other four extras are fixed
                // strings.
                item.putExtra("id", mList.get(pos).id)
                item.putExtra("url_img", mList.get(pos).img)
                item.putExtra("full", "0")
                item.putExtra("redpack", "0")
                item.putExtra("couponInfoId", "0")
                item.putExtra("category", "1")
                startActivity(item)
            }

        })
    }

     fun getinfo(
        id: String,
        type: String
    ) {
        api.getinsrance()
            .sear_jgs_infoList(this, id, type, object : ApiCallBack<ApiResponseOrgList>() {
                public override fun onReqSuccess(
                    context: Context,
                    result: ApiResponseOrgList
                ) {
                    // Only code 1 fills the views. Any other code shows result.msg as a toast, and
                    // a request failure shows errorMsg through onReqFailed.
                    if (result.code == 1) {
                        findViewById<TextView>(R.id.tv_org_name).setText(result.name)
                        findViewById<RatingBar>(R.id.ratingbar).setRating(result.organization_star.toFloat())
                        findViewById<TextView>(R.id.tv_xz).setText(result.nature_name)
                        findViewById<TextView>(R.id.tv_add).setText(result.address)
                        findViewById<TextView>(R.id.open_time).setText(result.open_time)
                        findViewById<TextView>(R.id.tv_intro).setText(result.introduce)
                        Log.i("reccc", result.data.toString())
                        var data: List<ApiResponseOrgList.rec_org> =
                            result.getmList()
                        var length: Int = data.size
                        // For an empty result list, length is 0 and the range 0..-1 is empty, so
                        // no rows are added.
                        for (i in 0..(length - 1)) {
                            var id: String = data.get(i).getId()
                            var img: String = data.get(i).getImg_pic()
                            var name: String = data.get(i).getName()
                            var des: String = data.get(i).getDes()
                            var sell: String = data.get(i).getSell()
                            var est: String = data.get(i).getEst()
                            var organization_id: String = data.get(i).getOrganization_id()
                            // Each API entry is copied field by field into a list row in
                            // constructor order. The final argument is always an empty string.
                            var aa: Entity.phyinfolist = Entity.phyinfolist(
                                img,
                                name,
                                des,
                                sell,
                                est,
                                id,
                                organization_id,
                                ""
                            )
                            mList.add(aa)
                            Log.i("reccc", name)
                        }
                        // With no rows, the adapter is never attached and the tv_info_tit heading
                        // is hidden instead.
                        if (mList.size > 0) {
                            findViewById<RecyclerView>(R.id.rc).setAdapter(adapter)
                            log("adapter" + mList.size)
                        } else {
                            findViewById<TextView>(R.id.tv_info_tit).setVisibility(View.GONE)
                        }

                    } else if (result.code == 1) {
                        findViewById<TextView>(R.id.tv_info_tit).setVisibility(View.GONE)
                    } else {
                        toast(result.msg)
                    }
                }

                public override fun onReqFailed(errorMsg: String) {
                    toast(errorMsg)
                }
            })
    }

    protected override fun onStart() {
        super.onStart()
    }

    protected override fun onStop() {
        super.onStop()
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Empties the row list when the activity is destroyed.
        mList?.clear()
    }

    public override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
