/*
 * Shows the details of one unpaid order and lets the user pay for it or phone customer service.
 * onCreate sets up the header and the list, reads orderCode and id from the launching intent, and
 * asks the api for the order through set_gen_nopay. When that succeeds, the callback fills the
 * text views, loads the image with Glide, copies each returned person entry into mList and
 * notifies the adapter. The pay button passes orderCode, id and the shown total to
 * SetGenPayActivity. The service button opens a dialog, and confirming it requests the CALL_PHONE
 * runtime permission before placing the call.
 */
package io.dcloud.app.more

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
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseGenPayInfos
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil

import kotlinx.android.synthetic.main.activity_order_gen_info.*

/**
 * 订单详情
 */
class OrderGenInfoActivity : BaseActivity() {
    private var layoutManager: LinearLayoutManager? = null
    // The adapter holds this same list, so rows appended in info appear after
    // notifyDataSetChanged. Nothing clears the list, so each call to info appends its rows again.
    var mList = ArrayList<Entity.order_genb_list>()
    // Created during construction, before onCreate, with this activity and the shared mList.
    var adapter: OrderGenbInfoAdapter = OrderGenbInfoAdapter(this, mList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_gen_info)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        name.setText(R.string.order_infoa)
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        rc.layoutManager = layoutManager
        rc.setHasFixedSize(true)
        // Nested scrolling is turned off so the list does not scroll on its own inside the page.
        rc.isNestedScrollingEnabled = false
        var intent = getIntent();
        // If this extra is missing, the null reaches info's non-null String parameter and Kotlin
        // throws at that call.
        var orderCode = intent.getStringExtra("orderCode")
        var id = intent.getStringExtra("id")
        info(orderCode)
        //dialog
        tv_kefu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogs()
            }

        })
        tv_pay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@OrderGenInfoActivity, SetGenPayActivity::class.java)
                intent.putExtra("orderCode", orderCode)
                intent.putExtra("id", id)
                // The price is read from the text view when the button is clicked. After a
                // successful load it carries the "￥ " prefix, for example "￥ 120.0". Before that
                // it holds whatever the layout shows.
                intent.putExtra("price", tv_shop_all_price.text.toString())
                startActivity(intent)
            }
        })
    }

    fun info(orderCode: String) {
        api.getinsrance().set_gen_nopay(this, orderCode, object : ApiCallBack<ApiResponseGenPayInfos>() {
            override fun onReqSuccess(context: Context, result: ApiResponseGenPayInfos) {
                // A code of 1 counts as success. Any other code shows the server's message and
                // leaves the views unfilled.
                if (result.getCode() == 1) {
                    Log.i("iipp", result.getData().toString())
                    tv_ord_code.setText("订单编号   " + result.getOrder_num())
                    tv_time.setText("下单时间   " + result.getXd_time())
                    Glide.with(this@OrderGenInfoActivity).load(result.getImg()).into(img_head)
                    tv_name.setText(result.getTitle())
                    tv_type.setText(result.getCy_type())
                    tv_pay_num.setText("x" + result.getPay_num())
                    tv_shop_price.text = "￥ " + result.getPrice()
                    var pay_num = result.getPay_num()
                    // The !! throws if the count is null, and toInt throws on text that is not an
                    // integer. For example, "2" becomes 2.
                    var num = pay_num!!.toInt()
                    var payPrice = result.getPayPrice()
                    var price = payPrice!!.toDouble()
                    var aa = price.toString()
                    DateUtil.subZeroAndDot(aa)
                    // The shown total is payPrice exactly as returned, not the count multiplied by
                    // the unit price.
                    tv_shop_all_price.text = "￥ " + result.getPayPrice()
                    var allPrice = num * price
                    Log.i("iipp", num.toString() + "/" + price + "/" + allPrice)
                    tv_user.setText(result.getCon_name())
                    tv_phone.setText(result.getCon_tel())
                    tv_sex.setText(result.getCon_sex())
                    tv_remark.setText(result.getCon_remark())
                    var list = result.getmList()
                    // Each server entry is copied field by field into a new
                    // Entity.order_genb_list, with the arguments in constructor order.
                    for (i in list.indices) {
                        var name = list.get(i).getName()
                        var phone = list.get(i).getTel()
                        var card = list.get(i).getId_card()
                        var sex = list.get(i).getSex()
                        var birth = list.get(i).getTime()
                        var iscy = list.get(i).getIscy()
                        var ismailadd = list.get(i).getIsmailadd()
                        var ismailreport = list.get(i).getIsmailreport()
                        var addinfo = list.get(i).getCy_add()
                        var mailinfo = list.get(i).getMail_add()
                        var info = Entity.order_genb_list(name, phone, card, sex, birth,
                            iscy, ismailadd, ismailreport, addinfo, mailinfo)
                        mList.add(info)
                    }
                    // The adapter is attached only when at least one row exists. With an empty
                    // result, the RecyclerView stays without an adapter.
                    if (mList.size > 0) {
                        rc.adapter = adapter
                    }
                    adapter.notifyDataSetChanged()
                } else {
                    toast(result.getMsg())
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // The failure string "tokenlose" means the login has expired. The stored token is
                // removed and LogsinActivity is started with CLEAR_TOP, so activities above an
                // existing login instance are closed.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip);
                    SPUtils.remove(this@OrderGenInfoActivity,"token")
                    val intent = Intent(this@OrderGenInfoActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }

    // Cancel only dismisses the dialog. Confirm dials the same number the message shows.
    fun dialogs() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("24小时客服热线: 10000000000")
        builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {

            }
        })
        builder.setPositiveButton("确定", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                callphone("10000000000")
            }
        })
        val dialog = builder.create()
        dialog.show()
    }

    // ACTION_CALL needs CALL_PHONE granted at runtime. A denial only logs, and the call is placed
    // only after the grant.
    fun callphone(tel: String) {
        AndPermission.with(this)
            .runtime()
            .permission("android.permission.CALL_PHONE")
            .onDenied(object : Action<List<String?>?> {
                override fun onAction(p0: List<String?>?) {
                    Log.i("permiss", "拒绝")
                }

            })
            .onGranted(object : Action<List<String?>?> {
                override fun onAction(p0: List<String?>?) {
                    Log.i("permiss", "同意")
                    callPhone(tel)
                }

            })
            .start()
    }

    fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_CALL)
        // The tel: scheme makes ACTION_CALL dial the number directly, without opening the dialer
        // for confirmation.
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }
}
