/*
 * Shows a screen whose title bar carries a back control and a title string. Both the back control
 * and the confirm text finish the activity. The activity keeps no state and sets no result for its
 * caller.
 */
package io.dcloud.app.more

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.util.actionbar

class NewDocApplyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_doc_apply)
        App.getInstance().addActivity(this@NewDocApplyActivity)
        actionbar.invisbar(this@NewDocApplyActivity, true)
        init()
    }

    fun init() {
        val this_bar_ly = findViewById<LinearLayout>(com.dueeeke.dkplayer.R.id.bar_ly)
        this_bar_ly.visibility = View.VISIBLE
        val mBack = findViewById<LinearLayout>(com.dueeeke.dkplayer.R.id.bar_back)
        mBack.setOnClickListener { finish() }
        val mName = findViewById<TextView>(com.dueeeke.dkplayer.R.id.bar_name)
        mName.text = getString(R.string.phy_pay__b_c_tit)

        // The confirm text only closes the screen, just as the back control does; it sends nothing
        // onward.
        val con_Btn = findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_newdoc_con)
        con_Btn.setOnClickListener { this@NewDocApplyActivity.finish() }
    }
}
