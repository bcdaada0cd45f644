/*
 * Shows the user's orders in a searchable list and drives each order's follow-up actions:
 * cancelling, paying, confirming receipt, tracking shipment, reviewing and opening a detail screen
 * chosen by the order's status string. Order rows live in mList, which the adapter shares, and
 * each reload clears it before getlist appends the server's rows and switches between the list,
 * the empty view and the loading overlay. Paying goes through getpay, which fetches signed
 * parameters for WeChat Pay (pay_type "1") or Alipay (any other value). The Alipay result returns
 * through mHandler and the WeChat result through an EventBus event, and both open the success
 * screen for the order kept in ids. init registers with EventBus and onDestroy unregisters, while
 * onStart reloads the list only after a search or reload has set ident to 1.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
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
import io.dcloud.H52F0AEB7.pay.PayResult;
import io.dcloud.H52F0AEB7.util.DoubleClickUtil;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;
import io.dcloud.H52F0AEB7.util.actionbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that is itself passed as the click listener for the bar, search and loading views, so
 * those clicks all arrive in the overridden onClick.
 */
public class OrderAllSerActy  extends BaseActivity {
    private LinearLayout bar_back;
    private EditText ed_sea;
    private TextView tv_can,tv_ser;
    private ImageView img_can;
    private LinearLayout loading_layout;
    private LoadingImgView loading_img;
    private TextView loading_tv;
    private Button loading_reload_btn;
    /**
     * Same list object the adapter receives in init, so clearing or appending here changes the
     * adapter's data directly; getlist only appends, so every reload path clears it first.
     */
    private List<Entity.orderalla> mList;
    private RecyclerView rc;
    private LinearLayoutManager layoutManager;
    private OrderAllaAdapter adapter;
    /**
     * Raw screen coordinates of the last touch on a row's review control, used to place the review
     * popup.
     */
    int x,y;
    private int cid_num;
    private TextView tv_con;
    /**
     * Review popup built by showPop, kept in a field so its click handler can dismiss it.
     */
    private PopupWindow popup;
    /**
     * WeChat SDK handle created and registered in init and used by pay_wx to send the payment
     * request.
     */
    private IWXAPI wxAPI;
    /**
     * Message what value that marks Alipay results posted to mHandler; handleMessage ignores
     * messages with any other value.
     */
    private int SDK_PAY_FLAG = 1001;
    /**
     * Id of the order last long-pressed for payment, set before the payment sheet opens and read
     * when either payment path reports success, to pass it to PaySucActivity.
     */
    private String ids;
    /**
     * Payment method chosen in the bottom sheet: "1" selects the WeChat branch in getpay, any
     * other value the Alipay branch. Being a field, it starts at "1" and keeps the last choice
     * from one sheet to the next.
     */
    private String pay_type="1";
    private RelativeLayout re_nodata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_all_ser_acty);
        App.getInstance().addActivity(this);
        actionbar.invisbar(this,true);
        init();
    }
    /**
     * Binds views, sets up the adapter's four row callbacks and the search box watcher; it sends
     * no list request itself.
     */
    public void init(){
        // Needed before any WeChat result can reach onEventMainThread; onDestroy makes the
        // matching unregister call.
        EventBus.getDefault().register(this);//订阅消息
        wxAPI = WXAPIFactory.createWXAPI(this,Constant.WECHAT_APPID,false);
        wxAPI.registerApp(Constant.WECHAT_APPID);
        bar_back=(LinearLayout)findViewById(R.id.bar_back);
        bar_back.setOnClickListener(this);
        ed_sea=(EditText)findViewById(R.id.ed_sea);
        tv_can=(TextView)findViewById(R.id.tv_can);
        tv_can.setOnClickListener(this);
        tv_ser=(TextView)findViewById(R.id.tv_ser);
        tv_ser.setOnClickListener(this);
        img_can=(ImageView)findViewById(R.id.img_can);
        img_can.setOnClickListener(this);
        loading_layout = (LinearLayout)findViewById(R.id.loading_layout);
        loading_img = (LoadingImgView)findViewById(R.id.loading_img);
        loading_tv = (TextView)findViewById(R.id.loading_tv);
        loading_reload_btn = (Button)findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);

        mList=new ArrayList<Entity.orderalla>();

        rc=(RecyclerView)findViewById(R.id.rc);
        tv_con=(TextView)findViewById(R.id.tv_con);
        tv_con.setOnClickListener(this);
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(layoutManager);
        rc.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.VERTICAL,80));
        re_nodata=(RelativeLayout)findViewById(R.id.re_nodata);
        // The adapter receives mList itself, so rows added later show once the adapter is set or
        // notified.
        adapter=new OrderAllaAdapter(this,mList);
        // Each callback reads the row's status string and branches on the values "0" through "5";
        // a value with an empty branch, or outside that range, does nothing.
        adapter.setOnClickListener(new OrderAllaAdapter.OnClickListener() {
            @Override
            public void setOnItemClick(View v, int position) {
                // A tap on a status "0" row asks to cancel it; status "2" and "5" rows open
                // LogsActivity with the row's express code, courier number, express name and time.
                if(mList.get(position).getStatue().equals("0")){
                    can_ord_pop(mList.get(position).getId(),position,mList.get(position).getStatue());
                }else if(mList.get(position).getStatue().equals("1")){
                }else if(mList.get(position).getStatue().equals("2")){
                    Intent intent=new Intent(OrderAllSerActy.this,LogsActivity.class);
                    intent.putExtra("expCode",mList.get(position).getExpressCode());
                    intent.putExtra("expNo",mList.get(position).getCourierNumber());
                    intent.putExtra("expName",mList.get(position).getExpressName());
                    intent.putExtra("time",mList.get(position).getTime());
                    startActivity(intent);
                }else if(mList.get(position).getStatue().equals("3")){
                }else if(mList.get(position).getStatue().equals("4")){
                }else if(mList.get(position).getStatue().equals("5")){
                    Intent intent=new Intent(OrderAllSerActy.this,LogsActivity.class);
                    intent.putExtra("expCode",mList.get(position).getExpressCode());
                    intent.putExtra("expNo",mList.get(position).getCourierNumber());
                    intent.putExtra("expName",mList.get(position).getExpressName());
                    intent.putExtra("time",mList.get(position).getTime());
                    startActivity(intent);
                }
            }
            @Override
            public void setOnItemLongClick(View v, int position) {
                // A long press on a status "0" row stores its id in ids, so the payment success
                // screens know the order, then opens the payment sheet.
                if(mList.get(position).getStatue().equals("0")){
                    ids=mList.get(position).getId();
                    showBottomDialog(position);//支付
                }else if(mList.get(position).getStatue().equals("1")){

                }else if(mList.get(position).getStatue().equals("2")){
                    //确认收货
                    sign_dia(mList.get(position).getId(),position);
                }else if(mList.get(position).getStatue().equals("3")){

                }else if(mList.get(position).getStatue().equals("4")){
                }else if(mList.get(position).getStatue().equals("5")){

                }
            }

            @Override
            public void setOnAddClick(View v, int position, MotionEvent event) {
                // Raw coordinates are relative to the screen rather than the row, so showPop can
                // place the popup near the touch point.
                x = (int)event.getRawX();
                y = (int)event.getRawY();
                showPop(v,x,y,position);
                //评价
            }

            @Override
            public void setOnAllClick(View v, int position) {
                // The detail screen depends on status: "0" opens OrderAllbActy, "1"
                // OrderAllcSucActy, "2" OrderAlldInfoActy, "3" and "4" both OrderAllaActy, and "5"
                // OrderAllSucActy, each receiving the order id as "id".
                String status=mList.get(position).getStatue();
                if(status.equals("0")){
                    Intent intent=new Intent(OrderAllSerActy.this,OrderAllbActy.class);
                    intent.putExtra("id",mList.get(position).getId());
                    startActivity(intent);
                }else if(status.equals("1")){
                    Intent intent=new Intent(OrderAllSerActy.this,OrderAllcSucActy.class);
                    intent.putExtra("id",mList.get(position).getId());
                    startActivity(intent);
                }else if(status.equals("2")){
                    Intent intent=new Intent(OrderAllSerActy.this,OrderAlldInfoActy.class);
                    intent.putExtra("id",mList.get(position).getId());
                    startActivity(intent);
                }else if(status.equals("3")){
                    Intent intent=new Intent(OrderAllSerActy.this,OrderAllaActy.class);
                    intent.putExtra("id",mList.get(position).getId());
                    startActivity(intent);
                }else if(status.equals("4")){
                    Intent intent=new Intent(OrderAllSerActy.this,OrderAllaActy.class);
                    intent.putExtra("id",mList.get(position).getId());
                    startActivity(intent);
                }else if(status.equals("5")){
                    Intent intent=new Intent(OrderAllSerActy.this,OrderAllSucActy.class);
                    intent.putExtra("id",mList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        // Starts with the loading overlay hidden and the list showing; rows are fetched later by
        // onStart, the search and reload buttons, or after an order action.
        loadSuccess();
        ed_sea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the two buttons by text length: with any text the search button shows,
                // with none the cancel button shows.
                if(ed_sea.getText().toString().length()>0){
                    tv_can.setVisibility(View.GONE);
                    tv_ser.setVisibility(View.VISIBLE);
                }else{
                    tv_can.setVisibility(View.VISIBLE);
                    tv_ser.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Centered confirm popup for cancelling order oid: confirming calls can_ord and every other
     * view just closes it. The local tv_con, tv_can and img_can are the popup's own views and hide
     * the activity fields of the same names.
     */
    public void can_ord_pop(String oid,int pos,String sta){
        View popupWindow_view = View.inflate(this, R.layout.qxvz_ord_can_item, null);
        TextView tv_con=(TextView)popupWindow_view.findViewById(R.id.tv_con);
        TextView tv_can=(TextView)popupWindow_view.findViewById(R.id.tv_can);
        ImageView img_can=(ImageView)popupWindow_view.findViewById(R.id.img_can);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view,LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//动画效果
        popupWindow.setFocusable(true);//获取焦点
        popupWindow.setOutsideTouchable(true);//点击外部消失
        // Every click ends in dismiss after the switch, so tv_can, which has no case, also closes
        // the popup.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.tv_con:
                        can_ord(oid,pos);//取消订单
                        break;
                    case R.id.img_can:
                        popupWindow.dismiss();
                        break;
                }
                popupWindow.dismiss();
            }
        };
        tv_con.setOnClickListener(listener);
        tv_can.setOnClickListener(listener);
        img_can.setOnClickListener(listener);

        // A background drawable is set so that touching outside can close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window is dimmed to half alpha while the popup shows; the dismiss listener restores
        // full alpha however the popup closes.
        setBackgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
    }

    /**
     * Same popup pattern as can_ord_pop with a receipt-confirm layout: confirming calls rec_shop
     * for the order and every other path only dismisses. The final copies are what the listener
     * captures; ids here hides the activity field and leaves it unchanged.
     */
    public void sign_dia(String id,int pos){
        final String ids=id;
        final int poss=pos;
        View popupWindow_view = View.inflate(this, R.layout.qxvz_con_rec_item, null);
        TextView tv_con=(TextView)popupWindow_view.findViewById(R.id.tv_con);
        TextView tv_can=(TextView)popupWindow_view.findViewById(R.id.tv_can);
        ImageView img_can=(ImageView)popupWindow_view.findViewById(R.id.img_can);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view,LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//动画效果
        popupWindow.setFocusable(true);//获取焦点
        popupWindow.setOutsideTouchable(true);//点击外部消失
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.tv_con:
                        rec_shop(ids,poss);//确认收货
                        break;
                    case R.id.img_can:
                    case R.id.tv_can:
                        popupWindow.dismiss();
                        break;
                }
                popupWindow.dismiss();
            }
        };
        tv_con.setOnClickListener(listener);
        img_can.setOnClickListener(listener);
        tv_can.setOnClickListener(listener);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        setBackgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
    }

    //此方法用于设置背景的灰度。
    public void setBackgroundAlpha(float alpha) {
        // Alpha applies to the whole activity window, so 0.5 fades everything behind a popup and
        // 1.0 undoes it; the changed attributes must be set back on the window to take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Payment sheet for the order at position. The WeChat and Alipay icons toggle pay_type and
     * swap their backgrounds so the chosen one is marked, and tv_log starts payment.
     */
    public void  showBottomDialog(int position){
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.pay_list_order, null);
        ImageView img_wx = (ImageView)view.findViewById(R.id.img_wx);
        ImageView img_zfb = (ImageView)view.findViewById(R.id.img_zfb);
        TextView  tv_log = (TextView)view.findViewById(R.id.tv_log);
        final int poss=position;
        view.findViewById(R.id.img_can).setOnClickListener(new View.OnClickListener() {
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
                // The sheet closes before the double-click check, so even a tap that only gets the
                // toast closes it; an accepted tap disables tv_log and calls getpay with the row's
                // order id and the current pay_type.
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                if(!DoubleClickUtil.isDoubleClick()){
                    tv_log.setEnabled(false);
                    String oid=mList.get(poss).getId();
                    getpay(oid,pay_type);
                }else {
                    showToast(R.string.tos_click_tit);
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }
    /**
     * Creates an order through qxvz_qxvzbuidord with two fixed "0" arguments. On code 1 it takes
     * the id from data.order and pays for it through getpay with the current pay_type; any other
     * code shows the server message.
     */
    public void pay(String token, String idcard, String sid, String pid, String code, String codet, JSONArray conis, JSONArray dbunid){
        api.getinsrance().
                qxvz_qxvzbuidord(this, token, idcard, sid, pid, code, codet, conis, dbunid, "0", "0", new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context regTag, ApiResponse result) {

                if(result.getCode()==1){
                    JSONObject data = result.getData();
                    JSONObject order = data.optJSONObject("order");
                    String orderCode = order.optString("orderCode");
                    String id = order.optString("id");
                    getpay(id,pay_type);
                }else{
                    toast(result.getMsg());
                }

            }
            @Override
            public void onReqFailed(String errMsg) {
                // A "tokenlose" error removes the stored token and opens LogbinActivity; other
                // errors are shown as a toast.
                if(errMsg=="tokenlose"){
                    showToast(R.string.token_tip);
                    SPUtils.remove(OrderAllSerActy.this,"token");
                    Intent intent=new Intent(OrderAllSerActy.this, LogbinActivity.class);
                    startActivity(intent);
                }else{
                    toast(errMsg);
                }
            }
        });
    }

    /**
     * Asks the server for payment parameters for order tok using method codes and hands them to
     * the matching SDK. For "1" it copies the six WeChat fields into the fields below and calls
     * pay_wx; for any other value it takes data.payResponse.body as the Alipay order string and
     * calls pay_zfb. optString gives an empty string for a missing key, so absent fields reach the
     * SDK as empty values.
     */
    public void getpay(String tok,final String codes){
        api.getinsrance().qxvz_listsinfos_pay(this, tok,codes+"", new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context regTag, ApiResponse result) {
                if(codes.equals("1")){
                        appid=result.getData().optString("appid");
                        sign=result.getData().optString("sign");
                        partnerid=result.getData().optString("partnerid");
                        prepayid=result.getData().optString("prepayid");
                        noncestr=result.getData().optString("noncestr");
                        timestamp=result.getData().optString("timestamp");
                        pay_wx();
                }else{
                    String body = result.getData().optJSONObject("payResponse").optString("body");
                    info=body;
                    pay_zfb();
                }

            }
            @Override
            public void onReqFailed(String errMsg) {
                toast(errMsg);
            }
        });
    }
    //微信支付
    String appid="";//应用id
    String sign="";//签名
    String partnerid="";//商家id
    String prepayid="";//预支付id
    String noncestr="";//随机字符串
    String timestamp="";//时间戳
    /**
     * Builds the request from the fields getpay filled, so it must run after them; the app id
     * comes from Constant rather than the server's appid value. The outcome arrives later as a
     * WeiXin event handled by onEventMainThread.
     */
    public void pay_wx(){
        PayReq payReq = new PayReq();
        payReq.appId = Constant.WECHAT_APPID;
        payReq.nonceStr = this.noncestr;
        payReq.packageValue = "Sign=WXPay";
        payReq.sign = this.sign;
        payReq.partnerId = this.partnerid;
        payReq.prepayId = this.prepayid;
        payReq.timeStamp = this.timestamp;
        wxAPI.registerApp(Constant.WECHAT_APPID);
        wxAPI.sendReq(payReq);
    }
        //服务端返回的支付宝订单信息
    String info="";
    /**
     * payV2 runs the whole Alipay flow and returns only when it ends, so it runs on a new thread,
     * and the result map is posted to mHandler to be handled on the main thread, where activities
     * and toasts are started.
     */
    public void pay_zfb(){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderAllSerActy.this);
                Map<String, String> result = alipay.payV2(info, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created without a looper argument while the activity is constructed on the main thread, so
     * messages sent from the pay thread are handled on the main thread.
     */
    final Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();//同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();

                // Only result status "9000" opens PaySucActivity with the order in ids; every
                // other status shows the pay_fail toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Intent intent=new Intent(OrderAllSerActy.this,PaySucActivity.class);
                    intent.putExtra("id",ids);
                    startActivity(intent);
                } else {
                    Toast.makeText(OrderAllSerActy.this, R.string.pay_fail,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private int all_num=0;
    /**
     * Fetches the user's orders matching keword and appends one Entity.orderalla per returned row
     * to mList. It calls loadSuccess first, which shows the list and hides the empty view; code 1
     * then sets the adapter if rows exist or shows the empty view if none, code 4 shows the empty
     * view, and other codes keep the loadSuccess state. For example, clearing mList and receiving
     * 3 rows leaves 3 rows, while two loads without a clear would leave 6.
     */
    public void getlist(String id,String keword,String type){
        api.getinsrance().qxvz_myordlist(this, id,keword,type, new ApiCallBack<ApiResMyVzList>() {
            @Override
            public void onReqSuccess(Context regTag, ApiResMyVzList result) {
                loadSuccess();
                if (result.getCode()==1) {
                    // Total count reported by the server, kept apart from the number of rows in
                    // this response.
                    all_num=result.getCount();
                    List<ApiResMyVzList. useinfo> data = result.getmList();
                    for (int i = 0; i < data.size(); i++) {
                        ApiResMyVzList.useinfo usedata = data.get(i);
                        String time = usedata.getTime();
                        String img = usedata.getImg();
                        String des = usedata.getTit();
                        String statue = usedata.getSatue();
                        String price = usedata.getPrice();
                        String number = usedata.getNum();
                        String zon = usedata.getTot_price();
                        String cid=usedata.getId();
                        String sta=usedata.getState();
                        String pj=usedata.getIspj();
                        String expname=usedata.getExpressName();
                        String expcode=usedata.getExpressCode();
                        String expnum=usedata.getCourierNumber();
                        String pid=usedata.getVerticalProductId();
                        String add=usedata.getAddressId();
                        String rem=usedata.getRemark();
                        Entity.orderalla myordera=new Entity.orderalla(time,statue,img,des,price,number,zon,sta,pj,cid,expname,expcode,expnum,pid,add,rem);
                        mList.add(myordera);
                    }
                    if(mList.size()>0){
                        // Setting the adapter again makes the RecyclerView rebind from mList,
                        // which is how the new rows appear here without a notify call.
                        rc.setAdapter(adapter);
                        re_nodata.setVisibility(View.GONE);
                        rc.setVisibility(View.VISIBLE);
                    }else{
                        re_nodata.setVisibility(View.VISIBLE);
                        rc.setVisibility(View.GONE);
                    }
                }else if(result.getCode()==4){
                        re_nodata.setVisibility(View.VISIBLE);
                        rc.setVisibility(View.GONE);
                 }

            }
            @Override
            public void onReqFailed(String errMsg) {
                // Shows the overlay with the retry button, whose handler reloads with the current
                // search text.
                loadFailue();
                if(errMsg=="tokenlose"){
                    showToast(R.string.token_tip);
                    SPUtils.remove(OrderAllSerActy.this,"token");
                    Intent intent=new Intent(OrderAllSerActy.this, LogbinActivity.class);
                    startActivity(intent);
                }else{
                    toast(errMsg);
                }
            }
        });
    }

    /**
     * Requests a refund for orid and, on code 1, removes the row at pos through the adapter and
     * redraws it; the failure callback does nothing.
     */
    public void can_ords(String orid,final int pos){
        api.getinsrance().qxvz_myordlist_refun(this, orid, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context regTag, ApiResponse result) {

                if(result.getCode()==1){
                    //退款成功
                    showToast(R.string.vz_order_cancle);
                    adapter.remove(pos);
                    adapter.notifyDataSetChanged();
                }else{
                    toast(result.getMsg());
                }

            }
            @Override
            public void onReqFailed(String errMsg) {

            }
        });
    }
    /**
     * Cancels order orid; on code 1 it clears mList and reloads with the text still in the search
     * box, so the list keeps its filter and shows the new status.
     */
    public void can_ord(String orid,int pos){
        api.getinsrance().qxvz_myordlist_can(this, orid, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context regTag, ApiResponse result) {

                if(result.getCode()==1){
                    //取消成功
                    showToast(R.string.vz_order_cancle);
                    mList.clear();
                    String id = SPUtils.get("id", "");
                    String keyword=ed_sea.getText().toString();
                    getlist(id,keyword,"");
                }else{
                    toast(result.getMsg());
                }

            }
            @Override
            public void onReqFailed(String errMsg) {
                toast(errMsg);
            }
        });
    }

    /**
     * Confirms receipt of order oid and, on code 1, clears and reloads the list with an empty
     * keyword, so the result is unfiltered even if the search box holds text.
     */
    public void rec_shop(String oid,int pos){
        api.getinsrance().qxvz_myordlist_recshop(this, oid, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context regTag, ApiResponse result) {

                if(result.getCode()==1){
                    //确认收货
                    showToast(R.string.vz_order_cancle);
                    mList.clear();
                    String id = SPUtils.get("id", "");
                    String keyword="";
                    getlist(id,keyword,"");
                }else{
                    toast(result.getMsg());
                }

            }
            @Override
            public void onReqFailed(String errMsg) {
                toast(errMsg);
            }
        });
    }

    /**
     * Set to 1 after a search or reload so that onStart refetches the list each time the screen
     * becomes visible again, such as on return from a detail or payment screen; onDestroy resets
     * it to 0.
     */
    private int ident=0;
    @Override
    public void onClick(@Nullable View view) {
        super.onClick(view);
        String id = SPUtils.get("id", "");
        switch (view.getId()){
            case R.id.bar_back:
                finish();
                break;
            // Clearing the text also makes the watcher switch back to the cancel button.
            case R.id.img_can:
                ed_sea.setText("");
                break;
            // Clears the search, starts an unfiltered reload and then closes the screen.
            case R.id.tv_can:
                ed_sea.setText("");
                loading();
                mList.clear();
                getlist(id,ed_sea.getText().toString(),"");
                finish();
                break;
            case R.id.loading_reload_btn:
                // Setting ident makes later onStart calls repeat this query.
                ident=1;
                loading();
                mList.clear();
                getlist(id,ed_sea.getText().toString(),"");
                break;
            case R.id.tv_ser:
                ident=1;
                loading();
                mList.clear();
                getlist(id,ed_sea.getText().toString(),"");
                break;
            // This tv_con is the activity's own view, unlike the popup views of the same name, and
            // opens QxYxActivity.
            case R.id.tv_con:
                Intent intent = new Intent(this, QxYxActivity.class);
                startActivity(intent);
                break;
        }
    }

    //评论弹框
    private void showPop(View view, int x, int y,int postion) {

        // Builds the review popup, whose fr_pj view opens OrderAllSucPjActy with the row's order
        // id, product id, image and title.
        final View popView = LayoutInflater.from(this).inflate(R.layout.pop_layout, null);
        FrameLayout fr_pj  = (FrameLayout)popView.findViewById(R.id.fr_pj);
        popup = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        popView.setFocusableInTouchMode(true);
        fr_pj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(OrderAllSerActy.this,OrderAllSucPjActy.class);
                intent.putExtra("ordid",mList.get(postion).getId());
                intent.putExtra("proid",mList.get(postion).getVerticalProductId());
                intent.putExtra("img",mList.get(postion).getImg());
                intent.putExtra("tit",mList.get(postion).getDes());
                startActivity(intent);
                popup.dismiss();
            }
        });

        popup.update();
        //算出位置
        this.measureView(popView);
        // popView has not been laid out yet, so measureView runs first to give getMeasuredHeight a
        // real value. The popup is then placed 100 px left of the touch, at y minus its height and
        // the status bar plus 300: a touch at (500, 1200) with a 200 px popup and a 72 px status
        // bar puts its top-left at (400, 1228).
        int statusBarHeight = getStatusBarHeight(this);
        popup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x - 100,y - popView.getMeasuredHeight() -statusBarHeight + 300);
    }

    //获取系统通知栏高度
    public int getStatusBarHeight(Context context) {
        // Looks up the status_bar_height dimension id in the internal R$dimen class by reflection
        // and converts it to pixels; any failure in that lookup returns the -1 default, which
        // showPop then subtracts as it is.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
    /**
     * 手动调用measureView重新测量
     * @param view
     */
    public void measureView(View view){
        // Inflating with a null root leaves popView without layout params, so the fallback of
        // match-parent width and wrap-content height is used.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params == null){
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of size 0 and mode 0 (UNSPECIFIED), the width is left unconstrained.
        int width = ViewGroup.getChildMeasureSpec(0,0,params.width);
        int height;
        int tempSpec;
        // Only a positive fixed height is enforced exactly; wrap-content and match-parent are
        // negative constants, so they measure with no height limit and the view reports its
        // natural height.
        if(params.height > 0){
            tempSpec = View.MeasureSpec.makeMeasureSpec(params.height,
                    View.MeasureSpec.EXACTLY);
        }else{
            tempSpec = View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED);
        }
        height = tempSpec;
        view.measure(width,height);
    }

    // 等待加载控制
    public void loading(){
        // Puts the overlay in its loading state, with the retry button hidden but still taking its
        // space.
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }
    /**
     * Hides the overlay and shows the list; getlist calls it before deciding whether the empty
     * view replaces the list.
     */
    public void loadSuccess(){
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);
    }
    /**
     * Shows the overlay in its failed state with message and retry button, and hides both the list
     * and the empty view.
     */
    public void loadFailue(){
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
        rc.setVisibility(View.GONE);
        re_nodata.setVisibility(View.GONE);
    }

    //微信支付结果eventbus
    @Subscribe
    public void onEventMainThread(WeiXin msg) {
        // EventBus delivers WeChat results here by the WeiXin parameter type. Only type 3 with
        // ERR_OK acts, opening PaySucActivity for the order in ids; types 1 and 2 and the other
        // error codes only log or do nothing.
        Log.i("ansen", "收到eventbus请求 type:" + msg.getType());
        if (msg.getType() == 1) {


        } else if (msg.getType() == 2) {
            int errorCode = msg.getErrCode();

            switch (errorCode) {
                case BaseResp.ErrCode.ERR_OK:

                    Log.i("ansen","....");

                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:

                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:

                    break;
            }
        }else if (msg.getType() == 3) {
            int errorCode = msg.getErrCode();
            switch (errorCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Log.i("ansen","...");
                    Intent intent=new Intent(OrderAllSerActy.this,PaySucActivity.class);
                    intent.putExtra("id",ids);
                    startActivity(intent);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:


                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:

                    break;
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.i("uuii","onStarta");
        // Runs on every return to the screen once ident is 1, clearing and refetching with the
        // current search text so status changes made elsewhere appear.
        if(ident==1){
            String id = SPUtils.get("id", "");
            mList.clear();
            getlist(id,ed_sea.getText().toString(),"");
        }



    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("uuii","onResumea");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("uuii","onDestroya");
        mList.clear();
        ident=0;
        // Matches the register call in init so that EventBus drops its reference to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
