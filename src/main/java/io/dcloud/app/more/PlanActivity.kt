/*
 * Plan screen: onCreate inflates the layout, registers the activity with the App instance, then
 * init wires the header and labels. The back row closes the screen, and the test label opens
 * HrvActivity. The sign label reads the stored id and token. setBackgroundAlpha changes the whole
 * window's opacity, and the lifecycle overrides only call the superclass.
 */
package io.dcloud.app.more

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils

class PlanActivity : BaseActivity() {
    internal var popWindow: PopupWindow?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan)
        App.getInstance().addActivity(this)
        init()
    }

    /**
     * Must run after setContentView, because each findViewById looks up views in the inflated
     * layout.
     */
    fun init() {
        val ly_master: LinearLayout =findViewById(R.id.ly_master) as LinearLayout
        ly_master.visibility= View.VISIBLE
        val back: LinearLayout =findViewById(R.id.back) as LinearLayout
        back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        val tv_name: TextView =findViewById(R.id.name) as TextView
        tv_name.setText(R.string.ckj_send_heal)
        val tv_test: TextView =findViewById(R.id.tv_test) as TextView
        tv_test.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@PlanActivity,HrvActivity::class.java))
            }

        })
        val tv_sign: TextView =findViewById(R.id.tv_sign) as TextView
        tv_sign.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The empty default covers a missing key, and the cast expects the stored value to
                // be a String.
                val id  = SPUtils.get(
                    "id",
                    ""
                ) as String
                val token = SPUtils.get(
                    "token",
                    ""
                ) as String
            }

        })
    }



    /**
     * Window alpha runs from 0f, fully transparent, to 1f, fully opaque, so 0.5f draws the window
     * at half opacity.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Writing the params back is what applies the new alpha.
        getWindow().setAttributes(lp);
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
