/*
 * Shows a paged list of coin records with a coin total, loaded through
 * api.getinsrance().coin_lists once a stored token is found, and sends the user to LogsinActivity
 * otherwise. onCreate and init wire the views, then getinfo fetches a page, appends its records to
 * mList, and resizes the XRecyclerView to fit. Pull-to-refresh and the reload button reset cur to
 * 1 and clear mList before fetching, while load-more raises cur until cur*30 reaches all_num. The
 * adapter holds the same mList, so each change to the list must be followed by setAdapter or
 * notifyDataSetChanged. loading, loadSuccess and loadFailue switch between the loading overlay,
 * the list and the no-data view.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.BlocksAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiRespBlock
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.ViewUtils
import io.dcloud.H52F0AEB7.util.XRecyclerView
import io.dcloud.H52F0AEB7.util.actionbar
import kotlinx.android.synthetic.main.activity_block_main.*
import java.math.BigDecimal

class BlockMainActivity : BaseActivity() {
    /**
     * The adapter is built over this same list instance, so rows appear only through adding to or
     * clearing mList.
     */
    var mList = ArrayList<Entity.blocks>()
    var adapter =  BlocksAdapter(this, mList)
    /**
     * Page number sent as pageNo; it starts at 1 and only load-more raises it.
     */
    var cur=1
    /**
     * Total record count from the last successful response; it drives load-more and nested
     * scrolling.
     */
    var all_num=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block_main)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this,false)
        init()
        rel_share.setOnClickListener{
           startActivity(Intent(this,BlockReadmeActivity::class.java))

        }

        tv_str.setOnClickListener{
            startActivity(Intent(this,BlockStrActivity::class.java))
        }

        rc.setNestedScrollingEnabled(false)
        // Nested scrolling in the list turns on only after the total count goes above 10, and is
        // checked again on every scroll of the outer view.
        scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            rc.setNestedScrollingEnabled(all_num>10)
             Log.i("xy","xy"+scrollX+"/"+scrollY)
        }

                var token= SPUtils.get("token", "")
        val userId = SPUtils.get("id", "")

        // A non-empty token starts the first page with state "0", so the callback attaches the
        // adapter.
        if(token!=null&&token.length>0) {
            loading()
           getinfo(userId,"","",cur.toString(),"0")

        }else {
            val intent = Intent(this, LogsinActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    fun init() {
        bar_backb.setOnClickListener{finish()}

        var useid= SPUtils.get("id", "")
       rc.setOnRefreshListener(object : XRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                // The reload waits 1500 ms, then goes back to page 1 and empties the list first so
                // the new page replaces the old rows instead of adding to them.
                Handler().postDelayed({
                    cur=1
                    mList.clear()
                    adapter.notifyDataSetChanged()
                    getinfo(useid,"","",cur.toString(),"0")

                }, 1500)
            }
            override fun onLoadMore() {
                // pages hold 30 entries; stop once all_num is reached
                Handler().postDelayed({
                    // With all_num 75: cur 1 gives 30<75 and loads page 2, cur 2 gives 60<75 and
                    // loads page 3, and cur 3 gives 90, which ends paging.
                    if(cur*30<all_num)
                    {
                        cur++
                        getinfo(useid,"","",cur.toString(),"1")
                    }
                    else
                    {
                        rc.refreshComlete()
                        rc.loadMoreNoData()
                        loadSuccess()
                    }

                }, 1500)
            }
        })
        adapter.setOnItemClickListener { position ->
        }
        // Retry after a failure starts again from page 1 with an empty list.
        loading_reload_btn.setOnClickListener{
            loading()
            cur=1
            mList.clear()
            getinfo(useid,"","",cur.toString(),"0")
        }
    }


    /**
     * state "0" attaches the adapter to the list, as on a first load or refresh, and "1" only
     * notifies it after an append; beginTime and endTime are passed as given.
     */
    fun getinfo(userId:String,beginTime:String,endTime:String,pageNo:String,state:String) {

        api.getinsrance().coin_lists(this,userId,beginTime,endTime,pageNo, object : ApiCallBack<ApiRespBlock>() {
            override fun onReqSuccess(context: Context, result: ApiRespBlock) {
                Log.i("aazz",result.msg+"/"+result.code+"/"+result.data)
              // The overlay and refresh spinner are cleared for every response that arrives,
              // whatever its code.
              loadSuccess()
                rc.refreshComlete()
                if(result.code==1)
                {
                    all_num=result.count

                   // The total is cut to 6 decimals without rounding up: 1.23456789 becomes
                   // "1.234567", and that string then goes through DateUtil.subZeroAndDot before
                   // it is shown.
                   val res = BigDecimal(result.all_coin.toString()).setScale(6,BigDecimal.ROUND_DOWN).toString()
                    val coin=DateUtil.subZeroAndDot(res)
                    tv_coins.text=coin

                    for (item in result.getmList())
                    {
                        // A null element in the response list throws here, at the !! operator.
                        val blocks=Entity.blocks(item!!.getTypeId,item!!.creationTime,item!!.integral,item!!.income)
                        mList.add(blocks)
                        Log.i("aazz","shuju"+item!!.integral)
                    }
                    // The size is checked on the whole list collected so far, not just this page.
                    if (mList.size>0)
                    {
                        if (state=="0") {
                            rc.setAdapter(adapter)
                            re_nodata.visibility=RelativeLayout.GONE
                        }
                        else if (state=="1")
                        {
                            adapter.notifyDataSetChanged()
                            re_nodata.visibility=RelativeLayout.GONE
                        }
                        val metric = this@BlockMainActivity.getResources().getDisplayMetrics()
                        var width = metric.widthPixels  // 屏幕宽度（像素）
                        var height = metric.heightPixels  // 屏幕高度（像素）
                        val layoutParams = rc.getLayoutParams() as LinearLayout.LayoutParams

                        // With more than 10 rows the list asks for dip2px(rows*40f), so 20 rows
                        // gives dip2px(800f). That height is used when the screen height is
                        // greater than it plus 60, and otherwise the list is capped at screen
                        // height minus 60.
                        if(mList.size>10) {
                            if (height > ViewUtils.dip2px(this@BlockMainActivity, mList.size*40f)+60)
                            {
                                layoutParams.height=ViewUtils.dip2px(this@BlockMainActivity, mList.size*40f)
                                layoutParams.width=width
                                rc.setLayoutParams(layoutParams)
                            }
                            else
                            {
                                layoutParams.height=height-60
                                layoutParams.width=width
                                rc.setLayoutParams(layoutParams)
                            }
                        }
                        else
                        {
                            // With 10 or fewer rows the list takes the screen height minus
                            // dip2px(100), whatever the row count.
                            layoutParams.height=height-ViewUtils.dip2px(this@BlockMainActivity, 100)
                            layoutParams.width=width
                            rc.setLayoutParams(layoutParams)
                        }
                    }
                    else
                    {
                        rc.visibility=View.GONE
                        re_nodata.visibility=RelativeLayout.VISIBLE
                    }
                }
                else if(result.code== 4)
                {
                    rc.visibility=View.GONE
                    re_nodata.visibility=RelativeLayout.VISIBLE
                }
                else
                {
                    toast(result.msg)
                }

            }

            override fun onReqFailed(errorMsg: String) {
                loadFailue()
                // "tokenlose" drops the stored token and opens the login screen with CLEAR_TOP;
                // any other error message is only shown as a toast.
                if(errorMsg=="tokenlose")
                {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@BlockMainActivity, "token")
                    val intent = Intent(this@BlockMainActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
                else
                {
                    toast(errorMsg)
                }
            }
        })
    }

    /**
     * Shows the spinner overlay and hides both the retry button and the no-data view while a
     * request is in flight.
     */
    protected  fun loading() {
        loading_img.loading()
        loading_layout.setVisibility(View.VISIBLE)
        loading_reload_btn.setVisibility(View.INVISIBLE)
        loading_tv.setText(getResources().getString(R.string.loading))
        re_nodata.setVisibility(RelativeLayout.GONE)

    }

    protected fun loadSuccess() {

        loading_img.stopAnim()
        loading_layout.setVisibility(View.GONE)
        rc.setVisibility(View.VISIBLE)
        re_nodata.setVisibility(RelativeLayout.GONE)
    }

    /**
     * Keeps the overlay up in a failed state with the retry button showing, and hides the list.
     */
    protected fun loadFailue() {

        loading_layout.setVisibility(View.VISIBLE)
        loading_img.failed()
        loading_tv.setText(getResources().getString(R.string.load_failed_please_retry))
        loading_reload_btn.setVisibility(View.VISIBLE)
        rc.setVisibility(View.GONE)
        re_nodata.setVisibility(RelativeLayout.GONE)
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onResume() {
        super.onResume()


    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared list is cleared here, so the adapter still holds an empty list after the
        // activity is destroyed.
        mList.clear()

    }

}
