/*
 * Shows a doctor's wallet summary and routes the wallet buttons to their screens. getinfo fetches
 * wallet data for the id held by DocManager and fills the text views with the server's strings. It
 * also keeps settlement and refund counts in fields that later become intent extras. The fetch
 * runs on start, when the fragment is shown again, and 1.5 seconds after a pull-to-refresh through
 * a Handler runnable that onStop cancels. The withdraw button first asks for the verification
 * status and opens a different screen per status; the other buttons open history, bill or team
 * screens behind a double-click guard.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vondear.rxui.view.dialog.RxDialogSure;

import org.json.JSONObject;

import io.dcloud.H52F0AEB7.MainsActivity;
import io.dcloud.H52F0AEB7.MainsaActivity;
import io.dcloud.H52F0AEB7.Manager.DocManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiRespMywallet;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.DocHisinDealActivity;
import io.dcloud.app.more.DocTeamActivity;
import io.dcloud.app.more.DocTeamQrcActivity;
import io.dcloud.app.more.DocWaltDealActivity;
import io.dcloud.app.more.DocWaltWithActivity;
import io.dcloud.app.more.DocWaltWxBindActivity;
import io.dcloud.app.more.DocWithFailActivity;
import io.dcloud.H52F0AEB7.util.DoubleClickUtil;
import io.dcloud.H52F0AEB7.util.RingView;
import io.dcloud.H52F0AEB7.util.timecontro;

import java.util.ArrayList;
import java.util.List;

public class FragmentDocC extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private View mcBaseView;
    /**
     * These four counters start as "0" and are replaced by the strings from the latest successful
     * wallet response; the bill and history buttons pass them on, so a tap before the first
     * response sends "0".
     */
    private String settledNumber = "0";//已结算次数
    private String settlementNumber = "0";//待结算次数
    private String refundNumber = "0";//退款次数
    private String refundAmount = "0";//退款
    private SwipeRefreshLayout srl_simple;
    private TextView tv_with_money, tv_charge_a, tv_charge_b, tv_charge_c, tv_bill_a, tv_bill_b, tv_with, tv_allmoney;
    private ImageView img_in_bill, img_team, img_his;
    RingView ringView;
    List<Integer> colorList;
    List<Float> rateList;
    /**
     * Only mRefresh is posted here, with a delay, and onStop removes it so no refresh fires after
     * the fragment stops.
     */
    private Handler mHandler = new Handler();
    /**
     * Rereads the id from DocManager on every run, so a refresh always uses the current id rather
     * than one captured earlier.
     */
    private Runnable mRefresh = new Runnable() {

        @Override
        public void run() {
            String id = DocManager.getinsrance().getId();
            getinfo(id);
        }
    };


    private LinearLayout back;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to the container; the root is kept because init looks up
        // every view except ringView inside it.
        mcBaseView = inflater.inflate(R.layout.fragmentdoc3, container, false);

        return mcBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init runs here, after onCreateView has set mcBaseView, and ringView is searched in the
        // activity's view tree rather than in this fragment's layout.
        init();
    }

    public void init() {
        ringView = (RingView) getActivity().findViewById(R.id.ringView);
        tv_with_money = (TextView) mcBaseView.findViewById(R.id.tv_with_money);
        tv_charge_a = (TextView) mcBaseView.findViewById(R.id.tv_charge_a);
        tv_charge_b = (TextView) mcBaseView.findViewById(R.id.tv_charge_b);
        tv_charge_c = (TextView) mcBaseView.findViewById(R.id.tv_charge_c);
        tv_bill_a = (TextView) mcBaseView.findViewById(R.id.tv_bill_a);
        tv_bill_b = (TextView) mcBaseView.findViewById(R.id.tv_bill_b);
        tv_allmoney = (TextView) mcBaseView.findViewById(R.id.tv_allmoney);


        colorList = new ArrayList<>();

        rateList = new ArrayList<>();

        tv_with = (TextView) mcBaseView.findViewById(R.id.tv_with);
        tv_with.setOnClickListener(this);

        back = (LinearLayout) mcBaseView.findViewById(R.id.back);
        back.setOnClickListener(this);

        img_his = (ImageView) mcBaseView.findViewById(R.id.img_his);
        img_his.setOnClickListener(this);
        img_in_bill = (ImageView) mcBaseView.findViewById(R.id.img_in_bill);
        img_in_bill.setOnClickListener(this);
        img_team = (ImageView) mcBaseView.findViewById(R.id.img_team);
        img_team.setOnClickListener(this);

        srl_simple = (SwipeRefreshLayout) mcBaseView.findViewById(R.id.srl_simpleb);
//        颜色变化
        srl_simple.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colors while a refresh is pending.
        srl_simple.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);
    }

    /**
     * The success callback stops the spinner before anything else, so it stops even when the code
     * is not 1; in that case the server's message is toasted and the fields keep their old values.
     */
    public void getinfo(String id){
        api.getinsrance().doc_mywallet_info(getActivity(), id, new ApiCallBack<ApiRespMywallet>(){
            @Override
            public void onReqSuccess(Context context, ApiRespMywallet mywallet) {
                srl_simple.setRefreshing(false);
                if (mywallet.getCode()==1){
                    // Server strings are shown as they arrive, with no formatting or number
                    // parsing.
                    tv_with_money.setText(mywallet.getBalance());
                    tv_charge_a.setText(mywallet.getSettledAmount());
                    tv_charge_b.setText(mywallet.getSettlementAmount());
                    tv_charge_c.setText(mywallet.getExtractAmount());
                    tv_bill_a.setText(mywallet.getOrderNumber());
                    tv_bill_b.setText(mywallet.getMemberNumber());
                    tv_allmoney.setText(mywallet.getHistoricalAmount());
                    // These four values are not displayed; they are kept for the intents built in
                    // onClick.
                    settledNumber = mywallet.getSettledNumber();
                    settlementNumber = mywallet.getSettlementNumber();
                    refundAmount = mywallet.getRefundAmount();
                    refundNumber = mywallet.getRefundNumber();
                    Log.i("ii",refundNumber);

                }else {
                    Toast.makeText(getActivity(),mywallet.getMsg(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
                srl_simple.setRefreshing(false);
            }
        });
    }

    /**
     * Routes by the "authentication" value in data.doctor: "0" opens DocWithFailActivity with type
     * "1" and the id, "1" shows the under-review dialog, "2" opens withdrawal or the binding
     * screen, and anything else opens DocWithFailActivity with type "2" and no id.
     */
    public void getverinfo(final String id){
        api.getinsrance().doc_ver_fail_getinfo(getActivity(), id, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse ver_res) {
                if (ver_res.getCode()==1){
                    try {
                        // If data has no "doctor" object, optJSONObject returns null, the next
                        // call throws, the catch below absorbs it, and no screen opens.
                        JSONObject ver_obj = ver_res.getData();
                        JSONObject ver_obj1 = ver_obj.optJSONObject("doctor");
                        String isverify = ver_obj1.optString("authentication");
                        // The status is saved to DocManager before routing, so it is stored even
                        // when no screen follows.
                        DocManager.getinsrance().setDoc_authentication(getActivity(), isverify);
                        if (isverify.equals("0")||isverify=="0"){
                            Intent intent = new Intent(getActivity(), DocWithFailActivity.class);
                            intent.putExtra("type","1");
                            intent.putExtra("id",id);
                            startActivity(intent);
                        }else if (isverify.equals("1")||isverify=="1"){
                            dia();
                        }else if (isverify.equals("2")||isverify=="2"){
                            // A unionid that is null or the literal text "null" sends the user to
                            // DocWaltWxBindActivity instead of withdrawal.
                            String unionid = DocManager.getinsrance().getDoc_unionid();
                            if ("null".equals(unionid)||unionid==null){
                                startActivity(new Intent(getActivity(), DocWaltWxBindActivity.class));
                            }else {
                                Intent intent = new Intent(getActivity(), DocWaltWithActivity.class);
                                // Passes the balance as currently displayed, so it reflects the
                                // last successful wallet fetch.
                                intent.putExtra("money",tv_with_money.getText().toString());
                                intent.putExtra("id",id);
                                startActivity(intent);
                            }
                        }else {
                            Intent intent = new Intent(getActivity(), DocWithFailActivity.class);
                            intent.putExtra("type","2");
                            startActivity(intent);
                        }
                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a notice that real-name verification is under review and may take 3-5 working days;
     * its confirm button only dismisses it.
     */
    public void dia(){
        final RxDialogSure rxDialogSure = new RxDialogSure(getActivity());
        rxDialogSure.getContentView().setText("实名认证正在审核中\n请耐心等待3-5个工作日");
        rxDialogSure.getTitleView().setText("温馨提示");
        rxDialogSure.getTitleView().setTextSize(18);
        rxDialogSure.getTitleView().setTextColor(getResources().getColor(R.color.black));
        // Hides the dialog's logo so only the title, the message and the confirm button remain.
        rxDialogSure.getLogoView().setVisibility(View.GONE);
        rxDialogSure.getSureView().setTextColor(getResources().getColor(R.color.home_click));
        rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
               public void onClick(View view) {
                rxDialogSure.cancel();
             }
        });
        rxDialogSure.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // timecontro.getstate picks the target, MainsActivity or MainsaActivity; CLEAR_TOP
                // removes activities above an existing instance, and finishing this activity keeps
                // it from staying on the back stack.
                if (timecontro.getstate()) {
                    Intent intent = new Intent(getActivity(),MainsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }else {
                    Intent intent = new Intent(getActivity(),MainsaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }
                break;

            case R.id.tv_with:
                // A tap that DoubleClickUtil counts as a repeat shows a toast and sends no
                // request.
                if (!DoubleClickUtil.isDoubleClick()) {
                    String id = DocManager.getinsrance().getId();
                    getverinfo(id);
                } else {
                    Toast.makeText(getActivity(), R.string.tos_click_tit, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.img_his://提现记录
                if (!DoubleClickUtil.isDoubleClick()) {
                    String id = DocManager.getinsrance().getId();
                    // The history screen gets the settled and pending amounts as displayed text,
                    // and the refund amount from the field under the key "tx".
                    Intent intent = new Intent(getActivity(),DocWaltDealActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("js",tv_charge_a.getText().toString());//以结算
                    intent.putExtra("js_ing",tv_charge_b.getText().toString());
                    intent.putExtra("tx",refundAmount);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.tos_click_tit, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.img_in_bill:
                if (!DoubleClickUtil.isDoubleClick()) {
                    String id = DocManager.getinsrance().getId();
                    // Sends the three counters from the last wallet response, or "0" before any
                    // response.
                    Intent intent = new Intent(getActivity(),DocHisinDealActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("settledNumber",settledNumber);
                    intent.putExtra("settlementNumber",settlementNumber);
                    intent.putExtra("refundNumber",refundNumber);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.tos_click_tit, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.img_team:
                if (!DoubleClickUtil.isDoubleClick()) {
                    // Uses the displayed member count to choose the screen: "5" opens
                    // DocTeamActivity with num "5", while "0" or the text "null" opens
                    // DocTeamQrcActivity.
                    String num = tv_bill_b.getText().toString();
                    if (num!=null&&!"null".equals(num)) {
                        if (Integer.parseInt(num) > 0) {
                            String id = DocManager.getinsrance().getId();
                            Intent in = new Intent(getActivity(), DocTeamActivity.class);
                            in.putExtra("id", id);
                            in.putExtra("num", tv_bill_b.getText().toString());
                            startActivity(in);
                        } else {
                            startActivity(new Intent(getActivity(), DocTeamQrcActivity.class));
                        }
                    }else {
                        startActivity(new Intent(getActivity(), DocTeamQrcActivity.class));
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.tos_click_tit, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again through show/hide, so switching back
        // to this tab reloads the data.
        if (!hidden) {
            String id = DocManager.getinsrance().getId();
            getinfo(id);
        }

    }

    @Override
    public void onRefresh() {
        // Waits 1500 ms before fetching; the spinner keeps turning until getinfo's callback calls
        // setRefreshing(false).
        long INTERVAL = 1500;
        mHandler.postDelayed(mRefresh, INTERVAL);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The two lists are emptied before each fetch on start and again in onDestroy.
        rateList.clear();
        colorList.clear();
        String id = DocManager.getinsrance().getId();
        getinfo(id);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels a refresh still waiting in the delay, so getinfo is not called after the
        // fragment stops.
        mHandler.removeCallbacks(mRefresh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rateList.clear();
        colorList.clear();
    }
}
