/*
 * Shows the detail screen for a refunded order. On creation it registers itself with the App
 * instance, sets up the header bar, and reads the order id from the launching Intent's "ordid"
 * extra. It also reads the stored token from SPUtils. When the token is non-empty it makes one API
 * request, and the callback either fills the order, refund, plan and contact views or reports the
 * error.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseOrdPayTkInfo
import io.dcloud.H52F0AEB7.module.api

import kotlinx.android.synthetic.main.activity_order_pay_infoc.*

class OrderPayInfocActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_pay_infoc)
        App.getInstance().addActivity(this)
        init()
    }

    // Header setup must run before the request so the back button and title work even when no
    // token exists. With an empty token no request is sent and the detail views keep their layout
    // defaults.
    fun init() {
        ly_master.setVisibility(View.VISIBLE)
        back.setOnClickListener {
            this.finish()
        }
        name.setText(R.string.order_infoa)
        val ordid = getIntent().getStringExtra("ordid")
        val token = SPUtils.get("token", "")
        if (token.length > 0) {
            getinfo(ordid, token)
        }
    }

    fun getinfo(ordid: String, token: String) {
        // Both callback branches write to this activity's views, so they rely on the layout set in
        // onCreate having already been inflated.
        api.getinsrance().order_pay_info_ytk(this, ordid, token, object : ApiCallBack<ApiResponseOrdPayTkInfo>() {
            override fun onReqSuccess(context: Context, result: ApiResponseOrdPayTkInfo) {
                // Only a result code of 1 fills the views; every other code shows the server's
                // message as a toast. Most fields are shown as a fixed label prefix joined by
                // string concatenation to the raw value.
                if (result.getCode() == 1) {
                    tv_ord_code.setText("订单编号      " + result.getOrderNumber())
                    tv_time.setText("创建时间      " + result.getCreateOn())
                    tv_price.setText("订单金额      ￥" + result.getDd_price())
                    tv_tk_time.setText("退款时间      " + result.getApp_createOn())
                    tv_del.setText("手续费          " + result.getIsDel())
                    tv_tkprice.setText("退款金额      " + result.getTk_price())
                    tv_tk_type.setText("退款账户      " + result.getTk_type())
                    // Glide loads the plan image asynchronously into img_head, bound to this
                    // activity's lifecycle.
                    Glide.with(this@OrderPayInfocActivity).load(result.getImage()).into(img_head)
                    tv_name.setText(result.getPlanName())
                    tv_tot_price.setText("￥ " + result.getPlanPrice())
                    tv_buy_num.setText("购买数量  " + result.getPlanNum())
                    tv_user.setText(result.getContact())
                    tv_phone.setText(result.getPhone())
                    tv_sex.setText(result.getSex())
                    tv_remark.text = result.getRemark()
                } else {
                    this@OrderPayInfocActivity.toast(result.getMsg())
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // A "tokenlose" failure clears the stored token, so later screens that check it
                // skip their requests. It then opens the login screen with FLAG_ACTIVITY_CLEAR_TOP
                // and leaves this activity unfinished. Any other failure text is shown directly as
                // a toast.
                if (errorMsg.equals("tokenlose")) {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@OrderPayInfocActivity, "token")
                    val intent = Intent(this@OrderPayInfocActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    this@OrderPayInfocActivity.toast(errorMsg)
                }
            }
        })
    }

    // These lifecycle overrides only delegate to the superclass.
    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()

    }

    override fun onDestroy() {
        super.onDestroy()

    }

}
