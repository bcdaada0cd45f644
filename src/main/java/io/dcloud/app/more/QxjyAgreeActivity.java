package io.dcloud.app.more;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.module.config;

import org.jetbrains.annotations.Nullable;

/**
 * The gene-test agreement linked from the gene-test order form: the H5 agreement page
 * (config.PHY_TJ_PACK_AGREE) under the title "知情同意书".
 */
public class QxjyAgreeActivity extends BaseActivity {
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
        ((TextView) findViewById(R.id.name)).setText("知情同意书");
        magentWeb = AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) findViewById(R.id.ly_a), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(config.H5_ALL + config.PHY_TJ_PACK_AGREE);
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finish();
        }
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
