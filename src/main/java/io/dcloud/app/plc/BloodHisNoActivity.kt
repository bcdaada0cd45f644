/*
 * Shows a screen titled with plc_xy, whose back button closes it and whose input row opens
 * BloodsEditActivity with the extra "key" set to "2".
 */
package io.dcloud.app.plc

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.util.actionbar

class BloodHisNoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blood_his_no)
        actionbar.invisbar(this@BloodHisNoActivity,true)
        init()
    }
    fun init() {
        val bar_ly = findViewById<LinearLayout>(R.id.bar_ly)
        // The bar container is switched to VISIBLE here so that the back button and title below
        // can be seen.
        bar_ly.visibility=View.VISIBLE
        val back = findViewById<LinearLayout>(R.id.bar_back)
        back.setOnClickListener {
            finish()
        }
        val name = findViewById<TextView>(R.id.bar_name)
        name.setText(R.string.plc_xy)
        val start = findViewById<LinearLayout>(R.id.ly_input)
        start.setOnClickListener {
            val intent = Intent(this@BloodHisNoActivity,BloodsEditActivity::class.java)
            intent.putExtra("key","2")
            startActivity(intent)
            // Calling finish() after startActivity means that returning from BloodsEditActivity
            // skips this screen.
            finish()
        }
    }
}
