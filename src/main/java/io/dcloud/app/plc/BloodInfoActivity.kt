/*
 * Shows the activity_blood_info layout; the only behavior wired up is a back view that closes the
 * screen.
 */
package io.dcloud.app.plc

import android.os.Bundle
import android.widget.LinearLayout
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.util.actionbar

class BloodInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blood_info)
        actionbar.invisbar(this@BloodInfoActivity,true)
        init()
    }
    fun init() {
        // This screen uses the R.id.back view rather than the bar_ly/bar_back title bar used by
        // the other screens.
        val back = findViewById<LinearLayout>(R.id.back)
        back.setOnClickListener {
            finish()
        }
    }
}
