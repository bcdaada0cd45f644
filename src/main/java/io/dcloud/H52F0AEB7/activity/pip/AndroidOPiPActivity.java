/*
 * Screen that only inflates the activity_pip_android_o layout; the RequiresApi annotation marks it
 * for Android O (API 26) and above, so lint flags launches from code that may run on older
 * devices.
 */
package io.dcloud.H52F0AEB7.activity.pip;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;

import io.dcloud.H52F0AEB7.R;

@RequiresApi(api = Build.VERSION_CODES.O)
public class AndroidOPiPActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_android_o);
    }
}
