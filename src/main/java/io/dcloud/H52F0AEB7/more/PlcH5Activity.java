package io.dcloud.H52F0AEB7.more;

import android.widget.TextView;

import io.dcloud.H52F0AEB7.module.SetNickActivity;

/**
 * One H5 health page (blood pressure, blood oxygen, heart rate, temperature, BMI) from the health
 * grid. The caller passes the page, token included, as "url", the title as the string resource id
 * "name", and the reading kind as "type" ("1" to "5"). Hosted as in SetNickActivity.
 */
public class PlcH5Activity extends SetNickActivity {

    @Override
    protected void showTitle(TextView name) {
        // "name" is an int resource id; 0 (absent) leaves the title empty.
        int title = getIntent().getIntExtra("name", 0);
        if (title != 0) {
            name.setText(title);
        }
    }
}
