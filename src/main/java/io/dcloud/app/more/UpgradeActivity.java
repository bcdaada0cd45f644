/*
 * Shows the upgrade layout on top of BaseActivity and registers itself with the app-wide activity
 * list, with no further logic.
 */
package io.dcloud.app.more;

import android.os.Bundle;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;

public class UpgradeActivity  extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        App.getInstance().addActivity(this);

    }
}
