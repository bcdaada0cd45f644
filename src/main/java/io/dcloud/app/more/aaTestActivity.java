/*
 * Requests storage and camera runtime permissions when created and lets the user pick images
 * through MultiImageSelector when moretoxztp is tapped. Picked paths come back in onActivityResult
 * under REQUEST_IMAGE3 and are kept in strings. That list is passed as origin on the next pick, so
 * the earlier choice starts out selected. Glide loads the first picked file into img.
 */
package io.dcloud.app.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class aaTestActivity extends BaseActivity {
    private TextView moretoxztp;
    private ImageView img;
    /**
     * Must match the code checked in onActivityResult, otherwise picked images are ignored.
     */
    private static final int REQUEST_IMAGE3 = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aa_test);
        App.getInstance().addActivity(this);
        init();
    }

    public void init() {
        moretoxztp = findViewById(R.id.moretoxztp);
        moretoxztp.setOnClickListener(this);
        img = findViewById(R.id.img);

        initNavi();
        // The granted and denied callbacks only show a toast, so opening the picker does not
        // depend on the outcome.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .onDenied(permissions -> {
                    toast("拒绝");
                })
                .onGranted(permissions -> {
                    toast("同意");
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE3 && requestCode == REQUEST_IMAGE3 && resultCode == RESULT_OK) {
                // The returned list replaces the previous selection and is reused as origin on the
                // next tap.
                strings = data.getStringArrayListExtra("select_result");

                List<File> fileList = new ArrayList<>();
                // Every path is logged, but only index 0 is loaded into img. For example, three
                // picks show the first one, and an empty result leaves img unchanged.
                for (int i = 0; i < strings.size(); i++) {
                    Log.i("lgq", "sdsd====" + strings.get(i) + "");
                    File file = new File(strings.get(i));
                    if (i == 0) {
                        Glide.with(this)
                                .load(file)
                                .into(img);
                    }
                }
            }
        }
    }

    private ArrayList<String> strings = new ArrayList<>();

    @Override
    public void onClick(@org.jetbrains.annotations.Nullable View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.moretoxztp:
                // count(6) limits how many images can be picked, and origin(strings) preselects
                // the last result.
                MultiImageSelector.create(this)
                        // 设置是否显示拍照按钮
                        .showCamera(true)
                        // 设置最大选择图片的数目
                        .count(6)
                        //单选
                        .single()
                        // 多选
                        .multi()
                        // 设置已经选中的图片列表
                        .origin(strings)
                        // 请求码
                        .start(aaTestActivity.this, REQUEST_IMAGE3);
            // Execution falls through from the picker case into default, which only breaks.
            default:
                break;
        }
    }

    private void initNavi() {
        // The process VM policy is set to one built from a fresh builder.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
