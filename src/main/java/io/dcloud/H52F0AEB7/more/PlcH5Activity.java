package io.dcloud.H52F0AEB7.more;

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
 * One H5 health page (blood pressure, blood oxygen, heart rate, temperature, BMI) from the health
 * grid. The caller passes the page, token included, as "url", the title as the string resource id
 * "name", and the reading kind as "type" ("1" to "5").
 */
public class PlcH5Activity extends BaseActivity {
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
        String url = getIntent().getStringExtra("url");
        // "name" is an int resource id; 0 (absent) leaves the title empty.
        int name = getIntent().getIntExtra("name", 0);
        if (name != 0) {
            ((TextView) findViewById(R.id.name)).setText(name);
        }
        magentWeb = AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) findViewById(R.id.ly_a), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        if (v.getId() == R.id.back && !magentWeb.back()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && magentWeb.back()) {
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
