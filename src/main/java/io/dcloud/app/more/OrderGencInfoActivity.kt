/*
 * Shows one order's details, taking its code from the launching Intent's "orderCode" extra. One
 * network request fills the header views and a vertical list of per-person entries, and it records
 * the order id and code used later for refunds. The refund button asks for confirmation, then
 * tuikuan picks one of two refund requests by payWay; after a successful refund the screen shows a
 * toast and closes. The hotline button asks for confirmation, then requests the CALL_PHONE runtime
 * permission before dialing.
 */
package io.dcloud.app.more

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.adapter.OrderGenbInfoAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.ApiResponseOrdGenbb
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil

import kotlinx.android.synthetic.main.activity_order_genc_info.*

class OrderGencInfoActivity : BaseActivity() {

    private var layoutManager: LinearLayoutManager? = null
    var payWay = ""
    var orderIds = ""
    var orderCodes = ""
    // This is the same list object handed to the adapter below, so rows reach the RecyclerView by
    // appending here and calling notifyDataSetChanged; assigning a new list would leave the
    // adapter showing the old one.
    var mList: ArrayList<Entity.order_genb_list> = ArrayList()
    var adapter = OrderGenbInfoAdapter(this, mList)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_genc_info)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener { finish() }
        name.setText(R.string.order_infoa)

        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = RecyclerView.VERTICAL
        rc.layoutManager = layoutManager
        rc.setHasFixedSize(true)
        // Nested scrolling is turned off so the list does not handle nested scroll events itself.
        rc.isNestedScrollingEnabled = false
        // The launching Intent must carry "orderCode", because getinfo takes a non-null String and
        // a missing extra fails at that call.
        val order_code = intent.getStringExtra("orderCode")
        intent.getStringExtra("id")
        getinfo(order_code)

        tv_baogao.setOnClickListener {
            dialogs()

        }
        tv_kf.setOnClickListener {
            dialogsb()
        }
        tv_yy.setOnClickListener {
            // The same order code is forwarded so the next screen works on this order.
            var intent = Intent(this, SetGenbCyCodeActivity::class.java)
            intent.putExtra("orderCode", order_code)
            startActivity(intent)

        }
    }

    fun getinfo(orderCode: String) {
        api.getinsrance().set_gen_alpayb(this, orderCode, object : ApiCallBack<ApiResponseOrdGenbb>() {
            override fun onReqSuccess(context: Context, result: ApiResponseOrdGenbb) {
                // A code of 1 means success; any other code shows the server's msg and leaves the
                // views unfilled.
                if (result.code == 1) {

                    tv_ord_code.setText("订单编号     " + result.order_num)

                    tv_time.setText("下单时间     " + result.xd_time)
                    Glide.with(this@OrderGencInfoActivity).load(result.img)
                            .into(img_head)
                    tv_name.setText(result.title)
                    tv_type.setText(result.cy_type)
                    tv_pay_num.setText("x" + result.pay_num)
                    tv_shop_price.setText("￥ " + result.price)
                    // Both strings must parse as numbers. For example, pay_num "2" and price "9.9"
                    // give 2 * 9.9 = 19.8, which becomes "19.8".
                    val payskl = (Integer.parseInt(result.pay_num) * java.lang.Double.parseDouble(result.price)).toString()

                    DateUtil.subZeroAndDot(payskl)
                    // The displayed total comes from getPayPrice on the response, not from the
                    // product computed above.
                    tv_shop_all_price.setText("￥ " + result.getPayPrice())
                    tv_user.setText(result.con_name)
                    tv_phone.setText(result.con_tel)
                    tv_sex.setText(result.con_sex)
                    tv_remark.setText(result.con_remark)

                    // Each response element is copied field by field into a new
                    // Entity.order_genb_list. mList is not cleared first, so a second getinfo call
                    // appends the entries again.
                    for (i in 0 until result.getmList().size) {

                        val name = result.getmList()[i].name
                        val tel = result.getmList()[i].tel
                        val idCrad = result.getmList()[i].id_card
                        val sex = result.getmList()[i].sex
                        val time = result.getmList()[i].time
                        val iscy = result.getmList()[i].iscy
                        val ismailadd = result.getmList()[i].ismailadd
                        val ismailreport = result.getmList()[i].ismailreport
                        val cyAdd = result.getmList()[i].cy_add
                        val mailAdd = result.getmList()[i].mail_add
                        val genb = Entity.order_genb_list(name, tel, idCrad, sex, time, iscy, ismailadd, ismailreport, cyAdd, mailAdd)
                        mList.add(genb)
                    }
                    // The adapter is attached only when at least one entry arrived, so an empty
                    // response leaves the list without an adapter.
                    if (mList.size > 0) {
                        rc.setAdapter(adapter)
                    }
                    adapter.notifyDataSetChanged()
                    // These values are stored for tuikuan. A refund confirmed before this response
                    // arrives sends empty strings.
                    orderIds=result.orderId
                    orderCodes=result.orderCode
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    fun dialogs() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.phy_pay__gen_tit)
        builder.setMessage(R.string.phy_pay__b_c_msg)

        //监听下方button点击事件
        builder.setNegativeButton(R.string.dialog_cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
            }
        })
        // Only the positive button starts the refund. The negative listener is empty, so
        // cancelling just dismisses the dialog.
        builder.setPositiveButton(R.string.phy_pop_con) { dialog, which -> tuikuan() }
        val dialog = builder.create()
        dialog.show()
    }

    fun tuikuan() {
        // When payWay is "1", wx_refund runs with the order code. Any other value, including the
        // initial empty string, runs zfb_refund with the order id.
        if(payWay=="1"){
            wx_refund(orderCodes)
        } else{
            zfb_refund(orderIds)
        }

    }

    fun wx_refund(orderid: String){
        api.getinsrance().set_gen_wxtk(this,orderid,object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                if (result.code == 1) {
                    showToast(R.string.phy_pay__b_c_toa)
                    // After a successful refund the details screen closes instead of staying on a
                    // refunded order.
                    finish()
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }
    fun zfb_refund(orderid: String){
        api.getinsrance().order_pay_zfb_refund(this,orderid,"1",object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                if (result.code == 1) {
                    showToast(R.string.phy_pay__b_c_toa)
                    finish()
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }


    fun dialogsb() {

        val b = android.support.v7.app.AlertDialog.Builder(this)
        b.setMessage("24小时客服热线: 12300000000")

        //监听下方button点击事件
        b.setNegativeButton("取消", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
            }
        })
        // Dialing happens only after this confirmation, and then only once the permission check in
        // callphone passes.
        b.setPositiveButton("确定") { dialog, which -> callphone("12300000000") }
        val dialog = b.create()
        dialog.show()
    }

    // 致电指定号码
    fun callphone(tel: String) {
        // callphone handles the permission and callPhone places the call. A denial is only logged,
        // so the user gets no call and no message.
        AndPermission.with(this).runtime().permission(Manifest.permission.CALL_PHONE).onDenied { permissions ->
            Log.i("permiss", "拒绝")
        }.onGranted { permissions ->
            Log.i("permiss", "同意")
            callPhone(tel)
        }.start()
    }

    // 直接拨号
    fun callPhone(phoneNum: String) {
        // ACTION_CALL dials at once without the dialer's confirmation and needs CALL_PHONE
        // granted, which is why it is reached only through callphone.
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:$phoneNum")
        startActivity(intent)
    }
}
