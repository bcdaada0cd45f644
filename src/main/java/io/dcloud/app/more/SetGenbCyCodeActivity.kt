/*
 * Shows the sampling code for one order and offers a call to a hotline. On creation the activity
 * registers itself with App, reads the order code from the launching intent and requests that
 * order's details. The success callback fills the header text, image and buyer fields, while a
 * result code other than 1 or a failed request only shows a toast. The hotline link opens a
 * confirm dialog whose positive button asks for the call permission at runtime, and only a grant
 * goes on to place the call.
 */
package io.dcloud.app.more

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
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
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseOrdGenCode
import io.dcloud.H52F0AEB7.module.api

class SetGenbCyCodeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_genb_cy_code)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        val ly_master = findViewById<LinearLayout>(R.id.ly_master)
        ly_master.setVisibility(View.VISIBLE)

        findViewById<LinearLayout>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.name).setText(R.string.set_phy_e_cycode)
        val orderCode = intent.getStringExtra("orderCode")

        findViewById<TextView>(R.id.tv_kf).setOnClickListener {
            dialogs()
        }
        info(orderCode)
    }

    fun info(orderCode: String) {
        api.getinsrance().set_gen_code(this, orderCode, object : ApiCallBack<ApiResponseOrdGenCode>() {
            override fun onReqSuccess(context: Context, result: ApiResponseOrdGenCode) {
                // A code of 1 marks success; any other code leaves the views as laid out and shows
                // the server's message instead.
                if (result.code == 1) {
                    findViewById<TextView>(R.id.tv_show).text = "你好,您于" + result.createOn + "创建的订单" + result.orderCode + "采样码如下,请妥善保存,在医护人员采样确认时可告知对方:"
                    // Glide is bound to this activity, so the image load follows the activity's
                    // lifecycle.
                    Glide.with(this@SetGenbCyCodeActivity).load(result.img).into(findViewById<ImageView>(R.id.img_head))
                    findViewById<TextView>(R.id.tv_name).text = result.tit
                    findViewById<TextView>(R.id.tv_tot_price).text = result.content
                    findViewById<TextView>(R.id.tv_num).text = "购买数量: "+result.buy_num

                    findViewById<TextView>(R.id.tv_aa).text = result.name
                    findViewById<TextView>(R.id.tv_ab).text = result.tel
                    findViewById<TextView>(R.id.tv_jc_name).text = result.id_card
                    findViewById<TextView>(R.id.tv_ad).text = result.cy_code
                } else
                    toast(result.msg)
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    fun dialogs() {

        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setMessage("24小时客服热线: 12345678900")
        // The empty handler still dismisses the dialog, because AlertDialog buttons close it by
        // default.
        builder.setNegativeButton("取消", { dialog, which -> })
        builder.setPositiveButton("确定", { dialog, which ->

            callphone("12345678900")

        })
        builder.create().show()


    }

    fun callphone(tel: String) {
        // A denial is only logged, so the user sees no feedback; a grant continues to callPhone.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CALL_PHONE)
                .onDenied { permissions ->
                    Log.i("permiss", "拒绝")
                }.onGranted { permissions ->
            Log.i("permiss", "同意")
            callPhone(tel)
        }.start()
    }


    /**
     * ACTION_CALL dials at once without a confirm screen and needs CALL_PHONE, which is why this
     * is reached through callphone's grant callback.
     */
    fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }
}
