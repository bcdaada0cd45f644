/*
 * Works as a menu screen that only routes the user onward. After the usual setup in onCreate, init
 * attaches click listeners to six views, each starting a different activity, plus a back button
 * that finishes this one. The intents carry no extras, so each target opens with no input from
 * here.
 */
package io.dcloud.app.more

import android.content.Intent
import android.os.Bundle
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.util.actionbar
import kotlinx.android.synthetic.main.activity_block_str.*

class BlockStrActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block_str)
        App.getInstance().addActivity(this)
        // Passes false, where the other two screens shown here pass true; what that flag changes
        // is decided inside actionbar.invisbar.
        actionbar.invisbar(this@BlockStrActivity, false)
        init()
    }

    fun init() {
        bar_backb.setOnClickListener(View.OnClickListener {
            finish()
        })
        // Each listener builds a fresh explicit Intent with no flags and leaves this screen open,
        // so Back from the opened screen returns here.
        lin_aa.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@BlockStrActivity, HrvActivity::class.java)
            startActivity(intent)
        })
        lin_video.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@BlockStrActivity, MasterLeadMoreActivity::class.java)
            startActivity(intent)
        })
        lin_art.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@BlockStrActivity, MasterLeadArtMoreActivity::class.java)
            startActivity(intent)
        })
        tv_tj.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@BlockStrActivity, PhyPacksActivity::class.java)
            startActivity(intent)
        })
        tv_jy.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@BlockStrActivity, QxjyActivity::class.java)
            startActivity(intent)
        })
        tv_yx.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@BlockStrActivity, QxYxActivity::class.java)
            startActivity(intent)
        })
    }
}
