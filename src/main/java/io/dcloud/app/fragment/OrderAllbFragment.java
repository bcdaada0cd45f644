/*
 * Shows the signed-in user's orders, fetched with status "0", and lets each order be cancelled,
 * opened in detail or paid with WeChat or Alipay. Every resume shows the loading view, empties
 * mList and calls getlist, which refills mList (shared with the adapter) and switches between the
 * list and the no-data view. A pay click stores the order id in ids and opens a sheet that sets
 * pay_type; getpay then asks the server for payment parameters and hands them to pay_wx or
 * pay_zfb. WeChat replies come back as WeiXin events through EventBus, gated by wxPaying; Alipay
 * replies come back through mHandler. EventBus registration in onCreate is paired with unregister
 * in onDestroy.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.Constant;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.OrderAllbAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.bean.WeiXin;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResMyVzList;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.LogbinActivity;
import io.dcloud.app.more.OrderAllbActy;
import io.dcloud.app.more.PaySucActivity;
import io.dcloud.app.more.QxYxActivity;
import io.dcloud.H52F0AEB7.pay.PayResult;
import io.dcloud.H52F0AEB7.util.DoubleClickUtil;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class OrderAllbFragment extends Fragment  implements View.OnClickListener {

    /**
     * Message.what tag that links the Alipay worker thread's result to mHandler.handleMessage;
     * both sides read this same field.
     */
    private int SDK_PAY_FLAG =1001 ;
    private View mBaseView;
    private RecyclerView rc;
    private LinearLayoutManager layoutManager;
    private OrderAllbAdapter adapter;
    /**
     * The same list object is handed to the adapter, so clearing or adding here changes what the
     * adapter shows; callers clear it before each getlist because getlist only appends.
     */
    private List<Entity.orderallb> mList;
    private RelativeLayout re_nodata;
    /**
     * Total count reported by the server; it is only written to the log.
     */
    private int all_num=0;
    private LinearLayout loading_layout;
    private LoadingImgView loading_img;
    private TextView loading_tv;
    private Button loading_reload_btn;
    private String pay_type="1";//按钮点了是那种订单支付   1 微信  2 支付宝
    /**
     * WeChat payment parameters filled by getpay and read by pay_wx; appid is stored, but pay_wx
     * uses Constant.WECHAT_APPID instead.
     */
    String appid="";
    String sign="";
    String partnerid="";
    String prepayid="";
    String noncestr="";
    String timestamp="";
    /**
     * Alipay order string taken from payResponse.body in getpay and passed to payV2.
     */
    String info="";
    private IWXAPI wxAPI;
    String addid="";
    /**
     * Id of the order whose pay button was pressed last; both payment success paths pass it to
     * PaySucActivity.
     */
    private String ids;
    // Set when this list sends a WeChat payment: every order list hears the answer, only this one acts on it.
    private boolean wxPaying;
    private TextView tv_con;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here lets WeiXin events reach onEventMainThread for the fragment's whole
        // life; onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout parameters are not applied.
        mBaseView=inflater.inflate(R.layout.order_allb_fragment,null);
        return mBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs both getActivity() and mBaseView, so it runs here; onResume, which comes
        // later, relies on the adapter and mList created in init.
        init();
    }

    public void init(){
        loading_layout = mBaseView.findViewById(R.id.loading_layout);
        loading_img = mBaseView.findViewById(R.id.loading_img);
        loading_tv = mBaseView.findViewById(R.id.loading_tv);
        loading_reload_btn = mBaseView.findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);
        //注册微信支付
        wxAPI = WXAPIFactory.createWXAPI(getActivity(), Constant.WECHAT_APPID, false);
        // The app must be registered before sendReq; pay_wx registers again right before each
        // request.
        wxAPI.registerApp(Constant.WECHAT_APPID);

        mList = new ArrayList<>();
        rc =  mBaseView.findViewById(R.id.rc);
        tv_con =  mBaseView.findViewById(R.id.tv_con);
        tv_con.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(layoutManager);
        rc.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 80));
        re_nodata =  mBaseView.findViewById(R.id.re_nodata);
        // The adapter is built over the shared mList but is only attached to rc once getlist finds
        // at least one order.
        adapter = new OrderAllbAdapter(getActivity(), mList);
                adapter.setOnClickListener(new OrderAllbAdapter.OnClickListener() {
                    @Override
                    public void setOnClick(View v, int i) {//点击事件  先支付

                        // The id is kept in a field because the payment result arrives later,
                        // asynchronously, and still needs it.
                        ids =mList.get(i).getId();
                        String vid = mList.get(i).getVerticalProductId();
                        showBottomDialog(i);
                    }

                    @Override
                    public void setOnItemClick(View v, int i) {
                        String id = mList.get(i).getId();
                         // A row click only opens the cancel confirmation; the cancel request is
                         // sent only from that popup's confirm button.
                         can_ord_pop(id,i);
                    }

                    @Override
                    public void setOnAllClick(View v, int i) {
                        // The detail screen receives only the order id under the "id" extra.
                        Intent intent = new Intent(getActivity(), OrderAllbActy.class);
                        String id = mList.get(i).getId();
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                });
    }

    //取消订单
    public void can_ord_pop(final String id, final int position){
        // Every click inside the popup dismisses it, because dismiss also runs after the switch;
        // tv_can has no case of its own, so it only closes. Confirming sends can_ord with this
        // row's id.
        final View vi = View.inflate(getActivity(), R.layout.qxvz_ord_can_item, null);
        final TextView tv_con = (TextView) vi.findViewById(R.id.tv_con);
        final TextView tv_can = (TextView) vi.findViewById(R.id.tv_can);
        final ImageView img_can = (ImageView) vi.findViewById(R.id.img_can);
        final PopupWindow popWindow = new PopupWindow(vi, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popWindow.setFocusable(true);
        // CUPCAKE is API level 3, so this test passes on every device that runs this
        // support-library code.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
            popWindow.setOutsideTouchable(true);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_con:
                        can_ord(id,position);
                        break;
                    case R.id.img_can:
                        popWindow.dismiss();
                        break;
                }
                    popWindow.dismiss();
            }
        };
        tv_con.setOnClickListener(listener);
        tv_can.setOnClickListener(listener);
        img_can.setOnClickListener(listener);
        // A non-null background lets the popup close on outside touches and the back key on older
        // platform versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity window to half while the popup is open; the dismiss listener below
        // sets it back to 1.
        setBackgroundAlpha(0.5f);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1);
            }
        });
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not just this fragment's view.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
    public void can_ord(String id, final int position){
        // On code 1 the list is emptied and reloaded for the stored user id, without calling
        // loading() first; any other code shows the server's message.
        api.getinsrance().qxvz_myordlist_can(getActivity(), id, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse response) {
                if (response.getCode()==1){
                    Toast.makeText(getActivity(), R.string.vz_order_cancle,Toast.LENGTH_SHORT).show();
                    mList.clear();
                    String user_id = SPUtils.get("id", "");
                    getlist(user_id, "", "0");;
                }else {
                    Toast.makeText(getActivity(),response.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errMsg) {
                Toast.makeText(App.applicationContext,errMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }
    //底部弹出选择支付方式
    public void showBottomDialog(final int position) {
        // pay_type is a field, so each new sheet highlights the last choice: after the Alipay icon
        // is tapped, pay_type is "2" and the next sheet opens with Alipay marked.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pay_list_order, null);
        final ImageView img_wx= (ImageView) view.findViewById(R.id.img_wx);
        final ImageView img_zfb= (ImageView) view.findViewById(R.id.img_zfb);
        final TextView tv_log= (TextView) view.findViewById(R.id.tv_log);
        if (pay_type.equals("1")){
            img_wx.setBackgroundResource(R.drawable.qxvz_shop_rec_pich);
            img_zfb.setBackgroundResource(R.drawable.qxvz_shop_rec_on);
        }else {
            img_zfb.setBackgroundResource(R.drawable.qxvz_shop_rec_pich);
            img_wx.setBackgroundResource(R.drawable.qxvz_shop_rec_on);
        }
        view.findViewById(R.id.img_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != bottomSheetDialog) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.img_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_wx.setBackgroundResource(R.drawable.qxvz_shop_rec_pich);
                img_zfb.setBackgroundResource(R.drawable.qxvz_shop_rec_on);
                pay_type="1";
            }
        });
        view.findViewById(R.id.img_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_zfb.setBackgroundResource(R.drawable.qxvz_shop_rec_pich);
                img_wx.setBackgroundResource(R.drawable.qxvz_shop_rec_on);
                pay_type="2";
            }
        });
        view.findViewById(R.id.tv_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the double-click check, so even a rejected rapid second
                // tap closes it.
                if (null != bottomSheetDialog) {
                    bottomSheetDialog.dismiss();
                }
                if (!DoubleClickUtil.isDoubleClick()){
                    tv_log.setEnabled(false);
                    // The order id is read again from mList by position when paying, rather than
                    // taken from ids.
                    String id = mList.get(position).getId();
                    getpay(id,pay_type);
                }else {
                    Toast.makeText(getActivity(), R.string.tos_click_tit,Toast.LENGTH_SHORT).show();
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

    }
    @Override
    public void onClick(View view) {
        // Handles only the fragment's own tv_con and reload button; the popup's tv_con has a
        // separate listener in can_ord_pop.
        switch (view.getId()){
            case R.id.tv_con:
                startActivity(new Intent(getActivity(), QxYxActivity.class));
                break;
            case R.id.loading_reload_btn:
                // Retry repeats the onResume sequence: show the spinner, empty the list, then
                // reload.
                loading();
               mList.clear();
                String user_id = SPUtils.get("id", "");
                getlist(user_id, "", "0");;
                break;
        }
    }
    //支付
    public void getpay(String id, final String pay_type){
        // The server builds the payment parameters. For "1" the WeChat fields are read from data
        // and pay_wx is called. Otherwise data.payResponse.body becomes the Alipay order string,
        // and a missing payResponse shows the server message and stops. Toasts use the application
        // context, so they do not need the fragment to be attached.
        api.getinsrance().qxvz_listsinfos_pay(getActivity(), id, pay_type+"", new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse response) {
                // This pay_type is the final parameter, which hides the field, so a choice made
                // after the request is sent cannot change how the reply is read.
                if (pay_type.equals("1")){
                    appid = response.getData().optString("appid");

                    sign = response.getData().optString("sign");

                    partnerid = response.getData().optString("partnerid");

                    prepayid = response.getData().optString("prepayid");

                    noncestr= response.getData().optString("noncestr");


                    timestamp= response.getData().optString("timestamp");
                    pay_wx();
                }else {
                    JSONObject js = response.getData() == null ? null : response.getData().optJSONObject("payResponse");
                    if (js == null) {
                        Toast.makeText(App.applicationContext,response.getMsg(),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    info= js.optString("body");
                    pay_zfb();
                }

            }

            @Override
            public void onReqFailed(String errMsg) {
                Toast.makeText(App.applicationContext,errMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void pay_wx(){
        // Builds the WeChat request from the fields that getpay filled; packageValue is a fixed
        // string.
        PayReq request = new PayReq();

        request.appId = Constant.WECHAT_APPID;

        request.nonceStr=noncestr;

        request.packageValue = "Sign=WXPay";

        request.sign= sign;

        request.partnerId =partnerid;

        request.prepayId= prepayid;

        request.timeStamp=timestamp;   //时间戳
        wxAPI.registerApp(Constant.WECHAT_APPID);
        // The flag is set before sendReq so that the type 3 WeiXin reply is handled by this
        // instance and not by other order lists.
        wxPaying = true;
        wxAPI.sendReq(request);

    }

    /**
     * A Handler made without an explicit Looper is bound to the thread that builds the fragment.
     * handleMessage then runs there and can start activities and show toasts for results produced
     * on the pay thread.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==SDK_PAY_FLAG){
                // msg.obj is the map that payV2 returned; PayResult takes the resultStatus and
                // result entries from it.
                PayResult payResult = new PayResult((Map<String, String>)msg.obj);
                String resultInfo = payResult.getResult();

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    //该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Intent intent = new Intent(getActivity(), PaySucActivity.class);
                    intent.putExtra("id",ids);
                    // Both payment success paths send the same fixed "key" value to
                    // PaySucActivity.
                    intent.putExtra("key","3");
                    startActivity(intent);
                } else {
                    // 判断resultStatus 为非9000则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    Toast.makeText(getActivity(), R.string.pay_fail,Toast.LENGTH_SHORT).show();
                }
            }

        }
    };
    //支付宝支付
    public void pay_zfb() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on this worker thread, and
                // its result is handed back through mHandler.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(info, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

// 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    //获取数据
    public void getlist(String user_id,String key,String status){
        // Always requests status "0" with an empty key and appends every returned entry to mList.
        // For example, 3 entries give 3 rows, the adapter is attached and the list is shown; code
        // 4 shows the no-data view; any other code leaves loadSuccess's state, with the list
        // visible and the no-data view hidden.
        api.getinsrance().qxvz_myordlist(getActivity(), user_id, key, status, new ApiCallBack<ApiResMyVzList>() {
            @Override
            public void onReqSuccess(Context context, final ApiResMyVzList response) {
                // Hides the loading view before the code is checked, so the branches below only
                // choose between the list and the no-data view.
                loadSuccess();
                if (response.getCode()==1){
                    all_num=response.getCount();
                    List<ApiResMyVzList.useinfo> mlistt = response.getmList();

                    Log.i("ooll",mlistt.size()+"/"+all_num+"/"+response.getData());
                    for (int i=0;i<mlistt.size();i++){
                        String time,state,img,tit,price,num,tot_price,id,ver_p_id,addid,remark;
                        ApiResMyVzList.useinfo info=mlistt.get(i);
                        time=info.getTime();img=info.getImg();tit=info.getTit();price=info.getPrice();num=info.getNum();
                        tot_price=info.getTot_price();id=info.getId();state=info.getState();ver_p_id=info.getVerticalProductId();
                         addid=info.getAddressId();remark=info.getRemark();
                        // Each server entry is copied field by field into an Entity.orderallb, in
                        // the order its constructor takes them.
                        Entity.orderallb op=new Entity.orderallb(time,state,img,tit,price,num,tot_price,id,ver_p_id,addid,remark);
                        mList.add(op);
                    }
                    if (mList.size()>0){
                        // Setting the adapter again on every successful load makes rc rebind all
                        // rows from the refilled mList.
                        rc.setAdapter(adapter);
                        re_nodata.setVisibility(View.GONE);
                        rc.setVisibility(View.VISIBLE);
                    }else {
                        re_nodata.setVisibility(View.VISIBLE);
                        rc.setVisibility(View.GONE);
                    }
                }else if(response.getCode()==4){
                    re_nodata.setVisibility(View.VISIBLE);
                    rc.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReqFailed(String errMsg) {
                // A reply that arrives after the fragment has left its activity is dropped,
                // because the toast and the intent below need that activity.
                if (getActivity() == null) {
                    return;
                }
                loadFailue();
                // An expired login removes the stored token, opens the login screen with
                // FLAG_ACTIVITY_CLEAR_TOP and finishes the current activity.
                if (errMsg.equals("tokenlose")){
                    Toast.makeText(getActivity(), R.string.token_tip, Toast.LENGTH_SHORT).show();
                    SPUtils.remove(getActivity(), "token");
                    Intent intent = new Intent(getActivity(),LogbinActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }else {
                    Toast.makeText(App.applicationContext,errMsg,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(WeiXin event) {
        Log.i("ansen", "收到eventbus请求 type:" + event.getType());

        // Only type 3 with errCode 0, for a payment this list sent, opens the success screen; the
        // other types and codes are only logged or ignored.
        if (event.getType() == 1) {

        } else if (event.getType() == 2) {
            int code = event.getErrCode();
            if (code ==-2){

            }else if (code==0){
                Log.i("ansen","....");
            }
            //如果是来自微信支付
        } else if (event.getType() == 3 && wxPaying) {
            // The flag is cleared before the code is checked, so one reply is used only once; a
            // non-zero code closes the wait without showing anything.
            wxPaying = false;
            int code = event.getErrCode();
            if (code==0){
                Log.i("ansen","...");
                Intent intent = new Intent(getActivity(), PaySucActivity.class);
                intent.putExtra("id",ids);
                intent.putExtra("key","3");
                startActivity(intent);
            }

        } else if (event.getType() == 4) {

        }

    }

    public void loading() {
        // The spinner state: the retry button stays hidden but keeps its place in the layout.
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }

    public void loadSuccess() {
        // Stops the animation and shows the list area; getlist may then replace it with the
        // no-data view.
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);
    }

    public void loadFailue() {
        // The failed state shows the retry button, whose click reloads through onClick.
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
        rc.setVisibility(View.GONE);
        re_nodata.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("uuii","onStartb");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("uuii","onResumeb");
        // Reloads on every resume, for example on return from the detail or payment success
        // screen; notifyDataSetChanged after the clear stops rc from keeping old rows while the
        // request runs.
        loading();
        mList.clear();
        adapter.notifyDataSetChanged();
        getlist(SPUtils.get("id", ""), "", "0");;
    }

    @Override
    public void onDestroy() {
        // Empties the shared list and removes the EventBus registration that onCreate made.
        super.onDestroy();
        Log.i("uuii","onDestroyb");
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
