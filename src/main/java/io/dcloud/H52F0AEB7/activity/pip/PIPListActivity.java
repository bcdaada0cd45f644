/*
 * Screen that only inflates the activity_recycler_view layout; onCreate here attaches no adapter
 * or layout manager to anything in it.
 */
package io.dcloud.H52F0AEB7.activity.pip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import io.dcloud.H52F0AEB7.R;

public class PIPListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
    }
}
