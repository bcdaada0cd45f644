/*
 * Shows the signed-in user's account page: the layout is inflated in onCreateView, init binds its
 * views and makes the fragment their click listener, and onStart and onHiddenChanged check the
 * stored token before calling getnum. The success callback of getnum fills in the nickname,
 * balance, coupon and order counts and a circular avatar, and saves several values to SPUtils. It
 * also sets the no_num, perfectInformation, concerns and useid fields, which onClick later reads
 * to pick the screen to open. A missing token or a "tokenlose" failure clears the token and opens
 * LogsinActivity instead.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.db.DatabaseAdapter;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.HeartActivity;
import io.dcloud.app.more.HomeHealActivity;
import io.dcloud.app.more.KfCenterActivity;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.app.more.MyorderActivity;
import io.dcloud.app.more.PlcsEditActivity;
import io.dcloud.app.more.SetBindWxActivity;
import io.dcloud.app.more.SetPerDataActivity;
import io.dcloud.app.more.SmsListActicity;
import io.dcloud.app.more.TxActivity;
import io.dcloud.app.more.mySetActivity;
import io.dcloud.app.plc.Bloctivity;
import io.dcloud.app.plc.BloodActivity;
import io.dcloud.app.plc.HeiActivity;
import io.dcloud.app.plc.OxyActivity;
import io.dcloud.app.plc.StepActivity;
import io.dcloud.app.plc.TemActivity;
import io.dcloud.H52F0AEB7.util.Randomutil;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class FragmentE extends Fragment implements View.OnClickListener {
    private View meBaseView;
    private RelativeLayout re_an;
    private ImageView img_sms, img_heade, img_type;
    private LinearLayout lyplc, ly_heal, ly_order, ly_kf, ly_tx, ly_set;
    private TextView tv_nick, tv_balance, tv_cou, tv_order;
    /**
     * Unread count taken from newsNumber on the last successful response and passed to
     * SmsListActicity as "num"; it stays 0 until a response arrives.
     */
    private int no_num = 0;
    private DatabaseAdapter db;
    /**
     * Both come from the "user" object of the response and stay null until the first success; the
     * lyplc branch of onClick reads them to choose a screen.
     */
    private String perfectInformation, concerns;
    private String useid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        meBaseView = inflater.inflate(R.layout.fragmente, null);
        return meBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run here and not earlier, because it looks views up in meBaseView, which
        // onCreateView has just set.
        init();
    }

    /**
     * Binds every view that getnum and onClick use. Only the avatar, message icon and the six row
     * layouts get this fragment as their listener; the text views, img_type and re_an are looked
     * up but not made clickable.
     */
    private void init() {
        db = new DatabaseAdapter(getActivity());
        img_heade = (ImageView) meBaseView.findViewById(R.id.img_heade);
        img_heade.setOnClickListener(this);
        ly_heal = (LinearLayout) meBaseView.findViewById(R.id.ly_heal);
        ly_heal.setOnClickListener(this);
        lyplc = (LinearLayout) meBaseView.findViewById(R.id.lyplc);
        lyplc.setOnClickListener(this);
        re_an = (RelativeLayout) meBaseView.findViewById(R.id.setting_about_content);
        ly_order = (LinearLayout) meBaseView.findViewById(R.id.ly_order);
        ly_order.setOnClickListener(this);
        ly_set = (LinearLayout) meBaseView.findViewById(R.id.ly_set);
        ly_set.setOnClickListener(this);
        tv_cou = (TextView) meBaseView.findViewById(R.id.tv_cou);
        tv_order = (TextView) meBaseView.findViewById(R.id.tv_order);
        ly_kf = (LinearLayout) meBaseView.findViewById(R.id.ly_kf);
        ly_kf.setOnClickListener(this);
        tv_nick = (TextView) meBaseView.findViewById(R.id.tv_nick);
        tv_balance = (TextView) meBaseView.findViewById(R.id.tv_balance);
        ly_tx = (LinearLayout) meBaseView.findViewById(R.id.ly_tx);
        ly_tx.setOnClickListener(this);
        img_sms = (ImageView) meBaseView.findViewById(R.id.img_sms);
        img_sms.setOnClickListener(this);
        img_type= (ImageView) meBaseView.findViewById(R.id.img_type);
    }

    /**
     * Runs when the fragment is shown or hidden within its activity, so the counts are fetched
     * again each time this page becomes visible. Unlike onStart, a missing token here opens the
     * login screen without finishing the host activity.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.i("fragment", "ee !hidden");
            String tk = SPUtils.get("token", "");
            String areaid = SPUtils.get("areaid", "");
            //判斷是否為空
            if (tk != null && tk.length() > 0) {
                getnum(tk, areaid);
            } else {
                SPUtils.remove(getActivity(), "token");
                Intent intent = new Intent(getActivity(), LogsinActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            Log.i("fragment", "ee hidden");
        }
    }

    /**
     * 获取数量
     */
    public void getnum(String tk, String areaid) {
        // Asks the server for the user's counts and profile; the UI is only updated from the
        // callback, never from this method's return.
        api.getinsrance().per_num(getActivity(), tk, areaid, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse response) {

                // Only code 1 is handled; any other code leaves the views and fields as they were,
                // with no message.
                if (response.getCode() == 1) {
                    Log.i("iipp", response.getData() + "/" + response.getCode());
                    JSONObject data = response.getData();
                    String orderNumber = data.optString("orderNumber");
                    String couponNumber = data.optString("couponNumber");
                    String balance = data.optString("balance");
                    int ins_number = data.optInt("newsNumber");
                    // optString gives "" for a missing key, so a user object without
                    // perfectInformation makes the field "" rather than null, and onClick then
                    // treats it as filled in.
                    perfectInformation = data.optJSONObject("user").optString("perfectInformation");
                    concerns = data.optJSONObject("user").optString("concerns");
                    useid = data.optJSONObject("user").optString("id");
                    // The user id is also saved under "newplc_id" so it is available outside this
                    // fragment.
                    SPUtils.put("newplc_id", useid);

                    // The badge shows for any positive newsNumber, e.g. 3, and hides for 0.
                    // INVISIBLE keeps the badge's space in the layout so the header does not
                    // shift.
                    if (ins_number > 0) {
                        img_type.setVisibility(View.VISIBLE);
                    } else {
                        img_type.setVisibility(View.INVISIBLE);
                    }
                    no_num = ins_number;
                    boolean isUnionid = data.optBoolean("isUnionid");
                    boolean isPwd = data.optBoolean("isPwd");
                    JSONObject obj = response.getData().optJSONObject("user");
                    String nick = obj.optString("nickName");
                    String headimg = obj.optString("headPortrait");

                    // A JSON null comes back from optString as the text "null", so that case is
                    // shown as "0" instead of the word.
                    if (balance != null && !"null".equals(balance)) {
                        tv_balance.setText(balance);
                    } else {
                        tv_balance.setText("0");
                    }
                    SPUtils.put("userImg", headimg);
                    tv_cou.setText(couponNumber);
                    tv_order.setText(orderNumber);
                    SPUtils.put("isUnionid", isUnionid);
                    SPUtils.put("isPwd", isPwd);
                    SPUtils.put("openId", obj.optString("openId"));
                    tv_nick.setText(nick);
                    // getContext() is null once the fragment has been detached, for example when
                    // the response arrives after leaving the page, so the image load is skipped
                    // then.
                    if (headimg != null && getContext() != null) {
                        // The avatar is loaded as a bitmap and center-cropped, then setResource
                        // wraps it in a circular RoundedBitmapDrawable instead of setting it
                        // directly.
                        Glide.with(getContext())
                                .load(headimg)
                                .asBitmap()
                                .centerCrop()
                                .into(new BitmapImageViewTarget(img_heade) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(img_heade.getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        img_heade.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The response can arrive after the fragment has left its activity; returning
                // early avoids building toasts or intents with a null context.
                if (getActivity() == null) {
                    return;
                }
                // "tokenlose" marks an expired session: the token is cleared, login opens and the
                // host activity finishes so the user cannot go back to this page. Any other
                // message is only shown as a toast.
                if (errorMsg.equals("tokenlose")) {
                    Toast.makeText(getActivity(), R.string.token_tip, Toast.LENGTH_SHORT).show();
                    SPUtils.remove(getActivity(), "token");
                    Intent intent = new Intent(getActivity(), LogsinActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Shown when the health row is tapped while isUnionid is false. The confirm button opens
     * SetBindWxActivity; the cancel listener is empty, so the dialog just closes.
     */
    public void dialogs() {

        AlertDialog.Builder builder = new AlertDialog.Builder((getActivity()));
        builder.setTitle(R.string.phy_pay__b_c_tit);
        builder.setMessage(R.string.set_homeheal_tit);
        builder.setNegativeButton(R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.setPositiveButton(R.string.phy_pop_con,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), SetBindWxActivity.class));
                    }

                });
        builder.create().show();

    }

    /**
     * onStart also runs when the user comes back from any screen opened here, so balance and
     * counts are refreshed, e.g. after a withdrawal in TxActivity.
     */
    @Override
    public void onStart() {
        super.onStart();

        String tk = SPUtils.get("token", "");
        String areaid = SPUtils.get("areaid", "");
        if (tk != null && tk.length() > 0) {
            getnum(tk, areaid);
        } else {
            SPUtils.remove(getActivity(), "token");
            Intent intent = new Intent(getActivity(), LogsinActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing the host activity keeps the user from returning to the account page
            // without a token.
            getActivity().finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause pair up so the analytics library can time each
        // visit to this page.
        MobclickAgent.onPageStart("FragmentE");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentE");
    }


    /**
     * Dispatches on the id of the tapped view; only the ids registered in init can reach here.
     */
    @Override public void onClick(View v) {
        String str = Randomutil.aaa();
        String str2 = Randomutil.RandomExtreme();
        switch (v.getId()) {
            case R.id.img_heade:
                startActivity(new Intent((getActivity()), SetPerDataActivity.class));
                break;
            case R.id.img_sms:
                Intent intentss = new Intent((getActivity()), SmsListActicity.class);
                intentss.putExtra("num", no_num);
                startActivity(intentss);
                break;
            case R.id.ly_heal:
                // isUnionid is saved by getnum; before any successful response the default false
                // applies, so the bind dialog shows.
                if ((boolean) SPUtils.get("isUnionid", false)) {
                    startActivity(new Intent((getActivity()), HomeHealActivity.class));
                } else {
                    dialogs();
                }
                break;
            case R.id.lyplc:
                Log.i("iioo", perfectInformation + "/" + concerns+"/"+SPUtils.get("newplc_id", "")+"/"+ useid);

                // A value of "0" opens PlcsEditActivity. Otherwise concerns picks the screen: for
                // example "3" opens TemActivity, and any value outside "1" to "7" falls back to
                // BloodActivity, the same as "1".
                if (perfectInformation != null && !perfectInformation.equals("0")) {
                    if (concerns.equals("1")) {
                        startActivity(new Intent((getActivity()), BloodActivity.class));
                    } else if (concerns.equals("2")) {
                        startActivity(new Intent((getActivity()), HeartActivity.class));
                    } else if (concerns.equals("3")) {
                        startActivity(new Intent((getActivity()), TemActivity.class));
                    } else if (concerns.equals("4")) {
                        startActivity(new Intent((getActivity()), Bloctivity.class));
                    } else if (concerns.equals("5")) {
                        startActivity(new Intent((getActivity()), HeiActivity.class));
                    } else if (concerns.equals("6")) {
                        startActivity(new Intent((getActivity()), OxyActivity.class));
                    } else if (concerns.equals("7")) {
                        startActivity(new Intent((getActivity()), StepActivity.class));
                    } else {
                        startActivity(new Intent((getActivity()), BloodActivity.class));
                    }
                }else{
                    startActivity(new Intent((getActivity()), PlcsEditActivity.class));
                }


                Log.i("ttty", str + "/" + str2);

                break;
            case R.id.ly_order:
                // The token is checked again because it may have been removed after the page
                // loaded. Without one, a toast is shown and login opens, but the host activity
                // stays open.
                String tk = SPUtils.get("token", "");
                String areaid = SPUtils.get("areaid", "");
                Log.i("maine", SPUtils.get("areaid", ""));
                //判斷是否為空
                if (tk != null && tk.length() > 0) {
                    startActivity(new Intent((getActivity()), MyorderActivity.class));
                } else {
                    SPUtils.remove(getActivity(), "token");
                    Toast.makeText(getActivity(), R.string.reply_log, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.ly_kf:

                Intent tent = new Intent((getActivity()), KfCenterActivity.class);
                startActivity(tent);
                break;
            case R.id.ly_tx:
                Intent txt = new Intent((getActivity()), TxActivity.class);
                // The balance passed is the text on screen, so it is "0" when the server sent
                // null, and the layout's initial text if no response has arrived yet.
                txt.putExtra("balance", tv_balance.getText().toString());
                startActivity(txt);
                break;
            case R.id.ly_set:

                startActivity(new Intent((getActivity()), mySetActivity.class));
                break;
        }
    }


}
