/*
 * Shows the tracking history of one shipment. onCreate fills the header from the intent extras
 * expName and expNo. Each onStart clears mList and calls getlist with expCode, expNo and time, so
 * the list is reloaded whenever the screen returns to view. getlist copies the server entries into
 * mList in reverse order, or adds a single placeholder row built from the time extra when there is
 * nothing to show, then attaches the adapter and refreshes it. A lost token removes the stored
 * token and opens LogbinActivity.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.adapter.LogsAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResMyLogs
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.actionbar

import kotlinx.android.synthetic.main.activity_logs.*

import java.util.ArrayList

class LogsActivity : BaseActivity() {

    private var layoutManager: LinearLayoutManager? = null
    /**
     * mList is handed to the adapter when the activity object is built. getlist only clears and
     * refills this list and never reassigns it, then calls notifyDataSetChanged.
     */
    var mList = ArrayList<Entity.logslists>()
    var adapter = LogsAdapter(this,mList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logs)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this,false)
        init()
    }

    fun init(){
        bar_lyb.visibility=View.VISIBLE
        bar_backb.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        bar_nameb.setText(R.string.logs_info)

        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL//设置列表方向为纵向
        rc.layoutManager=layoutManager
        val bundle = intent
        val expCode=bundle.getStringExtra("expCode")
        val expNo=bundle.getStringExtra("expNo")
        val expName=bundle.getStringExtra("expName")
        val time=bundle.getStringExtra("time")
        Log.i("yyuu",expCode+"/"+expNo+time)
        exp_name.text=expName
        exp_code.text="运单号:     "+expNo

        adapter.setOnItemClickListener { }
    }

    //获取运单物流信息
    fun getlist(expCode: String,expNo:String,times:String){
        api.getinsrance().qxvz_logs_show(this,expCode,expNo,object :ApiCallBack<ApiResMyLogs>() {
            override fun onReqSuccess(context: Context, result: ApiResMyLogs) {

                val date=times.substring(0,10)
                val hou=times.substring(11)
                Log.i("aazz",result.data.toString()+"/"+date+"/"+hou)
                if (result.code==1) {
                    mList.clear()
                    val list  =result.getmList()
                    // Copies the entries in reverse order: with three entries, i = 0, 1, 2 reads
                    // indexes 2, 1, 0. Every server row gets flag "0".
                    for (i in 0 until list.size) {
                        val time=list[list.size-1-i].time
                        val day=list[list.size-1-i].day
                        val content=list[list.size-1-i].content
                        val data= Entity.logslists(day,time,content,"0")
                        mList.add(data)

                    }
                    // When code is 1 but the list is empty, one placeholder row is built. Its day
                    // is the first ten characters of times and its time is everything from index
                    // 11 on, so the character at index 10 is skipped. Its flag is "1".
                    if (mList.size<=0){
                        //没有物流信息
                        val date=times.substring(0,10)
                        val hou=times.substring(11)
                        val data= Entity.logslists(date,hou,"已发货,包裹正在等待揽件","1")
                        mList.add(data)


                    }

                    rc.visibility=View.VISIBLE
                    re_nodata.visibility=View.GONE
                    rc.adapter=adapter
                    adapter.notifyDataSetChanged()

                }else if (result.code==4){
                    // Code 4 builds the same single placeholder row and does not read the server
                    // list.
                    mList.clear()

                    //没有物流信息
                    val date=times.substring(0,10)
                    val hou=times.substring(11)
                    val data= Entity.logslists(date,hou,"已发货,包裹正在等待揽件","1")
                    mList.add(data)

                    rc.visibility=View.VISIBLE
                    re_nodata.visibility=View.GONE
                    rc.adapter=adapter
                    adapter.notifyDataSetChanged()

                }else{
                    toast(result.getMsg())
                }
            }


            override fun onReqFailed(errorMsg: String) {

                // tokenlose is matched as an exact string. The token is removed from SPUtils
                // before LogbinActivity starts, and this activity is not finished here.
                if (errorMsg=="tokenlose"){
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@LogsActivity,"token")
                    val intent=Intent(this@LogsActivity,LogbinActivity::class.java)
                    startActivity(intent)
                }else{
                    toast(errorMsg)
                }
            }
        })

    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, not only the first, so coming back to this screen requests the
        // history again.
        mList.clear()
        val intent=intent
        val expCode=intent.getStringExtra("expCode")
        val expNo=intent.getStringExtra("expNo")
        val time=intent.getStringExtra("time")
        getlist(expCode,expNo,time)
    }
    override fun onDestroy() {
        super.onDestroy()
        mList.clear()
    }
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }


}
