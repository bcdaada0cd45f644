/*
 * Runs a keyword search screen with two modes held in type: "1" queries main_sear with the stored
 * area id, and "2" queries main_sear_jglist. Typing, pull-to-refresh and the reload button start a
 * new search at page 0, while load-more asks for the next page; refresh and load-more wait 1500 ms
 * before sending. Both request methods append results to mList, the list the adapter was built
 * with, and then notify the adapter. searchSeq tags each new search so that a reply to an older
 * one is dropped. Tapping an entry opens a detail screen chosen by the mode.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.adapter.MainSearAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseMainSear
import io.dcloud.H52F0AEB7.module.ApiResponseMainsearjg
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.XRecyclerView
import kotlinx.android.synthetic.main.activity_main_search.*

class MainSearchActivity : BaseActivity() {
    // Page index sent as the begin argument; 0 for a new search and raised by one per load-more.
    var cura = 0
    // Total hit count from the last accepted reply; load-more compares it with cura * 20.
    var all_num = 0
    // Every mutation of this list must be followed by adapter.notifyDataSetChanged(), because the
    // adapter shows this same instance.
    var mList = ArrayList<Entity.kylist>()
    // Built during construction with the list above, so clearing or appending to mList changes
    // what the adapter holds.
    var adapter = MainSearAdapter(this, mList)
    // Search mode: "1" uses info(), "2" uses infojg(); the tabs switch it and every listener
    // branches on it.
    var type = "1"
    // Bumped whenever a new search starts, so responses of older searches are ignored.
    private var searchSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_search)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        // Read once here and captured by the listeners, so every info() call on this screen sends
        // this value.
        val areaid = SPUtils.get("areaid", "")
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener { finish() }
        name.setText(R.string.ed_sea)
        // Setting type before clearing ed_content matters: setText("") fires afterTextChanged,
        // which then takes the empty-text branch of the new mode and shows the no-data view.
        tv_a.setOnClickListener {
            tv_a.setTextColor(resources.getColor(R.color.home_click))
            tv_b.setTextColor(resources.getColor(R.color.black))
            tv_c.setTextColor(resources.getColor(R.color.black))
            img_a.visibility = View.VISIBLE
            img_b.visibility = View.INVISIBLE
            tv_show.text = "0"
            type = "1"
            // Clearing the text also fires the watcher, which bumps searchSeq, so a reply to the
            // previous tab's search is discarded.
            ed_content.setText("")
            rc.visibility = View.GONE
            re_nodata.visibility = View.VISIBLE
            cura = 0
            mList.clear()
        }
        tv_b.setOnClickListener {
            tv_b.setTextColor(resources.getColor(R.color.home_click))
            tv_a.setTextColor(resources.getColor(R.color.black))
            tv_c.setTextColor(resources.getColor(R.color.black))
            img_b.visibility = View.VISIBLE
            img_a.visibility = View.INVISIBLE
            tv_show.text = "0"
            type = "2"
            ed_content.setText("")
            rc.visibility = View.GONE
            re_nodata.visibility = View.VISIBLE
            cura = 0
            mList.clear()
        }
        // Refresh restarts at page 0 with state "1", and load-more requests the next page with
        // state "2", which appends without re-attaching the adapter.
        rc.setOnRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                loading()
                // The list is cleared inside the delayed block, so it stays on screen during the
                // 1500 ms wait.
                Handler().postDelayed({
                    mList.clear()
                    adapter.notifyDataSetChanged()
                    cura = 0
                    if (type == "1") {
                        info(ed_content.text.toString(), cura.toString(), areaid, "1")
                    } else if (type == "2") {
                        infojg(ed_content.text.toString(), cura.toString(), "1")
                    } else {
                        cura = 0
                        mList.clear()
                    }
                }, 1500)
            }

            override fun onLoadMore() {
                loading()
                Handler().postDelayed({
                    // With all_num = 45, pages 1 and 2 are fetched (0 < 45, 20 < 45); when cura =
                    // 2, 40 < 45 fetches page 3, and then 60 < 45 fails and loadMoreNoData is
                    // shown.
                    if (cura * 20 < all_num) {
                        cura++
                        if (type == "1") {
                            info(ed_content.text.toString(), cura.toString(), areaid, "2")
                        } else if (type == "2") {
                            infojg(ed_content.text.toString(), cura.toString(), "2")
                        } else {
                            loadSuccess()
                            rc.refreshComlete()
                        }
                    } else {
                        rc.loadMoreNoData()
                        loadSuccess()
                    }
                }, 1500)
            }
        })
        // Shown by loadFailue(); retries the current mode from page 0 as a new search.
        loading_reload_btn.setOnClickListener {
            loading()
            mList.clear()
            cura = 0
            if (type == "1") {
                info(ed_content.text.toString(), cura.toString(), areaid, "1")
            } else if (type == "2") {
                infojg(ed_content.text.toString(), cura.toString(), "1")
            } else {
                cura = 0
                mList.clear()
            }
        }
        // position indexes mList; the extras take the entry's title, des and id fields as stored
        // by info() or infojg().
        adapter.setOnItemClickListener { position ->
            if (type == "1") {
                val intent = Intent(this, MainsearPackInfosActivity::class.java)
                intent.putExtra("id", mList.get(position).title)
                intent.putExtra("type", mList.get(position).des)
                intent.putExtra("org_id", mList.get(position).id)
                intent.putExtra("redpack", "0")
                intent.putExtra("couponInfoId", "0")
                intent.putExtra("category", "1")
                intent.putExtra("full", "0")
                startActivity(intent)
            } else if (type == "2") {
                // In mode "2", des == "1" opens SeaRecOrgInfoActivity with an extra state of "1";
                // any other des opens SeaRecOrgInfojyActivity.
                if (mList.get(position).des == "1") {
                    val intent = Intent(this, SeaRecOrgInfoActivity::class.java)
                    intent.putExtra("id", mList.get(position).title)
                    intent.putExtra("type", mList.get(position).des)
                    intent.putExtra("state", "1")
                    intent.putExtra("redpack", "0")
                    intent.putExtra("couponInfoId", "0")
                    intent.putExtra("category", "1")
                    intent.putExtra("full", "0")
                    startActivity(intent)
                } else {
                    val intent = Intent(this, SeaRecOrgInfojyActivity::class.java)
                    intent.putExtra("id", mList.get(position).title)
                    intent.putExtra("type", mList.get(position).des)
                    intent.putExtra("redpack", "0")
                    intent.putExtra("couponInfoId", "0")
                    intent.putExtra("category", "1")
                    intent.putExtra("full", "0")
                    startActivity(intent)
                }
                Log.i("iipp", mList.get(position).title + "/" + mList.get(position).des)

            }
        }
        // Each edit starts a new search at once, with no delay, replacing the list.
        ed_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // Bumped even when the text becomes empty, so a reply still in flight cannot fill
                // the list the watcher just cleared; info()/infojg() with state "1" bump it again.
                searchSeq++
                if (type == "1") {
                    cura = 0
                    mList.clear()
                    adapter.notifyDataSetChanged()
                    if (ed_content.length() > 0) {
                        info(ed_content.text.toString(), cura.toString(), areaid, "1")

                    } else {
                        tv_show.text = "0"
                        rc.visibility = View.GONE
                        re_nodata.visibility = View.VISIBLE
                    }
                } else if (type == "2") {
                    cura = 0
                    mList.clear()
                    adapter.notifyDataSetChanged()
                    if (ed_content.length() > 0) {
                        infojg(ed_content.text.toString(), cura.toString(), "1")
                    } else {
                        tv_show.text = "0"
                        rc.visibility = View.GONE
                        re_nodata.visibility = View.VISIBLE
                    }
                }

                Log.i("yytt", type + "/" + ed_content.length())
            }
        })
        // Initial state: the list is hidden and no-data is shown until the first search.
        loadSuccess()
        rc.visibility = View.GONE
        re_nodata.visibility = View.VISIBLE
    }

    // state "1" marks a new search, which takes a fresh sequence number and attaches the adapter;
    // state "2" marks a page appended to the current search.
    fun info(name: String, begin: String, areaid: String, state: String) {
        // Load-more keeps the current number, so its reply is accepted unless a new search starts
        // before it arrives.
        val seq = if (state == "1") ++searchSeq else searchSeq
        api.getinsrance().main_sear(this@MainSearchActivity, name, begin, areaid, object : ApiCallBack<ApiResponseMainSear>() {
            override fun onReqSuccess(context: Context, result: ApiResponseMainSear) {
                // A stale reply only stops the loading indicator and ends the refresh; mList,
                // all_num and the views stay as the newer search left them.
                if (seq != searchSeq) {
                    loading_img.stopAnim()
                    loading_layout.visibility = View.GONE
                    rc.refreshComlete()
                    return
                }
                if (result.code == 1) {
                    Log.i("oopp", result.data.toString())
                    loadSuccess()
                    rc.refreshComlete()
                    // The count from the reply replaces all_num on every accepted page.
                    all_num = result.count

                    // Example: all_num = 15 on page 0 gives 0 >= 15, false, so one load-more is
                    // allowed; that reply arrives with cura = 1, and 20 >= 15 shows no more data.
                    if (cura * 20 >= all_num) {
                        rc.loadMoreNoData()
                    }
                    tv_show.text = all_num.toString()
                    val lists = result.mList
                    // Results are appended, not replaced; callers clear mList first when starting
                    // a new search.
                    for (index in 0 until lists.size) {
                        mList.add(Entity.kylist(lists.get(index).name, lists.get(index).id, lists.get(index).type, lists.get(index).org_id))
                    }
                    if (mList.size > 0) {
                        // loadSuccess() already made rc visible, so only a new search re-attaches
                        // the adapter and switches views; appended pages just notify.
                        if (state == "1") {
                            rc.visibility = View.VISIBLE
                            re_nodata.visibility = View.GONE
                            rc.adapter = adapter
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        rc.visibility = View.GONE
                        re_nodata.visibility = View.VISIBLE
                    }
                } else if (result.code == 4) {
                    loadSuccess()
                    rc.refreshComlete()
                    re_nodata.visibility = View.VISIBLE
                    rc.visibility = View.GONE
                    tv_show.text = "0"
                } else {
                    loadSuccess()
                    rc.refreshComlete()
                    toast(result.msg)

                }
            }

            override fun onReqFailed(errorMsg: String) {
                // "tokenlose" drops the stored token and opens the login screen with CLEAR_TOP;
                // this branch does not end the list's refresh state.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@MainSearchActivity, "token")
                    val intent = Intent(this@MainSearchActivity, LogsinActivity::class.java)// 登录界面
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

    // Same flow as info() but with no area id; entries are stored with an empty fourth field.
    fun infojg(name: String, begin: String, state: String) {
        // Shares searchSeq with info(), so a tab switch or edit also discards replies from the
        // other mode.
        val seq = if (state == "1") ++searchSeq else searchSeq
        api.getinsrance().main_sear_jglist(this@MainSearchActivity, name, begin, object : ApiCallBack<ApiResponseMainsearjg>() {
            override fun onReqSuccess(context: Context, result: ApiResponseMainsearjg) {
                if (seq != searchSeq) {
                    loading_img.stopAnim()
                    loading_layout.visibility = View.GONE
                    rc.refreshComlete()
                    return
                }
                if (result.code == 1) {
                    Log.i("oopp", result.data.toString())
                    loadSuccess()
                    rc.refreshComlete()
                    all_num = result.count

                    if (cura * 20 >= all_num) {
                        rc.loadMoreNoData()
                    }
                    tv_show.text = all_num.toString()
                    val lists = result.mList
                    for (index in 0 until lists.size) {
                        mList.add(Entity.kylist(lists.get(index).name, lists.get(index).id, lists.get(index).type, ""))
                    }
                    if (mList.size > 0) {
                        if (state == "1") {
                            rc.visibility = View.VISIBLE
                            re_nodata.visibility = View.GONE
                            rc.adapter = adapter
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        rc.visibility = View.GONE
                        re_nodata.visibility = View.VISIBLE
                    }
                } else if (result.code == 4) {
                    loadSuccess()
                    rc.refreshComlete()
                    re_nodata.visibility = View.VISIBLE
                    rc.visibility = View.GONE
                    tv_show.text = "0"
                } else {
                    loadSuccess()
                    rc.refreshComlete()
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@MainSearchActivity, "token")
                    val intent = Intent(this@MainSearchActivity, LogsinActivity::class.java)// 登录界面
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

    /***
     * 设置页面加载状态
     */
    protected fun loading() {
        // Shows the spinner and hides the reload button and no-data view; every request path ends
        // in loadSuccess(), loadFailue() or the stale-reply branch, which hide the spinner again,
        // except the "tokenlose" branch.
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
        re_nodata.visibility = View.GONE
    }

    // Makes the list visible; callers that then find no entries switch back to the no-data view
    // themselves.
    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
        rc.visibility = View.VISIBLE
        re_nodata.visibility = View.GONE
    }

    // Leaves the loading layout visible in its failed state with the reload button, hiding both
    // the list and the no-data view.
    protected fun loadFailue() {
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
        rc.visibility = View.GONE
        re_nodata.visibility = View.GONE
    }
}
