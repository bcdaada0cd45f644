/*
 * Shows the details of one order and lets the user phone a support line. When the screen opens, it
 * reads an order code from the launching intent and requests the order asynchronously. The
 * callback fills the header views and appends one row per person entry to mList, which backs the
 * shared adapter. The call flow runs in a fixed order: the dialog's confirm button leads to the
 * runtime permission request, and only a granted request reaches the method that places the call.
 */
package io.dcloud.app.more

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

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.adapter.OrderGenbInfoAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseOrdGenbb
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil

import kotlinx.android.synthetic.main.activity_order_genf_info.*

class OrderGenfInfoActivity : BaseActivity() {
    private var layoutManager: LinearLayoutManager? = null

    var mList = arrayListOf<Entity.order_genb_list>()
    // The adapter is built once around the same mList instance, so rows added later appear after
    // notifyDataSetChanged without creating a new adapter.
    var adapter = OrderGenbInfoAdapter(this, mList)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_genf_info)
        App.getInstance().addActivity(this)
        init()
    }

    // Reads the "orderCode" extra and passes it straight to getinfo. If the extra is absent,
    // getStringExtra returns null and Kotlin's non-null parameter check on getinfo throws.
    fun init() {

        ly_master.visibility = View.VISIBLE
        back.setOnClickListener { finish() }
        name.setText(R.string.order_infoa)
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        rc.layoutManager = layoutManager
        rc.setHasFixedSize(true)
        // Turns off nested scrolling so the list does not scroll on its own inside its parent.
        rc.setNestedScrollingEnabled(false)
        var bundle = intent
        var orderCode = bundle.getStringExtra("orderCode")
        bundle.getStringExtra("id")
        getinfo(orderCode)
        tv_add.setOnClickListener {
            dialogsb()
        }
    }

    // Returns right away; the views are filled later, in the callback, on success.
    fun getinfo(orderCode: String) {
        api.getinsrance().set_gen_alpay(
            this,
            orderCode,
            object : ApiCallBack<ApiResponseOrdGenbb>() {
                override fun onReqSuccess(context: Context, result: ApiResponseOrdGenbb) {
                    // Only code 1 is treated as success; any other code shows the server's msg as
                    // a toast and leaves the views unchanged.
                    if (result.code == 1) {
                        tv_ord_code.setText("订单编号     " + result.order_num)
                        tv_time.setText("下单时间     " + result.xd_time)
                        Glide.with(this@OrderGenfInfoActivity).load(result.img).into(img_head)
                        tv_name.setText(result.title)
                        tv_type.setText(result.cy_type)
                        tv_pay_num.setText("x" + result.pay_num)
                        tv_shop_price.setText("￥ " + result.price)
                        DateUtil.subZeroAndDot((result.pay_num.toInt() * result.price.toDouble()).toString())
                        tv_shop_all_price.setText("￥ " + result.payPrice)
                        tv_user.setText(result.con_name)
                        tv_phone.setText(result.con_tel)
                        tv_sex.setText(result.con_sex)
                        tv_remark.setText(result.con_remark)
                        val mnlist = result.getmList()
                        log("数据" + result.code + result.data)
                        // Copies each entry's ten fields into a new order_genb_list in constructor
                        // order. Rows are appended rather than replacing existing ones, so a
                        // second successful call would duplicate every row.
                        for (i in 0 until mnlist.size) {
                            val name = mnlist.get(i).name
                            val tel = mnlist.get(i).tel
                            val idcard = mnlist.get(i).id_card
                            val sex = mnlist.get(i).sex
                            val time = mnlist.get(i).time
                            val iscy = mnlist.get(i).iscy
                            val ismailadd = mnlist.get(i).ismailadd
                            val ismailreport = mnlist.get(i).ismailreport
                            val cyadd = mnlist.get(i).cy_add
                            val maildd = mnlist.get(i).mail_add
                            mList.add(
                                Entity.order_genb_list(
                                    name,
                                    tel,
                                    idcard,
                                    sex,
                                    time,
                                    iscy,
                                    ismailadd,
                                    ismailreport,
                                    cyadd,
                                    maildd
                                )
                            )
                        }
                        // The adapter is attached only when at least one row exists. With zero
                        // entries the list gets no adapter, and the notify call below has nothing
                        // visible to update.
                        if (mList.size > 0) {
                            rc.adapter = adapter
                        }
                        adapter.notifyDataSetChanged()

                    } else toast(result.msg)
                }

                override fun onReqFailed(errorMsg: String) {
                    toast(errorMsg)
                }

            })
    }

    // Both buttons close the dialog. Only the positive one goes on to the permission request,
    // using the same number shown in the message.
    fun dialogsb() {
        var builder = AlertDialog.Builder(this)
        builder.setMessage("24小时客服热线: 10000000000")
        builder.setNegativeButton(
            "取消",
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                }
            })
        builder.setPositiveButton(
            "确定",
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {

                    callphone("10000000000")
                }
            })
        builder.create().show()
    }

    // A denied request only writes a log line. A granted request continues to callPhone. Note that
    // this method and callPhone differ only in letter case.
    fun callphone(tel: String) {
        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.CALL_PHONE)
            .onDenied { data ->
                Log.i("permiss", "拒绝")
            }
            .onGranted(object : Action<MutableList<String>> {
                override fun onAction(data: MutableList<String>?) {
                    Log.i("permiss", "同意")
                    callPhone(tel)
                }
            })
            .start()
    }

    // ACTION_CALL places the call directly instead of opening the dialer, which is why it needs
    // CALL_PHONE and is reached only after the grant above. For example, "10000000000" becomes the
    // URI "tel:10000000000".
    fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }
}
