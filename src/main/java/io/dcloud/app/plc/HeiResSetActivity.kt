/*
 * Reloads the user's weight data each time the screen starts and shows the target weight, a BMI
 * based on that target, and the gap between current and target weight. onStart passes the id
 * stored under "newplc_id" to getinfo, whose callback fills the views and links tv_log to
 * HeiSetActivity. Errors are shown as toasts.
 */
package io.dcloud.app.plc

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResNewplcInfos
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.app.more.HeiSetActivity
import io.dcloud.H52F0AEB7.util.actionbar
import java.text.DecimalFormat

class HeiResSetActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hei_res_set)
        // Passes false to invisbar, where the other screens in this package pass true.
        actionbar.invisbar(this@HeiResSetActivity,false)
        init()
    }
    fun init() {
        val bar_lyc = findViewById<LinearLayout>(R.id.bar_lyc)
        bar_lyc.visibility= View.VISIBLE
        val backc = findViewById<LinearLayout>(R.id.bar_backc)
        backc.setOnClickListener {
            finish()
        }
        val startc = findViewById<TextView>(R.id.bar_namec)
        startc.setText(R.string.plc_step_set)
        val relc = findViewById<RelativeLayout>(R.id.rel_sharec)
        // INVISIBLE hides the share area but keeps the space it takes up in the layout.
        relc.visibility= View.INVISIBLE
    }

    fun getinfo(userId: String) {
        api.getinsrance().new_plc_mains(this, userId, object : ApiCallBack<ApiResNewplcInfos>() {
            @SuppressLint("SetTextI18n")
            override fun onReqSuccess(
                context: Context, result: ApiResNewplcInfos
            ) {
                val code = result.code
                if (code == 1) {
                    val heilist = result.hei_List
                    // Views are filled only when hei_List is present; otherwise a success response
                    // leaves the screen unchanged.
                    if (heilist != null) {
                        var step = findViewById<TextView>(R.id.tv_step)
                        step.setText(result.getTargetWeight())
                        val dd: Double = (result.targetWeight).toDouble()
                        // hei_height is divided by 100 for the BMI formula, so 170 becomes 1.7.
                        var d: Double = (result.hei_height).toDouble() / 100
                        val df = DecimalFormat("0.0")
                        // BMI is computed as target weight divided by height squared and rounded
                        // to one decimal, so 60 / (1.7 * 1.7) = 20.76 is shown as "20.8".
                        val dd1 = df.format(dd / (d * d))
                        val bmi = findViewById<TextView>(R.id.tv_bmi)
                        bmi.text = "BMI:" + dd1
                        var wei = (result.hei_wei).toDouble()
                        // Current minus target weight: with wei 70 and a target of 60 the label
                        // reads "10.0kg", and the value is negative when the current weight is
                        // below the target.
                        val aaa=wei-(result.targetWeight).toDouble()
                        var step2 = findViewById<TextView>(R.id.tv_step)
                        step2.setText(result.getTargetWeight())
                        var point_value = findViewById<TextView>(R.id.tv_point_value)
                        point_value.setText( "${df.format(aaa)}kg")
                        val infoset=findViewById<TextView>(R.id.tv_log)
                        infoset.setOnClickListener {
                            val intent1 = Intent(this@HeiResSetActivity,HeiSetActivity::class.java)
                            // The formatted BMI string and the raw weight and height values from
                            // the response are passed to HeiSetActivity, and then this screen is
                            // finished.
                            intent1.putExtra("bmi",dd1)
                            intent1.putExtra("point_wei",result.getTargetWeight())
                            intent1.putExtra("height",result.getHei_height())
                            intent1.putExtra("wei",result.getHei_wei())
                            startActivity(intent1)
                            finish()
                        }
                    }
                } else {
                    val msg = result.msg
                    toast(msg)
                }

            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }

        })


    }

    override fun onStart() {
        super.onStart()
        val user_id=SPUtils.get("newplc_id","")
        // Running the request in onStart rather than onCreate refreshes the data every time the
        // screen comes back into view.
        getinfo(user_id)
    }
}
