/*
 * Shows a fixed "already bound" screen, which AddEquActivity opens when binding returns code 0 or
 * 8. It only sets up the title bar, and its lifecycle overrides just call super.
 */
package io.dcloud.app.more

import android.os.Bundle
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R

import kotlinx.android.synthetic.main.activity_al_bind_equ.*

class AlBindEquActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_al_bind_equ)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() = with(AlBindEquActivity@ this) {
        ly_master.visibility = View.VISIBLE
        // Back only finishes this screen and returns to the one below it.
        back.setOnClickListener {
            AlBindEquActivity@ this.finish()
        }
        name.setText(R.string.my_manager_albind)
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
