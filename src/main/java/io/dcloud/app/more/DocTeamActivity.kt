/*
 * Shows a doctor's team members as a paged, sortable list that can be filtered by phone number,
 * loading each page from the API through getlist. Every trigger (onStart, a sort header click,
 * pull-to-refresh, the reload button, or the phone field reaching 11 or 0 characters) resets cur
 * to 1, clears mList and requests page 1 with state "0". Load-more instead advances cur and
 * requests with state "1". The fields phone, sortType and sortOrder carry the current filter and
 * sort into every request, and reqGen lets only the latest page-1 request update the screen. The
 * methods loading, loadSuccess and loadFailue switch between the overlay, the list and the no-data
 * view.
 */
package io.dcloud.app.more

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Manager.DocManager
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.DocWaHisDealAdapter
import io.dcloud.H52F0AEB7.bean.Entity.doc_hisdeal
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResDocWaltTeam
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.XRecyclerView

// 我的钱包 我的团队

public  class DocTeamActivity : BaseActivity() {

    /**
     * Total row count from the last successful response. onLoadMore compares it with cur * 10 to
     * decide whether another page exists. It starts at 0, so no page beyond the first is requested
     * until a response sets it.
     */
    var all_num = 0
    /**
     * Toggle state for the lin_a, lin_b and lin_c headers. A click flips its own header's flag and
     * forces the other two to false, so at most one flag is true.
     */
    private var flaga = false
    private var flagb = false
    private var flagc = false

    /**
     * Rows shown by the list. getlist appends to this list, which is the one handed to adapter, so
     * every caller clears it before asking for page 1.
     */
    var mList: ArrayList<doc_hisdeal> = ArrayList<doc_hisdeal>()
    var adapter = DocWaHisDealAdapter(this, mList)
    /**
     * 1-based page number, sent as pageNum.
     */
    var cur = 1
    /**
     * sortType picks the header ("1" for lin_a, "2" for lin_b, "3" for lin_c), and sortOrder is
     * "0" or "1" as the toggles set it. Together they start as lin_a with "0".
     */
    var sortType = "1"
    var sortOrder = "0"
    /**
     * Phone filter sent with each request; it is empty when the field is cleared.
     */
    var phone = ""
    /**
     * Generation counter, bumped by every page-1 request. Each response compares the value it
     * captured with the current one.
     */
    private var reqGen = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_team)
        App.getInstance().addActivity(this)

        init()
    }

    fun init() {
        val intent = intent
        // id is passed as doctorId to every getlist call in the listeners below, which capture it.
        val id = intent.getStringExtra("id")
        val num = intent.getStringExtra("num")
        var tvallnum = findViewById<TextView>(R.id.tv_allnum)
        // The header total comes straight from the num extra, not from the count in responses.
        tvallnum.setText(num)
        var masterly = findViewById<LinearLayout>(R.id.ly_master)
        masterly.setVisibility(View.VISIBLE)

        val back = findViewById<LinearLayout>(R.id.back)

        back.setOnClickListener { finish() }


        val name = findViewById<TextView>(R.id.name)
        name.setText((R.string.doc_mywallet_team_num))

        // Same view as name; bold is applied through its paint.
        val tvname = findViewById<TextView>(R.id.name)
        val paint = tvname.paint
        paint.isFakeBoldText = true //设置粗体

        // Each sort header toggles between descending ("0") and ascending ("1") and resets the other two
        val lin_a = findViewById<LinearLayout>(R.id.lin_a)
        lin_a.setOnClickListener(View.OnClickListener {
            // A click that DoubleClickUtil reports as a double click makes no request and only
            // shows a toast.
            if (!DoubleClickUtil.isDoubleClick()) {
                val imgb = findViewById<ImageView>(R.id.img_b)
                imgb.setBackgroundResource(R.drawable.doc_team_default)
                val imge = findViewById<ImageView>(R.id.img_c)
                imge.setBackgroundResource(R.drawable.doc_team_default)
                flagb = false
                flagc = false
                this@DocTeamActivity.sortType = "1"
                // Example: the first click on lin_a, with flaga false, shows gradedown, sends
                // sortOrder "0" and sets flaga true. The second click shows gradeup, sends "1" and
                // sets flaga false. Clicking lin_b in between resets flaga, so the next lin_a
                // click starts again at "0".
                this@DocTeamActivity.flaga = if (!this@DocTeamActivity.flaga) {
                    val imga = findViewById<ImageView>(R.id.img_a)
                    imga.setBackgroundResource(R.drawable.doc_team_gradedown)
                    this@DocTeamActivity.sortOrder = "0"
                    true
                } else {
                    val imga = findViewById<ImageView>(R.id.img_a)
                    imga.setBackgroundResource(R.drawable.doc_team_gradeup)
                    this@DocTeamActivity.sortOrder = "1"
                    false
                }
                // The overlay is shown and paging restarts at page 1 with state "0", which bumps
                // reqGen and so discards any response still pending.
                loading()
                this@DocTeamActivity.cur = 1
                this@DocTeamActivity.mList.clear()
                getlist(id, this@DocTeamActivity.phone, this@DocTeamActivity.sortType, this@DocTeamActivity.sortOrder, cur.toString(), "0")
            } else {
                showToast(R.string.tos_click_tit)
            }
        })

        val lin_b = findViewById<LinearLayout>(R.id.lin_b)
        lin_b.setOnClickListener(View.OnClickListener {
            if (!DoubleClickUtil.isDoubleClick()) {
                val imga = findViewById<ImageView>(R.id.img_a)
                imga.setBackgroundResource(R.drawable.doc_team_default)
                val imge = findViewById<ImageView>(R.id.img_c)
                imge.setBackgroundResource(R.drawable.doc_team_default)
                flaga = false
                flagc = false
                this@DocTeamActivity.sortType = "2"
                this@DocTeamActivity.flagb = if (!this@DocTeamActivity.flagb) {
                    val imgb = findViewById<ImageView>(R.id.img_b)
                    imgb.setBackgroundResource(R.drawable.doc_team_gradedown)
                    this@DocTeamActivity.sortOrder = "0"
                    true
                } else {
                    val imgb = findViewById<ImageView>(R.id.img_b)
                    imgb.setBackgroundResource(R.drawable.doc_team_gradeup)
                    this@DocTeamActivity.sortOrder = "1"
                    false
                }
                loading()
                this@DocTeamActivity.cur = 1
                this@DocTeamActivity.mList.clear()
                getlist(id, this@DocTeamActivity.phone, this@DocTeamActivity.sortType, this@DocTeamActivity.sortOrder, cur.toString(), "0")
            } else {
                showToast(R.string.tos_click_tit)
            }
        })
        val lin_c = findViewById<LinearLayout>(R.id.lin_c)
        lin_c.setOnClickListener(View.OnClickListener {
            if (!DoubleClickUtil.isDoubleClick()) {
                val imga = findViewById<ImageView>(R.id.img_a)
                imga.setBackgroundResource(R.drawable.doc_team_default)
                val imgb = findViewById<ImageView>(R.id.img_b)
                imgb.setBackgroundResource(R.drawable.doc_team_default)
                flaga = false
                flagb = false
                this@DocTeamActivity.sortType = "3"
                this@DocTeamActivity.flagc = if (!this@DocTeamActivity.flagc) {
                    val imgc = findViewById<ImageView>(R.id.img_c)
                    imgc.setBackgroundResource(R.drawable.doc_team_gradedown)
                    this@DocTeamActivity.sortOrder = "0"
                    true
                } else {
                    val imgc = findViewById<ImageView>(R.id.img_c)
                    imgc.setBackgroundResource(R.drawable.doc_team_gradeup)
                    this@DocTeamActivity.sortOrder = "1"
                    false
                }

                loading()
                this@DocTeamActivity.cur = 1
                this@DocTeamActivity.mList.clear()
                getlist(id, this@DocTeamActivity.phone, this@DocTeamActivity.sortType, this@DocTeamActivity.sortOrder, cur.toString(), "0")
            } else {
                showToast(R.string.tos_click_tit)
            }
        })
        val rc = findViewById<XRecyclerView>(R.id.rc)

        rc.setOnRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {

                // Pull-to-refresh waits 1500 ms, then reloads page 1 without calling loading.
                // Because state is "0", any in-flight response becomes stale.
                Handler().postDelayed({
                    cur = 1
                    mList.clear()
                    getlist(id, phone, sortType, sortOrder, cur.toString(), "0")
                }, 1500)

            }

            override fun onLoadMore() {
                Handler().postDelayed({
                    // pages hold 10 entries
                    val i = cur * 10

                    // Example with all_num = 25: at cur 1, 10 < 25, so page 2 is requested. At cur
                    // 2, 20 < 25, so page 3 is requested. At cur 3, 30 is not below 25, so the
                    // no-data branch runs. cur is raised before the request is sent.
                    if (i < all_num) {
                        cur++
                        getlist(id, phone, sortType, sortOrder, cur.toString(), "1")
                    } else {
                        // With no further page, the footer switches to its no-data state and the
                        // overlay is hidden.
                        rc.refreshComlete()
                        rc.loadMoreNoData()
                        this@DocTeamActivity.loadSuccess()
                    }
                }, 1500)
            }
        })

        val reload = findViewById<Button>(R.id.loading_reload_btn)
        // This button is visible only after loadFailue. It retries page 1 with the current filter
        // and sort.
        reload.setOnClickListener(View.OnClickListener {

            loading()
            this@DocTeamActivity.cur = 1
            this@DocTeamActivity.mList.clear()
            getlist(id, this@DocTeamActivity.phone, this@DocTeamActivity.sortType, this@DocTeamActivity.sortOrder, cur.toString(), "0")
        })

        adapter.setOnItemClickListener {
        }

        // Searches once a full 11-digit phone number is entered, resets when cleared
        val ed_phone = findViewById<EditText>(R.id.ed_phone)
        ed_phone.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Lengths 1 to 10 trigger nothing, so partial input keeps the previous filter.
                // Deleting one digit from a full number leaves the list filtered by that number
                // until the field is emptied.
                if (ed_phone.length() == 11) {
                    this@DocTeamActivity.phone = ed_phone.text.toString()
                    loading()
                    this@DocTeamActivity.cur = 1
                    this@DocTeamActivity.mList.clear()
                    getlist(id, this@DocTeamActivity.phone, this@DocTeamActivity.sortType, this@DocTeamActivity.sortOrder, cur.toString(), "0")
                }else if (ed_phone.length() == 0){
                    this@DocTeamActivity.phone = ""
                    loading()
                    this@DocTeamActivity.cur = 1
                    this@DocTeamActivity.mList.clear()
                    getlist(id,this@DocTeamActivity.phone, this@DocTeamActivity.sortType, this@DocTeamActivity.sortOrder, cur.toString(), "0")
                }
            }

        })


    }

    fun getlist(doctorId: String, phone: String, sortType: String, sortOrder: String, pageNum: String, state: String) {
        // Only state "0" starts a new generation; a load-more request ("1") reuses the current
        // one. Its response is therefore dropped if a page-1 request starts before it returns.
        // Example: a sort click sends gen 3, then typing a full number sends gen 4. When gen 3's
        // reply arrives, 3 != 4 and it is ignored.
        if (state == "0") reqGen++
        val gen = reqGen
        api.getinsrance().doc_mywal_team(this, doctorId, phone, sortType, sortOrder, pageNum, object : ApiCallBack<ApiResDocWaltTeam>() {
            override fun onReqSuccess(context: Context, result: ApiResDocWaltTeam) {
                // A response from a request that a newer page-1 request replaced is ignored.
                if (gen != reqGen) return
                // For any current response, whatever its code, the overlay goes away and the
                // refresh and load-more indicators stop.
                loadSuccess()
                val rc = findViewById<XRecyclerView>(R.id.rc)
                rc.refreshComlete()

                if (result.code == 1) {

                    all_num = result.count
                    val mList = result.getmList()

                    val phone = DocManager.getinsrance().doctorPhone

                    for (i in 0 until mList.size) {

                        val image = mList.get(i).image
                        val name = mList.get(i).name
                        val per_num = mList.get(i).per_num
                        val tel = mList.get(i).tel
                        val order_num = mList.get(i).order_num
                        val time = mList.get(i).time
                        val get_money = mList.get(i).get_money
                        val id = mList.get(i).id
                        // marks the member whose phone is the logged-in doctor's own
                        var url = false
                        // A null doctor phone, or the text "null", leaves url false. Otherwise url
                        // is true when both phones match after trimming.
                        if (phone != null&&phone!="null"){
                            url = phone.trim()== tel.trim()
                        }

                        val docdeal = doc_hisdeal(image, name, tel, time, per_num, order_num, get_money, id,url)
                        this@DocTeamActivity.mList.add(docdeal)
                        log("url" + url+phone+".trim()--"+tel+".trim()")


                    }

                    // An empty field list after appending means no rows exist at all. In that case
                    // the no-data view replaces the list that loadSuccess just showed.
                    if (this@DocTeamActivity.mList.size > 0) {
                        if (state == "0") {
                            // A fresh page 1 attaches the adapter to the view again; a later page
                            // only notifies it of the appended rows.
                            rc.adapter = adapter
                        } else if (state == "1") {
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        val rc = findViewById<XRecyclerView>(R.id.rc)
                        rc.visibility = View.GONE
                        val nd = findViewById<RelativeLayout>(R.id.re_nodata)
                        nd.visibility = View.VISIBLE
                    }
                } else {
                    // Code 4 is handled like an empty result. Any other code shows the server's
                    // msg and leaves the list visible as loadSuccess set it.
                    if (result.code == 4) {
                        val rc = findViewById<XRecyclerView>(R.id.rc)
                        rc.visibility = View.GONE
                        val nd = findViewById<RelativeLayout>(R.id.re_nodata)
                        nd.visibility = View.VISIBLE
                    } else {
                        toast(result.msg)
                    }
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // Stale failures are ignored as well. The current one shows the error text and
                // switches the overlay to its failed state with the reload button.
                if (gen != reqGen) return
                toast(errorMsg)
                loadFailue()
            }
        })
    }

    /**
     * Overlay state while a request runs: the animation runs, and the reload button is invisible
     * but still takes its space. The list and the no-data view are gone.
     */
    protected fun loading() {
        val loadingImg = findViewById<LoadingImgView>(R.id.loading_img)

        loadingImg.loading()

        val loadingLayout = findViewById<LinearLayout>(R.id.loading_layout)
        loadingLayout.visibility = View.VISIBLE
        val loadingReloadBtn = findViewById<Button>(R.id.loading_reload_btn)
        loadingReloadBtn.visibility = View.INVISIBLE
        val loading_tv = findViewById<TextView>(R.id.loading_tv)
        loading_tv.setText(resources.getString(R.string.loading))

        val rc = findViewById<XRecyclerView>(R.id.rc)
        rc.visibility = View.GONE
        val nd = findViewById<RelativeLayout>(R.id.re_nodata)
        nd.visibility = View.GONE
    }

    /**
     * Shows the list and hides the overlay and the no-data view. getlist may then swap the list
     * for the no-data view.
     */
    protected fun loadSuccess() {
        val loadingImg = findViewById<LoadingImgView>(R.id.loading_img)
        loadingImg.stopAnim()
        val loadingLayout = findViewById<LinearLayout>(R.id.loading_layout)
        loadingLayout.visibility = View.GONE
        val rc = findViewById<XRecyclerView>(R.id.rc)
        rc.visibility = View.VISIBLE
        val nd = findViewById<RelativeLayout>(R.id.re_nodata)
        nd.visibility = View.GONE
    }

    /**
     * Failure state: the overlay stays, the image shows failure, and the retry text and reload
     * button appear. The list and the no-data view are hidden.
     */
    protected fun loadFailue() {
        val loadingLayout = findViewById<LinearLayout>(R.id.loading_layout)
        loadingLayout.visibility = View.VISIBLE
        val loadingImg = findViewById<LoadingImgView>(R.id.loading_img)
        loadingImg.failed()
        val fail_tv = findViewById<TextView>(R.id.loading_tv)
        fail_tv.setText(resources.getString(R.string.load_failed_please_retry))

        val loading_reload_btn = findViewById<Button>(R.id.loading_reload_btn)
        loading_reload_btn.visibility = View.VISIBLE

        val rc = findViewById<XRecyclerView>(R.id.rc)
        rc.visibility = View.GONE
        val nd = findViewById<RelativeLayout>(R.id.re_nodata)
        nd.visibility = View.GONE
    }

    /**
     * Runs after onCreate and again each time the activity is started, so the first load happens
     * here. Each run reloads page 1 with the phone filter and sort kept from before.
     */
    override fun onStart() {
        super.onStart()
        val intent = intent
        val id = intent.getStringExtra("id")
        loading()
        cur = 1
        mList.clear()
        getlist(id, phone, sortType, sortOrder, cur.toString(), "0")
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {

        super.onTrimMemory(level)
    }
}
