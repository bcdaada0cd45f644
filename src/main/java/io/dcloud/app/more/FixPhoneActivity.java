/*
 * Lets the signed-in user change their phone number, using two server round trips before the final
 * submit. Tapping send first checks an 11-character number with fix_phone_check. Only a result
 * code of 1 leads to send_code, which requests a verification code and starts a 60-second
 * countdown that locks the send button. Tapping confirm passes the stored id, the typed number and
 * the typed code to con, but only when a token is stored. A missing token, or a "tokenlose"
 * failure, removes the token and opens LogsinActivity with CLEAR_TOP. The countdown is the one
 * state shared by the callbacks and onDestroy, which cancels it.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.pay.MD5;
import io.dcloud.H52F0AEB7.util.SoftKeyboardUtils;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.Nullable;

public class FixPhoneActivity extends BaseActivity {
 private LinearLayout back,ly_all;
    private TextView name,tv_con,tv_send;
    private EditText ed_phone,ed_code,ed_pic;
    /**
     * Created on the first successful code request and reused after that, so a later success
     * restarts the same timer.
     */
    private MyCount countTimer;
    OkHttpClient okhttp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_phone);
        App.getInstance().addActivity(FixPhoneActivity.this);
        init();
    }
    public void init(){
        ly_all=(LinearLayout)findViewById(R.id.ly_master);
        back=(LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(this);
        name=(TextView)findViewById(R.id.name);
        name.setText(R.string.my_set_fixphone);
        ly_all.setVisibility(View.VISIBLE);
        ed_phone=(EditText)findViewById(R.id.ed_phone);
        ed_pic=(EditText)findViewById(R.id.ed_pic);
        ed_code=(EditText)findViewById(R.id.ed_code);
        tv_send=(TextView)findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        tv_con=(TextView)findViewById(R.id.tv_log);
        tv_con.setOnClickListener(this);
        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

    }
    //验证手机号
    public  void check_phone(String phone){
        api.getinsrance().fix_phone_check(this, phone, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse result) {
                if(result.getCode()==1){
                    try {
                        // The number is read from the field again and paired with MD5.LogCode of
                        // it as the flag; if that throws, the trace is printed and no code request
                        // is sent.
                        send_code(ed_phone.getText().toString(),MD5.LogCode(ed_phone.getText().toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    toast(result.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // "tokenlose" is the one failure string that ends the session here; any other
                // message is just shown as a toast.
                if(errorMsg.equals("tokenlose")){
                    showToast(R.string.token_tip);
                    SPUtils.remove(FixPhoneActivity.this,"token");
                    Intent intent=new Intent(FixPhoneActivity.this,LogsinActivity.class);
                    intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else{
                    toast(errorMsg);
                }
            }
        });
    }

    //登陆获取验证码
    public void send_code(String phone, String flag){
        api.getinsrance().log_send_code(this, phone, flag, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse result) {
                if(result.getCode()==1){
                    if(countTimer==null){
                        // 60000 ms with 1000 ms ticks gives about sixty onTick calls, counting the
                        // label down to 1 before onFinish enables the button again.
                        countTimer=new MyCount(60000,1000);
                    }
                    countTimer.start();
                    showToast(R.string.doc_send_code_tip);
                }else{
                    toast(result.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                toast(errorMsg);
            }
        });
    }
    //修改手机号确认
    public void con(String id,String newPhone,String code){
        api.getinsrance().fix_phone_confir(this,id,newPhone, code, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse result) {
                Log.i("uuop",result.getMsg()+"/"+result.getCode());
                if(result.getCode()==1){
                    showToast(R.string.my_set_fixsuc);
                    finish();
                }else{
                    toast(result.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if(errorMsg.equals("tokenlose")){
                    showToast(R.string.token_tip);
                    SPUtils.remove(FixPhoneActivity.this,"token");
                    Intent intent=new Intent(FixPhoneActivity.this,LogsinActivity.class);
                    intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else{
                    toast(errorMsg);
                }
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
            case  R.id.tv_send:
                // Only the character count is checked: any 11-character entry goes to the server
                // check, while 10 or 12 characters only shows the toast.
                if(ed_phone.length()==11){
                    check_phone(ed_phone.getText().toString());
                }else{
                    toast("请输入正确手机号");
                }

                break;
            case R.id.tv_log:
                SoftKeyboardUtils.hideSoftKeyboard(this);
                // Both values default to "" when absent. Only the token is tested below, so an
                // empty id is still sent to con.
                String id=SPUtils.get("id","");
                String token=SPUtils.get("token","");
                String code=ed_code.getText().toString();
                String phone=ed_phone.getText().toString();
                // The token must be non-null and non-empty; otherwise the user is sent to log in
                // again instead of submitting.
                if(token!=null&&token.length()>0){
                    con(id,phone,code);
                }else{
                    showToast(R.string.reply_log);
                    SPUtils.remove(FixPhoneActivity.this,"token");
                    Intent intent=new Intent(FixPhoneActivity.this,LogsinActivity.class);
                    intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from writing to tv_send after the screen is gone.
        if(countTimer!=null){
            countTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Drives the send button's cooldown: each tick disables it and shows the remaining seconds,
     * and finish re-enables it.
     */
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
            // Integer division drops the fraction: 45500 ms left shows "45秒".
            tv_send.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
