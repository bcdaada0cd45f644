/*
 * Resets a forgotten password through an image captcha, whose session cookie ties the network
 * calls together. getcode runs when the captcha image is tapped or the phone field reaches 11
 * characters. It stores the Set-Cookie value up to its first semicolon under "cookie" and shows
 * the returned bitmap, and check_code and send_code send that cookie back. Typing the fourth
 * captcha character runs check_code, which enables or disables the send button based on the reply.
 * send_code posts the phone number and captcha and, on code 1, starts a 60-second countdown.
 * Confirm calls setpass only when utils.isLetterDigita accepts the new password. OkHttp enqueue
 * callbacks run on a background thread, so view changes go through runOnUiThread.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponseSetPs;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.pay.MD5;
import io.dcloud.H52F0AEB7.util.utils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassActivity extends BaseActivity {
    private LinearLayout ly_all, back;
    private TextView tit, tv_con, tv_send;
    private EditText ed_phone, ed_code, ed_pass, ed_repass, ed_pic;
    private ImageView img_eye,img_eyeb,img_pic;
    /**
     * Each request method assigns a new OkHttpClient here before sending, so this first instance
     * is replaced on the first request.
     */
    OkHttpClient okhttp = new OkHttpClient();
    private MyCount mc;
    /**
     * "1" means the matching password field is masked and "2" means it is shown; the two eye icons
     * flip these values.
     */
    String passType = "1", repassType = "1";
    InputStream inputStream = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        App.getInstance().addActivity(ForgetPassActivity.this);
        init();
    }

    private void init() {
        ly_all = (LinearLayout) findViewById(R.id.ly_master);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tit = (TextView) findViewById(R.id.name);
        ly_all.setVisibility(View.VISIBLE);
        tit.setText(R.string.forget_pass_set);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_pic = (EditText) findViewById(R.id.ed_pic);
        img_pic=(ImageView)findViewById(R.id.imgYanzheng);
        img_pic.setOnClickListener(this);

        ed_code = (EditText) findViewById(R.id.ed_code);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        ed_pass = (EditText) findViewById(R.id.ed_pass);
        ed_repass = (EditText) findViewById(R.id.ed_repass);
        tv_con = (TextView) findViewById(R.id.tv_log);
        tv_con.setOnClickListener(this);
        img_eye = (ImageView) findViewById(R.id.img_eye);
        img_eye.setOnClickListener(this);
        img_eyeb = (ImageView) findViewById(R.id.img_eyeb);
        img_eyeb.setOnClickListener(this);
        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This runs on every edit, so any change that leaves exactly 11 characters fetches a
            // new captcha and overwrites the stored cookie, including deleting back from 12.
            if(ed_phone.length()==11){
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
                // Only a length of exactly 4 triggers the check: typing a fifth character does
                // not, but deleting back to four checks again.
                if(ed_pic.getText().toString().length()==4){
                    Log.i("ttt",""+ed_pic.getText().toString().length());
                    try {
                        check_code();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    public void getcode() {
        // The current time in milliseconds makes each request URL different.
        String url = "https://api.example/user/getLoginImageCode?time=" + System.currentTimeMillis();
            okhttp = new OkHttpClient();
            Request request;
        request = new Request.Builder()
                .url(url).get()//创建一个请求
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast(R.string.net_tip_err);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try{
                    Headers headers = response.headers();
                    // Every header is logged, with the Set-Cookie value masked as "***".
                    for (int i = 0, count = headers.size(); i < count; i++) {
                        // the session cookie is kept out of the logs
                        String loggedValue = headers.name(i).equals("Set-Cookie") ? "***" : headers.value(i);
                        System.out.println(headers.name(i) + ": " + loggedValue);
                        Log.i("sess",headers.name(i) + "/" +loggedValue);
                        if(headers.name(i).equals("Set-Cookie")){
                            String sess_head=headers.value(i);
                            // The attributes after the first ';' are cut, so "SID=abc; Path=/" is
                            // stored as "SID=abc"; a value with no ';' is kept whole. With several
                            // Set-Cookie headers, the last one wins, since each put overwrites.
                            int ne=sess_head.indexOf(";");
                            if(ne>=0){
                                sess_head=sess_head.substring(0,ne);
                            }
                            SPUtils.put("cookie",sess_head);
                        }
                    }
                    // BitmapFactory returns null for data it cannot decode, and setting a null
                    // bitmap leaves the view empty.
                    final Bitmap bitmap=  BitmapFactory.decodeStream(response.body().byteStream());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            img_pic.setImageBitmap(bitmap);
                        }
                    });
                } catch(Exception e){
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.net_tip_err);
                        }
                    });
                } finally {
                    // The response is closed on both the success path and the exception path.
                    response.close();
                }
            }

        });
    }


    /**
     * Posts the typed captcha with the stored cookie and sets whether tv_send can be tapped from
     * the reply.
     */
    public void check_code() throws Exception{
        okhttp = new OkHttpClient();
        Request request;
        RequestBody formBody = new FormBody.Builder()
                .add("imageCode",ed_pic.getText().toString())
                .build();
        // If getcode never stored a cookie, the header is sent with the default "".
        request = new Request.Builder()
                .url("https://api.example/user/checkImgCode").addHeader("Cookie", SPUtils.get("cookie",""))
                .post(formBody)//创建一个请求
                .build();
        Log.d("tag", "cookie attached");
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("tag", "https://api.example/user/checkImgCode");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String content = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // The code is read as a string, so a missing key yields "" and
                                // takes the disable branch, as any value other than "1" does.
                                String code=jsonObject.optString("code");
                                String msg=jsonObject.optString("message");
                                if(code.equals("1")){
                                    tv_send.setEnabled(true);
                                }else{
                                     tv_send.setEnabled(false);
                                    toast(msg);
                                }
                                Log.d("tag", msg+"/"+code);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // A non-2xx reply is only logged; the send button keeps its previous state.
                    Log.d("PostFail ",  "https://api.example/user/checkImgCode");
                }
            }
        });
    }

    //忘记密码发送验证码
    public void send_code() {
        okhttp = new OkHttpClient();
        Request request;
        RequestBody formBody = new FormBody.Builder()
                .add("phone",ed_phone.getText().toString())
                .add("imageCode",ed_pic.getText().toString())
                .build();
        request = new Request.Builder()
                .url("https://api.example/user/sendCode").addHeader("Cookie", SPUtils.get("cookie",""))
                .post(formBody)//创建一个请求
                .build();
        Log.d("tag", "cookie attached");
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("tag", "https://api.example/user/sendCode");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String content = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // optInt returns 0 for a missing or non-numeric code, so such
                                // replies do not start the countdown.
                                int code=jsonObject.optInt("code");
                                String msg=jsonObject.optString("message");
                                if(code==1){
                                    // The timer is made once and restarted on each later success.
                                    if (mc == null) {
                                        mc = new MyCount(60 * 1000, 1000);
                                    }
                                    mc.start();
                                }
                                // The server message is shown whether or not the code request
                                // succeeded.
                                toast(msg);
                                Log.d("tag", msg+"/"+code);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Log.d("PostFail ", "https://api.example/user/sendCode");
                }
            }
        });
    }


    public void setpass() {
        String phone = ed_phone.getText().toString();
        String code = ed_code.getText().toString();
        // Both entries go through MD5.DecodeMd5 before sending; they are not compared with each
        // other here, and both are passed to set_pass.
        String pass = MD5.DecodeMd5(ed_pass.getText().toString());
        String repass = MD5.DecodeMd5(ed_repass.getText().toString());
        api.getinsrance().set_pass(this, phone, code, pass, repass, new ApiCallBack<ApiResponseSetPs>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseSetPs result) {
                if (result.getCode() == 1) {
                    showToast(R.string.forget_pass_suc);
                    finish();
                } else {
                    toast(result.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Every failure shows the same network error toast, with no separate handling for
                // an expired session.
                showToast(R.string.net_tip_err);
            }
        });
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.imgYanzheng:
                getcode();
                break;
            case R.id.tv_send:
                send_code();
                break;
            case R.id.tv_log:
                // Only the first password field is checked by isLetterDigita; the repeat field is
                // not.
                if (utils.isLetterDigita(ed_pass.getText().toString())) {
                    Log.i("iipp","aa");
                    setpass();
                } else {
                    Log.i("iipp","bb");
                    showToast(R.string.setps_tit);
                }
                break;
            case R.id.img_eye:
                // Switches between the plain and masked transformation and swaps the icon to
                // match; the repeat field below has its own flag.
                if (passType == "1") {
                    passType = "2";
                    ed_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_eye.setBackgroundResource(R.drawable.icon_visualpassword);
                } else {
                    passType = "1";
                    ed_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_eye.setBackgroundResource(R.drawable.icon_invisiblepassword);
                }
                break;
            case R.id.img_eyeb:
                if (repassType == "1") {
                    repassType = "2";
                    ed_repass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_eyeb.setBackgroundResource(R.drawable.icon_visualpassword);
                } else {
                    repassType = "1";
                    ed_repass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_eyeb.setBackgroundResource(R.drawable.icon_invisiblepassword);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching tv_send after destroy.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_send.setEnabled(true);
            tv_send.setText(R.string.phy_log_code_send_repa);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_send.setEnabled(false);
            // Integer division: 59999 ms left shows "59秒".
            tv_send.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
