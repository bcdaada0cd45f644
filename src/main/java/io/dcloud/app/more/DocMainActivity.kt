/*
 * Shows the doctor main screen. Each onStart passes "1" to DocManager.setDoc_jump, so that value
 * is written again every time the screen becomes visible, while init does nothing.
 */
package io.dcloud.app.more

import android.os.Bundle

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Manager.DocManager
import io.dcloud.H52F0AEB7.R

class DocMainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_main)
        App.getInstance().addActivity(this)
        init()
    }

    override fun onStart() {
        super.onStart()
        DocManager.getinsrance().setDoc_jump(this, "1")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

    }

    fun init() {


    }


}
