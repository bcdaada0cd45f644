package io.dcloud.H52F0AEB7.module;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;

import org.jetbrains.annotations.Nullable;

/**
 * Hosts the H5 pages that edit one profile field (nickname, name, age, gender, e-mail, ID card,
 * address). SetPerDataActivity passes the page title as "tit" and the page, token included, as
 * "url"; the page saves the field itself. PlcH5Activity and QxjyAgreeActivity host their pages
 * through it, each with its own title, page and Back.
 */
public class SetNickActivity extends BaseActivity {
    protected AgentWeb magentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_user_agree);
        App.getInstance().addActivity(this);
        init();
    }

    public void init() {
        findViewById(R.id.ly_master).setVisibility(View.VISIBLE);
        findViewById(R.id.back).setOnClickListener(this);
        showTitle((TextView) findViewById(R.id.name));
        magentWeb = AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) findViewById(R.id.ly_a), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(pageUrl());
    }

    /** The title from "tit". */
    protected void showTitle(TextView name) {
        name.setText(getIntent().getStringExtra("tit"));
    }

    /** The page from "url". */
    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }

    /** Whether Back steps through the page history before leaving. */
    protected boolean backInPage() {
        return true;
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        // Back steps through the page history first and leaves only from the first page.
        if (v.getId() == R.id.back && !(backInPage() && magentWeb.back())) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backInPage() && magentWeb.back()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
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
}
