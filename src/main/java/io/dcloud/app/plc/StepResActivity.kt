/*
 * Shows the server's target step count and how many steps remain against a locally stored count.
 * onStart reads the saved user id and calls getinfo on every start, so the figures are fetched
 * again whenever this screen returns to view. The request callback fills the text views and wires
 * tv_log to open StepSetActivity, closing this screen.
 */
package io.dcloud.app.plc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResNewplcInfos
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.actionbar

import kotlinx.android.synthetic.main.activity_step_res.*

class StepResActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_res)
        actionbar.invisbar(this, false)
        init()
    }

    fun init() {
        bar_lyc.visibility = View.VISIBLE

        bar_backc.setOnClickListener { finish() }
        bar_namec.setText(R.string.plc_step_sets_res)
        rel_sharec.visibility = View.INVISIBLE
    }

    // Results come back through ApiCallBack. Only code 1 updates the views; any other code, or a
    // failed request, shows the message as a toast.
    fun getinfo(userId: String) {
        api.getinsrance().new_plc_mains(this, userId, object : ApiCallBack<ApiResNewplcInfos>() {
            override fun onReqSuccess(context: Context, result: ApiResNewplcInfos) {
                if (result.code == 1) {
                    val target = result.targetStep.toInt()
                    var actully: Int
                    // A missing or empty saved step value counts as 0. For example, target 8000
                    // with a saved "3500" shows 4500 remaining, and a saved "9000" would show
                    // -1000.
                    val curstep = SPUtils.get("step", "")
                    if (curstep != null && curstep != "") {
                        actully = curstep.toInt()
                    } else {
                        actully = 0
                    }
                    tv_step.text = target.toString()
                    tv_point_value.text = (target - actully).toString() + "  步"
                    tv_log.setOnClickListener {
                        startActivity(Intent(this@StepResActivity, StepSetActivity::class.java))
                        finish()
                    }
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        var userId = SPUtils.get("newplc_id", "")
        getinfo(userId)
    }
}
