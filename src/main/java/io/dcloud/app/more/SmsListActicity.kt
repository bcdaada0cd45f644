/*
 * Shows a paged list of messages fetched from the server for the stored user id. onStart checks
 * for a stored token and either loads page 1 or sends the user to LogsinActivity, while
 * pull-to-refresh and the reload button also restart at page 1 and load-more asks for the next
 * page. getlist appends each returned item to mList, which the adapter shares, and the loading,
 * loadSuccess and loadFailue helpers switch between the loading overlay, the list and the empty
 * view. The cur and all_num fields carry paging state between requests.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.SmslistAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseSmsList
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.XRecyclerView
import kotlinx.android.synthetic.main.activity_sms_list_acticity.*

class SmsListActicity : BaseActivity() {
    // Current 1-based page number, reset to 1 before every first-page request and raised only by
    // load-more.
    var cur: Int = 1
    // Total item count from the last successful reply, compared with cur * 10, so each page is
    // taken as ten items.
    var all_num: Int = 0
    // Passed to the adapter by reference, so clearing or appending here changes what the adapter
    // shows after notifyDataSetChanged.
    var mList = ArrayList<Entity.sms_list>()
    var adapter = SmslistAdapter(this, mList)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms_list_acticity)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener {
            finish()
        }
        name.setText(R.string.sms_list)
        var num = intent.getStringExtra("num")
        var id = SPUtils.get("id", "")
        // This button is made visible only by loadFailue, and it restarts from the first page with
        // an emptied list.
        loading_reload_btn.setOnClickListener {
            loading()
            mList.clear()
            cur = 1
            getlist(id, cur.toString(), "1")
        }
        rc.setOnRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                loading()
                // Refresh and load-more both wait 1500 ms (3 * 500) before acting.
                Handler().postDelayed(Runnable {
                    mList.clear()
                    cur = 1
                    getlist(id, cur.toString(), "1")
                }, 3 * 500L)
            }

            override fun onLoadMore() {
                loading()
                Handler().postDelayed(Runnable {
                    // Example: with all_num 25, page 2 gives 20 < 25, so page 3 is requested; on
                    // page 3, 30 is not below 25, so the list reports no more data.
                    if (cur * 10 < all_num) {
                        cur += 1
                        getlist(id, cur.toString(), "2")
                    } else {
                        rc.loadMoreNoData()
                        loadSuccess()
                    }
                }, 3 * 500L)

            }
        })
        adapter.setOnItemClickListener {

        }
    }

    override fun onStart() {
        super.onStart()
        // This runs each time the activity becomes visible, so returning to it reloads page 1 from
        // scratch.
        var token = SPUtils.get("token", "")
        if (token != null && token.length > 0) {
            var id = SPUtils.get("id", "")
            loading()
            cur = 1
            mList.clear()
            getlist(id, cur.toString(), "1")
        } else {
            SPUtils.remove(this, "token")
            var intent = Intent(this, LogsinActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    // A type of "1" marks a first-page load, which attaches the adapter; any other value, such as
    // "2" from load-more, only notifies the adapter of the appended items.
    fun getlist(id: String, pagnum: String, type: String) {
        api.getinsrance().sms_list(this, id, pagnum, object : ApiCallBack<ApiResponseSmsList>() {
            override fun onReqSuccess(context: Context, result: ApiResponseSmsList) {
                Log.i("iipp", result.msg + "/" + result.code + "/" + result.data)
                // This runs before the code check, so the overlay is hidden for every reply; the
                // branches below then pick the list or the empty view.
                loadSuccess()
                if (result.code == 1) {
                    rc.refreshComlete()
                    var list = result.list
                    all_num = result.count
                    // This uses the same page-size check as onLoadMore, so the last page turns off
                    // further loading as soon as it arrives.
                    if (cur * 10 >= all_num) {
                        rc.loadMoreNoData()
                    }
                    var n = list.size
                    for (i in 0 until n) {
                        var time = list.get(i).time
                        var content = list.get(i).content
                        var state = list.get(i).state
                        var id = list.get(i).id
                        var tit = list.get(i).tit
                        var entity = Entity.sms_list(content, time, id, state, tit)
                        mList.add(entity)
                    }
                    // This checks the whole accumulated list, so an empty later page still leaves
                    // earlier items visible.
                    if (mList.size > 0) {
                        rc.visibility = View.VISIBLE
                        re_nodata.visibility = View.GONE
                        if (type.equals("1")) {
                            rc.setAdapter(adapter)
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        rc.visibility = View.GONE
                        re_nodata.visibility = View.VISIBLE
                    }
                } else if (result.code == 4) {
                    // Code 4 shows the empty view without touching mList.
                    rc.visibility = View.GONE
                    re_nodata.visibility = View.VISIBLE
                } else {
                    // Any other code only shows the server message, and the views stay as
                    // loadSuccess left them.
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // The "tokenlose" message clears the stored token and goes to login, as onStart
                // does when no token is stored.
                if (errorMsg.equals("tokenlose")) {
                    loadFailue()
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@SmsListActicity, "token")
                    var intent = Intent(this@SmsListActicity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    showToast(R.string.net_tip_err)
                    loadFailue()
                    rc.refreshComlete()
                }

            }
        })
    }

    protected fun loading() {
        loading_img.loading()
        loading_layout.setVisibility(View.VISIBLE)
        loading_reload_btn.setVisibility(View.INVISIBLE)
        loading_tv.setText(getResources().getString(R.string.loading))
        re_nodata.visibility = View.GONE
    }

    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.setVisibility(View.GONE)
        rc.setVisibility(View.VISIBLE)
        re_nodata.visibility = View.GONE
    }

    // Shows the failure overlay with the reload button and the empty view, and hides the list.
    protected fun loadFailue() {
        loading_layout.setVisibility(View.VISIBLE)
        loading_img.failed()
        loading_tv.setText(getResources().getString(R.string.load_failed_please_retry))
        loading_reload_btn.setVisibility(View.VISIBLE)
        rc.visibility = View.GONE
        re_nodata.visibility = View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the shared list when the activity is destroyed.
        mList.clear()
    }
}
