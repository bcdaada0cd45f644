/*
 * A screen showing the current weight plan's target and BMI, loaded from new_plc_mains with the
 * saved "newplc_id". The request runs in onStart, so the data is fetched again each time the
 * screen becomes visible. When the response has code 1 and a non-null hei_List, the labels are
 * filled and tv_logs opens HeiSetActivity with the values as extras. Leaving for that screen also
 * finishes this one.
 */
package io.dcloud.app.more

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResNewplcInfos
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.actionbar
import kotlinx.android.synthetic.main.activity_hei_set_finish.*

class HeiSetFinishActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hei_set_finish)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this,false)
        init()
    }

    // Only the title bar is set up here. The plan data is filled in later by getinfo, which
    // onStart calls.
    fun init() {
        val rl_commonb = findViewById(R.id.bar_lyc) as LinearLayout
        rl_commonb!!.visibility = View.VISIBLE
        val bar_backc = findViewById(R.id.bar_backc) as LinearLayout
        bar_backc!!.setOnClickListener {
            finish()
        }

        val bar_namec = findViewById(R.id.bar_namec) as TextView
        bar_namec!!.setText(R.string.plc_step_set)

        val rel_sharec = findViewById(R.id.rel_sharec) as RelativeLayout
        rel_sharec!!.visibility = View.INVISIBLE


        // The launching intent is read, but none of its extras are used.
        val intent = getIntent()

    }

    fun getinfo(userId: String) {
        api.getinsrance().new_plc_mains(this@HeiSetFinishActivity, userId, object : ApiCallBack<ApiResNewplcInfos>() {
            @SuppressLint("SetTextI18n")
            override fun onReqSuccess(context: Context, result: ApiResNewplcInfos) {

                if (result.code == 1) {
                    // A null hei_List leaves the labels unchanged and leaves tv_logs without a
                    // click listener.
                    if (result.hei_List != null) {
                        tv_step.setText(result.targetWeight)
                        tv_bmi.setText("BMI:" + result.hei_bmi)
                        tv_logs.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val intent = Intent(this@HeiSetFinishActivity, HeiSetActivity::class.java)
                                // The extra keys must match the ones HeiSetActivity reads: "bmi",
                                // "point_wei", "height" and "wei".
                                intent.putExtra("bmi", result.hei_bmi)
                                intent.putExtra("point_wei", result.targetWeight)
                                intent.putExtra("height", result.hei_height)
                                intent.putExtra("wei", result.hei_wei)
                                startActivity(intent)
                                finish()
                            }

                        })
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

    // The request runs on every start, not only the first, so the saved "newplc_id" is read fresh
    // each time.
    override fun onStart() {
        super.onStart()
        var id = SPUtils.get("newplc_id", "")
        getinfo(id)
    }

}
