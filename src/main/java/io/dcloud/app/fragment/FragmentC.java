/*
 * Shows a grid of measurement tiles that open web pages or another screen, plus a device link
 * whose label and target depend on the server. On each start with a stored token, getadd chooses
 * between the manage-device and add-device screens for tv_add. getnum saves the isUnionid and
 * isPwd flags, and onClick later reads isUnionid to gate one tile behind a binding dialog. Without
 * a token, tv_add sends the user to the login screen instead, as both requests also do when they
 * fail with "tokenlose". A Timer task and a Handler can alternate animations on velteren_img,
 * sharing index and isOpen across threads.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.module.config;
import io.dcloud.app.more.AddEquActivity;
import io.dcloud.app.more.HrvActivity;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.app.more.MangerMyEquActivity;
import io.dcloud.H52F0AEB7.more.PlcH5Activity;
import io.dcloud.app.more.SetBindWxActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FragmentC extends Fragment implements View.OnClickListener {
    //布局
    private View mcBaseView;
    //动画
    private ImageView velteren_img;
    //功能项
    private LinearLayout ly_a_l, ly_a_r, ly_b_l, ly_b_r, ly_c_l, ly_velteren;

    //绑定设备
    private TextView tv_add;
    AnimationDrawable animationDrawable;

    /**
     * In the timer task this cycles 1, 2, 1, 2 and is sent as the message code; it is 0 only
     * before the first tick.
     */
    private int index = 0;
    /**
     * Checked on each tick; while it is false the timer keeps running but posts no messages.
     */
    private boolean isOpen = true;
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's params are not resolved against
        // container.
        mcBaseView = inflater.inflate(R.layout.fragmentc, null);
        return mcBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before onStart, because onStart rebinds tv_add and would hit a null field
        // otherwise; onActivityCreated comes first in the lifecycle.
        init();
    }

    private void init() {
        ly_a_l = (LinearLayout) mcBaseView.findViewById(R.id.ly_a_l);
        ly_a_r = (LinearLayout) mcBaseView.findViewById(R.id.ly_a_r);
        ly_a_l.setOnClickListener(this);
        ly_a_r.setOnClickListener(this);
        ly_b_l = (LinearLayout) mcBaseView.findViewById(R.id.ly_b_l);
        ly_b_l.setOnClickListener(this);
        ly_b_r = (LinearLayout) mcBaseView.findViewById(R.id.ly_b_r);
        ly_b_r.setOnClickListener(this);
        ly_c_l = (LinearLayout) mcBaseView.findViewById(R.id.ly_c_l);
        ly_c_l.setOnClickListener(this);
        ly_velteren = (LinearLayout) mcBaseView.findViewById(R.id.ly_velteren);
        ly_velteren.setOnClickListener(this);
        tv_add = (TextView) mcBaseView.findViewById(R.id.tv_add);
        // For now this listener does nothing, because onClick has no case for tv_add's id; getadd
        // on success, or onStart when no token is stored, replaces it.
        tv_add.setOnClickListener(this);

        velteren_img = (ImageView) mcBaseView.findViewById(R.id.velteren_img);

    }

    /**
     * Shown when the stored isUnionid flag is false. The negative button only closes the dialog,
     * and the positive button opens SetBindWxActivity.
     */
    public void dialogs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.phy_pay__b_c_tit);
        builder.setMessage(R.string.set_homeheal_tit);
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        //以下是确定后操作
        builder.setPositiveButton(R.string.phy_pop_con,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), SetBindWxActivity.class));

                    }
                });
        builder.create().show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onStart, showing the fragment again refreshes neither the device label nor the
        // stored flags.
        if (!hidden) {
            Log.i("fragment", "cc !hidden");

        } else {
            Log.i("fragment", "cc hidden");
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the four web tiles opens PlcH5Activity with a type code from "1" to "4", a page
        // address that ends with the stored token (empty when absent), and a string resource id as
        // name. putExtra stores that id as an int, not as text.
        switch (v.getId()) {
            case R.id.ly_a_l://血压
                Intent inte_ald = new Intent(getActivity(), PlcH5Activity.class);
                inte_ald.putExtra("url", "https://apph5.healthapp.example/#/bloodPressure?token=" + SPUtils.get("token", ""));
                inte_ald.putExtra("type", "1");
                inte_ald.putExtra("name", R.string.plc_xy);

                startActivity(inte_ald);
                break;

            case R.id.ly_a_r:  //血氧
                Intent inte_bld = new Intent(getActivity(), PlcH5Activity.class);
                inte_bld.putExtra("type", "2");
                inte_bld.putExtra("url", "https://apph5.healthapp.example/#/bloodOxygen?token=" + SPUtils.get("token", ""));
                inte_bld.putExtra("name", R.string.plc_b);

                startActivity(inte_bld);
                break;
            case R.id.ly_b_l://心率

                Intent inte_cld = new Intent(getActivity(), PlcH5Activity.class);
                inte_cld.putExtra("type", "3");
                inte_cld.putExtra("url", "https://apph5.healthapp.example/#/heartRate?token=" + SPUtils.get("token", ""));
                inte_cld.putExtra("name", R.string.plc_xl_b);

                startActivity(inte_cld);
                break;

            case R.id.ly_b_r://体温

                Intent inte_dld = new Intent(getActivity(), PlcH5Activity.class);
                inte_dld.putExtra("type", "4");
                inte_dld.putExtra("url", "https://apph5.healthapp.example/#/animalHeat?token=" + SPUtils.get("token", ""));
                inte_dld.putExtra("name", R.string.plc_tw_b);
                startActivity(inte_dld);

                break;

            case R.id.ly_c_l://身高

                // The flag is saved by getnum and defaults to false, so until a getnum call has
                // succeeded this tile shows the dialog instead.
                if (SPUtils.get("isUnionid", false)) {

                    Intent inte_eld = new Intent(getActivity(), PlcH5Activity.class);
                    inte_eld.putExtra("type", "5");
                    inte_eld.putExtra("url", "https://apph5.healthapp.example/#/BMIDetail?token=" + SPUtils.get("token", ""));
                    inte_eld.putExtra("name", R.string.plc_all_b);

                    startActivity(inte_eld);

                } else {
                    dialogs();

                }
                break;

            case R.id.ly_velteren:
                startActivity(new Intent(getActivity(), HrvActivity.class));

                break;

        }
    }

    /**
     * A server code of 1 relabels tv_add and points it at the device manager; any other code
     * points it at the add-device screen. Each success replaces the previous listener.
     */
    public void getadd(String token) {
        api.getinsrance().add_equ_state(getActivity(), token, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context ct, ApiResponse responset1) {
                if (responset1.getCode() == 1) {
                    tv_add.setText(R.string.add_equ_tvadd);
                    tv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), MangerMyEquActivity.class));

                        }
                    });
                } else {
                    tv_add.setText(R.string.add_equ);
                    tv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), AddEquActivity.class));
                        }
                    });

                }
            }

            @Override
            public void onReqFailed(String errString) {
                // A "tokenlose" error removes the stored token and opens the login screen with
                // FLAG_ACTIVITY_CLEAR_TOP, which finishes any activities above an existing login
                // instance in the task; any other error text is shown as it is.
                if (errString.equals("tokenlose")) {
                    Toast.makeText(getActivity(), R.string.token_tip, Toast.LENGTH_SHORT).show();
                    SPUtils.remove(getActivity(), "token");
                    Intent close = new Intent(getActivity(), LogsinActivity.class);
                    close.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(close);
                } else {
                    Toast.makeText(getActivity(), errString, Toast.LENGTH_SHORT).show();


                }
            }

        });
    }

    //设备数量与用户基本信息
    public void getnum(String token, String areaid) {
        // Only the isUnionid and isPwd flags are persisted. optBoolean returns false for a missing
        // key, so a response without isUnionid leaves the ly_c_l tile locked.
        api.getinsrance().per_num(getActivity(), token, areaid, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse responseu) {
                if (responseu.getCode() == 1) {
                    Log.i("iipp", responseu.getData() + "/" + responseu.getCode());
                    JSONObject ja = responseu.getData();
                    boolean isu = ja.optBoolean("isUnionid");
                    boolean isPwd = ja.optBoolean("isPwd");
                    JSONObject objpo = responseu.getData().optJSONObject("user");
                    String nickName = objpo.optString("nickName");
                    String headPortrait = objpo.optString("headPortrait");
                    SPUtils.put("isUnionid", isu);
                    SPUtils.put("isPwd", isPwd);


                }
            }

            @Override
            public void onReqFailed(String errString) {
                // Same handling as in getadd: the token is dropped and login reopened, so with
                // both requests failing this way the login screen can be started twice.
                if (errString.equals("tokenlose")) {
                    Toast.makeText(getActivity(), R.string.token_tip, Toast.LENGTH_SHORT).show();
                    SPUtils.remove(getActivity(), "token");
                    Intent close2=new Intent(getActivity(),LogsinActivity.class);
                    close2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(close2);
                } else {
                    Toast.makeText(getActivity(), errString, Toast.LENGTH_SHORT).show();
                }

            }


        });

    }


    @Override
    public void onStart() {
        super.onStart();
        String token = SPUtils.get("token", "");
        String area = SPUtils.get("areaid", "");
        // SPUtils.get falls back to "" when nothing is stored, so a missing token takes the else
        // branch, as an explicit null would.
        if (token != null && !token.isEmpty()) {
            getadd(token);
            getnum(token, area);
        } else {
            // With no token, no request is sent; tv_add prompts for login instead, removes any
            // leftover token key and opens the login screen.
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), R.string.reply_log, Toast.LENGTH_SHORT).show();
                    SPUtils.remove(getActivity(), "token");
                    Intent close2 = new Intent(getActivity(), LogsinActivity.class);
                    close2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(close2);
                }
            });
        }
    }

    /**
     * Timer(true) runs the task on a daemon thread, once at once and then every 1500 ms; the task
     * only changes index and posts a message, leaving view work to handler. Trace: index goes 0 to
     * 1 on the first tick and to 2 on the second; on the third it equals 2, is reset to 0 and
     * incremented to 1.
     */
    private void timer() {
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                if (isOpen) {
                    if (index == 2) {
                        index = 0;
                    }
                    index++;

                    Message msg = new Message();
                    msg.what = index;
                    handler.sendMessage(msg);
                }
            }
        };
        timer.schedule(task, 0, 1500);
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment, so animation changes run
     * there and not on the Timer thread. Codes 1 and 2 each clear the current animation and set a
     * newly loaded one; other codes are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    velteren_img.clearAnimation();
                    velteren_img.setAnimation(getLoad());
                    break;

                case 2:
                    velteren_img.clearAnimation();
                    velteren_img.setAnimation(getOut());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loads a new Animation from R.anim.animset with the activity as context.
     */
    private Animation getLoad() {
        return AnimationUtils.loadAnimation(getActivity(), R.anim.animset);
    }

    /**
     * Loads from the same R.anim.animset resource as getLoad.
     */
    private Animation getOut() {
        return AnimationUtils.loadAnimation(getActivity(), R.anim.animset);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing opens here and closes in onPause under the same name, so the two
        // strings must match.
        MobclickAgent.onPageStart("FragmentC");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentC");
        
    }

    @Override
    public void onStop() {
        super.onStop();


    }


}
