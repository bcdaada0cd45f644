/*
 * Shows the detail screen for a cancelled order, using the same flow as the refund-detail screen.
 * It registers with the App instance, reads the "ordid" extra and the stored token, and requests
 * the cancellation details only when the token is non-empty. The result fills the order, plan and
 * contact views, with no refund fields.
 */
package io.dcloud.app.more

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseOrdPaycancle
import io.dcloud.H52F0AEB7.module.api

import kotlinx.android.synthetic.main.activity_order_pay_infod.*

class OrderPayInfodActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_pay_infod)
        App.getInstance().addActivity(this)
        init()
    }

    // Without a stored token the request is skipped and the views stay as laid out.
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
        // Calls the cancellation endpoint, whose response type carries no refund time, fee, amount
        // or account.
        api.getinsrance().order_pay_info_cacle(this, ordid, token, object : ApiCallBack<ApiResponseOrdPaycancle>() {
            override fun onReqSuccess(context: Context, result: ApiResponseOrdPaycancle) {
                // Logs the message and data under tag "msh" before checking the code, so failures
                // are logged as well.
                Log.i("msh", "" + result.getMsg() + "/" + result.getData())
                // Only code 1 fills the views; otherwise the server message is toasted.
                if (result.getCode() == 1) {
                    tv_ord_code.setText("订单编号      " + result.getOrderNumber())
                    tv_time.setText("创建时间      " + result.getCreateOn())
                    tv_price.setText("订单金额      ￥" + result.getDd_price())
                    Glide.with(this@OrderPayInfodActivity).load(result.getImage()).into(img_head)
                    tv_name.setText(result.getPlanName())
                    tv_tot_price.setText("￥ " + result.getPlanPrice())
                    tv_buy_num.setText("购买数量  " + result.getPlanNum())
                    tv_user.setText(result.getContact())
                    tv_phone.setText(result.getPhone())
                    tv_sex.setText(result.getSex())
                    tv_remark.text = result.getRemark()
                } else {
                    this@OrderPayInfodActivity.toast(result.getMsg())
                }
            }

            // Every failure, including an expired token, is only toasted here, so the stored token
            // is kept and no login screen opens.
            override fun onReqFailed(errorMsg: String) {
                this@OrderPayInfodActivity.toast(errorMsg)
            }
        })
    }

    // Both overrides only call the superclass.
    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
