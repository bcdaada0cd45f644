/*
 * Loads a web page into an AgentWeb view placed inside the ly_a container, building the page
 * address from the user id and token stored in SPUtils. init must run after setContentView,
 * because it looks up its views in that layout. The back control first steps back through the page
 * history and closes the activity only when there is nothing to go back to. The resume, pause and
 * destroy callbacks pass each event on to AgentWeb's web life cycle before calling super.
 */
package io.dcloud.app.more;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.agent.MiddlewareChromeClient;
import io.dcloud.H52F0AEB7.agent.MiddlewareWebViewClient;
import io.dcloud.H52F0AEB7.agent.UIController;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.config;

import org.jetbrains.annotations.Nullable;

public class HomeHealActivity extends BaseActivity {

    private MiddlewareWebChromeBase mMiddleWareWebChrome;
    private MiddlewareWebClientBase mMiddleWareWebClient;
    private LinearLayout back;
    private LinearLayout ly_a;
    protected AgentWeb magentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_heal);
        // Registers this activity with the shared App instance.
        App.getInstance().addActivity(this);
        init();
    }

    public void init() {
        back = (LinearLayout) findViewById(R.id.doc_back);
        back.setOnClickListener(this);
        ly_a = (LinearLayout) findViewById(R.id.ly_a);
        // SPUtils.get falls back to "" for each key, so a missing id or token still loads the
        // page, just with empty query values.
        String url = "https://apph5.app.example/#/familyIndex?userId="+SPUtils.get("id", "")+"&token="+SPUtils.get("token", "");
        // Index -1 adds the web view at the end of ly_a. The agentweb_error_page layout replaces
        // the page when the main frame fails to load. Both middleware getters run here, while the
        // builder is being set up, so their fields are set before the page loads.
        magentWeb = AgentWeb.with(this).setAgentWebParent(ly_a, -1 , new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)).
                useDefaultIndicator(-1, 1).setSecurityType(AgentWeb.SecurityType.STRICT_CHECK).setAgentWebUIController(new UIController(this))
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .useMiddlewareWebChrome(getMiddlewareWebChrome())
                .useMiddlewareWebClient(getMiddlewareWebClient()).setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()
                .ready()
                .go(url);
        // Only logs; the page actually loaded is the one built from SPUtils above.
        Log.i("iipp", "http://apph5.app.example/#/familyIndex?userId="+config.ID);
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.doc_back:
                // back() returns false when the web view has no earlier page, and only then does
                // the activity close.
                if (!magentWeb.back()) {
                    finish();
                }
                break;
        }
    }

    /**
     * The anonymous subclass adds nothing to MiddlewareChromeClient; the instance is kept in the
     * field and handed to the builder.
     */
    protected MiddlewareWebChromeBase getMiddlewareWebChrome() {
        return this.mMiddleWareWebChrome = new MiddlewareChromeClient() {
        };
    }

    protected MiddlewareWebClientBase getMiddlewareWebClient() {
        return this.mMiddleWareWebClient = new MiddlewareWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("tag", "MiddlewareWebClientBase#shouldOverrideUrlLoading url:" + url);
                // Logs each URL and returns the parent client's decision unchanged.
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // The web content is resumed before super.onResume, and on pause it is paused before
        // super.onPause.
        magentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        magentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        magentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


}
