/*
 * Shows one organization's details and a list of its related records, like the other organization
 * screen, but it calls sear_jg_jyinfoList and opens RecOrgInfopicActivity when a row is tapped.
 * init reads the "type" and "id" string extras and passes them to getinfo. On success, the header
 * views are filled and the rows are appended to mList, which the adapter already wraps. The
 * adapter is attached to rc only once rows exist, and onDestroy clears mList.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.RecorgAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseSearOrgList
import io.dcloud.H52F0AEB7.module.api
import kotlinx.android.synthetic.main.activity_sea_rec_org_infojy.*

class SeaRecOrgInfojyActivity : BaseActivity() {
    private var layoutManager: LinearLayoutManager? = null
    // Shared with the adapter by reference. Rows are only appended here, and onDestroy empties the
    // list.
    var mList: ArrayList<Entity.phyinfolist> = ArrayList()
    var adapter: RecorgAdapter = RecorgAdapter(this, mList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sea_rec_org_infojy)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        ly_master.setVisibility(View.VISIBLE)
        back.setOnClickListener(View.OnClickListener {
            finish()
        })
        name.setText(R.string.phy_info_org)
        layoutManager = LinearLayoutManager(this@SeaRecOrgInfojyActivity)
        layoutManager!!.setOrientation(LinearLayoutManager.VERTICAL)
        rc.setLayoutManager(layoutManager)

        var intent: Intent = getIntent()
        // The id is always read as a string extra here; "state" is read but does not change which
        // path runs.
        var stat = intent.getStringExtra("state")
        var key = intent.getStringExtra("type")
        var type = intent.getStringExtra("id")
        log("adapter" + key + "/" + type)
        // The "id" extra fills getinfo's id parameter and the "type" extra its type parameter,
        // matched by position.
        getinfo(type, key)

        // A tap passes the tapped row's id and org_id to the next screen.
        adapter.setOnItemClickListener { position: Int ->
            var intent = Intent(this@SeaRecOrgInfojyActivity, RecOrgInfopicActivity::class.java)
            intent.putExtra("id", mList.get(position).id)
            intent.putExtra("org_id", mList.get(position).org_id)
            startActivity(intent)
        }
    }

    // Sends one request with the given id and type. Code 1 fills the screen; any other code shows
    // the server's msg, and a failed request shows errorMsg.
    fun getinfo(id: String, type: String) {
        api.getinsrance().sear_jg_jyinfoList(this, id, type, object : ApiCallBack<ApiResponseSearOrgList>() {
            override fun onReqSuccess(context: Context, result: ApiResponseSearOrgList) {
                if (result.code == 1) {
                    tv_org_name.setText(result.name)
                    ratingbar.setRating(result.organization_star.toFloat())
                    tv_xz.setText(result.nature_name)
                    tv_add.setText(result.address)
                    open_time.setText(result.open_time)
                    tv_intro.setText(result.introduce)
                    Log.i("reccc", result.data.toString())
                    var orgs: List<ApiResponseSearOrgList.rec_org> = result.getmList()
                    // With no records the range 0..-1 is empty, so nothing is appended.
                    for (i in 0..orgs.size - 1) {
                        var id: String = orgs[i].id
                        var img: String = orgs[i].img_pic
                        var name: String = orgs[i].name
                        var des = orgs[i].des
                        var sale: String = orgs[i].sell
                        var departments: String = orgs[i].est
                        var prices: String = orgs[i].price
                        var address: String = orgs[i].organization_id
                        // The constructor takes, in order, the image, name, price, sell, est, id
                        // and organization_id of the record, then an empty string.
                        var info: Entity.phyinfolist = Entity.phyinfolist(img, name, prices, sale, departments, id, address, "")
                        mList.add(info)
                    }
                    // The adapter is attached only when rows exist, so an empty result leaves the
                    // list without an adapter.
                    if (mList.size > 0) {
                        rc.setAdapter(adapter)
                        log("adapter" + mList.size)
                    }
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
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
        // Empties the list that the adapter shares.
        mList.clear()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

}
