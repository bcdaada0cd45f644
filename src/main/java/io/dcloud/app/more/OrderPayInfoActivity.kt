/*
 * Shows one order's details and lets the user cancel it or go on to pay. The order is named by the
 * "planId" intent extra, and the requests use the saved token. init sets up the views and, only
 * when a token exists, calls info and attaches the cancel and pay handlers. info fills the views
 * and stores order_num and tot_price, which the pay button reads at click time. cacle asks the
 * server to cancel the order and closes the screen on success. Both requests handle a "tokenlose"
 * failure the same way.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.ApiResponseOrdPayInfo
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil

class OrderPayInfoActivity : BaseActivity() {
    /**
     * Order number from the last successful info response, empty until then; the pay button sends
     * it as "ordernum".
     */
    var order_num = ""
    /**
     * Order price from the info response after subZeroAndDot, empty until info succeeds.
     */
    var tot_price = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_pay_info)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        val ly_master: LinearLayout = findViewById(R.id.ly_master)
        ly_master.visibility = View.VISIBLE

        val back: LinearLayout = findViewById(R.id.back)
        val name: TextView = findViewById(R.id.name)
        back.setOnClickListener { finish() }
        name.setText(R.string.order_infoa)

        // A missing token gives the default, so the check below skips loading the order and leaves
        // both buttons without handlers.
        val token = SPUtils.get("token", "")

        val order = intent
        // planId names the order for both requests and is passed on to the pay screen.
        val orderid = order.getStringExtra("planId")
        // type is only logged here; the pay screen gets a fixed "2" instead.
        val type = order.getStringExtra("type")

        Log.i("uuyy", "$orderid/$type")

        // Order details and actions are only available to a logged-in user
        if (token.length > 0) {
            info(orderid, token)
            findViewById<TextView>(R.id.tv_cancle).setOnClickListener { cacle(orderid, token) }
            // The extras are built when the button is tapped, so a tap before info succeeds sends
            // empty ordernum and tot_price.
            findViewById<TextView>(R.id.tv_pay).setOnClickListener {
                startActivity(
                    Intent(this, OrderPayActivity::class.java)
                        .putExtra("planId", orderid)
                        .putExtra("ordernum", order_num)
                        .putExtra("tot_price", tot_price)
                        .putExtra("type", "2")
                )
            }
        }
    }

    fun info(orderid: String, token: String) {
        api.getinsrance().order_pay_info(this, orderid, token, object : ApiCallBack<ApiResponseOrdPayInfo>() {
            override fun onReqFailed(errorMsg: String) {
                // "tokenlose" means the session ended: the stored token is removed and the login
                // screen is opened with CLEAR_TOP.
                if (errorMsg.equals("tokenlose")) {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@OrderPayInfoActivity, "token")
                    startActivity(Intent(this@OrderPayInfoActivity, LogsinActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    toast(errorMsg)
                }
            }

            override fun onReqSuccess(context: Context, result: ApiResponseOrdPayInfo) {
                Log.i("eerr", "${result.msg}+${result.data.toString()}")
                // Only code 1 fills the views; any other code shows the server's message and
                // leaves order_num and tot_price unchanged.
                if (result.code == 1) {
                    findViewById<TextView>(R.id.tv_ord_code).setText("订单编号      ${result.orderNumber}")
                    findViewById<TextView>(R.id.tv_time).setText("创建时间      ${result.createOn}")
                    findViewById<TextView>(R.id.tv_price).setText("订单金额      ￥${DateUtil.subZeroAndDot(result.price)}")
                    Glide.with(this@OrderPayInfoActivity)
                        .load(result.image)
                        .into(findViewById<ImageView>(R.id.img_head))
                    findViewById<TextView>(R.id.tv_name).setText(result.planName)
                    findViewById<TextView>(R.id.tv_tot_price).setText("￥ ${result.totalPrice}")
                    findViewById<TextView>(R.id.tv_buy_num).setText("购买数量  x${result.planNum}")
                    findViewById<TextView>(R.id.tv_user).setText(result.contact)
                    findViewById<TextView>(R.id.tv_phone).setText(result.phone)
                    findViewById<TextView>(R.id.tv_sex).setText(result.sex)
                    findViewById<TextView>(R.id.tv_remark).setText(result.remark)
                    // Kept in fields because the pay handler needs them after this callback
                    // returns.
                    order_num = result.orderNumber
                    tot_price = DateUtil.subZeroAndDot(result.price)
                } else {
                    toast(result.msg)
                }
            }
        })
    }

    /**
     * Cancels the order on the server; on code 1 it shows a success toast and finishes this
     * screen. Failures are handled the same way as in info.
     */
    fun cacle(orderid: String, token: String) {
        api.getinsrance().order_pay_info_cancle(this, orderid, token, object : ApiCallBack<ApiResponse>() {
            override fun onReqFailed(errorMsg: String) {
                if (errorMsg.equals("tokenlose")) {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@OrderPayInfoActivity, "token")
                    startActivity(Intent(this@OrderPayInfoActivity, LogsinActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    toast(errorMsg)
                }
            }

            override fun onReqSuccess(context: Context, result: ApiResponse) {
                if (result.code == 1) {
                    showToast(R.string.order_cancle_suc)
                    // Closing the screen stops the user from paying for the order just cancelled.
                    finish()
                } else {
                    toast(result.msg)
                }
            }
        })
    }

    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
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
