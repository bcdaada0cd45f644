/*
 * Shows a paged list fetched through master_List, with pull-to-refresh, load-more, a retry button
 * and a loading, failure and no-data overlay. The listeners in init and the success callback in
 * getlist share mList, cura and all_num. The adapter wraps mList, so rows appear after the adapter
 * is set or notified. Pages are treated as ten items long when cura*10 is compared with the
 * server's count. Tapping a row opens PlayActivity with that row's id.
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
import io.dcloud.H52F0AEB7.adapter.MasterListAdapter
import io.dcloud.H52F0AEB7.bean.Entity.masterleadlist
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseMasterList
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.XbRecyclerView
import kotlinx.android.synthetic.main.activity_master_lead_more.*

class MasterLeadMoreActivity : BaseActivity() {
    // Total item count from the last successful response; load-more compares it with cura*10.
    var all_num = 0
    var mList = ArrayList<masterleadlist>()
    // The adapter holds this same mList, so clearing or adding to mList changes the rows once the
    // adapter is notified or set again.
    var adapter = MasterListAdapter(this, mList)
    // One-based number of the last page requested.
    var cura = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_lead_more)
        App.getInstance().addActivity(this)
        init()
    }

    private fun init() {
        ly_master.setVisibility(View.VISIBLE)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        rcc.setOnRefreshListener(object : XbRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                loading()
                // After a 1500 ms delay the list is emptied and page 1 is requested with state
                // "0", so the success callback sets the adapter again.
                Handler().postDelayed(Runnable {
                    mList.clear()
                    adapter.notifyDataSetChanged()
                    cura = 1
                    getlist(cura, "0")
                }, 1500)
            }

            override fun onLoadMore() {
                loading()
                Handler().postDelayed(Runnable {
                    // Example: cura 2 and all_num 25 give 20 < 25, so page 3 is fetched. At cura
                    // 3, 30 >= 25 and the footer shows no more data.
                    if (cura * 10 < all_num){
                        cura++
                        getlist(cura, "1")
                    } else {
                        rcc.refreshComlete()
                        rcc.loadMoreNoData();
                        loadSuccess()
                    }
                }, 1500)
            }
        })
        //设置点击重试监听
        loading_reload_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loading()
                // State "0" makes the success callback set the adapter again, so the cleared list
                // is redrawn without a separate notify here.
                mList.clear()
                cura = 1
                getlist(cura, "0")
            }
        })
        adapter.setOnItemClickListener { position ->
            val intent = Intent(this@MasterLeadMoreActivity, PlayActivity::class.java)
            intent.putExtra("id",mList[position].id)
            startActivity(intent)
        }
        loading()
        mList.clear()
        getlist(1, "0")
    }

    // pag is sent as the page number. State "0" means a first load or refresh and calls
    // setAdapter; "1" means an appended page and only notifies.
    fun getlist(pag: Int, state: String) {
        api.getinsrance().master_List(this@MasterLeadMoreActivity, pag.toString(), object : ApiCallBack<ApiResponseMasterList>() {
            override fun onReqSuccess(context: Context, result: ApiResponseMasterList) {
                loadSuccess()
                rcc.refreshComlete()
                if (result .code == 1) {
                    all_num = result .count
                    var lst = result .getmList()
                    // The load-more footer is closed as soon as the pages fetched cover the count,
                    // e.g. cura 1 with a count of 8.
                    if (cura * 10 >= all_num){
                        rcc.loadMoreNoData();
                    }
                    for (i in 0..lst.size - 1) {
                        var masterleadlist = masterleadlist(lst[i].img_pic, lst[i].create_on, lst[i].id, lst[i].content, lst[i].content, lst[i].brow_num)
                        mList.add(masterleadlist)
                    }
                    // A success that leaves mList empty hides the list and shows the no-data view
                    // instead.
                    if (mList.size > 0) {
                        if (state == "0") {
                            rcc.setAdapter(adapter)
                        } else
                            if (state == "1") {
                                adapter.notifyDataSetChanged()
                            }
                        }else{
                    rcc.setVisibility(View.GONE)
                        re_nodata.visibility = View.VISIBLE
                }
                }else if(result .code == 4){
                re_nodata.visibility = View.VISIBLE
                rcc.visibility = View.GONE
            }else{
                    toast(result .msg)
                    }
            }

            // A failed request hides the list and shows the overlay with its reload button.
            override fun onReqFailed(errorMsg: String) {
                showToast(R.string.net_tip_err)
                loadFailue()
                rcc.refreshComlete()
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
        mList.clear()
    }


    /**
     * loading start animl
     */
    protected fun loading() {
        // Shows the spinner overlay and hides both the reload button and the no-data view; the
        // list's own visibility is left as it was.
        loading_img.loading()
        loading_layout.setVisibility(View.VISIBLE)
        loading_reload_btn.setVisibility(View.INVISIBLE)
        loading_tv.setText(resources.getString(R.string.loading))
        re_nodata.visibility = View.GONE
    }

    /**
     * loading animl stop
     */
    protected fun loadSuccess() {
        // Called before the response code is checked, so the no-data branches in getlist can still
        // override the list's visibility.
        loading_img.stopAnim()
        loading_layout.setVisibility(View.GONE)
        re_nodata.visibility = View.GONE
        rcc.visibility = View.VISIBLE
    }

    /**
     * loading animl failue
     */
    protected fun loadFailue() {
        loading_layout.setVisibility(View.VISIBLE)
        loading_img.failed()
        loading_tv.setText(resources.getString(R.string.load_failed_please_retry))
        loading_reload_btn.setVisibility(View.VISIBLE)
        rcc.setVisibility(View.GONE)
        re_nodata.visibility = View.GONE
    }
}
