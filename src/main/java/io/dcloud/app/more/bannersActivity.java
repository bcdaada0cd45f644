/*
 * Shows the web page named by the "url" extra inside an AgentWeb view placed in ly_art, under a
 * custom bar whose back button finishes the screen. Page scripts get an AndroidInterface object.
 * Its GetParamType method parses a JSON string holding type and id and opens one of three detail
 * activities for that id. The web view's resume, pause and destroy calls are forwarded from the
 * matching activity callbacks.
 */
package io.dcloud.app.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.Manager.AddManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.util.actionbar;

import org.json.JSONException;
import org.json.JSONObject;

public class bannersActivity extends BaseActivity {
    private LinearLayout bar_back, ly, bar_ly;
    private TextView bar_name;
    private AgentWeb mgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banners);
        App.getInstance().addActivity(this);
        initView();
    }


    /**
     * 初始化
     */
    private void initView() {
        actionbar.invisbar(this, true);
        bar_ly = findViewById(R.id.bar_ly);
        bar_ly.setVisibility(View.VISIBLE);
        bar_back = findViewById(R.id.bar_back);
        bar_back.setOnClickListener(this);
        bar_name = findViewById(R.id.bar_name);
        bar_name.setText(getString(R.string.dis_his_lim_tit));
        ly = findViewById(R.id.ly_art);
        String url = getIntent().getStringExtra("url");

        // LayoutParams(-1, -1) is MATCH_PARENT for both width and height, so the web view fills
        // ly.
        mgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ly, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);

        Log.i("yyuu","url"+url);

     // 给webView 添加一个js代码时候调用的接口。
        mgentWeb.getJsInterfaceHolder().addJavaObject("android",new AndroidInterface(bannersActivity.this));


    }

    @Override
    public void onClick(@org.jetbrains.annotations.Nullable View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bar_back:
                finish();
                break;

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // mgentWeb is built in onCreate, so it is set before onResume, onPause or onDestroy run.
        // Forwarding these calls lets the web view pause and resume its page work along with the
        // activity.
        mgentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mgentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mgentWeb.getWebLifeCycle().onDestroy();
    }

    public class AndroidInterface {
        /**
         * The argument is ignored; the methods reach the activity through bannersActivity.this.
         */
        public AndroidInterface(Activity mContext) {
        }
        /**
         * 广告横幅
         * 传参数
         */
        @JavascriptInterface
        public void GetParamType(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optInt gives 0 for a missing or non-numeric type, and optString gives an empty
                // string for a missing id. For example, {"id":"7"} has type 0, falls to the else
                // branch, and opens QxYxInfoActivity with id "7".
                int type = jsonObject.optInt("type");
                String id = jsonObject.optString("id");
                Log.i("yyuu","数据"+data+"/"+type+"/"+id);
                // Type 1 opens PhyPackInfosActivity with category "1", and type 2 opens
                // QxjyInfoActivity without a category. Every other value opens QxYxInfoActivity
                // with category "3".
                if (type == 1){
                    Intent intent = new Intent(bannersActivity.this,PhyPackInfosActivity.class);
                    intent.putExtra("id",id);
                    // The full, redpack and couponInfoId extras are passed as the string "0", not
                    // as numbers, in all three branches.
                    intent.putExtra("full","0");;
                    intent.putExtra("redpack","0");
                    intent.putExtra("couponInfoId","0");
                    intent.putExtra("category","1");
                    startActivity(intent);
                }else if (type == 2){
                    Intent intent = new Intent(bannersActivity.this, QxjyInfoActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("full", "0");
                    intent.putExtra("redpack", "0");
                    intent.putExtra("couponInfoId", "0");
                    startActivity(intent);
                }else {
                    // The AddManager type is set to "1" only on this branch, before the activity
                    // is started.
                    AddManager.getinsrance().setType(bannersActivity.this, "1");
                    Intent intent = new Intent(bannersActivity.this, QxYxInfoActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("full", "0");
                    intent.putExtra("redpack", "0");
                    intent.putExtra("couponInfoId", "0");
                    intent.putExtra("category","3");
                    startActivity(intent);
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and no activity is started.
                e.printStackTrace();
            }
        }
    }
}
