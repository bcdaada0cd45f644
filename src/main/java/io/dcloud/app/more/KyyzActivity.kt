/*
 * Hosts a web page in AgentWeb inside ly_art, with the URL built from the "url" and "id" extras
 * plus the stored token. When the "type" extra is "1", the URL also carries the applyName, phone
 * and email extras. The page talks back through a JavaScript object registered as "android", whose
 * callback can finish this activity. onDestroy forwards to AgentWeb's lifecycle.
 */
package io.dcloud.app.more

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.just.agentweb.AgentWeb

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.config

class KyyzActivity:BaseActivity() {
    /**
     * Assigned in init on both branches, so onDestroy can use it once onCreate has run.
     */
    protected lateinit var mgentWeb : AgentWeb
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kyyz)
        App.getInstance().addActivity(this)
        init()
    }
    private fun init(){
        val lyMaster = findViewById<LinearLayout>(R.id.ly_master)
        lyMaster.setVisibility(View.VISIBLE)
        var back = findViewById<LinearLayout>(R.id.back)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        var title = findViewById<TextView>(R.id.name)
        title.setText(R.string.main_ky_appl)
        var ly_art = findViewById<LinearLayout>(R.id.ly_art)
        var id = intent.getStringExtra("id")
        var applyname = intent.getStringExtra("applyName")
        var phone = intent.getStringExtra("phone")
        var email = intent.getStringExtra("email")
        var url = intent.getStringExtra("url")
        var type = intent.getStringExtra("type")
        // Only "1" adds the applicant fields; any other value, including a missing extra, loads
        // the page with just token and id.
        if(type == "1"){
            // applyName and email get partial percent-encoding of %, &, # and space. % is replaced
            // first so the % signs added by the later replacements are not escaped again, e.g. "a
            // b&c" becomes "a%20b%26c". phone and the other values are appended as they are.
            mgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                    .setAgentWebParent(ly_art, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()// 使用默认进度条
                    .createAgentWeb()
                    .ready()
                    .go(url+"?token="+ SPUtils.get("token", "")+"&id="+id+"&applyName="+applyname.replace("%","%25").replace("&","%26").replace("#","%23").replace(" ","%20")+"&phone="+phone+"&email="+email.replace("%","%25").replace("&","%26").replace("#","%23").replace(" ","%20"))
        }else{
            mgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                    .setAgentWebParent(ly_art, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()// 使用默认进度条
                    .createAgentWeb()
                    .ready()
                    .go(url+"?token="+ SPUtils.get("token", "")+"&id="+id)
        }

        // This logged URL leaves out the token and the encoding applied above.
        Log.i("oopp",url+"?id="+id+"&applyName="+applyname+"&phone="+phone+"&email="+email)
        var assistObject = mgentWeb.getJsInterfaceHolder()
        // Registered under the name "android", so page script calls
        // window.android.callByAndroidParam(msg).
        assistObject.addJavaObject("android", AndroidInterface(mgentWeb!!, (this)))
    }

    override fun onDestroy() {
        // AgentWeb's web lifecycle is destroyed before the activity's own teardown runs.
        mgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }
    /**
     * Bridge object handed to the page, holding the AgentWeb instance and the activity it reports
     * to.
     */
    class AndroidInterface( val agent: AgentWeb, val activity: Activity) {

        @JavascriptInterface
        fun callByAndroidParam( msg: String) {
            Log.i("yyuu",msg)
            // Only the exact string compared here finishes the activity; the toast is shown for
            // every message, including this one.
            if(msg == "保存成功"){
                activity.finish()
            }
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }

    }
}
