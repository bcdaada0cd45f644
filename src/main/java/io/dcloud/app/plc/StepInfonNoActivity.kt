/*
 * Shows a screen titled with plc_step, whose back button closes it and whose input row opens
 * HertEditActivity.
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

class StepInfonNoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_infon_no)
        actionbar.invisbar(this@StepInfonNoActivity,true)
        init()
    }

    fun init() {
        val bar_ly = findViewById<LinearLayout>(R.id.bar_ly)
        // The bar container is switched to VISIBLE here, before the back button and title are set.
        bar_ly.visibility= View.VISIBLE
        val back = findViewById<LinearLayout>(R.id.bar_back)
        back.setOnClickListener {
            finish()
        }
        val name = findViewById<TextView>(R.id.bar_name)
        name.setText(R.string.plc_step)
        val start = findViewById<LinearLayout>(R.id.ly_input)
        start.setOnClickListener {
            // Unlike the sibling screens, this one passes no "key" extra and does not finish, so
            // pressing back in the editor returns here.
            startActivity(Intent(this@StepInfonNoActivity,HertEditActivity::class.java))

        }
    }
}
