/*
 * Shows the details of one order, fetched by the order code passed in the launching intent, and
 * lets the user go on to an evaluation screen or phone a hotline. init wires the views and starts
 * getinfo, whose callback fills the labels and builds the person rows that the adapter shows from
 * the shared mList. The fields ord_id, head_img, mona and monb are set only by a successful
 * response and are then read by the tv_add click. Calling goes through a confirm dialog, then a
 * runtime permission request, and only then the call intent.
 */
package io.dcloud.app.fragment

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.adapter.OrderGenbInfoAdapter
import io.dcloud.H52F0AEB7.bean.Entity.order_genb_list
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseOrdGenbb
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.app.more.GenPjActivity
import io.dcloud.H52F0AEB7.util.DateUtil

import kotlinx.android.synthetic.main.activity_order_gene_info.*

class OrderGeneInfoActivity :BaseActivity(){

    private var layoutManager: LinearLayoutManager?=null
    var mList= arrayListOf<order_genb_list>()
    // The adapter holds the same mList instance, so rows appended later become visible through
    // notifyDataSetChanged without building a new adapter.
    var adapter= OrderGenbInfoAdapter(this,mList)
    // Until getinfo succeeds these keep their defaults, so a tap on tv_add before the response
    // sends an empty id and image and "0" for both amounts.
    var ord_id=""
    var head_img=""
    var mona="0"
    var monb="0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_gene_info)
        init()
    }


    fun init(){

        ly_master.visibility=View.VISIBLE

        back.setOnClickListener { 
            finish()
        }
        name.setText(R.string.order_infoa)

        layoutManager= LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        rc.layoutManager=layoutManager


        // Nested scrolling is turned off so the list does not scroll by itself and moves with the
        // surrounding page instead.
        rc.setHasFixedSize(true)
        rc.isNestedScrollingEnabled = false

        var intent= intent
        // Only the "orderCode" extra drives the request.
        var orderCode= intent.getStringExtra("orderCode")
        var orderStatus= intent.getStringExtra("id")
        getinfo(orderCode)



        tv_baogao.setOnClickListener {
            dialogsb()
        }

        // The order code and time are read back from the labels, so they carry the text prefixes
        // that getinfo adds to them.
        tv_add.setOnClickListener {  
            var intent=Intent(this,GenPjActivity::class.java)
            intent.putExtra("id",ord_id)
            intent.putExtra("ordcode",tv_ord_code.text.toString())
            intent.putExtra("ordertime",tv_time.text.toString())
            intent.putExtra("headimg",head_img)
            intent.putExtra("headcon",tv_name.text.toString())
            intent.putExtra("mona",mona)
            intent.putExtra("monb",monb)
            startActivity(intent)
        }
    }


    // A result code of 1 counts as success and fills the screen. Any other code, or a failed
    // request, shows the message as a toast and disables tv_add.
    fun getinfo(orderCode:String){
        api.getinsrance().set_gen_alpay(this,orderCode,object : ApiCallBack<ApiResponseOrdGenbb>() {

            override fun onReqSuccess(context: Context, result: ApiResponseOrdGenbb) {
                if (result.code==1){
                    Log.i("yyuu",result.data.toString())
                    // optJSONObject gives null for a missing key, so the doctor labels are filled
                    // only when a "doctor" object is present and otherwise keep their layout text.
                    var doctor=result.data.optJSONObject("order").optJSONObject("doctor")
                    if (doctor!=null){
                        var doctorName=doctor.optString("doctorName")
                        var doctorPhone=doctor.optString("doctorPhone")
                        tv_samper.text=doctorName
                        tv_con_tel.text=doctorPhone
                    }
                    tv_type.text=result.cy_type
                    tv_ord_code.text="订单编号     "+result.order_num
                    tv_time.text="下单时间     "+result.xd_time
                    Glide.with(this@OrderGeneInfoActivity).load(result.img).into(img_head)
                    head_img=result.img
                    tv_name.text=result.title
                    tv_pay_num.text="x"+result.pay_num
                    tv_shop_price.text="￥ "+result.price
                    val j:Double = result.pay_num.toInt() * result.price.toDouble()
                    val aa = j.toString()
                    val balance = DateUtil.subZeroAndDot(aa)
                    tv_shop_all_price.text= "￥ "+result.payPrice
                    tv_user.text=result.con_name
                    tv_phone.text=result.con_tel
                    tv_sex.text=result.con_sex
                    tv_remark.text=result.con_remark
                    ord_id=result.ord_id
                    // The raw quantity and unit-price strings are stored here as they arrived,
                    // with no prefix, for the next screen.
                    mona=result.pay_num
                    monb=result.price

                    // Each entry is copied field by field into a new order_genb_list and appended.
                    // mList is never cleared, so a second call would add its rows after the first
                    // call's rows.
                    for (i in result.mList!!.indices){
                        var name=result.mList!![i].name
                        var tel=result.mList!![i].tel
                        var id_card=result.mList!![i].id_card
                        var sex=result.mList!![i].sex
                        var time=result.mList!![i].time
                        var iscy=result.mList!![i].iscy
                        var ismailadd=result.mList!![i].ismailadd
                        var ismailreport=result.mList!![i].ismailreport
                        var cy_add=result.mList!![i].cy_add
                        var mail_add=result.mList!![i].mail_add
                        var list= order_genb_list(name,tel,id_card,sex,time,iscy,ismailadd,ismailreport,cy_add,mail_add)
                        mList.add(list)
                    }
                    // The adapter is attached only when at least one row exists. With zero rows,
                    // rc has no adapter and shows nothing.
                    if (mList.size>0){
                        rc.adapter=adapter
                    }
                    adapter.notifyDataSetChanged()




                }else{
                    toast(result.msg)
                    tv_add.isEnabled=false
                }

            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
                tv_add.isEnabled=false
            }
        })
    }

    // Only the positive button goes on to callphone. The negative button has an empty listener, so
    // the dialog simply closes.
    fun dialogsb(){

        var builder= AlertDialog.Builder(this)
        builder.setMessage("24小时客服热线: 10000000000")

        builder.setNegativeButton("取消", DialogInterface.OnClickListener { _, _ ->

        })

        builder.setPositiveButton("确定", DialogInterface.OnClickListener { _, _ ->
            callphone("10000000000")
        })
        builder.create().show()

    }

    // The call is placed only from onGranted. On denial the request just logs and nothing else
    // happens.
    fun callphone(tel:String){
        AndPermission.with(this).runtime().permission(Manifest.permission.CALL_PHONE).onDenied(object : Action<MutableList<String>> {
            override fun onAction(data: MutableList<String>?) {
                Log.i("permiss","拒绝")
            }
        }).onGranted(object : Action<MutableList<String>> {
            override fun onAction(data: MutableList<String>?) {
                Log.i("permiss","同意")
                callPhone(tel)
            }
        }).start()
    }

    // ACTION_CALL dials at once without the dialer's confirmation and needs CALL_PHONE, which is
    // why it is reached only through callphone after the permission is granted.
    fun callPhone(phoneNum: String) {
        val intent1 = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phoneNum")
        intent1.data = data
        //noinspection MissingPermission
        startActivity(intent1)
    }



}
