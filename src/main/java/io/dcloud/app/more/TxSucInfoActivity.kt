/*
 * Confirmation screen shown after a successful withdrawal. The back arrow simply finishes it.
 * tv_back instead starts a main activity in a fresh task, chosen by timecontro.getstate().
 */
package io.dcloud.app.more

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.MainsActivity
import io.dcloud.H52F0AEB7.MainsaActivity
import io.dcloud.H52F0AEB7.util.timecontro
import io.dcloud.H52F0AEB7.R

class TxSucInfoActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tx_suc_info)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        findViewById<LinearLayout>(R.id.ly_master).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.name).setText(R.string.with_draw)
        // Returns to the main screen (MainsActivity in the campaign window, else MainsaActivity)
        // instead of stepping back to the withdrawal screen, and this screen closes itself.
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            val intent = Intent(this, if (timecontro.getstate()) MainsActivity::class.java else MainsaActivity::class.java)
            // NEW_TASK with CLEAR_TASK empties the task first, so the withdrawal screens are gone
            // and back will not return to them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }

    }

}
