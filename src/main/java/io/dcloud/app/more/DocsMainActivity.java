/*
 * Hosts a four-tab screen that shows one fragment at a time inside id_content, shares an invite
 * link to WeChat, and checks a verification status fetched from the server. init binds the views
 * and opens tab 0. Tab taps run resetImgs and then selectTab, which hides every created fragment
 * and shows or lazily adds the chosen one in a single transaction. Only a tap on the fourth tab
 * registers the activity with EventBus and builds wxAPI, which share needs for sendReq; share
 * results come back as WeiXin events to onEventMainThread. onStart picks a starting tab from flags
 * kept in DocManager, and onStop resets those flags to "0".
 */
package io.dcloud.app.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxui.view.dialog.RxDialogSure;
import com.vondear.rxui.view.dialog.RxDialogSureCancel;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.Constant;
import io.dcloud.H52F0AEB7.MainsActivity;
import io.dcloud.H52F0AEB7.MainsaActivity;
import io.dcloud.H52F0AEB7.Manager.DocManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.WeiXin;
import io.dcloud.app.fragment.FragmentDocA;
import io.dcloud.app.fragment.FragmentDocB;
import io.dcloud.app.fragment.FragmentDocC;
import io.dcloud.app.fragment.FragmentDocD;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.util.timecontro;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

/**
 * The fields maina to maind, declared further down, record which tabs have been created; selectTab
 * and hideFragments treat null as never added.
 */
public class DocsMainActivity extends BaseActivity {

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_main);
        App.getInstance().addActivity(this);
        // init must run after setContentView, because every view it looks up comes from
        // activity_doc_main.
        init();
    }

    /*
    组件
     */
    /* Fragment容器*/
    FrameLayout id_content;
    /*图片控件*/
    private ImageView img_Home_a, img_Home_b, img_Home_c, img_Home_d;
    /*字体控件*/
    private TextView tv_Home_a, tv_Home_b, tv_Home_c, tv_Home_d;
    /*线性控件*/
    private LinearLayout Home_a, Home_b, Home_c, Home_d, ly_master;
    /*返回控件*/
    private LinearLayout back;
    /*关联布局*/
    private RelativeLayout rel_share;


    /*
    实例化组件，添加点击事件
     */

    public void init () {
        // Views are found once and kept in fields, because selectTab, resetImgs and the network
        // callback in getverinfo all reuse them.
        id_content = (FrameLayout) findViewById(R.id.id_content);

        //实例控件
        img_Home_a = (ImageView) findViewById(R.id.img_Home_a);
        img_Home_b = (ImageView) findViewById(R.id.img_Home_b);
        img_Home_c = (ImageView) findViewById(R.id.img_Home_c);
        img_Home_d = (ImageView) findViewById(R.id.img_Home_d);

        tv_Home_a = (TextView) findViewById(R.id.tv_Home_a);
        tv_Home_b = (TextView) findViewById(R.id.tv_Home_b);
        tv_Home_c = (TextView) findViewById(R.id.tv_Home_c);
        tv_Home_d = (TextView) findViewById(R.id.tv_Home_d);

        Home_a = (LinearLayout) findViewById(R.id.Home_a);
        // The activity is the listener for every clickable view, so all taps reach onClick and are
        // told apart there by view id.
        Home_a.setOnClickListener(this);
        Home_b = (LinearLayout) findViewById(R.id.Home_b);
        Home_b.setOnClickListener(this);
        Home_c = (LinearLayout) findViewById(R.id.Home_c);
        Home_c.setOnClickListener(this);
        Home_d = (LinearLayout) findViewById(R.id.Home_d);
        Home_d.setOnClickListener(this);
        // ly_master is made visible only by the fourth-tab case in onClick; the other tab cases
        // and the status "2" branch of getverinfo hide it again.
        ly_master = (LinearLayout) findViewById(R.id.ly_master);
        ly_master.setOnClickListener(this);

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        rel_share = (RelativeLayout) findViewById(R.id.rel_share);
        rel_share.setOnClickListener(this);

        // Opens on the first tab; resetImgs is not needed here because no tab has been highlighted
        // yet.
        selectTab(0);

    }

    /*
    UI事件
     */

    @Override
    public void onClick (@Nullable View v) {
        //OnClickListener的实现函数
        super.onClick(v);

        // Dispatches on the clicked view's id; ids not listed here get no handling beyond
        // super.onClick.
        switch (v.getId()) {
            //返回
            case R.id.back:

                // timecontro.getstate() picks which home activity to return to.
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of that
                // target in the task, and finish removes this screen in both branches.
                if (timecontro.getstate()) {
                    Intent intent = new Intent(this, MainsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, MainsaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.rel_share:
                showBottomDialog();
                break;
            // Tabs 0 to 2 follow the same order: hide ly_master, clear all highlights, highlight
            // and show the chosen tab, then stop receiving WeiXin events.
            case R.id.Home_a:
                ly_master.setVisibility(View.GONE);
                resetImgs();
                selectTab(0);
                EventBus.getDefault().unregister(this);
                break;
            case R.id.Home_b:
                ly_master.setVisibility(View.GONE);
                resetImgs();
                selectTab(1);
                EventBus.getDefault().unregister(this);
                break;
            case R.id.Home_c:
                ly_master.setVisibility(View.GONE);
                resetImgs();
                selectTab(2);
                EventBus.getDefault().unregister(this);
                break;
            case R.id.Home_d:
                // The isRegistered guard stops repeated taps from registering twice, which
                // EventBus rejects by throwing. It also means wxAPI is built only on the first tap
                // after each unregister.
                ly_master.setVisibility(View.VISIBLE);
                resetImgs();
                selectTab(3);
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                    // The false argument turns off signature checking in createWXAPI; registerApp
                    // with the same app id lets share call sendReq.
                    wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false);
                    wxAPI.registerApp(Constant.WECHAT_APPID);
                }
                break;

        }

    }


    /*
        操作函数
     */
    //根据当前选择的tab，选择其中的Fragment作为主界面显示
    private void selectTab (int index) {
        // After the activity is recreated, the fields can be null while the FragmentManager still
        // holds the fragments, so each is recovered by its tag first; otherwise a second copy
        // would be added to id_content.
        FragmentManager manager = getSupportFragmentManager();
        if (maina == null) maina = (FragmentDocA) manager.findFragmentByTag("doc_a");
        if (mainb == null) mainb = (FragmentDocB) manager.findFragmentByTag("doc_b");
        if (mainc == null) mainc = (FragmentDocC) manager.findFragmentByTag("doc_c");
        if (maind == null) maind = (FragmentDocD) manager.findFragmentByTag("doc_d");
        // hideFragments runs inside the same transaction, so after commit at most the chosen
        // fragment is visible.
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                img_Home_a.setBackgroundResource(R.drawable.doc_main_share_on);
                tv_Home_a.setTextColor(getResources().getColor(R.color.home_click));
                // A fragment is created and added under its tag only on first selection and is
                // merely shown afterwards, so it stays attached across tab switches.
                if (maina == null) {
                    maina = new FragmentDocA();
                    transaction.add(R.id.id_content, maina, "doc_a");
                } else {
                    transaction.show(maina);
                }
                break;
            case 1:
                img_Home_b.setBackgroundResource(R.drawable.doc_main_doctor_on);
                tv_Home_b.setTextColor(getResources().getColor(R.color.home_click));
                if (mainb == null) {
                    mainb = new FragmentDocB();
                    transaction.add(R.id.id_content, mainb, "doc_b");
                } else {
                    transaction.show(mainb);
                }
                break;
            case 2:
                img_Home_c.setBackgroundResource(R.drawable.doc_main_moneyon);
                tv_Home_c.setTextColor(getResources().getColor(R.color.home_click));
                if (mainc == null) {
                    mainc = new FragmentDocC();
                    transaction.add(R.id.id_content, mainc, "doc_c");
                } else {
                    transaction.show(mainc);
                }
                break;
            case 3:
                img_Home_d.setBackgroundResource(R.drawable.doc_main_code_on);
                tv_Home_d.setTextColor(getResources().getColor(R.color.home_click));
                if (maind == null) {
                    maind = new FragmentDocD();
                    transaction.add(R.id.id_content, maind, "doc_d");
                } else {
                    transaction.show(maind);
                }
                break;
        }
        // commit schedules the fragment changes to run later, while the icon and colour changes
        // above take effect at once.
        transaction.commit();

    }

    /**
     * Hides every fragment created so far; null fields are skipped because those tabs were never
     * added.
     */
    private void hideFragments (FragmentTransaction transaction) {
        if (maina != null) {
            transaction.hide(maina);
        }
        if (mainb != null) {
            transaction.hide(mainb);
        }
        if (mainc != null) {
            transaction.hide(mainc);
        }
        if (maind != null) {
            transaction.hide(maind);
        }
    }


    /**
     * Restores all four icons and labels to the unselected look. Callers run it before selectTab,
     * which only sets the chosen tab's highlight and never clears the others.
     */
    private void resetImgs () {
        img_Home_a.setBackgroundResource(R.drawable.doc_main_share);
        img_Home_b.setBackgroundResource(R.drawable.doc_main_doctor);
        img_Home_c.setBackgroundResource(R.drawable.doc_main_money);
        img_Home_d.setBackgroundResource(R.drawable.doc_main_code);
        tv_Home_a.setTextColor(getResources().getColor(R.color.black));
        tv_Home_b.setTextColor(getResources().getColor(R.color.black));
        tv_Home_c.setTextColor(getResources().getColor(R.color.black));
        tv_Home_d.setTextColor(getResources().getColor(R.color.black));
    }

    /*
    Fragment组件
     */

    FragmentDocA maina;
    FragmentDocB mainb;
    FragmentDocC mainc;
    FragmentDocD maind;


    /**
     * Builds a new bottom sheet from velteren_share_item on each call. The first option calls
     * share(false), the second share(true), and the third only closes the sheet.
     */
    public void showBottomDialog () {
        //参数为上下文
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(DocsMainActivity.this);
        View view = LayoutInflater.from(DocsMainActivity.this).inflate(R.layout.velteren_share_item, null);
        //初始化控件
        view.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {
                // The sheet is dismissed before share runs, so it is already closed when control
                // passes to WeChat.
                if (null != bottomSheetDialog) {
                    bottomSheetDialog.dismiss();
                }
                //微信
                share(false);

            }
        });
        view.findViewById(R.id.tv_select_gallery).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {
                if (null != bottomSheetDialog) {
                    bottomSheetDialog.dismiss();
                }
                //朋友圈
                share(true);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {
                if (null != bottomSheetDialog) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }


    /**
     * Builds a webpage message whose link ends with the invite code from DocManager, with a fixed
     * title and description and a thumbnail from getThumbData, then sends it through wxAPI. type
     * true selects the timeline scene and false a one-to-one chat.
     */
    public void share (boolean type) {


        //初始化
        WXWebpageObject webpage = new WXWebpageObject();
        log("code" + DocManager.getinsrance().getInvite_code());
        //设置分享链接
        webpage.webpageUrl = "http://weixin.share.example/#/shareQR?invitationCode=" + DocManager.getinsrance().getInvite_code();
        //实例化
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "成为安泰健康医护达人，创造个人价值，享收益提成。";
        msg.description = "组建安泰医护团队，清晰分销体系，共赢健康红利，共享利益分红。";
        msg.thumbData = getThumbData();
        //初始化
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction is echoed back in WeChat's response; the millisecond time makes it differ
        // between calls.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        //发送给朋友or朋友圈
        req.scene = type ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        //调起微信分享
        wxAPI.sendReq(req);

    }

    /**
     * Thumbnail byte limit used by getThumbData: 32 * 1024 = 32768 bytes.
     */
    public static final int IMAGE_SIZE = 32 * 1024;

    /**
     * Decodes the launcher icon at half width and half height (inSampleSize 2), encodes it as
     * JPEG, and re-encodes at falling quality while the bytes exceed IMAGE_SIZE.
     */
    private byte[] getThumbData () {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher, options);
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        int options1 = 100;
        // Trace: the first pass re-encodes at 100, then at 90, 80 and so on down to 20. After the
        // pass at 20, options1 becomes 10 and the loop stops, so 20 is the lowest quality tried
        // and the result can still exceed IMAGE_SIZE.
        while (output.toByteArray().length > IMAGE_SIZE && options1 != 10) {
            output.reset(); //清空output
            bmp.compress(Bitmap.CompressFormat.JPEG, options1, output);//按options1%压缩，把压缩后的数据存放到output中
            options1 -= 10;
        }

        // Every compress call finishes before recycle, because the bitmap's pixels cannot be used
        // after it.
        bmp.recycle();

        // The bytes are copied out first. close has no effect on a ByteArrayOutputStream, so the
        // try only meets its declared exception.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /*
        EventBus接收
         */
    @Subscribe
    public void onEventMainThread (WeiXin wx) {
        // With no threadMode set, @Subscribe runs this on whatever thread posts the event; the
        // method name does not move it to the main thread. Events arrive only while registered,
        // that is after a fourth-tab tap and before a tap on tabs 0 to 2 or onDestroy.
        Log.i("share_event", "收到eventbus请求 type:" + wx.getType());

        // Type 1 and unknown types are ignored. For type 2, only success and user-cancel show a
        // toast, and other error codes are silent. Type 3 only logs on success.
        switch (wx.getType()) {
            case 1:
                break;
            //分享
            case 2:
                switch (wx.getErrCode()) {
                    case BaseResp.ErrCode.ERR_OK:    //分享成功
                        showToast(R.string.doc_phy_share_suc);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:    //分享取消
                        showToast(R.string.doc_phy_share_fail);
                        break;
                }
                break;
            case 3:
                switch (wx.getErrCode()) {
                    case BaseResp.ErrCode.ERR_OK:    //支付成功

                        Log.i("share_event", "微信支付成功.....");
                        break;
                }
                break;
            default:
                break;
        }
    }

    /*
    提醒
     */

    public void getverinfo (final String id) {

        // Asks the server for the verification status of id and branches on the authentication
        // value. "0" shows a not-verified dialog leading to ProCerActivity, "1" shows the pending
        // notice from dia, "2" switches to the second tab, and anything else shows a rejected
        // dialog leading to ProCerFailActivity.
        api.getinsrance().doc_ver_fail_getinfo(this, id, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess (Context mContext, ApiResponse response) {
                // Responses whose code is not 1 are dropped with no message; only request failures
                // reach onReqFailed.
                if (response.getCode() == 1) {
                    try {


                        // optString yields "" when "authentication" is absent, which lands in the
                        // final else branch. If "doctor" is absent, the exception is caught below,
                        // nothing is stored and a load-failed message is shown.
                        String capital = response.getData().optJSONObject("doctor").optString("authentication");
                        // The status is stored before any branch runs, so it is saved even if
                        // building a dialog later throws.
                        DocManager.getinsrance().setDoc_authentication(DocsMainActivity.this, capital);
                        Log.i("yyoo", response.getCode() + "/" + response.getMsg() + "/" + capital);

                        // Example: authentication "0" opens this dialog. Its sure button opens
                        // ProCerActivity with the same id passed to getverinfo and type "2"; its
                        // cancel button only closes it.
                        if (capital.equals("0") || capital == "0") {

                            RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(DocsMainActivity.this);
                            rxDialogSureCancel.getLogoView().setVisibility(View.GONE);
                            rxDialogSureCancel.getTitleView().setText("未认证");

                            rxDialogSureCancel.getContentView().setText(R.string.doc_tx_fail_verb);
                            rxDialogSureCancel.getTitleView().setTextSize(18);
                            rxDialogSureCancel.getTitleView().setTextColor(getResources().getColor(R.color.black));
                            rxDialogSureCancel.getSureView().setTextColor(getResources().getColor(R.color.home_click));
                            rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick (View v) {
                                    rxDialogSureCancel.cancel();
                                    Intent intent = new Intent(DocsMainActivity.this, ProCerActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("type", "2");
                                    startActivity(intent);
                                }
                            });
                            rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick (View v) {
                                    rxDialogSureCancel.cancel();
                                }
                            });

                            rxDialogSureCancel.show();
                        } else if (capital.equals("1") || capital == "1") {
                            dia();

                        } else if (capital.equals("2") || capital == "2") {

                            // Repeats the steps of the Home_b case in onClick, including leaving
                            // EventBus, so the screen ends on the second tab.
                            ly_master.setVisibility(View.GONE);
                            resetImgs();
                            selectTab(1);
                            EventBus.getDefault().unregister(DocsMainActivity.this);

                        } else {
                            // Reached for any other value, including "" when the field is missing.
                            // The sure button opens ProCerFailActivity with no extras.
                            RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(DocsMainActivity.this);
                            rxDialogSureCancel.getLogoView().setVisibility(View.GONE);
                            rxDialogSureCancel.getTitleView().setText("审核未通过");

                            rxDialogSureCancel.getContentView().setText(R.string.doc_tx_fail_verb);
                            rxDialogSureCancel.getTitleView().setTextSize(18);
                            rxDialogSureCancel.getTitleView().setTextColor(getResources().getColor(R.color.black));
                            rxDialogSureCancel.getSureView().setTextColor(getResources().getColor(R.color.home_click));
                            rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick (View v) {
                                    rxDialogSureCancel.cancel();
                                    startActivity(new Intent(DocsMainActivity.this, ProCerFailActivity.class));
                                }
                            });
                            rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick (View v) {
                                    rxDialogSureCancel.cancel();
                                }
                            });

                            rxDialogSureCancel.show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Any exception in parsing or dialog setup lands here. If it came after
                        // setDoc_authentication, the status is already stored.
                        showToast(R.string.load_failed_please_retry);
                    }
                }
            }

            @Override
            public void onReqFailed (String errorMsg) {
                // The error text from the request layer is shown unchanged.
                toast(errorMsg);
            }
        });
    }


    /*
    弹出框
     */
    public void dia () {
        // A one-button notice used for status "1"; the button only closes it.
        RxDialogSure rxDialogSure = new RxDialogSure(DocsMainActivity.this);
        rxDialogSure.getContentView().setText("实名认证正在审核中\n请耐心等待3-5个工作日");
        rxDialogSure.getTitleView().setText("温馨提示");
        rxDialogSure.getTitleView().setTextSize(18);
        rxDialogSure.getTitleView().setTextColor(getResources().getColor(R.color.black));

        rxDialogSure.getLogoView().setVisibility(View.GONE);
        rxDialogSure.getSureView().setTextColor(getResources().getColor(R.color.home_click));
        rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                rxDialogSure.cancel();

            }
        });
        rxDialogSure.show();

    }

    @Override
    protected void onStart () {
        super.onStart();


        // Sets doc_jump to "1" in DocManager on every start.
        DocManager.getinsrance().setDoc_jump(this, "1");
        // share_type "1" wins and returns early: with both flags "1" the screen ends on tab 0, and
        // with only team_type "1" it ends on tab 3. Otherwise the current tab stays. This path to
        // tab 3 neither shows ly_master nor registers for events nor builds wxAPI.
        String share_type = DocManager.getinsrance().getDoc_share_type();
        String team_type = DocManager.getinsrance().getDoc_team_type();
        if (share_type != null && share_type != "null" && (share_type == "1" || share_type.equals("1"))) {

            resetImgs();
            selectTab(0);
            return;

        }
        if (team_type != null && team_type != "null" && (team_type == "1" || team_type.equals("1"))) {
            resetImgs();
            selectTab(3);
        }

    }

    @Override
    protected void onStop () {
        super.onStop();
        // Resetting both flags to "0" makes each act for one start only; a later onStart without a
        // new "1" leaves the tab as it is.
        DocManager.getinsrance().setDoc_share_type(this, "0");
        DocManager.getinsrance().setDoc_team_type(this, "0");

    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Ends the EventBus registration so the destroyed activity gets no more WeiXin events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTrimMemory (int level) {
        super.onTrimMemory(level);
    }

    //返回
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // The back key is consumed and sent to exit, which gives the same result as tapping the
        // back view; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the same choice of target as the back case in onClick: MainsActivity when
     * timecontro.getstate() is true, otherwise MainsaActivity, then finishes this screen.
     */
    public void exit () {
        if (timecontro.getstate()) {
            Intent intent = new Intent(DocsMainActivity.this, MainsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(DocsMainActivity.this, MainsaActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Assigned only in the fourth-tab case of onClick and read by share; it stays null until that
     * tab has been tapped.
     */
    private IWXAPI wxAPI;
}
