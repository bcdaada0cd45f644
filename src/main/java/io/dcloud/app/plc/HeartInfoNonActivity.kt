/*
 * Shows a screen titled with plc_xl_b, with a back button that closes it and an input row that
 * opens HertEditActivity, passing "key" = "2".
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

class HeartInfoNonActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heart_info_non)
        actionbar.invisbar(this@HeartInfoNonActivity,true)
        init()
    }

    fun init() {
        val bar_ly = findViewById<LinearLayout>(R.id.bar_ly)
        // The bar container is made VISIBLE in code before its back button and title are set.
        bar_ly.visibility= View.VISIBLE
        val back = findViewById<LinearLayout>(R.id.bar_back)
        back.setOnClickListener {
            finish()
        }
        val name = findViewById<TextView>(R.id.bar_name)
        name.setText(R.string.plc_xl_b)
        val start = findViewById<LinearLayout>(R.id.ly_input)
        start.setOnClickListener {
            val intent = Intent(this@HeartInfoNonActivity,HertEditActivity::class.java)
            intent.putExtra("key","2")
            startActivity(intent)
            // Finishing after the hand-off drops this screen from the back stack, so back from the
            // editor does not return here.
            finish()
        }
    }

}
