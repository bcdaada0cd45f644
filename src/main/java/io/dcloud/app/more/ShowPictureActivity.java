/*
 * Shows the picture layout and registers the activity with the app-wide activity list; it has no
 * other behavior.
 */
package io.dcloud.app.more;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.R;

public class ShowPictureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        App.getInstance().addActivity(this);

    }
}
