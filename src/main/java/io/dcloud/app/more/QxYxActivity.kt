/*
 * Shows a product list screen: it fetches page "1" from the list API, puts the first item in a
 * large top card and the remaining items in a RecyclerView. onCreate calls init, which wires the
 * views, shows the loading overlay, clears both lists and calls getlist. The callback fills mLists
 * with every item and mList with all but the first, then sizes and fills the top card and toggles
 * the no-data view. Pull-to-refresh posts a delayed Runnable that clears and refetches, and the
 * reload button repeats the startup sequence. onDestroy clears the lists and drops pending Handler
 * work.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.bumptech.glide.Glide

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Manager.AddManager
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.QxYxMainAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResQxvzList
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.actionbar
import io.dcloud.H52F0AEB7.util.utils

import kotlinx.android.synthetic.main.activity_qx_yx.*

class QxYxActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    // Every item except the first, in server order; the adapter is bound to this list, so click
    // positions index straight into it.
    var mList = ArrayList<Entity.qxvzlist>()
    // All items in server order; index 0 feeds the top card and both top-card click handlers.
    var mLists = ArrayList<Entity.qxvzlist>()
    private var layoutManager: LinearLayoutManager? = null
    // Built at construction over mList; it is attached to rc only after a successful, non-empty
    // load.
    var adapter = QxYxMainAdapter(this, mList)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qx_yx)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this, false)
        // init must run after setContentView because the synthetic view references resolve against
        // the inflated layout.
        init()
    }

    fun init() {
        bar_backb.setOnClickListener { finish() }
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        rc.layoutManager = layoutManager
        rc.setHasFixedSize(true)
        rc.isFocusable=false
        rc.isNestedScrollingEnabled=false
        srl_simple.setOnRefreshListener(this)
        srl_simple.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue)
        // Kept hidden until the first response; success shows it and failure hides it again.
        srl_simple.visibility = View.GONE
        loading()
        // Results are appended in the callback, so both lists are emptied first to avoid
        // duplicates.
        mList.clear()
        mLists.clear()
        getlist("1")
        // Position counts within mList, which is one behind mLists: position 0 is the second
        // server item.
        adapter.setOnItemClickListener { position ->
            if(!DoubleClickUtil.isDoubleClick()) {
                val intent = Intent(this, QxYxInfoActivity::class.java)
                intent.putExtra("id", mList[position].id)
                intent.putExtra("stock", mList[position].stock)
                // Same fixed extras as the top card: full, redpack and couponInfoId are "0" and
                // category is "3".
                intent.putExtra("full", "0")
                intent.putExtra("redpack", "0")
                intent.putExtra("couponInfoId", "0")
                intent.putExtra("category", "3")
                startActivity(intent)
           }else showToast(R.string.tos_click_tit)
        }
        // Opens the detail screen for the first server item, guarded against double taps like the
        // list items.
        card_one.setOnClickListener {
            if(!DoubleClickUtil.isDoubleClick()) {
                val intent = Intent(this, QxYxInfoActivity::class.java)
                intent.putExtra("id", mLists[0].id)
                intent.putExtra("stock", mLists[0].stock)
                intent.putExtra("full", "0")
                intent.putExtra("redpack", "0")
                intent.putExtra("couponInfoId", "0")
                intent.putExtra("category", "3")
                startActivity(intent)
           }else showToast(R.string.tos_click_tit)

        }
        // This button becomes visible only through loadFailue; it reruns the startup fetch.
        loading_reload_btn.setOnClickListener { loading()
            mList.clear()
            mLists.clear()
            getlist("1")}
        // The top image opens the same detail as card_one, but without the double-click check.
        imt_top.setOnClickListener {
            val intent = Intent(this, QxYxInfoActivity::class.java)
            intent.putExtra("id", mLists[0].id)
            intent.putExtra("stock", mLists[0].stock)
            intent.putExtra("full", "0")
            intent.putExtra("redpack", "0")
            intent.putExtra("couponInfoId", "0")
            intent.putExtra("category", "3")
            startActivity(intent)
        }
    }

    // Created during construction on the main thread, so posted Runnables run there and may touch
    // views.
    private val mHandler = Handler()
    // Empties both lists and notifies the adapter before refetching, so the RecyclerView holds no
    // stale positions while the request is in flight.
    private val mRefresh = Runnable {
        mList.clear()
        mLists.clear()
        adapter.notifyDataSetChanged()
        card_one.visibility = View.GONE
        getlist("1")
    }

    override fun onRefresh() {
        // The spinner keeps turning through the 1500 ms delay and the request; getlist's callbacks
        // stop it.
        mHandler.postDelayed(mRefresh, 1500)
    }

    // Only page "1" is requested anywhere here, so each call replaces the whole screen's data.
    fun getlist(pageNum: String) {
        api.getinsrance().qxvz_qxvzlist(this, pageNum, object : ApiCallBack<ApiResQxvzList>() {
            override fun onReqSuccess(context: Context, result: ApiResQxvzList) {
                Log.i("ppoo", result.count.toString() + "/" + result.msg + "/" + result.code)
                loadSuccess()
                // The refresh spinner is stopped on both the success and failure paths.
                srl_simple.isRefreshing = false
                srl_simple.visibility = View.VISIBLE
                // Code 1 carries data, code 4 means an empty result, and any other code just shows
                // the message.
                when (result.code) {
                    1 -> {
                        var qxvzlist: Entity.qxvzlist
                        val lists = result.getmList()
                        // Each item gets its own Entity in each list, so the two lists share no
                        // instances. For items A, B, C the result is mLists = [A, B, C] and mList
                        // = [B, C].
                        for (i in 0 until lists.size) {
                            val item = lists[i]
                            qxvzlist = Entity.qxvzlist(item.id, item.verticalTypeId, item.productName, item.shareDescribe,
                                    item.productTitle, item.pictureOne, item.pictureTwo, item.pictureThree, item.pictureFour,
                                    item.pictureFive, item.recommendPicture, item.salePrice, item.scribingPrice, item.stock,
                                    item.presetSell, item.realSell, item.instructions, item.favorableRate, item.starClass,
                                    item.productDetails, item.recommendContent)
                            mLists.add(qxvzlist)
                            // the first item is shown in the top card, the rest go to the list
                            if (i > 0) {
                                qxvzlist = Entity.qxvzlist(item.id, item.verticalTypeId, item.productName, item.shareDescribe,
                                        item.productTitle, item.pictureOne, item.pictureTwo, item.pictureThree, item.pictureFour,
                                        item.pictureFive, item.recommendPicture, item.salePrice, item.scribingPrice, item.stock,
                                        item.presetSell, item.realSell, item.instructions, item.favorableRate, item.starClass,
                                        item.productDetails, item.recommendContent)
                                mList.add(qxvzlist)
                                Log.i("iiopp", "" + item.stock)
                            }

                        }
                        // A non-empty result shows the top card even if mList stays empty, as with
                        // a single item.
                        if (mLists.size > 0) {
                            card_one.visibility = View.VISIBLE
                            val dm = resources.displayMetrics
                            val screenWidth = dm.widthPixels
                            val param = imt_top.layoutParams as FrameLayout.LayoutParams
                            // The height keeps a 375:503 ratio to the screen width, using integer
                            // division: a 1080 px wide screen gives 1080 * 503 / 375 = 1448 px.
                            param.height = screenWidth * 503 / 375
                            param.width = screenWidth
                            imt_top.layoutParams = param
                            val parabot = vi_bot.layoutParams as LinearLayout.LayoutParams
                            // The bottom view is 50 dp, converted by utils.dip2px, shorter than
                            // the top image.
                            parabot.height = param.height - utils.dip2px(App.applicationContext, 50f)
                            parabot.width = screenWidth
                            vi_bot.layoutParams = parabot
                            // A positive stock hides vis and tv_sale; zero or a negative value
                            // shows them.
                            val sto = mLists[0].stock.toInt()
                            if (sto > 0) {
                                vis.visibility=View.GONE
                                tv_sale.visibility=View.GONE
                            } else {
                                vis.visibility=View.VISIBLE
                                tv_sale.visibility=View.VISIBLE
                            }
                            tv_top_tit.text = mLists[0].productName
                            tv_top_des.text = mLists[0].recommendContent
                            // The image URL is a fixed host prefix joined to the item's pictureOne
                            // path.
                            Glide.with(this@QxYxActivity).load("http://media.example" + mLists[0].pictureOne).into(imt_top)
                            Log.i("iioopp", "http://media.example" + mLists[0].pictureOne + "/" + sto)
                            re_nodata.visibility = View.GONE
                            rc.visibility = View.VISIBLE
                            // The adapter is reassigned on every non-empty success; the notify
                            // below refreshes it for all code-1 results.
                            rc.adapter = adapter
                        } else {
                            re_nodata.visibility = View.VISIBLE
                            rc.visibility = View.GONE
                            card_one.visibility = View.GONE
                        }
                        adapter.notifyDataSetChanged()
                    }
                    // Code 4 gets the same views as an empty code-1 result, but mList is not
                    // touched or notified here.
                    4 -> {
                        re_nodata.visibility = View.VISIBLE
                        rc.visibility = View.GONE
                        card_one.visibility = View.GONE
                    }
                    else -> toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                loadFailue()
                srl_simple.visibility = View.GONE
                srl_simple.isRefreshing = false
                // "tokenlose" means the login has expired: the saved token is removed and
                // LogsinActivity is opened with CLEAR_TOP.
                if ("tokenlose" == errorMsg) {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@QxYxActivity, "token")
                    val intent = Intent(this@QxYxActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else toast(errorMsg)
            }
        })
    }

    // Shows the shared overlay in its spinning state with the reload button hidden but still
    // taking space.
    protected fun loading() {
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
    }

    // Hides the overlay after any successful response, whatever its code.
    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
    }

    // Turns the overlay into an error state whose reload button reruns the fetch.
    protected fun loadFailue() {
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        // Runs every time the screen becomes visible, not only on first creation.
        AddManager.getinsrance().setType(this, "1")
    }

    override fun onDestroy() {
        super.onDestroy()
        mList.clear()
        mLists.clear()
        // Removes any refresh Runnable still pending, so it cannot clear lists or touch views
        // after destruction.
        mHandler.removeCallbacksAndMessages(null)
    }
}
