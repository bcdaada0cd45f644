/*
 * Runs the login screen, which has three paths. The phone-code tab fetches a captcha image
 * (storing its session cookie), checks a 4-character captcha entry, then asks the server for an
 * SMS code and starts a 60-second resend countdown. The password tab sends account and password
 * through logb(). WeChat login sends an SDK auth request; the code comes back as an EventBus
 * WeiXin event and is exchanged for a token, then a profile, then a unionid lookup on the app
 * server. Successful logins store the session in SPUtils, resume JPush and register the user name
 * as the push alias.
 */
package io.dcloud.app.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ansen.http.net.HTTPCaller;
import com.ansen.http.net.RequestDataCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.Constant;
import io.dcloud.H52F0AEB7.MainsActivity;
import io.dcloud.H52F0AEB7.MainsaActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.WeiXin;
import io.dcloud.H52F0AEB7.bean.WeiXinInfo;
import io.dcloud.H52F0AEB7.bean.WeiXinToken;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.app.jpush.ExampleUtil;
import io.dcloud.app.jpush.LocalBroadcastManager;
import io.dcloud.app.jpush.TagAliasOperatorHelper;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponseLogin;
import io.dcloud.H52F0AEB7.module.OkhttpRequestManager;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.pay.MD5;
import io.dcloud.H52F0AEB7.util.DoubleClickUtil;
import io.dcloud.H52F0AEB7.util.ReqCallBack;
import io.dcloud.H52F0AEB7.util.SoftKeyboardUtils;
import io.dcloud.H52F0AEB7.util.timecontro;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request method replaces the shared OkHttp client. The tab state, agreement state and
 * password-visibility flag are plain strings that the click handlers read and write.
 */
public class LoginActivity extends BaseActivity {
    private EditText msgText;
    /**
     * The broadcast action MessageReceiver accepts. KEY_MESSAGE and KEY_EXTRAS name the intent
     * extras it reads, and the same strings label the text it shows.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private EditText ed_phone, ed_pic, ed_code;
    private TextView tv_send, tv_for, tv_log;
    private CheckBox log_cb;
    private TextView tv_a, tv_b, tv_show;
    private ImageView img_a, img_b;
    private ImageView img_wx, imgYanzheng;
    private TextView tvagree;
    InputStream inputStream = null;
    private MessageReceiver mMessageReceiver;
    private boolean EXIT = false;
    /**
     * Reassigned at the start of send_code, check_code and getcode, so this initial instance is
     * replaced before those requests run.
     */
    OkHttpClient okhttp = new OkHttpClient();
    private ImageView img_eye;
    /**
     * Created lazily on the first successful SMS send and reused after that; onDestroy cancels it
     * so no tick touches views after the screen is gone.
     */
    private MyCount mc;
    private IWXAPI wxAPI;
    private EditText ed_pass_r, ed_phone_r;
    /**
     * "0" while the agreement box is checked, "1" otherwise. The phone tab reads it to restore the
     * login button state when the user switches back.
     */
    private String check_state = "1";
    private LinearLayout back, ly_all, ly_l, ly_r, ly_agree;
    private TextView tit;
    /**
     * "0" selects the phone-code tab and log(); "1" selects the password tab and logb(). It
     * changes only when the user taps tab a or tab b.
     */
    private String log_state = "0";
    /**
     * "1" means the password field is masked and "2" means it is shown; the eye icon toggles
     * between them.
     */
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        App.getInstance().addActivity(this);
        // Registration is needed for onEventMainThread to receive WeiXin events; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        // The API object must be registered with the app id before wxlogin can send an auth
        // request through it.
        wxAPI = WXAPIFactory.createWXAPI(LoginActivity.this, Constant.WECHAT_APPID, false);
        wxAPI.registerApp(Constant.WECHAT_APPID);
        init();
    }

    /**
     * Type 1 carries the authorization code and starts the token exchange. Types 2 and 3 only read
     * the error code and return without any other action.
     */
    @Subscribe
    public void onEventMainThread(WeiXin weixin) {
        Log.i("ansen", "收到eventbus请求 type:" + weixin.getType());
        if (weixin.getType() == 1) {
            getAccessToken(weixin.getCode());
            return;
        }
        if (weixin.getType() == 2) {
            weixin.getErrCode();
            return;
        }
        if (weixin.getType() == 3) {
            weixin.getErrCode();
            return;
        }
    }


    public void init() {
        ly_all = findViewById(R.id.ly_master);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        tit = findViewById(R.id.name);
        ly_all.setVisibility(View.VISIBLE);
        tit.setText(R.string.phy_log_tit);
        ly_l = findViewById(R.id.ly_all_l);
        ly_r = findViewById(R.id.ly_all_r);
        ly_agree = findViewById(R.id.ly_agree);
        imgYanzheng = findViewById(R.id.imgYanzheng);
        imgYanzheng.setOnClickListener(this);
        ed_phone = findViewById(R.id.ed_phone);
        ed_pic = findViewById(R.id.ed_pic);
        ed_code = findViewById(R.id.ed_code);
        tv_send = findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        tv_for = findViewById(R.id.tv_for);
        tv_for.setOnClickListener(this);
        tv_log = findViewById(R.id.tv_log);
        tv_log.setOnClickListener(this);
        log_cb = findViewById(R.id.log_cb);
        img_eye = findViewById(R.id.img_eye);
        img_eye.setOnClickListener(this);
        tv_show = findViewById(R.id.tv_show);
        tv_a = findViewById(R.id.tv_a);
        tv_a.setOnClickListener(this);
        img_a = findViewById(R.id.img_a);
        tv_b = findViewById(R.id.tv_b);
        tv_b.setOnClickListener(this);
        img_b = findViewById(R.id.img_b);
        img_wx = findViewById(R.id.img_wx);
        img_wx.setOnClickListener(this);
        tvagree = findViewById(R.id.tvagree);
        tvagree.setOnClickListener(this);
        ed_phone_r = findViewById(R.id.ed_phone_r);
        ed_pass_r = findViewById(R.id.ed_pass_r);
        msgText = findViewById(R.id.msg_rec);
        // Fires on every edit that leaves exactly 11 characters. Typing the 11th digit fetches a
        // captcha, and replacing a digit in a full number fetches a fresh one.
        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ed_phone.length() == 11) {
                    getcode();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ed_pic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an entry of exactly 4 characters is checked with the server. check_code
                // declares a checked exception, so it is caught here.
                if (ed_pic.getText().toString().length() == 4) {
                    Log.i("ttt", "" + ed_pic.getText().toString().length());
                    try {
                        check_code();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The agreement checkbox gates the login button and records check_state, so tab switches
        // can restore the matching enabled state and background.
        log_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_log.setEnabled(true);
                    tv_log.setBackgroundResource(R.drawable.log_item_shap);
                    check_state = "0";
                } else {
                    tv_log.setEnabled(false);
                    tv_log.setBackgroundResource(R.drawable.log_item_unpre_shap);
                    check_state = "1";
                }
            }
        });
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                this.exit();
                break;
            case R.id.tv_log:
                // The keyboard is hidden before the login request so it does not cover toasts or
                // the next screen.
                if (SoftKeyboardUtils.isSoftShowing(LoginActivity.this)) {
                    SoftKeyboardUtils.hideSoftKeyboard(LoginActivity.this);
                }

                // DoubleClickUtil rejects rapid repeat taps; a rejected tap shows a toast and
                // sends no second login request.
                if (!DoubleClickUtil.isDoubleClick()) {
                    if (log_state.equals("0")) {
                        log();
                    } else {
                        logb();
                    }
                } else {
                    showToast(R.string.tos_click_tit);
                }
                break;
            case R.id.img_wx:
                if (!DoubleClickUtil.isDoubleClick()) {
                    wxlogin();
                } else {
                    showToast(R.string.tos_click_tit);
                }
                break;
            // Switches to the phone-code panel. It shows the agreement row, hides the
            // forgot-password link and sets log_state to "0". The login button is then re-enabled
            // only if the agreement was already accepted (check_state "0").
            case R.id.tv_a:
                tv_show.setText(R.string.phy_log_tip);
                tv_a.setTextColor(getResources().getColor(R.color.home_click));
                tv_b.setTextColor(getResources().getColor(R.color.gray_black));
                img_a.setVisibility(View.VISIBLE);
                img_b.setVisibility(View.INVISIBLE);
                ly_l.setVisibility(View.VISIBLE);
                ly_r.setVisibility(View.GONE);
                ly_agree.setVisibility(View.VISIBLE);
                tv_for.setVisibility(View.GONE);
                log_state = "0";
                if (check_state.equals("0")) {
                    tv_log.setEnabled(true);
                    tv_log.setBackgroundResource(R.drawable.log_item_shap);
                } else {
                    tv_log.setEnabled(false);
                    tv_log.setBackgroundResource(R.drawable.log_item_unpress_shap);
                }

                break;
            case R.id.tvagree:
                // Opens the user agreement page in LogUserAgreeActivity, passing the page address
                // and a type of "1" as extras.
                Intent agree = new Intent(this, LogUserAgreeActivity.class);
                agree.putExtra("url", "http://h5.app-host.example/#/userProtocol");//  用户协议
                agree.putExtra("type", "1");
                startActivity(agree);
                break;
            // Tapping the captcha image loads a new one, which also replaces the stored session
            // cookie.
            case R.id.imgYanzheng:
                if (!DoubleClickUtil.isDoubleClick()) {
                    getcode();
                } else {
                    showToast(R.string.tos_click_tit);
                }
                break;
            case R.id.tv_send:
                if (!DoubleClickUtil.isDoubleClick()) {
                    send_code();
                } else {
                    showToast(R.string.tos_click_tit);
                }
                break;
            // Switches ed_pass_r between plain and masked text and swaps the eye icon. type
            // records which mode is active.
            case R.id.img_eye:
                if (type == "1") {
                    type = "2";
                    ed_pass_r.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_eye.setBackgroundResource(R.drawable.icon_visualpassword);
                } else {
                    type = "1";
                    ed_pass_r.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_eye.setBackgroundResource(R.drawable.icon_invisiblepassword);
                }
                break;
            // Switches to the password panel. The agreement row is hidden, so the login button is
            // enabled no matter what the checkbox state is.
            case R.id.tv_b:
                tv_show.setText(R.string.phy_log_tipb);
                tv_b.setTextColor(getResources().getColor(R.color.home_click));
                tv_a.setTextColor(getResources().getColor(R.color.gray_black));
                img_b.setVisibility(View.VISIBLE);
                img_a.setVisibility(View.INVISIBLE);
                tv_for.setVisibility(View.VISIBLE);
                ly_l.setVisibility(View.GONE);
                ly_r.setVisibility(View.VISIBLE);
                ly_agree.setVisibility(View.GONE);
                log_state = "1";
                tv_log.setEnabled(true);
                tv_log.setBackgroundResource(R.drawable.log_item_shap);


                break;
            case R.id.tv_for:
                startActivity(new Intent(this, ForgetPassActivity.class));
                break;

        }
    }

    public void log() {
    }

    /**
     * Returns the trimmed phone text. It returns null after a toast when the text is empty or
     * fails ExampleUtil's tag/alias check.
     */
    private String getInPutAlias() {
        String alias = ed_phone.getText().toString().trim();
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(getApplicationContext(), R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
            return null;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(getApplicationContext(), R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
            return null;
        }
        return alias;
    }

    /**
     * Sends the account text and the password (passed through MD5.DecodeMd5) to api.log_b. JPush
     * is resumed on success, on a server rejection and on a network failure alike.
     */
    public void logb() {
        api.getinsrance().log_b(LoginActivity.this, ed_phone_r.getText().toString(),
                MD5.DecodeMd5(ed_pass_r.getText().toString()), new ApiCallBack<ApiResponseLogin>() {
                    @Override
                    public void onReqSuccess(Context mContext, ApiResponseLogin data) {
                        Log.i("qqqq", data.getMsg() + "/" + data.getData());
                        // Code 1 means success. The token, id, nickname, open id and account are
                        // stored, with logtype "1".
                        if (data.getCode() == 1) {
                            JPushInterface.resumePush(getApplicationContext());
                            String token = data.getToken();
                            String nickName = data.getNickName();
                            String userName = data.getUserName();
                            String id = data.getId();
                            SPUtils.put("id", id);
                            SPUtils.put("nickName", nickName);
                            SPUtils.put("token", token);
                            SPUtils.put("user", ed_phone_r.getText().toString());
                            SPUtils.put("logtype", "1");
                            SPUtils.put("openId", data.getOpenId());
                            // Records the sign-in in the Umeng analytics profile under the
                            // "Account" provider, keyed by the entered account.
                            MobclickAgent.onProfileSignIn("Account",ed_phone_r.getText().toString());
                            String alias = ed_phone_r.getText().toString();
                            // An empty account skips only the alias step; the session data above
                            // is already stored.
                            if (TextUtils.isEmpty(alias)) {
                                return;
                            }
                            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                            tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                            // The shared static sequence is bumped before use, so each alias
                            // request gets its own number. For example, if it was 3, this request
                            // is sent as 4.
                            TagAliasOperatorHelper.sequence++;
                            tagAliasBean.alias = alias;
                            tagAliasBean.isAliasAction = true;
                            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);

                        } else {
                            toast(data.getMsg());
                            JPushInterface.resumePush(getApplicationContext());
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        showToast(R.string.net_tip_err);
                        JPushInterface.resumePush(getApplicationContext());
                    }
                });
    }

    /**
     * Posts the phone number and captcha text with the stored cookie, so the server can match the
     * captcha to the session getcode opened.
     */
    public void send_code() {
        okhttp = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder()
                .add("phone", ed_phone.getText().toString())
                .add("imageCode", ed_pic.getText().toString())
                .build();
        Request request = new Request.Builder()
                .url("https://api.app-host.example/user/sendCode")
                .addHeader("Cookie", SPUtils.get("cookie", ""))
                .post(formBody)
                .build();
        Log.d("tag", SPUtils.get("cookie", ""));
        // A network failure or a non-2xx response is only logged here; the user sees no toast in
        // either case.
        okhttp.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("tag", "https://api.app-host.example/user/sendCode");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read on OkHttp's background thread. Parsing and view updates are
                // posted to the UI thread because the timer and toast must run there.
                if (response.isSuccessful()) {
                    final String content = response.body().string();
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jobj = new JSONObject(content);
                                int code = jobj.optInt("code");
                                String message = jobj.optString("message");
                                // Code 1 starts the countdown of 60000 ms with 1000 ms ticks. The
                                // server message is shown whatever the code is.
                                if (code == 1) {
                                    if (mc == null) {
                                        mc = new MyCount(60000, 1000);
                                    }
                                    mc.start();
                                }
                                toast(message);
                                Log.d("tag", message + "/" + code);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    Log.d("PostFail ", "https://api.app-host.example/user/sendCode");
                }
            }
        });

    }

    /**
     * Posts only the captcha text, with the session cookie from getcode. The reply decides whether
     * the send-code button is usable.
     */
    public void check_code() throws Exception {
        okhttp = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder()
                .add("imageCode", ed_pic.getText().toString())
                .build();
        Request request = new Request.Builder()
                .url("https://api.app-host.example/user/checkImgCode")
                .addHeader("Cookie", SPUtils.get("cookie", ""))
                .post(formBody)
                .build();
        Log.d("tag", SPUtils.get("cookie", ""));
        okhttp.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("tag", "https://api.app-host.example/user/checkImgCode");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    final String content = response.body().string();
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jobj = new JSONObject(content);
                                // Read with optString, so a numeric code of 1 becomes "1" and
                                // still matches; any other value disables sending and shows the
                                // message.
                                String code = jobj.optString("code");
                                String message = jobj.optString("message");
                                if (code.equals("1")) {
                                    tv_send.setEnabled(true);
                                } else {
                                    tv_send.setEnabled(false);
                                    toast(message);
                                }

                                Log.d("tag", message + "/" + code);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    Log.d("PostFail ", "https://api.app-host.example/user/checkImgCode");
                }
            }
        });

    }

    /**
     * The current time in the query makes each request URL distinct, so a fresh captcha image is
     * returned instead of a cached one.
     */
    public void getcode() {
        String url = "https://api.app-host.example/user/getLoginImageCode?time=" + System.currentTimeMillis();
        okhttp = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.net_tip_err);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response reponse) throws IOException {
                try {
                    Headers headers = reponse.headers();
                    // Each header is logged. Every Set-Cookie header overwrites the stored cookie,
                    // so with several of them the last one wins.
                    for (int i = 0; i < headers.size(); i++) {
                        System.out.println(headers.name(i) + ": " + headers.value(i));
                        Log.i("sess", headers.name(i) + "/" + headers.value(i));
                        // keep the session cookie so later image code checks belong to the same session
                        if (headers.name(i).equals("Set-Cookie")) {
                            String alldata = headers.value(i);
                            // Keeps only the name=value part before the first ';'. For example,
                            // "SID=abc; Path=/" is stored as "SID=abc", and a value with no ';' is
                            // kept whole.
                            int bpos = alldata.indexOf(";");
                            String code = bpos >= 0 ? alldata.substring(0, bpos) : alldata;
                            SPUtils.put("cookie", code);
                        }
                    }
                    // BitmapFactory returns null when the body is not a decodable image; a read
                    // error instead lands in the catch below and shows the network-error toast.
                    final Bitmap bitmap = BitmapFactory.decodeStream(reponse.body().byteStream());
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imgYanzheng.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.net_tip_err);
                        }
                    });
                }
                // The response is closed after both paths so its connection is released.
                reponse.close();
            }
        });
    }

    /**
     * The back key is consumed and routed to exit(), so it opens a main screen instead of simply
     * popping this activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * timecontro.getstate() picks MainsActivity when true and MainsaActivity otherwise.
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance and drops activities above it, and
     * finish closes this screen.
     */
    public void exit() {
        if (timecontro.getstate()) {
            Intent i = new Intent(LoginActivity.this, MainsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(LoginActivity.this, MainsaActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    /**
     * The snsapi_userinfo scope is needed for the later userinfo call. The state is the current
     * time in milliseconds; the code arrives later as a type-1 WeiXin event.
     */
    public void wxlogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        wxAPI.sendReq(req);
    }

    /**
     * Exchanges the auth code for an access token. An errcode of 0 continues to the profile
     * request, any other errcode shows errmsg, and an exception shows the generic network error.
     */
    public void getAccessToken(String code) {
        String authorization_code = "authorization_code";
        final String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + Constant.WECHAT_APPID + "&secret=" + Constant.WECHAT_SECRET + "&code=" + code + "&grant_type=" + authorization_code;
        HTTPCaller.getInstance().get(WeiXinToken.class, url, null,
                new RequestDataCallback<WeiXinToken>() {
                    @Override
                    public void dataCallback(WeiXinToken obj) {
                        try {
                            String unionid = obj.getUnionid();
                            String openid = obj.getOpenid();
                            if (obj.getErrcode() == 0) {
                                getWeiXinUserInfo(obj, unionid, openid);
                            } else {
                                toast("" + obj.getErrmsg());
                            }
                        } catch (Exception e) {
                            showToast(R.string.net_tip_err);
                        }
                    }
                });

    }

    /**
     * Uses the token's access token and openid to fetch the WeChat profile. The avatar, nickname,
     * unionid and openid are stored before the app server is asked about the unionid.
     */
    public void getWeiXinUserInfo(WeiXinToken obj, String unionid, String openid) {
        String access_token = obj.getAccess_token();
        String openId = obj.getOpenid();
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                + access_token + "&openid=" + openId;
        HTTPCaller.getInstance().get(WeiXinInfo.class, url, null,
                new RequestDataCallback<WeiXinInfo>() {
                    @Override
                    public void dataCallback(WeiXinInfo weiXinInfo) {
                        Log.i("ansen", "头像地址:" + weiXinInfo.getHeadimgurl() + "/" + unionid + "/" + weiXinInfo.getNickname() + "/" + openid + "/" + weiXinInfo.getSex());
                        SPUtils.put("wx_Unionid", unionid);//unionid
                        SPUtils.put("wx_img", weiXinInfo.getHeadimgurl());//头像地址
                        SPUtils.put("wx_nickname", weiXinInfo.getNickname());//nickname
                        SPUtils.put("wx_openid", openid);//openid

                        wx_sendunionid(unionid, weiXinInfo.getHeadimgurl(), weiXinInfo.getNickname(), openid);
                    }
                });
    }

    /**
     * Asks the app server whether the unionid is linked to an account. Code 4 opens WxBindActivity
     * with the profile, code 1 stores the returned session, and any other code shows the server
     * message.
     */
    public void wx_sendunionid(String unionid, String imgurl, String nickname, String openid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("unionid", unionid);
        Log.i("wx_map", map.toString());
        OkhttpRequestManager.getmInstance(this).postAsynHttp("https://api.app-host.example/v1/wechatAuthorApp/queryUnionid", map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Log.i("wx_map", result.toString());
                try {
                    JSONObject his = new JSONObject(result.toString());
                    int code = his.optInt("code");
                    String message = his.optString("message");
                    // The user object is looked up before the code is checked, but it is read only
                    // in the code 1 branch.
                    JSONObject user = his.optJSONObject("data").optJSONObject("user");
                    if (code == 4) {
                        Intent a = new Intent(LoginActivity.this, WxBindActivity.class);
                        a.putExtra("imgurl", imgurl);//头像地址
                        a.putExtra("nickname", nickname);//nickname
                        a.putExtra("openid", openid);//openid
                        a.putExtra("unionid", unionid);
                        startActivity(a);
                    } else if (code == 1) {
                        JPushInterface.resumePush(getApplicationContext());
                        SPUtils.put("token", user.optString("token"));
                        SPUtils.put("nickName", user.optString("nickName"));
                        SPUtils.put("wx_img", user.optString("headPortrait"));
                        SPUtils.put("unionid", user.optString("unionid"));
                        SPUtils.put("openId", user.optString("openId"));
                        SPUtils.put("user", user.optString("userName"));
                        SPUtils.put("id",user.optString("id"));
                        SPUtils.put("logtype", "1");
                        // Signs the profile in under the "WX" provider. The server's userName is
                        // used both as the analytics id and as the push alias.
                        MobclickAgent.onProfileSignIn("WX",user.optString("userName"));
                        String alias = user.optString("userName");
                        if (TextUtils.isEmpty(alias)) {
                            return;
                        }
                        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                        TagAliasOperatorHelper.sequence++;
                        tagAliasBean.alias = alias;
                        tagAliasBean.isAliasAction = true;
                        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                    } else {
                        toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Log.i("wx_map", errorMsg);
            }
        });
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    /**
     * Called from onStart and paired with the unregister call in onStop, so each start creates and
     * registers a new receiver instance.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * For the message action, builds a line "message : <text>", adds an "extras : <text>" line
     * when extras are not empty, and shows the result in msgText. Any exception is swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Skips the update when the view was not found in the layout; otherwise it sets the text and
     * makes the view visible.
     */
    private void setCostomMsg(String msg) {
        if (null != msgText) {
            msgText.setText(msg);
            msgText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drives the resend countdown on tv_send, keeping the button disabled until the timer ends.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the timer ends, sending is enabled again and the button shows the resend label.
            tv_send.setEnabled(true);
            tv_send.setText(R.string.phy_log_code_send_repa);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_send.setEnabled(false);
            // Integer division drops the fraction. For example, 59500 ms left shows 59 followed by
            // the seconds suffix.
            tv_send.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Pre-fills the password tab's account field with the last stored user, resumes JPush and
     * registers the message receiver for this visible period.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String user = SPUtils.get("user", "");
        String pass = SPUtils.get("pass", "");
        if (user != null) {
            ed_phone_r.setText(user);
        }
        JPushInterface.resumePush(getApplicationContext());

        registerMessageReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registration made in onStart, so a stopped screen does not receive push
        // messages.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before teardown so no onTick or onFinish call touches tv_send
        // after destruction.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
