/*
 * Loads and lists the current user's records from api.dis_hislist. init sets up a vertical
 * RecyclerView, reads the stored user id and calls getlist. The callback copies each returned item
 * into mList, the same list the adapter was built with. The adapter is attached to the
 * RecyclerView only when rows arrive, and notifyDataSetChanged then redraws it. Result codes
 * choose between the list, the empty view and a toast, while a "tokenlose" failure removes the
 * saved token and opens LogsinActivity.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.util.Log
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.adapter.DisHisAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiRepHis
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.actionbar
import kotlinx.android.synthetic.main.activity_dis_his.*

class DisHisActivity : BaseActivity() {
    // Passed to DisHisAdapter when the adapter field is built, so getlist fills this same instance
    // in place rather than replacing it.
    var mList = ArrayList<Entity.dis_hislist>()
    private var layoutManager: LinearLayoutManager? = null
    // Created when the activity object is constructed, before onCreate, while mList is still
    // empty.
    private var adapter: DisHisAdapter = DisHisAdapter(this@DisHisActivity, mList)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dis_his)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this@DisHisActivity, true)
        init()
    }

    fun init() {
        bar_ly.visibility = View.VISIBLE
        bar_back.setOnClickListener(View.OnClickListener {
            finish()
        })
        bar_name.setText(getString(R.string.dis_his_tit))
        layoutManager = LinearLayoutManager(this@DisHisActivity)
        // OrientationHelper.VERTICAL has the same value as LinearLayoutManager.VERTICAL, so rows
        // stack top to bottom.
        layoutManager!!.orientation = OrientationHelper.VERTICAL
        rc.layoutManager = layoutManager
        // Item clicks are only logged with their position; no navigation follows.
        adapter.setOnItemClickListener { position ->
            Log.i("maindis", position.toString()
            )
        }
        // The value saved under key "id" is sent to the request unchanged.
        var useid = SPUtils.get("id", "")
        // Clearing first keeps rows from an earlier load out of the list if init runs again.
        mList.clear()
        getlist(useid)

    }

    // Every view change on this screen after setup happens in the callback passed here, keyed on
    // result.getCode().
    fun getlist(useid: String) {
        api.getinsrance().dis_hislist(
            this@DisHisActivity,
            useid,
            object : ApiCallBack<ApiRepHis>() {
                override fun onReqSuccess(context: Context, result: ApiRepHis) {
                    Log.i(
                        "aazz",
                        result.getMsg() + "/" + result.getCode() + "/" + result.getData()
                    )
                    when (result.getCode()) {
                        1 -> {
                            //获取成功
                            var mylist = result.getmList()
                            // For an empty returned list, the range 0..-1 has no elements, so the
                            // loop is skipped and the empty view is shown below.
                            for (i in 0..mylist.size - 1) {
                                var str_categoryName = mylist.get(i).getCategoryName()
                                var str_reduce = mylist.get(i).getReduce()
                                var str_full = mylist.get(i).getFull()
                                var str_areaName = mylist.get(i).getAreaName()
                                var str_endTime = mylist.get(i).getEndTime()
                                var str_getShare = mylist.get(i).getShare()
                                var str_getCouponInfoId = mylist.get(i).getCouponInfoId()
                                var str_getIsInvalid = mylist.get(i).getIsInvalid()
                                // reduce and full go through toString because the entity stores
                                // them as text, so a reduce of 10 is stored as "10".
                                var entity: Entity.dis_hislist = Entity.dis_hislist(
                                    str_categoryName, str_reduce.toString()
                                    , str_full.toString(), str_areaName, str_endTime, str_getShare, str_getCouponInfoId, str_getIsInvalid
                                )
                                mList.add(entity)
                            }
                            // The adapter is set only when there are rows, so the RecyclerView
                            // stays without an adapter while the empty view shows.
                            if (mList.size > 0) {
                                rc.adapter = adapter
                                rc.visibility = View.VISIBLE
                                re_nodata.visibility = View.GONE
                            } else {
                                rc.visibility = View.GONE
                                re_nodata.visibility = View.VISIBLE
                            }
                            // Must follow the adds, because mList was changed in place and the
                            // adapter has to be told to redraw every row.
                            adapter.notifyDataSetChanged()
                        }
                        //无数据
                        4 -> {
                            rc.visibility = View.GONE
                            re_nodata.visibility = View.VISIBLE
                        }
                        else -> {
                            // Any other code shows the server message as a toast and leaves the
                            // visibility of both views as it was.
                            toast(result.getMsg())
                        }

                    }
                }

                override fun onReqFailed(errorMsg: String) {
                    // The token is removed from SPUtils before the login screen is started, so
                    // that screen opens without it.
                    if (errorMsg == "tokenlose") {
                        showToast(R.string.token_tip)
                        SPUtils.remove(this@DisHisActivity, "token")
                        var intent = Intent(this@DisHisActivity, LogsinActivity::class.java)
                        // If LogsinActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP
                        // finishes the activities above it, this one included, instead of stacking
                        // a new copy on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    } else {
                        toast(errorMsg)
                    }
                }

            })
    }
}
