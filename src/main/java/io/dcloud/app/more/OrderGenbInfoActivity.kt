/*
 * Shows one order's details, loaded by its order code, and lets the user ask for a refund, call
 * customer service, or open SetGenbCyCodeActivity. onCreate runs init, which wires the views and
 * listeners, reads "orderCode" from the intent and passes it to getinfo. The async response fills
 * the text views, appends entries to mList for the recycler, and stores payWay, orderIds and
 * orderCodes. The refund button goes dialogs → tuikuan, which reads those stored values to pick
 * wx_refund or zfb_refund; both finish the activity on success. The customer-service button goes
 * dialogsb → callphone (permission request) → callPhone.
 */
package io.dcloud.app.more

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.yanzhenjie.permission.Action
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
import io.dcloud.H52F0AEB7.util.NoConflictRecyclerView

class OrderGenbInfoActivity : BaseActivity() {
    private var layoutManager: LinearLayoutManager? = null

    var payWay = "" //支付方式，1为微信支付
    var orderIds = ""  //订单ID
    var orderCodes = ""  //订单编号
    var mList : ArrayList<Entity.order_genb_list> = ArrayList()
    /**
     * The adapter holds the same mList instance, so adding to mList and calling
     * notifyDataSetChanged is enough to refresh the list.
     */
    var adapter: OrderGenbInfoAdapter =
        OrderGenbInfoAdapter(this, mList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_genb_info)
        // Registers this activity with the App singleton before any views are wired.
        App.getInstance().addActivity(this)
        init()
    }
    fun init(){
        val master = findViewById<LinearLayout>(R.id.ly_master)
        master!!.setVisibility(View.VISIBLE)
        var back = findViewById<LinearLayout>(R.id.back)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        var name = findViewById<TextView>(R.id.name)
        name.setText(R.string.order_infoa)

        layoutManager = LinearLayoutManager(this)
        layoutManager!!.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<NoConflictRecyclerView>(R.id.rc).setLayoutManager(layoutManager)
        //当知道Adapter内Item的改变不会影响RecyclerView宽高的时候，可以设置为true让RecyclerView避免重新计算大小。
        findViewById<NoConflictRecyclerView>(R.id.rc).setHasFixedSize(true)
        findViewById<NoConflictRecyclerView>(R.id.rc).setNestedScrollingEnabled(false)

        val intent = getIntent()
        // The caller must supply an "orderCode" extra: getinfo takes a non-null String, so a
        // missing extra fails at that call.
        val orderCode = intent.getStringExtra("orderCode")
        intent.getStringExtra("id")
        getinfo(orderCode)
        //退款
        var report = findViewById<TextView>(R.id.tv_baogao)
        report.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogs()
            }
        })
        //客服
        var kf = findViewById<TextView>(R.id.tv_kf)
        kf.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogsb()
            }
        })
        var  yy = findViewById<TextView>(R.id.tv_yy)
        yy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Forwards the intent's orderCode, not the orderCodes value stored from the server
                // response.
                val intent = Intent(this@OrderGenbInfoActivity, SetGenbCyCodeActivity::class.java)
                intent.putExtra("orderCode",orderCode)
                startActivity(intent)
            }
        })
    }
    fun getinfo(orderCode : String){
        // The result arrives through ApiCallBack: a network failure toasts errorMsg, and a
        // response whose code is not 1 toasts the server's msg and leaves the views and stored
        // fields unchanged.
        api.getinsrance().set_gen_alpayb(this,orderCode,object : ApiCallBack<ApiResponseOrdGenbb>() {
            override fun onReqSuccess(context: Context, result: ApiResponseOrdGenbb) {
                if (result.code == 1) {
                    Log.i("iipp",result.data.toString())
                    findViewById<TextView>(R.id.tv_ord_code).setText("订单编号     " +result.order_num)
                    findViewById<TextView>(R.id.tv_time).setText("下单时间     " +result.xd_time)
                    Glide.with(this@OrderGenbInfoActivity)
                        .load(result.img)
                        .into(findViewById<ImageView>(R.id.img_head))
                        findViewById<TextView>(R.id.tv_name).setText(result.title)
                        findViewById<TextView>(R.id.tv_type).setText(result.cy_type)
                        findViewById<TextView>(R.id.tv_pay_num).setText("x"+result.pay_num)
                        findViewById<TextView>(R.id.tv_shop_price).setText("￥ " +result.price)
                        DateUtil.subZeroAndDot(
                            (result.pay_num.toInt() * result.price.toDouble()).toString()
                        )
                        // The total shown comes from the server's payPrice, not from any local
                        // calculation.
                        findViewById<TextView>(R.id.tv_shop_all_price).setText("￥ " +result.payPrice)
                        // Kept for tuikuan, which treats "1" as WeChat and any other value as the
                        // Alipay path.
                        payWay = result.type
                        findViewById<TextView>(R.id.tv_user).setText(result.con_name)
                        findViewById<TextView>(R.id.tv_phone).setText(result.con_tel)
                        findViewById<TextView>(R.id.tv_sex).setText(result.con_sex)
                        findViewById<TextView>(R.id.tv_remark).setText(result.con_remark)
                        // Copies ten fields of each server entry into a new
                        // Entity.order_genb_list. An empty list gives the range 0..-1, so the loop
                        // body never runs. mList is not cleared first, so each successful response
                        // appends to what is already there.
                        for (i in 0..result.getmList().size-1) {
                            val name : String = result.getmList().get(i).name
                            val tel : String = result.getmList().get(i).tel
                            val id_card : String = result.getmList().get(i).id_card
                            val sex : String = result.getmList().get(i).sex

                            val time : String = result.getmList().get(i).time
                            val iscy : String = result.getmList().get(i).iscy
                            val ismailadd : String = result.getmList().get(i).ismailadd
                            val ismailreport : String = result.getmList().get(i).ismailreport
                            val cy_add : String = result.getmList().get(i).cy_add
                            val mail_add : String = result.getmList().get(i).mail_add

                            val entlist = Entity.order_genb_list(name,tel,id_card,sex,time,iscy,ismailadd,ismailreport,cy_add,mail_add)
                            mList.add(entlist)
                        }
                        // The adapter is attached only when at least one entry arrived; with none,
                        // the recycler keeps no adapter and shows nothing.
                        if (mList.size > 0) {
                            findViewById<NoConflictRecyclerView>(R.id.rc).setAdapter(adapter)
                        }
                        adapter!!.notifyDataSetChanged()
                        // These two values are the refund keys: orderCodes goes to wx_refund and
                        // orderIds to zfb_refund.
                        orderIds = result.orderId
                        orderCodes = result.orderCode
                        Log.i("iipp",orderIds+"/"+orderCodes+"/"+payWay)
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }

        })
    }
    /**
     * Confirmation step before a refund. The cancel button only closes the dialog, and only the
     * confirm button reaches tuikuan.
     */
    fun dialogs(){
        var builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.phy_pay__gen_tit)
        builder.setMessage(R.string.phy_pay__b_c_msg)
        builder.setNegativeButton(
            R.string.dialog_cancel,
            DialogInterface.OnClickListener { dialog, which -> })

        builder.setPositiveButton(
            R.string.phy_pop_con,
            DialogInterface.OnClickListener { dialog, which -> tuikuan() })

        builder.create().show()
    }
    fun tuikuan(){
        // For example, with type "1" from the server it calls wx_refund(orderCodes), while with
        // type "2" it calls zfb_refund(orderIds). If pressed before getinfo succeeds, payWay is
        // still empty, so it takes the else branch with an empty orderIds.
        if (payWay == "1"){
            wx_refund(orderCodes)
        }else{
            zfb_refund(orderIds)
        }
    }
    //微信退款
    fun wx_refund(orderid: String){
        // Sends the order code to the WeChat refund endpoint. On code 1 it shows the success toast
        // and closes the screen; otherwise it stays open and toasts the server message.
        api.getinsrance().set_gen_wxtk(
            this@OrderGenbInfoActivity,
            orderid,
            object : ApiCallBack<ApiResponse>() {
                override fun onReqSuccess(context: Context, result: ApiResponse) {
                    if (result.getCode() == 1) {
                        showToast(R.string.phy_pay__b_c_toa)
                        finish()
                    } else {
                        toast(result.getMsg())
                    }
                }

                override fun onReqFailed(errorMsg: String) {
                    toast(errorMsg)
                }

            })
    }
    //支付宝退款
    fun zfb_refund(orderid:String){
        // Same outcome handling as wx_refund, but it sends the order id plus a fixed "1" argument
        // to the Alipay refund endpoint.
        api.getinsrance().order_pay_zfb_refund(this, orderid,"1",object : ApiCallBack<ApiResponse>() {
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
    //客服
    fun dialogsb(){
        // Uses the support-library AlertDialog, unlike dialogs. The number is written twice, in
        // the message and in the confirm callback, so both must change together.
        var builder = android.support.v7.app.AlertDialog.Builder(this)
        builder.setMessage("24小时客服热线" + ": " + "10000000000")
        builder.setNegativeButton(
            "取消",
            DialogInterface.OnClickListener { dialog, which -> })

        builder.setPositiveButton(
            "确定",
            DialogInterface.OnClickListener { dialog, which -> callphone("10000000000") })

        builder.create().show()
    }
    fun callphone(tel:String){
        // Asks for CALL_PHONE at runtime. If it is denied, the result is only logged and no call
        // is made; only the granted branch reaches callPhone, whose name differs from this
        // method's only by letter case.
        AndPermission
            .with(this)
            .runtime()
            .permission("android.permission.CALL_PHONE")
            .onDenied(Action<List<String>> { permissions ->
                Log.i("permiss", "拒绝")
            })
            .onGranted(Action<List<String>> { permissions ->
                Log.i("permiss", "同意")
                callPhone(tel)
            }).start()
    }
    fun callPhone(phoneNum: String) {
        // ACTION_CALL starts the call directly instead of opening the dialer, which is why
        // callphone must obtain CALL_PHONE first.
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:$phoneNum")
        startActivity(intent)
    }
}
