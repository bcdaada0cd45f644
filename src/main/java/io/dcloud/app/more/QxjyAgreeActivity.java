package io.dcloud.app.more;

import android.widget.TextView;

import io.dcloud.H52F0AEB7.module.SetNickActivity;
import io.dcloud.H52F0AEB7.module.config;

/**
 * The gene-test agreement linked from the gene-test order form: the H5 agreement page
 * (config.PHY_TJ_PACK_AGREE) under the title "知情同意书", hosted as in SetNickActivity. Back
 * leaves at once.
 */
public class QxjyAgreeActivity extends SetNickActivity {

    @Override
    protected void showTitle(TextView name) {
        name.setText("知情同意书");
    }

    @Override
    protected String pageUrl() {
        return config.H5_ALL + config.PHY_TJ_PACK_AGREE;
    }

    @Override
    protected boolean backInPage() {
        return false;
    }
}
