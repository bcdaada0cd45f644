/*
 * Shows a paged list of wallet entries for the doctor id passed in the intent, filtered by
 * settlement status (jstype), extension type (tgtype) and a year and month. The tabs, the month
 * picker, pull-to-refresh, the reload button and onStart all set cur back to 1, clear mList and
 * call getList with state "0". Load-more instead raises cur and calls getList with state "1" so
 * the new page is appended. getList drops replies that belong to a fresh load which has since been
 * replaced, turns each reply item into an Entity.docwlatdeal in the shared mList and picks which
 * panel to show. loading, loadSuccess and loadFailue switch the shared loading layout between its
 * spinner, hidden and retry states.
 */
package io.dcloud.app.more

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Manager.DocManager
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.DocWaltDealAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResDocWaltDeal
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DatePickerDialog
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.XRecyclerView
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import kotlinx.android.synthetic.main.activity_doc_walt_deal.*

import java.util.Calendar

class DocWaltDealActivity : BaseActivity() {
    /**
     * Total entry count from the last code-1 reply; onLoadMore compares it with cur * 10 to decide
     * whether another page exists, and it stays 0 until such a reply arrives.
     */
    var all_num = 0

    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * the adapter shows once it is reattached or notified.
     */
    var mList = ArrayList<Entity.docwlatdeal>()
    var adapter = DocWaltDealAdapter(this@DocWaltDealActivity, mList)
    /**
     * One-based page number sent as pageNum; it is reset to 1 before every fresh load and raised
     * only in onLoadMore.
     */
    var cur = 1
    /**
     * Extension filter: "" from tv_ba, "1" from tv_bb, "2" from tv_bc.
     */
    var tgtype = ""
    /**
     * Settlement filter: "2" from ly_aa, "1" from ly_ab, "3" from ly_ac; the default "2" matches
     * the ly_aa tab.
     */
    var jstype = "2"
    /**
     * Filled in init from the first field of DateUtil.getdate() and replaced by the month picker.
     */
    var year = ""
    var month = ""
    /**
     * Incremented for every fresh list request; responses from older requests are ignored.
     */
    var reqGen = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_walt_deal)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        // The id is read once here, and every listener below captures it for its getList calls.
        var id = intent.getStringExtra("id")
        var js = intent.getStringExtra("js")
        var js_ing = intent.getStringExtra("js_ing")
        var tx = intent.getStringExtra("tx")
        tv_aa.text = "¥" + js
        tv_ab.text = "¥" + js_ing
        tv_ac.text = "¥" + tx

        // Splits the date on "-" and keeps the first two fields, so a string shaped like Y-M-D
        // gives year Y and month M; a string with fewer than two fields would throw at monthNo[1].
        var date = DateUtil.getdate()
        var monthNo = date.split("-")
        year = monthNo[0]
        month = monthNo[1]

        back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }

        })

        // Each tab first checks DoubleClickUtil so that rapid taps do not start overlapping loads,
        // then moves the underline and sets its filter. It calls loading() before clearing mList
        // so the list is hidden while it is empty.
        ly_aa.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    view_aa.visibility = View.VISIBLE
                    view_ab.visibility = View.INVISIBLE
                    view_ac.visibility = View.INVISIBLE
                    jstype = "2"
                    cur = 1
                    loading()
                    mList.clear()
                    getList(id, tgtype, jstype, year, month, cur.toString(), "0")
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }

        })

        ly_ab.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    view_aa.visibility = View.INVISIBLE
                    view_ab.visibility = View.VISIBLE
                    view_ac.visibility = View.INVISIBLE
                    jstype = "1"
                    cur = 1
                    loading()
                    mList.clear()
                    getList(id, tgtype, jstype, year, month, cur.toString(), "0")
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }

        })

        ly_ac.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    view_aa.visibility = View.INVISIBLE
                    view_ab.visibility = View.INVISIBLE
                    view_ac.visibility = View.VISIBLE
                    jstype = "3"
                    cur = 1
                    loading()
                    mList.clear()
                    getList(id, tgtype, jstype, year, month, cur.toString(), "0")
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }

        })

        // The three tv_b* buttons work as a segmented control: the chosen one gets white text and
        // a filled background, and the other two go back to black text on white.
        tv_ba.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    tv_ba.setTextColor(resources.getColor(R.color.white))
                    tv_bb.setTextColor(resources.getColor(R.color.black))
                    tv_bc.setTextColor(resources.getColor(R.color.black))
                    tv_ba.setBackgroundResource(R.drawable.sp_gren_all_left)
                    tv_bb.setBackgroundResource(R.color.white)
                    tv_bc.setBackgroundResource(R.color.white)
                    tgtype = ""
                    cur = 1
                    loading()
                    mList.clear()
                    getList(id, tgtype, jstype, year, month, cur.toString(), "0")
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }
        })

        tv_bb.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    tv_ba.setTextColor(resources.getColor(R.color.black))
                    tv_bb.setTextColor(resources.getColor(R.color.white))
                    tv_bc.setTextColor(resources.getColor(R.color.black))
                    tv_ba.setBackgroundResource(R.color.white)
                    tv_bb.setBackgroundResource(R.color.home_click)
                    tv_bc.setBackgroundResource(R.color.white)
                    tgtype = "1"
                    cur = 1
                    loading()
                    mList.clear()
                    getList(id, tgtype, jstype, year, month, cur.toString(), "0")
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }

        })

        tv_bc.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    tv_ba.setTextColor(resources.getColor(R.color.black))
                    tv_bb.setTextColor(resources.getColor(R.color.black))
                    tv_bc.setTextColor(resources.getColor(R.color.white))
                    tv_ba.setBackgroundResource(R.color.white)
                    tv_bb.setBackgroundResource(R.color.white)
                    tv_bc.setBackgroundResource(R.drawable.sp_gren_all_right)
                    tgtype = "2"
                    cur = 1
                    loading()
                    mList.clear()
                    getList(id, tgtype, jstype, year, month, cur.toString(), "0")
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }

        })

        ly_time.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                showDatePicker()
            }

        })

        // Sets the share type to "1" in DocManager and closes the screen.
        tv_no_share.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                DocManager.getinsrance().setDoc_share_type(this@DocWaltDealActivity, "1")
                finish()
            }
        })

        // Sets the team type to "1" in DocManager and closes the screen.
        tv_no_team.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                DocManager.getinsrance().setDoc_team_type(this@DocWaltDealActivity, "1")
                finish()
            }
        })

        // Both refresh and load-more wait 1500 ms before requesting. Refresh does not call
        // loading(), so the list stays visible until the reply comes in.
        rc.setOnRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        cur = 1
                        mList.clear()
                        getList(id, tgtype, jstype, year, month, cur.toString(), "0")
                    }
                }, 1500)
            }

            override fun onLoadMore() {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        // Pages hold 10 entries; load the next one while more remain
                        if (cur * 10 < all_num) {
                            // For example, with all_num 25: at cur 1, 10 < 25 loads page 2; at cur
                            // 2, 20 < 25 loads page 3; at cur 3, 30 is not below 25, so the else
                            // branch runs.
                            cur += 1
                            getList(id, tgtype, jstype, year, month, cur.toString(), "1")
                        } else {
                            // No page is left, so this ends the load-more indicator, marks the end
                            // of the data and hides both re_more and ly_no.
                            rc.refreshComlete()
                            rc.loadMoreNoData()
                            loadSuccess()
                            re_more.visibility = View.GONE
                            ly_no.visibility = View.GONE
                        }
                    }
                }, 1500)
            }
        })

        // Retry after a failed load starts again from page 1 with the current filters.
        loading_reload_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                loading()
                cur = 1
                mList.clear()
                getList(id, tgtype, jstype, year, month, cur.toString(), "0")
            }

        })

        adapter.setOnItemClickListener { }
    }

    // state "0" attaches the adapter for a fresh list, "1" refreshes it after appending a page
    fun getList(
        doctorId: String,
        txtensionType: String,
        settlementStatus: String,
        year: String,
        month: String,
        pageNum: String,
        state: String
    ) {
        // Only fresh loads bump the generation, so a load-more request keeps the number of the
        // fresh load it extends. For example, a tab switch moves reqGen from 3 to 4, and a late
        // reply tagged 3 is then dropped.
        if (state == "0") reqGen++
        val gen = reqGen
        api.getinsrance().doc_mywallet_deal(
            this,
            doctorId,
            txtensionType,
            settlementStatus,
            year,
            month,
            pageNum,
            object : ApiCallBack<ApiResDocWaltDeal>() {
                override fun onReqSuccess(context: Context, result: ApiResDocWaltDeal) {
                    // The stale check runs before loadSuccess, so an outdated reply cannot hide
                    // the spinner of the load that is now current.
                    if (gen != reqGen) return
                    loadSuccess()
                    rc.refreshComlete()
                    if (result.code == 1) {
                        // all_num is refreshed on every page, so onLoadMore always uses the
                        // server's latest total.
                        all_num = result.getCount()
                        var mdates = result.getmList()
                        for (i in mdates.indices) {
                            var productName = mdates[i].productName
                            var price = mdates[i].price
                            var amount = mdates[i].amount
                            var createTime = mdates[i].createTime
                            var updateTime = mdates[i].updateTime
                            var id = mdates[i].id
                            var doctorId = mdates[i].doctorId
                            var grade = mdates[i].grade
                            // This local state shadows the parameter only inside the loop body;
                            // the checks at 306 and 310 still read the parameter.
                            var state = mdates[i].state
                            var is_grade_one = grade
                            // bsele is true only when grade is exactly "1".
                            var bsele = is_grade_one == "1"
                            var newid = id
                            // The item id must be numeric; toInt() throws NumberFormatException
                            // for any other string.
                            var nid = newid.toInt()
                            var docwlatdeal = Entity.docwlatdeal(
                                price,
                                productName,
                                amount,

                                createTime,
                                nid,
                                updateTime,
                                bsele,
                                state
                            )
                            mList.add(docwlatdeal)
                        }
                        // mList.size counts earlier pages too, so an empty reply to a load-more
                        // request still takes this branch and only notifies the adapter.
                        if (mList.size > 0) {
                            // After a fresh load the adapter is attached again and re_more is
                            // shown; after an appended page re_more is hidden.
                            if (state.equals("0")) {
                                rc.adapter = adapter
                                re_more.visibility = View.VISIBLE
                                ly_no.visibility = View.GONE
                            } else if (state.equals("1")) {
                                adapter.notifyDataSetChanged()
                                re_more.visibility = View.GONE
                                ly_no.visibility = View.GONE
                            }
                        } else {
                            // An empty result picks its panel from the filters: only the pair
                            // jstype "2" and tgtype "2" shows ly_no, and every other pair shows
                            // re_nodata.
                            if (jstype.equals("2") && tgtype.equals("2")) {
                                rc.visibility = View.GONE
                                ly_no.visibility = View.VISIBLE
                                re_more.visibility = View.GONE
                                re_nodata.visibility = View.GONE
                            } else {
                                rc.visibility = View.GONE
                                re_nodata.visibility = View.VISIBLE
                                re_more.visibility = View.GONE
                                ly_no.visibility = View.GONE
                            }
                        }
                    } else if (result.code == 4) {
                        Log.i("oopp", "数据" + jstype + "/" + tgtype)
                        if (jstype.equals("2") && tgtype.equals("2")) {
                            rc.visibility = View.GONE
                            ly_no.visibility = View.VISIBLE
                            re_more.visibility = View.GONE
                            re_nodata.visibility = View.GONE
                        } else {
                            rc.visibility = View.GONE
                            re_nodata.visibility = View.VISIBLE
                            re_more.visibility = View.GONE
                            ly_no.visibility = View.GONE
                        }
                    } else {
                        // Any other code only shows the server message. The list stays visible,
                        // because loadSuccess has already run.
                        var msg = result.getMsg()
                        toast(msg)
                    }
                }

                // A failed request shows the retry panel, and this path does not compare
                // generations.
                override fun onReqFailed(errorMsg: String) {
                    toast(errorMsg)
                    loadFailue()
                }

            }
        )
    }

    /**
     * Starts the spinner, hides the retry button, and hides both the list and the empty panel
     * while a fresh load runs.
     */
    protected fun loading() {
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
        rc.visibility = View.GONE
        re_nodata.visibility = View.GONE
    }

    /**
     * Stops the spinner and shows the list. Callers that find no data then hide the list again.
     */
    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
        rc.visibility = View.VISIBLE
        re_nodata.visibility = View.GONE
    }

    /**
     * Keeps the loading layout shown but swaps it into its failed state with a retry message and
     * the reload button.
     */
    protected fun loadFailue() {
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
        rc.visibility = View.GONE
        re_nodata.visibility = View.GONE
    }

    // Lets the user pick a month, then reloads the list for it
    fun showDatePicker() {
        val ca = Calendar.getInstance()
        // The picker opens on today's date, taken from Calendar.
        val dialog = DatePickerDialog(
            this@DocWaltDealActivity,
            0,
            DatePickerDialog.OnDateSetListener { datePicker, i, i1, i2 ->
                val month = i1 + 1
                String.format("%d-%d\n", i, month)
                val monthStr = month.toString()
                year = i.toString()
                this@DocWaltDealActivity.month = monthStr
                tv_name.setText("" + this@DocWaltDealActivity.month + "月")
                log("month$year//$month")
                // The id is read again from the intent because this lambda does not capture init's
                // local.
                var id = intent.getStringExtra("id")
                loading()
                cur = 1
                mList.clear()
                getList(id, tgtype, jstype, year, this@DocWaltDealActivity.month, cur.toString(), "0")
            },
            ca[Calendar.YEAR],
            ca[Calendar.MONTH],
            ca[Calendar.DAY_OF_MONTH]
        )
        dialog.show()
    }

    /**
     * Every time the screen becomes visible it reloads page 1. This covers coming back from
     * another screen, and the current tab and month filters are kept. It runs after onCreate, so
     * year and month are already set by init.
     */
    override fun onStart() {
        super.onStart()
        var id = intent.getStringExtra("id")
        cur = 1
        loading()
        mList.clear()
        getList(id, tgtype, jstype, year, month, cur.toString(), "0")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

}
