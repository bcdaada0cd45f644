/*
 * Shows an agreement page inside an AgentWeb view, using a URL passed in the intent, with the
 * title chosen by the type extra. onCreate builds the screen through init. The pause, resume and
 * destroy callbacks forward to magentWeb's lifecycle so the embedded web view follows the
 * activity.
 */
package io.dcloud.app.more

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.just.agentweb.AgentWeb
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R

class LogUserAgreeActivity : BaseActivity() {

    /**
     * Assigned in init during onCreate; the lifecycle overrides below depend on that having
     * happened.
     */
    protected lateinit var magentWeb: AgentWeb


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_user_agree)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        findViewById<LinearLayout>(R.id.ly_master).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            finish()
        }
        val type = intent.getStringExtra("type")
        val url = intent.getStringExtra("url")
        // Type "1" picks R.string.log_user_agree; any other value, including a missing extra,
        // picks R.string.doc_user_agree.
        if (type == "1") {
            findViewById<TextView>(R.id.name).setText(R.string.log_user_agree)
        } else {
            findViewById<TextView>(R.id.name).setText(R.string.doc_user_agree)
        }

        // The web view fills ly_a, shows the default progress indicator and starts loading url at
        // once.
        magentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<LinearLayout>(R.id.ly_a),
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url);

    }

    override fun onPause() {
        magentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        magentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        magentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }


}
