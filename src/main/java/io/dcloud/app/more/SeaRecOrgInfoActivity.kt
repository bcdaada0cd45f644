/*
 * Shows the details of one organization fetched from the server, plus a vertical list of its
 * recommended items, and opens a package screen when a row is tapped. onCreate inflates the layout
 * and calls init. init wires the header, reads the lookup keys from the launching intent and calls
 * getinfo. The success callback fills the header views and appends one Entity.phyinfolist per
 * returned record to mList, the same list the adapter was built around, so attaching the adapter
 * afterwards shows those rows.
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
import io.dcloud.H52F0AEB7.module.ApiResponseSeasrOrgList
import io.dcloud.H52F0AEB7.module.api
import kotlinx.android.synthetic.main.activity_sea_rec_org_info.*

class SeaRecOrgInfoActivity : BaseActivity() {
    private var layoutManager: LinearLayoutManager? = null
    // Shared with the adapter by reference. Rows are only appended here, never replaced, and are
    // cleared in onDestroy.
    var mList: ArrayList<Entity.phyinfolist> = ArrayList()
    // Built at field initialization over mList, but attached to rc only after a response yields at
    // least one row.
    var adapter: RecorgAdapter = RecorgAdapter(this, mList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sea_rec_org_info)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        ly_master.setVisibility(View.VISIBLE)
        back.setOnClickListener(View.OnClickListener {
            finish()
        })
        name.setText(R.string.phy_info_org)
        layoutManager = LinearLayoutManager(this@SeaRecOrgInfoActivity)
        layoutManager!!.setOrientation(LinearLayoutManager.VERTICAL)
        rc.setLayoutManager(layoutManager)

        var intent: Intent = getIntent()
        var stat: String? = intent.getStringExtra("state")
        // state "1" carries the id as a string extra, otherwise as an int extra
        if (stat == "1") {
            var key = intent.getStringExtra("type")
            var type = intent.getStringExtra("id")
            log("adapter" + key + "/" + type)
            // The arguments are matched by position: the "id" extra goes to getinfo's id parameter
            // and the "type" extra to its type parameter, whatever the local names say.
            getinfo(type, key)
        } else {
            var key = intent.getStringExtra("type")
            // A missing int extra yields the default 0, so the request is then sent with id "0".
            var type: String = intent.getIntExtra("id", 0).toString()
            getinfo(type, key)
        }

        rc.setHasFixedSize(true)
        // Nested scrolling is off, so this list does not take part in nested-scroll dispatch with
        // a scrolling parent.
        rc.setNestedScrollingEnabled(false)
        // A tap passes the tapped row's id and image, plus fixed values: "0" for full, redpack and
        // couponInfoId, and "1" for category.
        adapter.setOnItemClickListener { position: Int ->
            var intent: Intent = Intent(this@SeaRecOrgInfoActivity, PhyPackInfosActivity::class.java)
            intent.putExtra("id", mList.get(position).id)
            intent.putExtra("url_img", mList.get(position).img)
            intent.putExtra("full", "0");
            intent.putExtra("redpack", "0");
            intent.putExtra("couponInfoId", "0");
            intent.putExtra("category", "1")
            startActivity(intent)
        }
    }

    // Sends one request with the given id and type. Code 1 counts as success; any other code shows
    // the server's msg, and a failed request shows errorMsg.
    fun getinfo(id: String, type: String) {
        api.getinsrance().sear_jg_infoLists(this, id, type, object : ApiCallBack<ApiResponseSeasrOrgList>() {
            override fun onReqSuccess(context: Context, result: ApiResponseSeasrOrgList) {
                if (result.code == 1) {
                    tv_org_name.setText(result.name)
                    ratingbar.setRating(result.organization_star.toFloat())
                    tv_xz.setText(result.nature_name)
                    tv_add.setText(result.address)
                    open_time.setText(result.open_time)
                    tv_intro.setText(result.introduce)
                    Log.i("reccc", result.data.toString())
                    var orgs: List<ApiResponseSeasrOrgList.rec_org> = result.getmList()
                    // For an empty list the range 0..-1 has no values, so nothing is added and the
                    // adapter stays unattached.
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
                    // The adapter is attached only when at least one row exists, so a response
                    // with no rows leaves rc without an adapter.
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
