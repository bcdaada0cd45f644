/*
 * Shows the signed-in user's order list and lets the user act on each order according to its
 * status string: cancel, pay, confirm receipt, track the parcel, or open a detail screen. Each
 * time the fragment resumes, getlist clears mList, fetches the orders again and fills the
 * RecyclerView through an adapter that holds the same list instance. Paying goes through getpay,
 * which asks the server for payment parameters. It then hands them either to the WeChat SDK, whose
 * answer comes back as an EventBus event, or to the Alipay SDK on a worker thread, whose answer
 * comes back through mHandler. The pay_type, ids and payment-parameter fields carry state between
 * the dialog, the request and the result handlers, so these calls must run in that order.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.H52F0AEB7.Constant;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.OrderAllaAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.bean.WeiXin;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResMyVzList;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.LogbinActivity;
import io.dcloud.app.more.LogsActivity;
import io.dcloud.app.more.OrderAllSucActy;
import io.dcloud.app.more.OrderAllSucPjActy;
import io.dcloud.app.more.OrderAllaActy;
import io.dcloud.app.more.OrderAllbActy;
import io.dcloud.app.more.OrderAllcSucActy;
import io.dcloud.app.more.OrderAlldInfoActy;
import io.dcloud.app.more.PaySucActivity;
import io.dcloud.app.more.QxYxActivity;
import io.dcloud.H52F0AEB7.pay.PayResult;
import io.dcloud.H52F0AEB7.util.DoubleClickUtil;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderAllaFragment extends Fragment implements View.OnClickListener {
    private View mBaseView;
    private RecyclerView rc;
    /**
     * Backing list for the adapter; it is cleared before every reload because getlist only
     * appends.
     */
    private List<Entity.orderalla> mList;
    private OrderAllaAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView tv_con;
    private RelativeLayout re_nodata;
    private PopupWindow popup;
    /**
     * Read from the fragment arguments after init; only logged here.
     */
    private int cid_num;
    private IWXAPI wxAPI;
    /**
     * Last chosen payment method: "1" takes the WeChat branch in getpay, any other value takes the
     * Alipay branch; it survives between bottom-sheet openings, so the sheet reopens with the
     * previous choice highlighted.
     */
    private String pay_type = "1";
    /**
     * Order id passed to the payment-success screen; it is set only on a long click of a status
     * "0" order, just before the pay sheet opens.
     */
    private String ids;
    // Set when this list sends a WeChat payment: every order list hears the answer, only this one acts on it.
    private boolean wxPaying;
    private LoadingImgView loading_img;
    private LinearLayout loading_layout;
    private Button loading_reload_btn;
    private TextView loading_tv;
    /**
     * Raw screen coordinates of the last add-button touch, used to place the popup in showPop.
     */
    int x;
    int y;
    /**
     * Message code that marks Alipay results posted to mHandler.
     */
    private int SDK_PAY_FLAG = 1001;
    /**
     * Filled by getpay from the server reply and read by pay_wx; they stay set until the next
     * WeChat pay request overwrites them.
     */
    String appid = "";
    String sign = "";
    String partnerid = "";
    String prepayid = "";
    String noncestr = "";
    String timestamp = "";
    /**
     * Alipay order string taken from the server reply and read by the worker thread in pay_zfb.
     */
    String info = "";
    /**
     * Total count reported by the list request.
     */
    private int all_num = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is matched by the unregister in onDestroy, so the WeChat result events
        // reach this fragment for its whole life, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept so init can look up every child view after the activity is
        // created.
        mBaseView = inflater.inflate(R.layout.order_alla_fragment, null);
        return mBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before anything touches the views. getArguments() must not be null here,
        // or reading "cid_numb" throws.
        init();
        cid_num = getArguments().getInt("cid_numb");
        Log.i("rrrr", cid_num + "");
    }

    public void init() {
        // The API object is created and registered with the app id once per view creation; pay_wx
        // registers again before each request.
        wxAPI = WXAPIFactory.createWXAPI(getActivity(), Constant.WECHAT_APPID, false);
        wxAPI.registerApp(Constant.WECHAT_APPID);
        loading_layout = (LinearLayout) mBaseView.findViewById(R.id.loading_layout);
        loading_img = (LoadingImgView) mBaseView.findViewById(R.id.loading_img);
        loading_tv = (TextView) mBaseView.findViewById(R.id.loading_tv);
        loading_reload_btn = (Button) mBaseView.findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);
        // A fresh list is created on every init, and the adapter built below gets this exact
        // instance, so later add, clear and remove calls on mList are what the adapter shows.
        mList = new ArrayList<>();
        rc = (RecyclerView) mBaseView.findViewById(R.id.rc);
        tv_con = (TextView) mBaseView.findViewById(R.id.tv_con);
        tv_con.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(layoutManager);
        // Item divider with a fixed size argument of 80.
        rc.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 80));
        re_nodata = (RelativeLayout) mBaseView.findViewById(R.id.re_nodata);
        adapter = new OrderAllaAdapter(getActivity(), mList);
        adapter.setOnClickListener(new OrderAllaAdapter.OnClickListener() {
            @Override
            public void setOnItemClick(View v, int postion) {
                // Short clicks act only on statuses "0", "2" and "5": "0" opens the cancel
                // confirmation, while "2" and "5" open parcel tracking with the courier code,
                // number, name and time. The other statuses do nothing.
                if (mList.get(postion).getStatue().equals("0")) {
                    can_ord_pop(mList.get(postion).getId(), postion, mList.get(postion).getStatue());
                } else if (mList.get(postion).getStatue().equals("1")) {
                } else if (mList.get(postion).getStatue().equals("2")) {
                    Intent intent = new Intent(getActivity(), LogsActivity.class);
                    intent.putExtra("expCode", mList.get(postion).getExpressCode());
                    intent.putExtra("expNo", mList.get(postion).getCourierNumber());
                    intent.putExtra("expName", mList.get(postion).getExpressName());
                    intent.putExtra("time", mList.get(postion).getTime());
                    startActivity(intent);
                } else if (mList.get(postion).getStatue().equals("3")) {
                } else if (mList.get(postion).getStatue().equals("4")) {
                } else if (mList.get(postion).getStatue().equals("5")) {
                    Intent intent = new Intent(getActivity(), LogsActivity.class);
                    intent.putExtra("expCode", mList.get(postion).getExpressCode());
                    intent.putExtra("expNo", mList.get(postion).getCourierNumber());
                    intent.putExtra("expName", mList.get(postion).getExpressName());
                    intent.putExtra("time", mList.get(postion).getTime());
                    startActivity(intent);
                }
            }

            @Override
            public void setOnItemLongClick(View v, int postion) {
                // Long clicks act on two statuses. On "0" the order id is kept in ids and the
                // payment sheet opens. On "2" the receipt confirmation opens.
                if (mList.get(postion).getStatue().equals("0")) {
                    ids = mList.get(postion).getId();
                    showBottomDialog(postion);
                } else if (mList.get(postion).getStatue().equals("1")) {
                } else if (mList.get(postion).getStatue().equals("2")) {
                    sign_dia(mList.get(postion).getId(), postion);
                } else if (mList.get(postion).getStatue().equals("3")) {
                } else if (mList.get(postion).getStatue().equals("4")) {
                } else if (mList.get(postion).getStatue().equals("5")) {
                }
            }

            @Override
            public void setOnAddClick(View v, final int p, MotionEvent event) {
                // Raw coordinates are screen-absolute, which matches the TOP|LEFT placement
                // against the window in showPop.
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                showPop(v, x, y, p);
            }

            @Override
            public void setOnAllClick(View v, final int p) {
                // Each of the six known statuses opens its own screen with the order id; "3" and
                // "4" share the same screen, and "5" also passes the close flag, image,
                // description and product id. Any other status is ignored.
                String statue = mList.get(p).getStatue();
                if (statue.equals("0")) {
                    Intent intent = new Intent(getActivity(), OrderAllbActy.class);
                    intent.putExtra("id", mList.get(p).getId());
                    startActivity(intent);
                } else if (statue.equals("1")) {
                    Intent intent = new Intent(getActivity(), OrderAllcSucActy.class);
                    intent.putExtra("id", mList.get(p).getId());
                    startActivity(intent);
                } else if (statue.equals("2")) {
                    Intent intent = new Intent(getActivity(), OrderAlldInfoActy.class);
                    intent.putExtra("id", mList.get(p).getId());
                    startActivity(intent);
                } else if (statue.equals("3")) {
                    Intent intent = new Intent(getActivity(), OrderAllaActy.class);
                    intent.putExtra("id", mList.get(p).getId());
                    startActivity(intent);
                } else if (statue.equals("4")) {
                    Intent intent = new Intent(getActivity(), OrderAllaActy.class);
                    intent.putExtra("id", mList.get(p).getId());
                    startActivity(intent);
                } else if (statue.equals("5")) {
                    Intent intent = new Intent(getActivity(), OrderAllSucActy.class);
                    intent.putExtra("pj", mList.get(p).getClose());
                    intent.putExtra("id", mList.get(p).getId());
                    intent.putExtra("img", mList.get(p).getImg());
                    intent.putExtra("tit", mList.get(p).getDes());
                    intent.putExtra("ordid", mList.get(p).getId());
                    intent.putExtra("proid", mList.get(p).getVerticalProductId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Confirmation popup for cancelling an unpaid order. Confirming calls can_ord, which reloads
     * the whole list on success, so pos is not used to remove a row.
     */
    public void can_ord_pop(final String id, final int pos, String status) {
        View loginView = View.inflate(getActivity(), R.layout.qxvz_ord_can_item, null);
        TextView tv_con = (TextView) loginView.findViewById(R.id.tv_con);
        TextView tv_can = (TextView) loginView.findViewById(R.id.tv_can);
        ImageView img_can = (ImageView) loginView.findViewById(R.id.img_can);
        final PopupWindow popWindow = new PopupWindow(loginView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only the confirm button sends a request. Every button, including tv_can, which
                // has no case, still reaches the dismiss below the switch.
                switch (v.getId()) {
                    case R.id.tv_con:
                        can_ord(id, pos);
                        break;

                    case R.id.img_can:
                        popWindow.dismiss();
                        break;
                    default:
                        break;

                }
                // Dismissing triggers the listener that restores the window alpha, so the dim
                // never outlives the popup.
                popWindow.dismiss();
            }
        };

        tv_con.setOnClickListener(onClickListener);
        tv_can.setOnClickListener(onClickListener);
        img_can.setOnClickListener(onClickListener);

        // A background drawable is set together with outside-touchable, which lets a tap outside
        // the popup close it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        // The window is dimmed before showing; the dismiss listener sets it back to fully opaque.
        setBackgroundAlpha(0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Confirmation popup for marking an order as received; confirming calls rec_shop, which
     * reloads the list on success.
     */
    public void sign_dia(final String id, final int pos) {
        View loginView = View.inflate(getActivity(), R.layout.qxvz_con_rec_item, null);
        TextView tv_con = (TextView) loginView.findViewById(R.id.tv_con);
        TextView tv_can = (TextView) loginView.findViewById(R.id.tv_can);
        ImageView img_can = (ImageView) loginView.findViewById(R.id.img_can);
        final PopupWindow popWindow = new PopupWindow(loginView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switch (v.getId()) {
                    case R.id.tv_con:
                        rec_shop(id, pos);
                        break;

                    case R.id.tv_can:
                    case R.id.img_can:
                        popWindow.dismiss();
                        break;
                    default:
                        break;

                }
                popWindow.dismiss();
            }
        };

        tv_con.setOnClickListener(onClickListener);
        img_can.setOnClickListener(onClickListener);
        tv_can.setOnClickListener(onClickListener);

        popWindow.setBackgroundDrawable(new BitmapDrawable());

        setBackgroundAlpha(0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Changes the alpha of the whole host activity window, so every popup that dims it must
     * restore 1f when it closes.
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = f;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Payment-method sheet for the order at position; the order id is read from mList only when
     * the pay button is pressed, not when the sheet opens.
     */
    public void showBottomDialog(final int position) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pay_list_order, null);
        final ImageView img_wx = (ImageView) view.findViewById(R.id.img_wx);
        final ImageView img_zfb = (ImageView) view.findViewById(R.id.img_zfb);
        final TextView tv_log = (TextView) view.findViewById(R.id.tv_log);
        final ImageView img_can = (ImageView) view.findViewById(R.id.img_can);

        // The "pich" drawable marks the selected method and "on" marks the other one, starting
        // from the current pay_type.
        if (pay_type.equals("1")) {
            img_wx.setBackgroundResource(R.drawable.qxvz_shop_rec_pich);
            img_zfb.setBackgroundResource(R.drawable.qxvz_shop_rec_on);
        } else {
            img_zfb.setBackgroundResource(R.drawable.qxvz_shop_rec_pich);
            img_wx.setBackgroundResource(R.drawable.qxvz_shop_rec_on);
        }

        img_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.img_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_wx.setBackgroundResource(R.drawable.qxvz_shop_rec_pich);
                img_zfb.setBackgroundResource(R.drawable.qxvz_shop_rec_on);
                // Writes the shared field, so the choice carries over to getpay and to the next
                // time the sheet opens.
                pay_type = "1";
            }
        });

        view.findViewById(R.id.img_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_zfb.setBackgroundResource(R.drawable.qxvz_shop_rec_pich);
                img_wx.setBackgroundResource(R.drawable.qxvz_shop_rec_on);
                pay_type = "2";
            }
        });

        view.findViewById(R.id.tv_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                // When the helper reports a repeat click, a toast is shown instead of a second pay
                // request; the sheet is dismissed either way.
                if (!DoubleClickUtil.isDoubleClick()) {
                    tv_log.setEnabled(false);
                    String id = mList.get(position).getId();
                    getpay(id, pay_type);
                } else {
                    Toast.makeText(getActivity(), R.string.tos_click_tit, Toast.LENGTH_SHORT).show();
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Builds an order on the server from the given products and services, and on code 1 starts
     * payment for the new order id with the current pay_type. Any other code shows the server
     * message.
     */
    public void pay(String product_json, String total_money, String expressName, String courierNumber, String companyCode, String addressId, JSONArray productIds, JSONArray services) {
        api.getinsrance().qxvz_qxvzbuidord(getActivity(), product_json, total_money, expressName, courierNumber, companyCode, addressId, productIds, services, "0", "0", new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(final Context context, ApiResponse result) {
                if (result.getCode() == 1) {
                    // The reply's data holds an "order" object whose "id" is the value passed to
                    // getpay.
                    JSONObject jsonObject = result.getData().optJSONObject("order");
                    String code = jsonObject.optString("orderCode");
                    String id = jsonObject.optString("id");
                    getpay(id, pay_type);
                } else {
                    Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                showFailure(errorMsg);
            }
        });
    }

    /**
     * Shared failure handler: the "tokenlose" marker clears the stored token and opens the login
     * screen, while any other message is shown as a toast.
     */
    private void showFailure(String errorMsg) {
        if ("tokenlose".equals(errorMsg)) {
            Toast.makeText(getActivity(), R.string.token_tip, Toast.LENGTH_SHORT).show();
            SPUtils.remove(getActivity(), "token");
            Intent intent = new Intent(getActivity(), LogbinActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Asks the server for the payment parameters of order id. The pay_type parameter hides the
     * field, so the branch below follows the value passed in even if the user changes the
     * selection before the reply arrives.
     */
    public void getpay(String id, final String pay_type) {
        api.getinsrance().qxvz_listsinfos_pay(getActivity(), id, pay_type + "", new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse result) {
                if (result.getCode() != 1) {
                    Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // For "1", the six WeChat fields are copied into the instance fields that pay_wx
                // reads, so they must be set before pay_wx runs.
                if (pay_type.equals("1")) {
                    appid = result.getData().optString("appid");
                    sign = result.getData().optString("sign");
                    partnerid = result.getData().optString("partnerid");
                    prepayid = result.getData().optString("prepayid");
                    noncestr = result.getData().optString("noncestr");
                    timestamp = result.getData().optString("timestamp");
                    pay_wx();
                } else {
                    // For Alipay the order string sits in data.payResponse.body and is stored in
                    // info for the worker thread.
                    String infos = result.getData().optJSONObject("payResponse").optString("body");
                    info = infos;
                    pay_zfb();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                showFailure(errorMsg);
            }
        });
    }

    /**
     * Builds the WeChat pay request from the fields that getpay filled. The SDK reports the
     * outcome later as a type-3 WeiXin event handled in onEventMainThread.
     */
    public void pay_wx() {
        PayReq req = new PayReq();
        req.appId = Constant.WECHAT_APPID;
        req.nonceStr = noncestr;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.timeStamp = timestamp;
        wxAPI.registerApp(Constant.WECHAT_APPID);
        // The flag is raised before sending, so the matching event is recognised when it arrives.
        wxPaying = true;
        wxAPI.sendReq(req);
    }

    /**
     * payV2 waits until the Alipay flow returns, so it runs on a new thread and hands its result
     * map back through mHandler.
     */
    public void pay_zfb() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(info, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting to mHandler moves the result back to the thread the handler was created
                // on, where the UI can be touched.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the field initialisers, so it is bound to the looper of the thread that builds
     * the fragment. It handles only SDK_PAY_FLAG messages.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // On success the same result screen as the WeChat path opens, with ids and key
                    // "3"; any other status shows a failure toast.
                    Intent intent = new Intent(getActivity(), PaySucActivity.class);
                    intent.putExtra("id", ids);
                    intent.putExtra("key", "3");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.pay_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Fetches the user's orders and appends one Entity.orderalla per row to mList. Callers clear
     * mList first, or rows would be duplicated.
     */
    public void getlist(String id, String out_trade_id, String con) {
        api.getinsrance().qxvz_myordlist(getActivity(), id, out_trade_id, con, new ApiCallBack<ApiResMyVzList>() {
            @Override
            public void onReqSuccess(Context context, ApiResMyVzList result) {
                // loadSuccess shows the list and hides the empty view before the code is checked,
                // so for a code other than 1 or 4 the list stays visible with its previous adapter
                // contents.
                loadSuccess();
                if (result.getCode() == 1) {
                    all_num = result.getCount();
                    List<ApiResMyVzList.useinfo> list = result.getmList();
                    // Each server row is copied field by field into the adapter's entity type; the
                    // order of the constructor arguments is what the entity expects.
                    for (int i = 0; i < list.size(); i++) {
                        ApiResMyVzList.useinfo data = list.get(i);
                        String time = data.getTime();
                        String img = data.getImg();
                        String tit = data.getTit();
                        String satue = data.getSatue();
                        String price = data.getPrice();
                        String num = data.getNum();
                        String tot_price = data.getTot_price();
                        String id = data.getId();
                        String state = data.getState();
                        String ispj = data.getIspj();
                        String expressName = data.getExpressName();
                        String expressCode = data.getExpressCode();
                        String courierNumber = data.getCourierNumber();
                        String verticalProductId = data.getVerticalProductId();
                        String addressId = data.getAddressId();
                        String remark = data.getRemark();
                        Entity.orderalla data_order = new Entity.orderalla(time, satue, img, tit, price, num, tot_price, state, ispj, id, expressName, expressCode, courierNumber, verticalProductId, addressId, remark);
                        mList.add(data_order);
                        Log.i("qqww", ispj + "/");
                    }
                    // The adapter is set again on each successful load, which redraws from the
                    // refilled mList; an empty result shows the empty-state layout instead.
                    if (mList.size() > 0) {
                        rc.setAdapter(adapter);
                        re_nodata.setVisibility(View.GONE);
                        rc.setVisibility(View.VISIBLE);
                    } else {
                        re_nodata.setVisibility(View.VISIBLE);
                        rc.setVisibility(View.GONE);
                    }
                } else if (result.getCode() == 4) {
                    re_nodata.setVisibility(View.VISIBLE);
                    rc.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The reply can arrive after the fragment is detached; returning early avoids
                // using a null activity for toasts or intents.
                if (getActivity() == null) {
                    return;
                }
                loadFailue();
                if (errorMsg.equals("tokenlose")) {
                    Toast.makeText(getActivity(), R.string.token_tip, Toast.LENGTH_SHORT).show();
                    SPUtils.remove(getActivity(), "token");
                    Intent intent = new Intent(getActivity(), LogbinActivity.class);
                    // Unlike showFailure, an expired token here also finishes the host activity
                    // after opening login with CLEAR_TOP.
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
     * Requests a refund or cancel for order id and, on success, removes only the row at pos
     * instead of reloading; failures are ignored.
     */
    public void can_ords(String id, final int pos) {
        api.getinsrance().qxvz_myordlist_refun(getActivity(), id, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse result) {
                if (result.getCode() == 1) {
                    Toast.makeText(getActivity(), R.string.vz_order_cancle, Toast.LENGTH_SHORT).show();
                    // The adapter's remove followed by a full refresh keeps the list in step with
                    // mList, which the adapter shares.
                    adapter.remove(pos);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * Cancels order id on the server; on success the whole list is reloaded for the stored user
     * id, so pos is not needed.
     */
    public void can_ord(String id, final int pos) {
        api.getinsrance().qxvz_myordlist_can(getActivity(), id, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse result) {
                if (result.getCode() == 1) {
                    Toast.makeText(getActivity(), R.string.vz_order_cancle, Toast.LENGTH_SHORT).show();
                    // The clear must come before getlist because the reload appends to mList.
                    mList.clear();
                    String id1 = SPUtils.get("id", "");
                    getlist(id1, "", "");
                } else {
                    Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                showFailure(errorMsg);
            }
        });
    }

    /**
     * Confirms receipt of order id, then reloads the list the same way as can_ord.
     */
    public void rec_shop(String id, final int pos) {
        api.getinsrance().qxvz_myordlist_recshop(getActivity(), id, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse result) {
                if (result.getCode() == 1) {
                    Toast.makeText(getActivity(), R.string.vz_rec_shop_con, Toast.LENGTH_SHORT).show();
                    mList.clear();
                    String id1 = SPUtils.get("id", "");
                    getlist(id1, "", "");
                } else {
                    Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                showFailure(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the fragment's own buttons: the tv_con in the fragment layout opens another
        // screen, and the reload button repeats the onResume load sequence.
        switch (v.getId()) {
            case R.id.tv_con:
                startActivity(new Intent(getActivity(), QxYxActivity.class));
                break;
            case R.id.loading_reload_btn:
                // The loading view is shown first, then the list is cleared and fetched again for
                // the stored user id.
                loading();
                mList.clear();
                String id = SPUtils.get("id", "");
                getlist(id, "", "");
                break;
        }
    }

    /**
     * Small popup near the touch point whose one action opens the review screen for the order at
     * postion.
     */
    private void showPop(View view, int x, int y, final int postion) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_layout, null);
        FrameLayout fr_pj = (FrameLayout) contentView.findViewById(R.id.fr_pj);
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Focusable in touch mode so the content view can take focus while the popup is focusable.
        contentView.setFocusableInTouchMode(true);

        fr_pj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderAllSucPjActy.class);
                intent.putExtra("ordid", mList.get(postion).getId());
                intent.putExtra("proid", mList.get(postion).getVerticalProductId());
                intent.putExtra("img", mList.get(postion).getImg());
                intent.putExtra("tit", mList.get(postion).getDes());
                startActivity(intent);
                popup.dismiss();
            }
        });

        // The content is measured before showing because its height is part of the y position and
        // an unattached view has no measured size.
        popup.update();
        measureView(contentView);
        int statusBarHeight = getStatusBarHeight(getActivity());
        // Example: a touch at (500, 900) with a measured height of 120 and a status bar of 60
        // places the popup's top-left at (400, 1020). If the status bar lookup fails it returns
        // -1, which adds 1.
        popup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x - 100,
                y - contentView.getMeasuredHeight() - statusBarHeight + 300);

    }

    /**
     * Reads the status bar height through reflection on the platform's internal dimen class and
     * returns the size in pixels; any exception is printed and -1 is returned.
     */
    public int getStatusBarHeight(Context context) {
        int result = -1;

        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The static field holds a resource id, which is converted to a pixel size through the
            // context's resources.
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Measures a view that is not attached so getMeasuredHeight is valid; a view without layout
     * params is treated as match-parent width and wrap-content height.
     */
    public void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0 the width spec is built in unspecified mode from the view's
        // width param.
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height;
        int tempHeight = p.height;
        // Only a positive fixed height is measured exactly. Wrap-content (-2) or match-parent (-1)
        // falls through to unspecified, so the view reports its natural height.
        if (tempHeight > 0) {
            height = View.MeasureSpec.makeMeasureSpec(tempHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            height = View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, height);
    }

    //加载状态
    public void loading() {
        // Shows the loading layout with its animation and hides the retry button until a failure
        // makes it visible.
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }

    //加载成功
    public void loadSuccess() {
        // Hides the loading layout and shows the list. getlist may then switch to the empty view
        // depending on the result code.
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);
    }

    //加载失败
    public void loadFailue() {
        // Shows the failed state with the retry button and hides both the list and the empty view.
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
        rc.setVisibility(View.GONE);
        re_nodata.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEventMainThread(WeiXin weiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.getType());
        if (weiXin.getType() == 1) {
        } else if (weiXin.getType() == 2) {
            int resultCode = weiXin.getErrCode();
            if (resultCode != -2) {
                if (resultCode == 0) {
                    Log.i("ansen", "....");
                }
            }
        } else if (weiXin.getType() == 3 && wxPaying) {
            // The flag is cleared first, so one payment answer leads to at most one result screen.
            wxPaying = false;
            int resultCode = weiXin.getErrCode();
            // Only errCode 0 opens the success screen with ids; -1, -2 and other codes do nothing.
            if (resultCode == 0) {
                Log.i("ansen", "...");
                Intent intent = new Intent(getActivity(), PaySucActivity.class);
                intent.putExtra("id", ids);
                intent.putExtra("key", "3");
                startActivity(intent);
            } else if (resultCode == -1) {
            } else if (resultCode == -2) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("uuii", "onStarta");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("uuii", "onResumea");
        // Each resume shows loading, empties mList and fetches again, so returning from a detail
        // or payment screen shows fresh statuses.
        loading();
        mList.clear();
        String id = SPUtils.get("id", "");
        getlist(id, "", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("uuii", "onDestroya");
        // Unregistering here, rather than in onStop, keeps WeChat results arriving while another
        // screen is on top of this fragment.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
