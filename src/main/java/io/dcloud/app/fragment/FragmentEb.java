/*
 * Shows the signed-in user's account page and sends its taps on to other screens. Each onStart
 * reads the stored token. With a token, getnum asks the server for the user summary, fills the
 * nickname, balance, coupon count, coins, unread badge and avatar, and stores several user flags
 * through SPUtils. Without one, it clears the token, opens the login screen and finishes the host
 * activity. getupdate then checks a Bmob record for a higher version code. onClick relies on state
 * left by the latest summary response and by getupdate, so until those callbacks arrive it sees
 * the fields' initial values.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.Manager.DisLimManager;
import io.dcloud.H52F0AEB7.bmob.Person;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.AddMangeActivity;
import io.dcloud.app.more.AllOrderActivity;
import io.dcloud.app.more.BlockMainActivity;
import io.dcloud.H52F0AEB7.more.DisActivity;
import io.dcloud.app.more.HeartActivity;
import io.dcloud.app.more.HomeHealActivity;
import io.dcloud.app.more.KfCenterActivity;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.app.more.MyorderActivity;
import io.dcloud.app.more.MyordergenActivity;
import io.dcloud.app.more.PlcsEditActivity;
import io.dcloud.app.more.SetBindWxActivity;
import io.dcloud.app.more.SetPerDataActivity;
import io.dcloud.app.more.SmsListActicity;
import io.dcloud.app.more.SugActivity;
import io.dcloud.app.more.TxActivity;
import io.dcloud.app.more.mySetActivity;
import io.dcloud.app.plc.Bloctivity;
import io.dcloud.app.plc.BloodActivity;
import io.dcloud.app.plc.HeiActivity;
import io.dcloud.app.plc.OxyActivity;
import io.dcloud.app.plc.StepActivity;
import io.dcloud.app.plc.TemActivity;
import io.dcloud.H52F0AEB7.util.DataCleanManager;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.MultiImageView;
import io.dcloud.H52F0AEB7.util.NormalUtil;
import io.dcloud.H52F0AEB7.util.VersionUtil;

import java.math.BigDecimal;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 我
 */
public class FragmentEb extends Fragment implements View.OnClickListener {
    /**
     * Root view from onCreateView; init looks up every child view in it, so init must not run
     * before onCreateView.
     */
    private View mebBaseView;
    private MultiImageView img_heade;
    private ImageView img_type;
    private TextView tv_nick;
    private TextView tv_balance;
    private TextView tv_cou;
    private ImageView img_set;
    private LinearLayout ly_phy;
    private LinearLayout ly_gen;
    private LinearLayout ly_fam_heal;
    private LinearLayout ly_plc;
    private LinearLayout ly_get_add;
    private LinearLayout ly_sug;
    private LinearLayout ly_kf;
    private TextView tv_pay_order_all;
    private LinearLayout ly_wait_pay;
    private LinearLayout ly_wait_send;
    private LinearLayout ly_wait_rec;
    private LinearLayout ly_charge_suc;
    private LinearLayout ly_tx;

    private LinearLayout lin_per;
    /**
     * Value of user.concerns from the latest summary response; the ly_plc tap uses it to pick one
     * of the measurement screens.
     */
    private String concerns;

    private String useid;

    /**
     * Unread count taken from newsNumber in the summary response. It stays 0 until the first
     * successful response and is passed to the message list as "num".
     */
    private int no_num = 0;
    private FrameLayout fr_sms;

    /**
     * Set to true only by getupdate when the server version is higher; nothing shown here resets
     * it. It is passed to the settings screen as "update".
     */
    private boolean isupdate = false;
    private ImageView img_update;
    private LinearLayout ly_dis;

    private LinearLayout ly_block;
    private TextView tv_coin;
    private LinearLayout lin_coin;

    /**
     * True after a summary response with code 1, false after any other code; a ly_plc tap does
     * nothing while it is false.
     */
    private boolean isjoin = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the view is returned unattached and the fragment manager
        // attaches it.
        mebBaseView = inflater.inflate(R.layout.fragmenteb, null);
        return mebBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here rather than in onCreateView, after mebBaseView has been assigned.
        init();
    }

    public void init() {
        img_heade = mebBaseView.findViewById(R.id.img_heade);
        // Every view that can be tapped is registered with this fragment as its listener, and
        // onClick tells them apart by view id.
        img_heade.setOnClickListener(this);
        tv_nick = mebBaseView.findViewById(R.id.tv_nick);
        // img_type is the unread-message badge; getnum toggles its visibility.
        img_type = mebBaseView.findViewById(R.id.img_type);
        tv_balance = mebBaseView.findViewById(R.id.tv_balance);
        tv_cou = mebBaseView.findViewById(R.id.tv_cou);
        img_set = mebBaseView.findViewById(R.id.img_set);
        img_set.setOnClickListener(this);
        fr_sms = mebBaseView.findViewById(R.id.fr_sms);
        fr_sms.setOnClickListener(this);
        ly_phy = mebBaseView.findViewById(R.id.ly_phy);
        ly_phy.setOnClickListener(this);
        ly_gen = mebBaseView.findViewById(R.id.ly_gen);
        ly_gen.setOnClickListener(this);
        ly_fam_heal = mebBaseView.findViewById(R.id.ly_fam_heal);
        ly_fam_heal.setOnClickListener(this);
        ly_plc = mebBaseView.findViewById(R.id.ly_plc);
        ly_plc.setOnClickListener(this);
        ly_get_add = mebBaseView.findViewById(R.id.ly_get_add);
        ly_get_add.setOnClickListener(this);
        ly_sug = mebBaseView.findViewById(R.id.ly_sug);
        ly_sug.setOnClickListener(this);
        ly_kf = mebBaseView.findViewById(R.id.ly_kf);
        ly_kf.setOnClickListener(this);
        tv_pay_order_all = mebBaseView.findViewById(R.id.tv_pay_order_all);
        tv_pay_order_all.setOnClickListener(this);
        ly_wait_pay = mebBaseView.findViewById(R.id.ly_wait_pay);
        ly_wait_pay.setOnClickListener(this);
        ly_wait_send = mebBaseView.findViewById(R.id.ly_wait_send);
        ly_wait_send.setOnClickListener(this);
        ly_wait_rec = mebBaseView.findViewById(R.id.ly_wait_rec);
        ly_wait_rec.setOnClickListener(this);
        ly_charge_suc = mebBaseView.findViewById(R.id.ly_charge_suc);
        ly_charge_suc.setOnClickListener(this);
        ly_tx = mebBaseView.findViewById(R.id.ly_tx);
        ly_tx.setOnClickListener(this);

        lin_per = mebBaseView.findViewById(R.id.lin_per);
        lin_per.setOnClickListener(this);

        // Gets no click listener; only getupdate makes it visible.
        img_update = mebBaseView.findViewById(R.id.img_update);

        ly_dis = mebBaseView.findViewById(R.id.ly_dis);
        ly_dis.setOnClickListener(this);
        ly_block = mebBaseView.findViewById(R.id.ly_block);
        ly_block.setOnClickListener(this);

        tv_coin = mebBaseView.findViewById(R.id.tv_coin);

        lin_coin = mebBaseView.findViewById(R.id.lin_coin);
        lin_coin.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // The token is read once per click, but only the two order entries below check it.
        String tokens = SPUtils.get("token", "");
        switch (v.getId()) {
            case R.id.img_heade:
                startActivity(new Intent(getActivity(), SetPerDataActivity.class));
                break;
            case R.id.lin_per:
                startActivity(new Intent(getActivity(), SetPerDataActivity.class));
                break;
            case R.id.ly_phy:
                // An empty token clears the stored entry and opens login with CLEAR_TOP; unlike
                // onStart, the host activity is not finished here.
                if (tokens != null && tokens.length() > 0) {
                    startActivity(new Intent(getActivity(), MyorderActivity.class));
                } else {
                    SPUtils.remove(getActivity(), "token");
                    Toast.makeText(getActivity(), R.string.reply_log, Toast.LENGTH_SHORT).show();
                    Intent ii = new Intent(getActivity(), LogsinActivity.class);
                    ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ii);
                }
                break;
            case R.id.ly_gen:
                if (tokens != null && tokens.length() > 0) {
                    startActivity(new Intent(getActivity(), MyordergenActivity.class));
                } else {
                    SPUtils.remove(getActivity(), "token");
                    Toast.makeText(getActivity(), R.string.reply_log, Toast.LENGTH_SHORT).show();
                    Intent ii = new Intent(getActivity(), LogsinActivity.class);
                    ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ii);
                }
                break;
            case R.id.ly_fam_heal:
                // isUnionid is written by getnum from the summary response, so before the first
                // response it defaults to false and the bind dialog is shown.
                boolean isunion = (boolean) SPUtils.get("isUnionid", false);
                if (isunion) {
                    startActivity(new Intent(getActivity(), HomeHealActivity.class));
                } else {
                    dialogs();
                }
                break;
            case R.id.ly_plc:
                if (isjoin) {
                    // A null or "0" perfectInformation opens the edit screen first. Otherwise
                    // concerns "1" to "7" each select a screen, and any other value falls back to
                    // BloodActivity.
                    if (perfectInformation != null && !perfectInformation.equals("0")) {
                        if (concerns.equals("1")) {//血压
                            startActivity(new Intent(getActivity(), BloodActivity.class));
                        } else if (concerns.equals("2")) {//脉率
                            startActivity(new Intent(getActivity(), HeartActivity.class));
                        } else if (concerns.equals("3")) {
                            startActivity(new Intent(getActivity(), TemActivity.class));
                        } else if (concerns.equals("4")) {//血糖
                            startActivity(new Intent(getActivity(), Bloctivity.class));
                        } else if (concerns.equals("5")) {
                            startActivity(new Intent(getActivity(), HeiActivity.class));
                        } else if (concerns.equals("6")) {//血氧
                            startActivity(new Intent(getActivity(), OxyActivity.class));
                        } else if (concerns.equals("7")) {//步数
                            startActivity(new Intent(getActivity(), StepActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), BloodActivity.class));
                        }
                    } else {
                        startActivity(new Intent(getActivity(), PlcsEditActivity.class));
                    }
                }
                break;
            case R.id.ly_get_add:
                Intent in = new Intent(getActivity(), AddMangeActivity.class);
                // This screen receives "key" as the String "0", while the order list below
                // receives int values.
                in.putExtra("key", "0");
                startActivity(in);
                break;
            case R.id.ly_sug:
                startActivity(new Intent(getActivity(), SugActivity.class));
                break;
            case R.id.ly_kf:
                startActivity(new Intent(getActivity(), KfCenterActivity.class));
                break;
            case R.id.tv_pay_order_all:
                Intent int1 = new Intent(getActivity(), AllOrderActivity.class);
                // AllOrderActivity is opened with an int "key" from 0 to 4, one per order entry,
                // in the order all, wait pay, wait send, wait receive, charge success.
                int1.putExtra("key", 0);
                startActivity(int1);
                break;
            case R.id.ly_wait_pay:
                Intent int2 = new Intent(getActivity(), AllOrderActivity.class);
                int2.putExtra("key", 1);
                startActivity(int2);
                break;
            case R.id.ly_wait_send:
                Intent int3 = new Intent(getActivity(), AllOrderActivity.class);
                int3.putExtra("key", 2);
                startActivity(int3);
                break;
            case R.id.ly_wait_rec:
                Intent int4 = new Intent(getActivity(), AllOrderActivity.class);
                int4.putExtra("key", 3);
                startActivity(int4);
                break;
            case R.id.ly_charge_suc:
                Intent int5 = new Intent(getActivity(), AllOrderActivity.class);
                int5.putExtra("key", 4);
                startActivity(int5);
                break;
            case R.id.ly_tx:
                // The balance is read back from tv_balance, not from the response. The text must
                // parse as a double, and empty text (before the summary arrives) or "null" is
                // treated as 0.
                double money = 0;
                if (!NormalUtil.isNull(tv_balance.getText().toString())) {
                    money = Double.parseDouble(tv_balance.getText().toString());
                }
                // Only a strictly positive balance opens the withdrawal screen, and the displayed
                // text is passed on as "balance".
                if (money > 0) {
                    Intent int6 = new Intent(getActivity(), TxActivity.class);
                    int6.putExtra("balance", tv_balance.getText().toString());
                    startActivity(int6);
                } else {
                    Toast.makeText(getActivity(), "余额不足不能提现", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fr_sms:
                Intent ints = new Intent(getActivity(), SmsListActicity.class);
                // no_num is the unread count from the last summary response, or 0 if none has
                // arrived.
                ints.putExtra("num", no_num);
                startActivity(ints);
                break;
            case R.id.img_set:
                Intent intupx = new Intent(getActivity(), mySetActivity.class);
                intupx.putExtra("update", isupdate);
                startActivity(intupx);
                break;
            case R.id.ly_block:
                try {
                    // Any exception from either cache call is printed and swallowed, so the tap
                    // has no other visible effect.
                    DataCleanManager.getTotalCacheSize(getActivity());
                    DataCleanManager.clearAllCache(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ly_dis:
                // The generated UUID, with dashes removed, and the current time in seconds are
                // only written to the log.
                String s = UUID.randomUUID() + "";
                String tim = DateUtil.getCurTimeLong() / 1000 + "";
                Log.i("uuid", tim + "/" + s.replace("-", "").trim());
                // DisLimManager's skip-refresh value is reset to 0 on each entry, before
                // DisActivity starts.
                DisLimManager.getinsrance().setSkipRefresh(getActivity(), 0);
                startActivity(new Intent(getActivity(), DisActivity.class));
                break;
            case R.id.lin_coin:
                startActivity(new Intent(getActivity(), BlockMainActivity.class));
                break;
        }
    }

    /**
     * Value of user.perfectInformation from the latest summary response; null until the first
     * successful response.
     */
    private String perfectInformation;

    /**
     * Shown when the user has no union id. Cancel only dismisses the dialog, and confirm opens the
     * bind screen. The dialog itself does not change the stored flag; the next summary response
     * does.
     */
    public void dialogs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.phy_pay__b_c_tit);
        builder.setMessage(R.string.set_homeheal_tit);
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(R.string.phy_pop_con, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getActivity(), SetBindWxActivity.class));
            }
        });
        AlertDialog dg = builder.create();
        dg.show();
    }

    /**
     * Reads one Person record by fixed object id. When its address field is "2" and its name,
     * parsed as a decimal long, exceeds the installed version code, the update marker appears and
     * isupdate becomes true. For example, name "35" against version code 34 shows it, while 34
     * against 34 does not. A query error leaves everything unchanged.
     */
    public void getupdate() {
        BmobQuery<Person> bmobQuery = new BmobQuery<>();
        bmobQuery.getObject("27faa398a5", new QueryListener<Person>() {
            @Override
            public void done(Person person, BmobException e) {
                if (e == null) {
                    String name = person.getName();
                    String types = person.getAddress();
                    if (types.equals("2")) {
                        long vname = VersionUtil.getAppVersionCode(getActivity());
                        // name must hold a decimal integer for Long.parseLong.
                        if (Long.parseLong(name) > vname) {
                            img_update.setVisibility(View.VISIBLE);
                            isupdate = true;
                        }
                    }
                }
            }
        });
    }

    public void getnum(String token, String areaid) {
        api.getinsrance().per_num(getActivity(), token, areaid, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse ob) {
                // Only code 1 updates the views and stored flags. Any other code just clears
                // isjoin, so the views keep whatever the previous response showed.
                if (ob.getCode() == 1) {
                    isjoin = true;
                    Log.i("iipp", ob.getData() + "/" + ob.getCode());
                    JSONObject data;
                    data = ob.getData();
                    String orderNumber = data.optString("orderNumber");
                    String coutNumbs = data.optString("couponNumber");
                    String balance = data.optString("balance");
                    int newsNumber = data.optInt("newsNumber");
                    perfectInformation = data.optJSONObject("user").optString("perfectInformation");
                    concerns = data.optJSONObject("user").optString("concerns");
                    useid = data.optJSONObject("user").optString("id");
                    double coins = data.optJSONObject("user").optDouble("integral");
                    // BigDecimal.valueOf keeps the decimal text of the double, and ROUND_DOWN
                    // truncates it to 6 places. For example, 12.3456789 becomes "12.345678" and
                    // 0.1 becomes "0.100000" before subZeroAndDot.
                    String coinsey = BigDecimal.valueOf(coins).setScale(6, BigDecimal.ROUND_DOWN).toString();
                    tv_coin.setText(DateUtil.subZeroAndDot(coinsey));
                    // The user id is stored under "newplc_id" for other screens to read.
                    SPUtils.put("newplc_id", useid);
                    if (newsNumber > 0) {
                        img_type.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE hides the badge but keeps its space in the layout.
                        img_type.setVisibility(View.INVISIBLE);
                    }
                    no_num = newsNumber;
                    boolean isUnionid = data.optBoolean("isUnionid");
                    boolean isPwd = data.optBoolean("isPwd");
                    JSONObject user = ob.getData().optJSONObject("user");
                    String nickName = user.optString("nickName");
                    String headPortrait = user.optString("headPortrait");

                    Log.i("yyuu", headPortrait);

                    // Android's optString returns the text "null" for a JSON null, so that case
                    // also shows "0".
                    if (balance != null && !balance.equals("null")) {
                        tv_balance.setText(balance);
                    } else {
                        tv_balance.setText("0");
                    }
                    // The avatar URL, isUnionid, isPwd and openId are written to SPUtils; onClick
                    // reads isUnionid back for the family-health entry.
                    SPUtils.put("userImg", headPortrait);
                    tv_cou.setText(coutNumbs);
                    SPUtils.put("isUnionid", isUnionid);
                    SPUtils.put("isPwd", isPwd);
                    String openId = user.optString("openId");
                    SPUtils.put("openId", openId);
                    tv_nick.setText(nickName);
                    // getContext is null when the fragment was detached before the response
                    // arrived, and the image load is skipped then.
                    if (headPortrait != null && getContext() != null) {
                        Glide.with(getContext()).
                                load(headPortrait).
                                asBitmap().
                                centerCrop().
                                into(new BitmapImageViewTarget(img_heade) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        // Glide decodes to a Bitmap with centre crop, and this
                                        // target sets it directly on img_heade.
                                        img_heade.setImageBitmap(resource);
                                    }
                                });
                    }
                } else {
                    isjoin = false;
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The callback can arrive after the fragment is detached; then there is no
                // activity for a toast or navigation, so it returns early.
                if (getActivity() == null) {
                    return;
                }
                // "tokenlose" clears the stored token, opens login with CLEAR_TOP and finishes the
                // host activity; any other message is just shown as a toast.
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

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment becomes visible, so returning from a child screen reloads
        // the balance, badge and other fields. areaid defaults to an empty string.
        String token = SPUtils.get("token", "");
        String areaid = SPUtils.get("areaid", "");
        if (token != null && token.length() > 0) {
            getnum(token, areaid);
        } else {
            SPUtils.remove(getActivity(), "token");
            Intent intent = new Intent(getActivity(), LogsinActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
        }
        // The update check runs whether or not a token was found, even after the login screen has
        // been started.
        getupdate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
