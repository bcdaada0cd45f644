/*
 * Shows a titled screen whose input row opens TemEditActivity with extra "key" set to "2". It then
 * finishes itself, so pressing Back from the editor does not return here.
 */
package io.dcloud.app.plc

import android.content.Intent
import android.os.Bundle
import android.view.View

import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.util.actionbar

import kotlinx.android.synthetic.main.activity_tem_infon_no.*

class TemInfonNoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tem_infon_no)
        actionbar.invisbar(this, true)
        init()
    }

    fun init() {
        bar_ly.visibility = View.VISIBLE

        bar_back.setOnClickListener { finish() }
        bar_name.setText(R.string.plc_tw_b)

        ly_input.setOnClickListener {
            var intent = Intent(this, TemEditActivity::class.java)
            intent.putExtra("key", "2")
            startActivity(intent);
            finish()
        }
    }
}
