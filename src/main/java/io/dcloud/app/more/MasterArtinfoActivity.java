/*
 * Shows an article page in AgentWeb, taking the article id from the "id" intent extra, and exposes
 * a JavaScript object named "android" that lets the page close the activity or show a toast. Each
 * onResume calls getallcoin, which reads the user's daily stats from the server, works out a point
 * amount with utils.daycoin and, if it is above zero, passes an RSA-encrypted record to getcoin.
 * getcoin's reply leads to a reward dialog, an abnormal-operation dialog for code 7, or, after 500
 * ms, the pop window that sends the user to the home screen. In both requests, a "tokenlose"
 * failure removes the stored token and opens LogbinActivity.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.block.rsa.RSAUtils;
import io.dcloud.H52F0AEB7.block.utils;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.module.config;
import io.dcloud.H52F0AEB7.util.dialog;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterArtinfoActivity extends BaseActivity {
    private LinearLayout back;
    private TextView tit;
    private LinearLayout ly_art;
    private LinearLayout ly_all;
    protected AgentWeb mgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_artinfo);
        App.getInstance().addActivity(this);
        init();
    }

    private void init() {
        ly_all = (LinearLayout) findViewById(R.id.ly_master);
        ly_all.setVisibility(View.VISIBLE);
        back = (LinearLayout) findViewById(R.id.back);
        tit = (TextView) findViewById(R.id.name);
        back.setOnClickListener(this);
        tit.setText(R.string.sear_play_infotit);
        ly_art = (LinearLayout) findViewById(R.id.ly_art);
        // The same extra is read again in onResume and used there as the record's relationId.
        String path = getIntent().getStringExtra("id");
        log("id" + path);
        mgentWeb = AgentWeb.with(this).setAgentWebParent(ly_art, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator().createAgentWeb().ready().
                        go("https://apph5.app.example/#/detailsArticle?id=" + path + "&token=" + SPUtils.get("token", ""));
        Log.i("lloo", path);
        // The object is registered after go() has started the load. The page reaches it as
        // "android", so getData is called from script as android.getData(msg).
        mgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterfaceb(mgentWeb, this));
    }

    /**
     * id is the user id, type is passed as is to coin_allcoin, and artid becomes relationId in the
     * record sent by getcoin.
     */
    public void getallcoin(final String id, String type, final String artid) {
        api.getinsrance().coin_allcoin(this, id, type, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context mContext, ApiResponse data) {
                // Code 1 means the stats arrived; code 7 shows the abnormal-operation dialog, and
                // any other code does nothing.
                if (data.getCode() == 1) {
                    try {
                        JSONObject object = new JSONObject(data.getData().toString());
                        String dayFrequency = object.optString("dayFrequency");
                        int totalUser = object.optInt("totalUser");
                        // The third argument is one more than the day count so far, so a
                        // dayFrequency of "2" gives daycoin(totalUser, 1, 3). A missing
                        // dayFrequency comes back as "", which makes parseInt throw; the generic
                        // catch below absorbs it and no reward is requested.
                        String coin = utils.daycoin(Double.parseDouble(totalUser + ""), 1, Integer.parseInt(dayFrequency) + 1);
                        JSONObject json = new JSONObject();
                        json.put("userId", id);
                        json.put("getTypeId", 1);
                        json.put("integral", coin);
                        json.put("relationId", artid);
                        json.put("source", "2");
                        json.put("totalUser", totalUser);
                        String jiami = json.toString();
                        Log.i("masterlog", "shuju" + dayFrequency + "/" + totalUser + "/" + coin);
                        // coin must parse as a number. Zero or a negative amount sends nothing,
                        // and text that does not parse throws and is caught below.
                        if (Double.parseDouble(coin) > 0) {
                            // The whole JSON record is encrypted with the public key and sent as
                            // getcoin's token argument; the plain coin string is kept only for the
                            // success message.
                            getcoin(RSAUtils.encryptByPublic(jiami), coin);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (data.getCode() == 7) {
                    dialog.dia(ly_art, "异常操作");
                }
            }


            @Override
            public void onReqFailed(String errorMsg) {
                Log.i("masterlog", "shujua" + errorMsg);
                // The api layer reports an expired login with the literal "tokenlose"; any other
                // message is shown as a toast.
                if (errorMsg.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    // The token is removed before the login screen opens, and this activity stays
                    // on the back stack.
                    SPUtils.remove(MasterArtinfoActivity.this, "token");
                    Intent intent = new Intent(MasterArtinfoActivity.this, LogbinActivity.class);
                    startActivity(intent);
                } else {
                    toast(errorMsg);
                }

            }
        });
    }

    /**
     * token is the encrypted record from getallcoin, not the login token, and getcoin is only the
     * amount shown in the success dialog.
     */
    public void getcoin(String token, final String getcoin) {
        api.getinsrance().coin_addrecord(this, token, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context mContext, ApiResponse data) {
                Log.i("masterlog", data.getMsg() + "/" + data.getCode() + "/" + data.getData());
                if (data.getCode() == 1) {
                    dialog.dia(ly_art, "恭喜你获得" + getcoin + "积分奖励");
                } else if (data.getCode() == 7) {
                    dialog.dia(ly_art, "异常操作");
                } else {
                    // Any code other than 1 or 7 opens the pop window after 500 ms, using a
                    // Handler on the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pop();
                        }
                    }, 500);
                }
            }


            @Override
            public void onReqFailed(String errorMsg) {
                Log.i("masterlog", "shujub" + errorMsg);
                if (errorMsg.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(MasterArtinfoActivity.this, "token");
                    Intent intent = new Intent(MasterArtinfoActivity.this, LogbinActivity.class);
                    startActivity(intent);
                } else {
                    toast(errorMsg);
                }

            }
        });
    }


    /**
     * This is a non-static inner class, so its JavaScript method can call the activity's finish()
     * and toast() directly.
     */
    public class AndroidInterfaceb {

        private AgentWeb agent;
        private Context context;
        private Handler deliver = new Handler(Looper.getMainLooper());

        public AndroidInterfaceb(AgentWeb agent, Context context) {
            this.agent = agent;
            this.context = context;
        }

        /**
         * 注意，如果targetSdkVersion >= 17，这里需要添加 @JavascriptInterface
         */
        @JavascriptInterface
        public void getData(final String msg) {
            // WebView calls JavascriptInterface methods on its own thread, not the main thread,
            // and this line logs which one.
            Log.i("Info", "Thread:" + Thread.currentThread());
            // Only the exact text "BackHome" closes the page; any other message, including null,
            // is shown as a toast.
            if ("BackHome".equals(msg)) {
                finish();
            } else {
                toast(msg);
            }

        }

    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    /**
     * Shows a centred popup whose only action is the confirm button, and dims the window while it
     * is open.
     */
    public void pop() {
        View view = View.inflate(this, R.layout.abn_oper_item, null);
        TextView tv_confir = (TextView) view.findViewById(R.id.tv_confir);
        final PopupWindow mPopWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // With focus and outside touches both off, tapping outside does not dismiss the popup.
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);
        tv_confir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the launcher home screen as a new task, closes this activity and then
                // calls App's exit.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                App.getInstance().exit(MasterArtinfoActivity.this);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the window to half opacity; the dismiss listener sets it back to full opacity.
        setBackgroundAlpha(0.5f);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        mPopWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Changes the alpha of the whole activity window, which is what darkens everything behind the
     * popup.
     */
    public void setBackgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so the stats request and
        // reward check repeat each time.
        getallcoin(SPUtils.get("id", ""), "1", getIntent().getStringExtra("id"));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed through AgentWeb before super.onDestroy.
        mgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
