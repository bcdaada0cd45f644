/*
 * Shows a paged list of master art items fetched with api.getinsrance().master_part_list, ten
 * items per page going by the cura * 10 checks. Pull-to-refresh and the reload button clear mList
 * and request page 1 with state "0", while load-more raises cura and requests the next page with
 * state "1". getlist appends each page to mList, which the adapter also holds, and reads the total
 * count to decide when no more pages exist. loading, loadSuccess and loadFailue switch the screen
 * between the loading layout, the list rc and the empty view re_nodata. Tapping an item opens
 * MasterArtinfoActivity with that item's id.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.MasterAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseMasterArt
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.XRecyclerView
import kotlinx.android.synthetic.main.activity_master_lead_art_more.*

class MasterLeadArtMoreActivity : BaseActivity() {
    // Total item count from the last successful response, compared with cura * 10 to tell whether
    // more pages exist.
    var all_num: Int = 0
    var mList: ArrayList<Entity.masterleadlist> = ArrayList()
    // The adapter gets the same list instance as mList, so clearing or appending to mList changes
    // what rc shows once the adapter is attached or notified.
    var adapter = MasterAdapter(this, mList)
    // getlist reads this field, not its pag argument, for its end-of-list check, so callers set
    // cura before calling.
    var cura = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_lead_art_more)
        App.getInstance().addActivity(this)
        init()
    }

    private fun init() {
        ly_master.visibility =View.VISIBLE
        back.setOnClickListener {
            finish()
        }
        name.setText(R.string.rel_art)
        rc.setOnRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                // Waits 1500 ms, then resets cura to 1 so the end check in getlist matches the
                // page being fetched.
                Handler().postDelayed({
                    mList.clear()
                    adapter.notifyDataSetChanged()
                    cura = 1
                    getlist(cura, "0")
                }, 1500)
            }

            override fun onLoadMore() {
                Handler().postDelayed({
                    // With all_num 25, cura 1 and 2 pass (10 and 20 are below 25), so pages 2 and
                    // 3 are fetched; at cura 3, 30 is not below 25, so no request is made and the
                    // list is marked as having no more data.
                    if (cura * 10 < all_num) {
                        cura++
                        getlist(cura, "1")
                    } else {
                        rc.refreshComlete()
                        rc.loadMoreNoData()
                        loadSuccess()
                    }
                }, 1500)
            }
        })
        loading_reload_btn.setOnClickListener {
            loading()
            mList.clear()
            cura = 1
            getlist(cura, "0")
        }
        // position indexes mList directly, so this relies on the adapter showing mList in order.
        adapter.setOnItemClickListener { position ->
            val intent = Intent(this@MasterLeadArtMoreActivity, MasterArtinfoActivity::class.java)
            intent.putExtra("id", mList[position].id)
            startActivity(intent)
        }

        loading()
        mList.clear()
        getlist(1, "0")
    }

    // state "0" attaches the adapter, "1" refreshes it after appending a page
    fun getlist(pag: Int, state: String) {
        api.getinsrance().master_part_list(this, pag.toString(), object : ApiCallBack<ApiResponseMasterArt>() {
            override fun onReqSuccess(context: Context, result: ApiResponseMasterArt) {
                loadSuccess()
                rc.refreshComlete()
                // Code 1 fills the list, code 4 shows the empty view, and any other code shows
                // result.msg as a toast.
                if (result.code == 1) {
                    all_num = result.count
                    val list = result.articleList
                    if (cura * 10 >= all_num) {
                        rc.loadMoreNoData()
                    }

                    for (mm in list.indices) {
                        // Copies each article's fields into a new entry appended after earlier
                        // pages, so pages build up in order.
                        val beanlist = Entity.masterleadlist(list[mm].img_path, list[mm].time, list[mm].id, list[mm].title, list[mm].content, list[mm].browse_num)
                        mList.add(beanlist)
                    }
                    if (mList.size > 0) {
                        if (state.equals("0")) {
                            rc.adapter = adapter
                        } else if (state.equals("1")) {
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        // Reached only when mList is still empty after appending, meaning there
                        // are no items at all.
                        rc.visibility = View.GONE
                        re_nodata.visibility = View.VISIBLE

                    }
                } else if (result.code == 4) {
                    re_nodata.visibility = View.VISIBLE
                    rc.visibility = View.GONE

                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                showToast(R.string.net_tip_err)
                loadFailue()
                rc.refreshComlete()
            }
        })
    }

    protected fun loading() {
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
        rc.visibility = View.GONE
        re_nodata.visibility = View.GONE
    }

    // Makes rc visible before the response is handled; the empty-result branches in getlist hide
    // it again.
    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
        rc.visibility = View.VISIBLE
        re_nodata.visibility = View.GONE
    }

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
        mList.clear()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
