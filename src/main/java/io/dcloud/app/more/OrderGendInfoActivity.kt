/*
 * Shows the details of one order, looked up by an order code from the launching intent, and offers
 * a phone hotline. onCreate sets the layout, registers the activity with App, and calls init. init
 * wires the views and calls getinfo, whose callback fills the text views, loads an image with
 * Glide and copies the response's list entries into mList, which the adapter reads. The hotline
 * button opens a dialog. Confirming it asks for CALL_PHONE through AndPermission, and only a grant
 * starts a direct call.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.adapter.OrderGenbInfoAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseOrdGenbb
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil

class OrderGendInfoActivity : BaseActivity() {

    /**
     * The adapter holds this same list object, so appending here and calling notifyDataSetChanged
     * is how rows appear. Nothing here clears it, so entries build up if getinfo runs more than
     * once.
     */
    var mList: ArrayList<Entity.order_genb_list> = ArrayList()
    private var layoutManager: LinearLayoutManager? = null
    /**
     * This is built during field initialization, before onCreate, with this activity as its
     * context.
     */
    var adapter = OrderGenbInfoAdapter(this@OrderGendInfoActivity, mList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_gend_info)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        val master = findViewById<View>(R.id.ly_master) as LinearLayout
        master.setVisibility(View.VISIBLE)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.name).setText(R.string.order_infoa)
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rc).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.rc).setHasFixedSize(true)
        // With nested scrolling off, an enclosing scroll container handles the scroll gestures.
        findViewById<RecyclerView>(R.id.rc).setNestedScrollingEnabled(false)

        val intent = getIntent()
        // The orderCode extra is required: a missing extra yields null, and passing null to
        // getinfo's non-null String parameter throws.
        val orderCode = intent.getStringExtra("orderCode")
        intent.getStringExtra("id")
        getinfo(orderCode)

        findViewById<TextView>(R.id.tv_add).setOnClickListener { v -> dialogsb() }
    }


    /**
     * On response code 1 the callback fills every view from the result. On any other code, or when
     * the request fails, it only shows a toast with the message.
     */
    fun getinfo(orderCode: String) {
        api.getinsrance().set_gen_alpay(this, orderCode, object : ApiCallBack<ApiResponseOrdGenbb>() {


            override fun onReqSuccess(context: Context, result: ApiResponseOrdGenbb) {
                if (result.code == 1) {
                    Log.i("yyuu", result.data.toString())
                    // optJSONObject returns null for a missing key. order is used without a check,
                    // while doctor is checked, so the doctor name and phone are set only when that
                    // object is present.
                    var order = result.data.optJSONObject("order")
                    var doctor = order.optJSONObject("doctor")
                    if (doctor != null) {
                        var doctorName = doctor.optString("doctorName")
                        var doctorPhone = doctor.optString("doctorPhone")
                        findViewById<TextView>(R.id.tv_samper).setText(doctorName)
                        findViewById<TextView>(R.id.tv_con_tel).setText(doctorPhone)
                    }


                    findViewById<TextView>(R.id.tv_ord_code).setText("订单编号     " + result.order_num)
                    findViewById<TextView>(R.id.tv_time).setText("下单时间     " + result.xd_time)
                    Glide.with(this@OrderGendInfoActivity).load(result.img).into(findViewById<ImageView>(R.id.img_head))
                    findViewById<TextView>(R.id.tv_name).setText(result.title)
                    findViewById<TextView>(R.id.tv_type).setText(result.cy_type)
                    findViewById<TextView>(R.id.tv_pay_num).setText("x" + result.pay_num)
                    findViewById<TextView>(R.id.tv_shop_price).setText("￥ " + result.price)

                    // parseInt and parseDouble throw NumberFormatException when pay_num or price
                    // is not numeric, which stops the rest of this callback.
                    DateUtil.subZeroAndDot((Integer.parseInt(result.pay_num) * java.lang.Double.parseDouble(result.price)).toString())
                    // The total shown is the server's payPrice, not a value computed here.
                    findViewById<TextView>(R.id.tv_shop_all_price).setText("￥ " + result.payPrice)
                    findViewById<TextView>(R.id.tv_user).setText(result.con_name)
                    findViewById<TextView>(R.id.tv_phone).setText(result.con_tel)
                    findViewById<TextView>(R.id.tv_sex).setText(result.con_sex)
                    findViewById<TextView>(R.id.tv_remark).setText(result.con_remark)
                    val list = result.getmList()
                    // Each response entry is copied field by field into a new
                    // Entity.order_genb_list and appended to the shared mList.
                    for (i in list.indices) {
                        val name = list[i].name
                        val tel = list[i].tel
                        val id_card = list[i].id_card
                        val sex = list[i].sex
                        val time = list[i].time
                        val iscy = list[i].iscy
                        val ismailadd = list[i].ismailadd
                        val ismailreport = list[i].ismailreport
                        val cy_add = list[i].cy_add
                        val mail_add = list[i].mail_add

                        mList.add(Entity.order_genb_list(name, tel, id_card, sex, time, iscy, ismailadd, ismailreport, cy_add, mail_add))
                    }
                    // The adapter is attached only when there is at least one entry. With an empty
                    // list the RecyclerView keeps no adapter, and the notify call has nothing to
                    // refresh.
                    if (mList.size > 0) {
                        findViewById<RecyclerView>(R.id.rc).setAdapter(adapter)
                    }
                    adapter.notifyDataSetChanged()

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
        val builder = AlertDialog.Builder(this)
        builder.setMessage("24小时客服热线: 19900000000")
        // The empty handler only lets the dialog dismiss itself.
        builder.setNegativeButton("取消") { dialog, which -> }
        builder.setPositiveButton("确定") { dialog, which -> callphone("19900000000") }
        builder.create().show()
    }

    /**
     * This is the runtime permission request for CALL_PHONE. A denial only writes a log line, and
     * only a grant reaches callPhone.
     */
    fun callphone(tel: String) {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.CALL_PHONE")
                .onDenied({ data ->
                    Log.i("permiss", "拒绝")

                })
                .onGranted({ data ->
                    Log.i("permiss", "同意")
                    callPhone(tel)
                })
                .start()
    }

    /**
     * ACTION_CALL places the call directly without the dialer screen, which is why it needs the
     * CALL_PHONE permission checked in callphone.
     */
    fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:$phoneNum")
        startActivity(intent)
    }

}
