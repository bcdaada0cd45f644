/*
 * Shows one paid order's details from the server and lets the user request a refund, open
 * OrdPayTjmActivity or place a phone call. init reads the saved token and the "planId" extra, then
 * al_over fetches the order asynchronously and fills the views. Its callback also stores orgPhone
 * and payWay. A refund runs dialogs, then tuikuan, then wx_refund or zfb_refund, so it depends on
 * al_over having already succeeded. A "tokenlose" failure clears the stored token and sends the
 * user to LogsinActivity.
 */
package io.dcloud.app.more

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.ApiResponseOrdPayInfo
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil

import kotlinx.android.synthetic.main.activity_order_pay_infob.*

class OrderPayInfobActivity : BaseActivity() {

    // Both start empty and are set only by a successful al_over response; tuikuan reads payWay to
    // choose the refund channel.
    var orgPhone = ""
    var payWay = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_pay_infob)
        App.getInstance().addActivity(this@OrderPayInfobActivity)
        init()

    }

    fun init() {
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener {
            finish()
        }
        name.setText(R.string.order_infoa)
        // The default is an empty string, so with no saved token the order request is skipped and
        // the views keep their layout content.
        var token = SPUtils.get("token", "")
        var id = intent
        val orderid = id.getStringExtra("planId")
        if (token.isNotEmpty()) {
            al_over(orderid!!, token)
        }
        tv_tk.setOnClickListener {
            dialogs()
        }
        tv_tjm.setOnClickListener {
            // The planId extra is passed on under the key "orderId", together with the token.
            val inte = Intent(this@OrderPayInfobActivity, OrdPayTjmActivity::class.java)
            inte.putExtra("orderId", orderid)
            inte.putExtra("token", token)
            startActivity(inte)
        }
        tv_yy.setOnClickListener {
            yy_dialog()
        }
        tv_baogao.setOnClickListener {
        }
    }
    fun al_over(orderid: String, token: String) {
            // The request completes later through the callback, so the views, orgPhone and payWay
            // stay unset until it returns. A refund confirmed before then is stopped by the
            // empty-payWay check in tuikuan.
            api.getinsrance().order_pay_info_fu(this, orderid,token, object : ApiCallBack<ApiResponseOrdPayInfo>() {
                override fun onReqSuccess(context: Context, result: ApiResponseOrdPayInfo) {
                    // Only code 1 counts as success; any other code just shows result.msg and
                    // leaves the fields empty.
                    if (result.code == 1) {
                        Log.i("ppoo", result.data.toString())
                        tv_ord_code.text = "订单编号      "+result.orderNumber
                        tv_time.text = "创建时间      "+result.createOn
                        tv_price.text = "订单金额      ￥"+DateUtil.subZeroAndDot(result.price)
                        Glide.with(this@OrderPayInfobActivity).load(result.image).into(img_head)
                        tv_name.text = result.planName
                        tv_tot_price.text = "￥ "+result.totalPrice
                        tv_buy_num.text = "购买数量:  x"+result.planNum
                        tv_user.text = result.contact
                        tv_phone.text = result.phone
                        tv_sex.text = result.sex
                        tv_remark.text = result.remark
                        orgPhone = result.orgPhone
                        payWay = result.payway
                        Log.i("payway",result.orgPhone+"/"+result.payway)
                    } else {
                        toast(result.msg)
                    }
                }
                override fun onReqFailed(errorMsg: String) {
                    // "tokenlose" is the only failure handled specially: the token is removed and
                    // the login screen is started. FLAG_ACTIVITY_CLEAR_TOP brings an existing
                    // LogsinActivity instance forward and drops the activities above it.
                    if (errorMsg == "tokenlose") {
                        showToast(R.string.token_tip)
                        SPUtils.remove(this@OrderPayInfobActivity, "token")
                        var intent = Intent(this@OrderPayInfobActivity, LogsinActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    } else {
                        toast(errorMsg)
                    }
                }
            })
    }

    // Only the positive button starts the refund; the empty negative lambda just dismisses the
    // dialog.
    fun dialogs(){
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.phy_pay__b_c_tit)
        builder.setMessage(R.string.phy_pay__b_c_msg)
        builder.setNegativeButton(R.string.dialog_cancel) { dialog, which -> }
        builder.setPositiveButton(R.string.phy_pop_con) { dialog, which -> tuikuan() }
        builder.create().show()
    }

    fun tuikuan(){
        // The order id is read again from the launching intent rather than kept from init.
        val tuiKId = intent
        val orderid = tuiKId.getStringExtra("planId")
        // No refund is sent until al_over has stored a pay way. Only "1" selects the WeChat
        // refund; every other value goes to zfb_refund.
        if (payWay.isEmpty()) {
            toast("订单信息未加载")
            return
        }
        if (payWay == "1"){
            wx_refund(orderid!!)
        }else{
            zfb_refund(orderid!!)
        }
        //退款
    }
    fun wx_refund(orderid: String) {//微信
        api.getinsrance().order_pay_wx_refund(this, orderid, object :
            ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                if (result.code == 1) {
                    showToast(R.string.phy_pay__b_c_toa)
                    // On success the activity closes itself; wx_refund and zfb_refund handle
                    // results the same way.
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
    fun zfb_refund(orderid: String) {//支付宝
        // Unlike wx_refund, this request sends a fixed "0" as an extra argument; success and
        // failure handling are the same.
        api.getinsrance().order_pay_zfb_refund(this, orderid,"0", object :
            ApiCallBack<ApiResponse>() {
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

    // This dialog reuses the refund dialog's title. The number in its message is written
    // separately from the one in call_phone, so the two must be changed together.
    fun yy_dialog(){
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.phy_pay__b_c_tit)
            builder.setMessage("拨打电话 12345678900")
        builder.setNegativeButton(R.string.dialog_cancel) { dialog, which -> }
        builder.setPositiveButton(R.string.phy_pop_con) { dialog, which -> call_phone()}
        builder.create().show()
    }

    // The lint check is suppressed because ACTION_CALL is started only in onGranted, after the
    // runtime CALL_PHONE request succeeds.
    @SuppressLint("MissingPermission")
    fun call_phone() {
        AndPermission.with(this).runtime().permission(Manifest.permission.CALL_PHONE)
            .onDenied {
                // A denial shows a toast and places no call.
                showToast(R.string.set_kf_img_phone_per)
            }
            .onGranted { permissions ->
                var intent = Intent(Intent.ACTION_CALL)
                // A tel: URI with ACTION_CALL places the call directly rather than opening the
                // dialer, which is why the permission is needed.
                var data = Uri.parse("tel:12345678900")
                intent.data = data
                startActivity(intent)
            }
            .start()
    }
    // These lifecycle overrides only call super and add no behaviour.
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
