/*
 * Shows a web page inside ly_art for the record whose "id" arrives in the launching intent. The
 * stored session token and that id are put into the page's query string. The AgentWeb instance
 * built in init is destroyed in onDestroy.
 */
package io.dcloud.app.more

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.just.agentweb.AgentWeb

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.config

import kotlinx.android.synthetic.main.activity_velteren_heart_info.*

class VelterenHeartInfoActivity : BaseActivity() {
    // Assigned in init during onCreate. onDestroy reads it, so onCreate must have reached init
    // before the activity is destroyed.
    protected lateinit var mgentWeb: AgentWeb
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_velteren_heart_info)
        App.getInstance().addActivity(this)
        init()
    }

    private fun init() = with(VelterenHeartInfoActivity@ this) {
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener {
            VelterenHeartInfoActivity@ this.finish()
        }
        name.setText(R.string.velteren_share_heart_indo)
        var id = intent.getStringExtra("id")

        // Uri.encode escapes characters such as & and =, so a token or id containing them cannot
        // split the query into extra parameters.
        mgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ly_art, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("https://apph5.appvendor.example/#/boehnerParticulars?token=" + Uri.encode(SPUtils.get("token", "")) + "&id=" + Uri.encode(id))
        // The logged URL masks the token with asterisks and prints only the id.
        Log.i("iipp", "https://apph5.appvendor.example/#/boehnerParticulars?token=***&id=${Uri.encode(id)}")

    }

    override fun onDestroy() {
        mgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }


}
