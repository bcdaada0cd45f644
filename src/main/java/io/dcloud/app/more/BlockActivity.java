/*
 * Sets up a screen with start, stop, transfer and other buttons plus balance and hash text views.
 * Each button and the back bar register this activity as their click listener, but onClick acts
 * only on the back bar, which finishes the screen. The two text views are looked up and not
 * changed.
 */
package io.dcloud.app.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.util.actionbar;

public class BlockActivity extends BaseActivity {
    private LinearLayout bar_back, bar_ly;
    private TextView bar_name, tv_add_hash, tv_balance;
    private Button bt_start, bt_stop, bt_transfer, bt_other;
    private boolean EXIT = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);
        App.getInstance().addActivity(this);
        actionbar.invisbar(this, true);
        init();
    }

    /**
     * Binds each view once from onCreate, makes the custom bar visible, and sets its title from a
     * literal string, not a resource.
     */
    public void init() {
        bt_start = (Button) findViewById(R.id.bt_start);
        bt_start.setOnClickListener(this);
        bt_stop = (Button) findViewById(R.id.bt_stop);
        bt_stop.setOnClickListener(this);
        bt_transfer = (Button) findViewById(R.id.bt_transfer);
        bt_transfer.setOnClickListener(this);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_add_hash = (TextView) findViewById(R.id.tv_add_hash);
        bt_other = (Button) findViewById(R.id.bt_other);
        bt_other.setOnClickListener(this);
        bar_ly = (LinearLayout) findViewById(R.id.bar_ly);
        bar_ly.setVisibility(View.VISIBLE);
        bar_back = (LinearLayout) findViewById(R.id.bar_back);
        bar_back.setOnClickListener(this);
        bar_name = (TextView) findViewById(R.id.bar_name);
        bar_name.setText("我的区块");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_back:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
