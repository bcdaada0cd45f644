/*
 * Presents health-measurement tiles. Four of them open an in-app web page whose address ends with
 * the stored login token. The fifth does the same only when the stored isUnionid flag is true;
 * otherwise it shows a dialog that leads to account binding. On each start with a stored token,
 * getadd asks the server for the device state and rewires tv_add, and getnum refreshes the stored
 * isUnionid and isPwd flags. Both requests clear the token and open the login screen when the
 * error message is "tokenlose". Once timer() has been started, a Timer feeding handler alternates
 * animations on velteren_img.
 */
package io.dcloud.app.more;

import io.dcloud.H52F0AEB7.more.PlcH5Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PlcActivity extends BaseActivity {
    private LinearLayout back, ly_a_l, ly_a_r, ly_b_l, ly_b_r, ly_c_l, ly_velteren;
    private TextView tv_add;
    private ImageView velteren_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plc);
        App.getInstance().addActivity(this);
        init();
    }

    private void init() {
        ly_a_l = (LinearLayout) findViewById(R.id.ly_a_l);
        ly_a_r = (LinearLayout) findViewById(R.id.ly_a_r);
        ly_a_l.setOnClickListener(this);
        ly_a_r.setOnClickListener(this);

        ly_b_l = (LinearLayout) findViewById(R.id.ly_b_l);
        ly_b_l.setOnClickListener(this);
        ly_b_r = (LinearLayout) findViewById(R.id.ly_b_r);
        ly_b_r.setOnClickListener(this);

        ly_c_l = (LinearLayout) findViewById(R.id.ly_c_l);
        ly_c_l.setOnClickListener(this);

        ly_velteren = (LinearLayout) findViewById(R.id.ly_velteren);
        ly_velteren.setOnClickListener(this);

        tv_add = (TextView) findViewById(R.id.tv_add);

        tv_add.setOnClickListener(this);

        velteren_img = (ImageView) findViewById(R.id.velteren_img);

        back = (LinearLayout) findViewById(R.id.lyphyback);
        back.setOnClickListener(this);
    }

    /**
     * Builds a two-button dialog: the negative button only dismisses it, and the positive button
     * opens SetBindWxActivity.
     */
    public void dialogs() {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(PlcActivity.this);
        alertDialog.setTitle(R.string.phy_pay__b_c_tit);
        alertDialog.setMessage(R.string.set_homeheal_tit);
        alertDialog.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setPositiveButton(R.string.phy_pop_con, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(PlcActivity.this, SetBindWxActivity.class));
            }
        });
        alertDialog.create().show();
    }

    @Override
    public void onClick(View v) {
        // Each measurement tile sends a type string from "1" to "5", a page address and a name;
        // the name extra is an int string-resource id, not text.
        switch (v.getId()) {
            case R.id.lyphyback:
                finish();
                break;
            case R.id.ly_a_l:
                Intent intent = new Intent(PlcActivity.this, PlcH5Activity.class);
                // The token is read at click time, so a token cleared or replaced since onStart is
                // reflected in the address.
                intent.putExtra("url", "https://apph5.example/#/bloodPressure?token=" + SPUtils.get("token", ""));
                intent.putExtra("type", "1");
                intent.putExtra("name", R.string.plc_xy);
                startActivity(intent);
                break;
            case R.id.ly_a_r:
                Intent intent1 = new Intent(PlcActivity.this, PlcH5Activity.class);
                intent1.putExtra("type", "2");
                intent1.putExtra("url", "https://apph5.example/#/bloodOxygen?token=" + SPUtils.get("token", ""));
                intent1.putExtra("name", R.string.plc_b);
                startActivity(intent1);
                break;
            case R.id.ly_b_l:
                Intent intent2 = new Intent(PlcActivity.this, PlcH5Activity.class);
                intent2.putExtra("type", "3");
                intent2.putExtra("url", "https://apph5.example/#/heartRate?token=" + SPUtils.get("token", ""));
                intent2.putExtra("name", R.string.plc_xl_b);
                startActivity(intent2);
                break;
            case R.id.ly_b_r:
                Intent intent3 = new Intent(PlcActivity.this, PlcH5Activity.class);
                intent3.putExtra("type", "4");
                intent3.putExtra("url", "https://apph5.example/#/animalHeat?token=" + SPUtils.get("token", ""));
                intent3.putExtra("name", R.string.plc_tw_b);
                startActivity(intent3);
                break;
            case R.id.ly_c_l:
                // Defaults to false when never stored. getnum writes it, so until getnum's first
                // code-1 response this tile shows the binding dialog.
                Boolean isUnionid = SPUtils.get("isUnionid", false);
                if (isUnionid) {
                    Intent intent4 = new Intent(PlcActivity.this, PlcH5Activity.class);
                    intent4.putExtra("type", "5");
                    intent4.putExtra("url", "https://apph5.example/#/BMIDetail?token=" + SPUtils.get("token", ""));
                    intent4.putExtra("name", R.string.plc_all_b);
                    startActivity(intent4);
                } else {
                    dialogs();
                }
                break;
            case R.id.ly_velteren:
                showToast(R.string.plc_new_deve);
                break;
            default:
                break;
        }
    }

    /**
     * On code 1 the label and click action lead to device management; any other code leads to
     * adding a device. Each call installs a new listener, replacing whichever one tv_add had
     * before.
     */
    public void getadd(String token) {
        api.getinsrance().add_equ_state(this, token, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context mContext, ApiResponse response) {
                if (response.getCode() == 1) {

                    tv_add.setText(R.string.add_equ_tvadd);
                    tv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(PlcActivity.this, MangerMyEquActivity.class));
                        }
                    });
                } else {
                    tv_add.setText(R.string.add_equ);
                    tv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(PlcActivity.this, AddEquActivity.class));
                        }
                    });
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // FLAG_ACTIVITY_CLEAR_TOP means that if a login activity is already in the task,
                // the activities above it are closed and it is brought forward.
                if (errorMsg.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(PlcActivity.this, "token");
                    Intent intent = new Intent(PlcActivity.this, LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    toast(errorMsg);
                }
            }
        });
    }

    /**
     * Only code 1 is acted on. optBoolean yields false when a key is absent, so a missing flag is
     * stored as false.
     */
    public void getnum(String token, String area_id) {
        api.getinsrance().per_num(this, token, area_id, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context mContext, ApiResponse response) {
                if (response.getCode() == 1) {
                    Log.i("iipp", response.getData() + "/" + response.getCode());
                    JSONObject jsonObject = response.getData();
                    boolean isUnionid = jsonObject.optBoolean("isUnionid");
                    boolean isPwd = jsonObject.optBoolean("isPwd");
                    JSONObject jsonObject_user = response.getData().optJSONObject("user");
                    String nickName = jsonObject_user.optString("nickName");
                    String userphoto = jsonObject_user.optString("headPortrait");
                    // The stored flags decide how the ly_c_l tile behaves on its next click.
                    SPUtils.put("isUnionid", isUnionid);
                    SPUtils.put("isPwd", isPwd);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (errorMsg.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(PlcActivity.this, "token");
                    Intent intent = new Intent(PlcActivity.this, LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    toast(errorMsg);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        String token = SPUtils.get("token", "");
        String area_id = SPUtils.get("areaid", "");
        // The two requests are sent together and complete independently, so either callback may
        // arrive first. Without a token, tv_add is instead wired to clear the token and open the
        // login screen.
        if (token != null && !token.isEmpty()) {
            getadd(token);
            getnum(token, area_id);
        } else {
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast(R.string.reply_log);
                    SPUtils.remove(PlcActivity.this, "token");
                    Intent intent = new Intent(PlcActivity.this, LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * With index reset to 0 whenever it reaches 2 and then incremented, ticks send 1, 2, 1, 2 and
     * so on; isOpen gates whether a tick sends anything.
     */
    private int index = 0;
    private boolean isOpen = true;
    private Timer timer;

    private void timer() {
        // A daemon timer, so its thread does not keep the process alive; the first tick fires at
        // once and then every 1500 ms.
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                if (isOpen) {
                    if (index == 2) {
                        index = 0;
                    }
                    index++;
                    // The TimerTask runs on the timer's own thread, so it does not touch views; it
                    // hands index to handler in the message.
                    Message msg = new Message();
                    msg.what = index;
                    handler.sendMessage(msg);
                }
            }
        };
        timer.schedule(task, 0, 1500);
    }

    /**
     * Built without a Looper argument, so it binds to the looper of the thread constructing the
     * activity, the main thread, which lets handleMessage change views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Messages 1 and 2 each replace the current animation; both load R.anim.animset,
                // because getLoad and getOut return the same resource.
                case 1:
                    velteren_img.clearAnimation();
                    velteren_img.setAnimation(getLoad());
                    break;
                case 2:
                    velteren_img.clearAnimation();
                    velteren_img.setAnimation(getOut());
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each call inflates a new Animation instance from R.anim.animset.
     */
    private Animation getLoad() {
        return AnimationUtils.loadAnimation(this, R.anim.animset);
    }

    private Animation getOut() {
        return AnimationUtils.loadAnimation(this, R.anim.animset);
    }

}
