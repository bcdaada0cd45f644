/*
 * Confirms a completed payment. Both the back control and the tv_log view return to HrvActivity
 * and close this screen, using FLAG_ACTIVITY_CLEAR_TOP so that an existing HrvActivity in the task
 * is brought forward and the screens above it are removed.
 */
package io.dcloud.app.more

import android.content.Intent
import android.os.Bundle
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import kotlinx.android.synthetic.main.activity_hrv_pay_suc.*

class HrvPaySucActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hrv_pay_suc)
        App.getInstance().addActivity(this)
        init()
    }

    fun init(){
        ly_master.visibility= View.VISIBLE
        // This screen uses its own bar: ly_master is shown and back is wired here, instead of
        // using a shared action bar helper.
        back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@HrvPaySucActivity,HrvActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finish()
            }
        })
        name.setText(R.string.pay_suc)


        // Goes to the same place as back, so both paths leave the same stack state.
        tv_log.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@HrvPaySucActivity,HrvActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finish()
            }
        })
    }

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
