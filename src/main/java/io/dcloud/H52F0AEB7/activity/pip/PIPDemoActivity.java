/*
 * Screen whose only work is inflating the activity_pip_demo layout in onCreate, after
 * super.onCreate has set up the compat activity.
 */
package io.dcloud.H52F0AEB7.activity.pip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import io.dcloud.H52F0AEB7.R;

public class PIPDemoActivity extends AppCompatActivity  {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_demo);
    }
}
