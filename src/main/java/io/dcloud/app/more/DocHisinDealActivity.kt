/*
 * Shows a doctor's deal bills as a paged list, filtered by a settlement-status tab, an optional
 * phone text and a chosen year and month. Every tab click, text change, date pick,
 * pull-to-refresh, reload click and onStart resets to page 1, clears mList and calls getlist with
 * state "0", while load-more calls it with state "1" for the next page. getlist appends the server
 * rows to mList, which the adapter shares, and the reqGen counter makes callbacks from outdated
 * fresh loads do nothing. loading, loadSuccess and loadFailue switch the list, no-data panel and
 * loading overlay between their states.
 */
package io.dcloud.app.more

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.DocWaDealbilAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResDocWaltDealBill
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DatePickerDialog
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.XRecyclerView
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import java.util.Calendar

class DocHisinDealActivity : BaseActivity() {

    /**
     * Total row count reported by the last successful response; onLoadMore compares it with cur *
     * 10 to decide whether another page exists.
     */
    var all_num:Int = 0
    var mList = ArrayList<Entity.hotblists>()
    /**
     * The adapter holds the same mList instance, so clearing or adding to mList changes what it
     * displays once notified or reattached.
     */
    var adapter = DocWaDealbilAdapter(this, mList)


    /**
     * Current page number, starting at 1.
     */
    var cur: Int = 1
    /**
     * Generation of the newest fresh load; each callback captures the value current at request
     * time and is ignored if it no longer matches.
     */
    private var reqGen: Int = 0
    var year: String = ""
    var month: String = ""
    /**
     * Settlement status sent to the server: "2" for the first tab (the default), "1" for the
     * second, "3" for the third.
     */
    var jstype: String = "2"
    var phone: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_hisin_deal)
        App.getInstance().addActivity(this)
        init()

    }

    fun init() {
        val id = intent.getStringExtra("id")
        val settledNumber = intent.getStringExtra("settledNumber") //已结算
        val settlementNumber = intent.getStringExtra("settlementNumber")//结算中订单
        val refundNumber = intent.getStringExtra("refundNumber") //退款订单


        findViewById<TextView>(R.id.tv_aa).setText(settledNumber + "单")
        findViewById<TextView>(R.id.tv_ab).setText(settlementNumber + "单")
        findViewById<TextView>(R.id.tv_ac).setText(refundNumber + "单")

        // The date string is split on "-" and its first two parts become the initial year and
        // month filters.
        val date = DateUtil.getdate()
        val split = date.split("-")


        year = split[0]
        month = split[1]


        findViewById<LinearLayout>(R.id.back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ly_time).setOnClickListener { showDatePicker() }


        //title tab 点击切换

        findViewById<LinearLayout>(R.id.ly_aa).setOnClickListener {

            // A repeat click within DoubleClickUtil's window shows a toast instead of reloading.
            if (!DoubleClickUtil.isDoubleClick()) {
                findViewById<View>(R.id.view_aa).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.view_ab).setVisibility(View.INVISIBLE)
                findViewById<View>(R.id.view_ac).setVisibility(View.INVISIBLE)
                jstype = "2"
                // Tab switches restart paging and drop old rows before the fresh request so the
                // new status starts from page 1.
                cur = 1

                loading()
                mList.clear()
                getlist(id, phone, jstype, year, month, cur.toString(), "0")


            } else {
                showToast(R.string.tos_click_tit)
            }
        }
        findViewById<LinearLayout>(R.id.ly_ab).setOnClickListener {
            if (!DoubleClickUtil.isDoubleClick()) {

                findViewById<View>(R.id.view_aa).setVisibility(View.INVISIBLE)
                findViewById<View>(R.id.view_ab).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.view_ac).setVisibility(View.INVISIBLE)
                jstype = "1"
                cur = 1
                loading()
                mList.clear()
                getlist(id, phone, jstype, year, month, cur.toString(), "0")


            } else {
                showToast(R.string.tos_click_tit)
            }

        }
        findViewById<LinearLayout>(R.id.ly_ac).setOnClickListener {
            if (!DoubleClickUtil.isDoubleClick()) {
                findViewById<View>(R.id.view_aa).setVisibility(View.INVISIBLE)
                findViewById<View>(R.id.view_ab).setVisibility(View.INVISIBLE)
                findViewById<View>(R.id.view_ac).setVisibility(View.VISIBLE)
                jstype = "3"
                cur = 1
                loading()
                mList.clear()
                getlist(id, phone, jstype, year, month, cur.toString(), "0")
            } else {
                showToast(R.string.tos_click_tit)
            }

        }


        findViewById<XRecyclerView>(R.id.rc).setOnRefreshListener(object : XRecyclerView.OnRefreshListener{
            override fun onRefresh() {
                // The refresh runs after a 1500 ms delay; the list is cleared and the adapter
                // notified first so old rows vanish before new ones arrive.
                Handler().postDelayed({
                    cur = 1

                    mList.clear()
                    adapter.notifyDataSetChanged()
                    getlist(id, phone, jstype, year, month, cur.toString(), "0")

                }, 1500)
            }

            override fun onLoadMore() {
                Handler().postDelayed({

                    // With 10 rows per page, cur = 2 and all_num = 25 gives 20 < 25, so page 3 is
                    // fetched; at cur = 3, 30 < 25 fails and the no-more-data footer is shown.
                    if (cur * 10 < all_num) {
                        cur++
                        getlist(id, phone, jstype, year, month, cur.toString(), "1")

                    } else {
                        // Stops the spinner and marks the end of data without issuing a request.
                        findViewById<XRecyclerView>(R.id.rc).refreshComlete()
                        findViewById<XRecyclerView>(R.id.rc).loadMoreNoData()
                        loadSuccess()
                    }

                }, 1500)
            }

        })


        // Shown only by loadFailue; retries the current filters from page 1.
        findViewById<Button>(R.id.loading_reload_btn).setOnClickListener {
            loading()
            cur = 1
            mList.clear()
            getlist(id, phone, jstype, year, month, cur.toString(), "0")
        }

        adapter.setOnItemClickListener{

        }



        findViewById<EditText>(R.id.ed_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Each keystroke starts a fresh load; since each one bumps reqGen, only the response
            // to the latest text is applied. An empty field resets phone to an empty string.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.ed_phone).length() > 0) {

                    phone = findViewById<EditText>(R.id.ed_phone).getText().toString()
                    loading()
                    cur = 1
                    mList.clear()
                    getlist(id, phone, jstype, year, month, cur.toString(), "0")
                } else if (findViewById<EditText>(R.id.ed_phone).length() == 0) {

                    phone = ""
                    loading()
                    cur = 1
                    mList.clear()
                    getlist(id, phone, jstype, year, month, cur.toString(), "0")
                }
            }
        })
    }

    /**
     * state "0" means a fresh load that replaces the list and reattaches the adapter; state "1"
     * appends a further page and only notifies the adapter.
     */
    fun getlist(doctorId: String, phone: String, settlementStatus: String, year: String,
                month: String, pageNum: String, state: String) {


        // Only fresh loads advance the generation, so a load-more response is dropped if any fresh
        // load starts after it, e.g. paging with gen 3 then typing makes reqGen 4.
        if (state == "0") reqGen++
        val gen = reqGen
        api.getinsrance().doc_mywal_dealbill(this, doctorId, phone, settlementStatus, year, month, pageNum, object : ApiCallBack<ApiResDocWaltDealBill>() {
            override fun onReqSuccess(context: Context, result: ApiResDocWaltDealBill) {
                // Stale response: the list, count and overlay are left untouched.
                if (gen != reqGen) return
                loadSuccess()
                findViewById<XRecyclerView>(R.id.rc).refreshComlete()
                if (result.code == 1) {
                    // Updated on every success so the load-more check uses the latest filtered
                    // total.
                    all_num = result.count
                    val list = result.getmList()
                    for (i in 0..list.size - 1) {
                        val productName = list[i].productName
                        val price = list[i].price
                        val profitOrderNumber = list[i].profitOrderNumber
                        val createTime = list[i].createTime
                        val updateTime = list[i].updateTime
                        val id = list[i].id
                        // A grade of "1" maps to a true flag in the row entity; any other value
                        // maps to false.
                        val flag = list[i].grade == "1"

                        // Integer.parseInt throws NumberFormatException if the row id is not a
                        // decimal integer.
                        val hotb = Entity.hotblists(price,productName,profitOrderNumber,createTime,Integer.parseInt(id),updateTime,flag)

                        mList.add(hotb)
                        log("danzi"+profitOrderNumber)

                    }
                    // Because mList was cleared before a fresh load, its size here counts only
                    // rows gathered since then.
                    if (mList.size > 0) {
                        if (state.equals("0")) {
                            // Reassigning the adapter forces a full rebind after a fresh load;
                            // re_more is shown on fresh loads and hidden after appended pages.
                            findViewById<XRecyclerView>(R.id.rc).adapter =adapter
                            findViewById<RelativeLayout>(R.id.re_more).visibility = View.VISIBLE

                        } else if (state.equals("1")) {
                            adapter.notifyDataSetChanged()
                            findViewById<RelativeLayout>(R.id.re_more).visibility = View.GONE

                        }


                    } else {

                        // An empty result replaces the list with the no-data panel, undoing the
                        // list visibility set by loadSuccess.
                        findViewById<XRecyclerView>(R.id.rc).visibility=View.GONE

                        findViewById<RelativeLayout>(R.id.re_nodata).visibility=View.VISIBLE
                        findViewById<RelativeLayout>(R.id.re_more).visibility=View.GONE

                    }
                } else if (result.code == 4) {
                    // Code 4 is handled the same way as an empty list.
                    findViewById<XRecyclerView>(R.id.rc).visibility=View.GONE

                    findViewById<RelativeLayout>(R.id.re_nodata).visibility=View.VISIBLE
                    findViewById<RelativeLayout>(R.id.re_more).visibility=View.GONE


                } else {
                    // Any other code only shows the server message; loadSuccess already hid the
                    // overlay.
                    toast(result.msg)
                }
            }
            override fun onReqFailed(errorMsg: String) {
                if (gen != reqGen) return

                // A failure of the current generation swaps the loading overlay for the retry
                // state.
                toast(errorMsg)
                loadFailue()

            }
        })
    }




    fun showDatePicker() {


        val ca = Calendar.getInstance()

        // The picker opens on today's date regardless of the month already selected.
        val dialog1 = DatePickerDialog(
                this,
                0,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                        val grade_data = String.format("%d-%d\n", year, month + 1)


                        // DatePicker months are 0-based, so picking March yields 2 and is stored
                        // as "3", without zero padding.
                        val month = (month + 1).toString()
                        this@DocHisinDealActivity.year = year.toString()
                        this@DocHisinDealActivity.month = month



                        // The header shows only the month number followed by "月".
                        findViewById<TextView>(R.id.tv_name).setText(this@DocHisinDealActivity.month + "月")
                        log ("month"+  this@DocHisinDealActivity.year+"//"+ this@DocHisinDealActivity.month)


                                                      // The doctor id is read again from the intent
                                                      // because the listener does not capture init's local
                                                      // id.
                                                      val id = intent.getStringExtra("id")

                                                      loading()
                                                      cur = 1
                                                      mList.clear()
                                                      getlist(id, phone, jstype, this@DocHisinDealActivity.year, this@DocHisinDealActivity.month, cur.toString(), "0")

                    }
                },
                ca.get(Calendar.YEAR),
                ca.get(Calendar.MONTH),
                ca.get(Calendar.DAY_OF_MONTH)
        )

        dialog1.show()
    }


    /**
     * Shows the loading overlay and hides both the list and the no-data panel until a response
     * arrives.
     */
    protected fun loading() {
        findViewById<LoadingImgView>(R.id.loading_img).loading()
        findViewById<LinearLayout>(R.id.loading_layout).setVisibility(View.VISIBLE)
        findViewById<Button>(R.id.loading_reload_btn).setVisibility(View.INVISIBLE)
        findViewById<TextView>(R.id.loading_tv).setText(resources.getString(R.string.loading))
        findViewById<XRecyclerView>(R.id.rc).setVisibility(View.GONE)
        findViewById<RelativeLayout>(R.id.re_nodata).setVisibility(View.GONE)
    }

    /**
     * Hides the overlay and shows the list; the success callback may then switch to the no-data
     * panel.
     */
    protected fun loadSuccess() {
        findViewById<LoadingImgView>(R.id.loading_img).stopAnim()
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<XRecyclerView>(R.id.rc).visibility=View.VISIBLE
        findViewById<RelativeLayout>(R.id.re_nodata).setVisibility(View.GONE)
    }

    /**
     * Keeps the overlay visible in failed mode with the reload button, hiding list and no-data
     * panel.
     */
    protected fun loadFailue() {
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<LoadingImgView>(R.id.loading_img).failed()
        findViewById<TextView>(R.id.loading_tv).setText(resources.getString(R.string.load_failed_please_retry))
        findViewById<Button>(R.id.loading_reload_btn).setVisibility(View.VISIBLE)
        findViewById<XRecyclerView>(R.id.rc).visibility=View.GONE

        findViewById<RelativeLayout>(R.id.re_nodata).visibility=View.GONE
    }

    /**
     * Runs after onCreate on launch and on every return to the screen, reloading page 1 with the
     * filters kept in the fields.
     */
    override fun onStart() {
        super.onStart()

        val id = intent.getStringExtra("id")

        loading()
        cur = 1
        mList.clear()
        getlist(id, phone, jstype, year, month, cur.toString(), "0")

    }

    override fun onDestroy() {
        super.onDestroy()


    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

}
