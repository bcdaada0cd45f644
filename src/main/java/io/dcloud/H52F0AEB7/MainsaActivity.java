/*
 * Hosts the main tabbed screen. Bottom-bar clicks call resetImgs and then selectTab, which hides
 * every fragment created so far and then adds or shows the chosen one inside id_content, all in
 * one transaction. On creation it fetches a Person record, and the record's address value plus the
 * seconds since the stored "endtime" decide whether the Beta upgrade check is set up. When the
 * step sensor is supported, it binds and starts StepService, polls it every 3 seconds through a
 * Messenger, and handleMessage stores each reply's step count in SPUtils. It also passes touch
 * events to registered fragment listeners, needs two back presses within 1.5 seconds to exit, and
 * in onDestroy cancels the poll timer and unbinds.
 */
package io.dcloud.H52F0AEB7;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.bumptech.glide.Glide;
import com.tencent.bugly.beta.Beta;
import com.yanzhenjie.permission.AndPermission;

import io.dcloud.H52F0AEB7.bmob.Person;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.app.fragment.FragmentAA;
import io.dcloud.app.fragment.FragmentB;
import io.dcloud.app.fragment.FragmentC;
import io.dcloud.app.fragment.FragmentD;
import io.dcloud.app.fragment.FragmentEb;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.HrvActivity;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.H52F0AEB7.step.StepCountCheckUtil;
import io.dcloud.H52F0AEB7.step.StepDataDao;
import io.dcloud.H52F0AEB7.step.StepEntity;
import io.dcloud.H52F0AEB7.step.StepService;
import io.dcloud.H52F0AEB7.step.TimeUtil;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.actionbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.Nullable;

public class MainsaActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Tab fragments are created lazily by selectTab and stay null until their tab is first chosen;
     * hideFragments relies on those null checks.
     */
    FragmentAA maina;
    FragmentB mainb;
    FragmentC mainc;
    FragmentD maind;
    FragmentEb maine;
    LinearLayout Home_a;
    LinearLayout Home_b;
    LinearLayout Home_d;
    LinearLayout Home_e;
    FrameLayout id_content;
    ImageView img_Home_a;
    ImageView img_Home_b;
    ImageView img_Home_c;
    ImageView img_Home_c_b;
    ImageView img_Home_d;
    ImageView img_Home_e;
    TextView tv_Home_a;
    TextView tv_Home_b;
    TextView tv_Home_c;
    TextView tv_Home_d;
    TextView tv_Home_e;
    private String curSelDate;
    // 连续按两次返回键退出
    private boolean EXIT = false;
    private List<StepEntity> stepEntityList = new ArrayList<>();
    private StepDataDao stepDataDao;
    /**
     * Holds the result of bindService, so onDestroy calls unbindService only when binding actually
     * succeeded.
     */
    private boolean isBind = false;
    /**
     * Created when the service connects and cancelled in onDestroy to stop polling; the local
     * Timer in exit shadows this name and does not touch it.
     */
    private Timer timer;
    private TimerTask timerTask;
    private Messenger messenger;                //用来向服务端发送消息的信使
    /**
     * Built around a Handler whose Callback is this activity, so every service reply sent to this
     * replyTo arrives in handleMessage.
     */
    private Messenger mGetReplyMessenger = new Messenger(new Handler(this)); // 处理服务端的消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mainsa);
        App.getInstance().addActivity(this);

        actionbar.invisbar(this, false);

        init();
        // Stored back under "endtime" below, so both sides of the 600 comparison are in the same
        // unit.
        long nowtime = DateUtil.getCurTimeLong() / 1000;

        // A missing value reads as 0, so the gap becomes the whole of nowtime and the throttled
        // setup runs.
        int endtime = SPUtils.get("endtime", 0);

        //查询Person表
        BmobQuery<Person> query = new BmobQuery<Person>();
        // The result picks the upgrade setup. Address "1" throttles it to once per 600 seconds;
        // "2" sets it up on every launch and clears endtime; any other value sets nothing up; a
        // failed query falls back to the throttled path. Example: with endtime 1000 and nowtime
        // 1500 the gap is 500, so nothing happens; at nowtime 1601 the gap is 601, so it runs and
        // endtime becomes 1601.
        query.getObject("bb29275244", new QueryListener<Person>() {

            @Override
            public void done(Person person, BmobException e) {
                if (e == null) {
                    String address = person.getAddress();


                    if (address.equals("1")||address=="1") {
                        if ((nowtime - endtime) > 600) {
                            Beta.upgradeDialogLayoutId = R.layout.activity_upgrades;
                            Beta.init(getApplicationContext(), false);
                            Beta.autoCheckUpgrade = true;
                            Beta.canShowUpgradeActs.add(MainsaActivity.class);
                            SPUtils.put("endtime",nowtime);
                        }

                    }else if(address.equals("2")||address=="2") {
                        Beta.upgradeDialogLayoutId = R.layout.activity_upgrades;
                        Beta.init(getApplicationContext(), false);
                        Beta.autoCheckUpgrade = true;
                        Beta.canShowUpgradeActs.add(MainsaActivity.class);
                        // With endtime removed, a later throttled pass reads 0 and runs at once.
                        SPUtils.remove(MainsaActivity.this, "endtime");
                    }
                } else {
                    if ((nowtime - endtime) > 600) {
                        Beta.upgradeDialogLayoutId = R.layout.activity_upgrades;
                        Beta.init(getApplicationContext(), false);
                        Beta.autoCheckUpgrade = true;
                        Beta.canShowUpgradeActs.add(MainsaActivity.class);
                        SPUtils.put("endtime",nowtime);
                    }
                }

            }
        });

    }

    /**
     * Binds the views and click listeners, shows tab 0, loads the centre button image with Glide,
     * and starts the step service only when the sensor check passes.
     */
    private void init() {
        id_content = (FrameLayout) findViewById(R.id.id_content);
        img_Home_a = (ImageView) findViewById(R.id.img_Home_a);
        img_Home_b = (ImageView) findViewById(R.id.img_Home_b);
        img_Home_c = (ImageView) findViewById(R.id.img_Home_c);
        img_Home_d = (ImageView) findViewById(R.id.img_Home_d);
        img_Home_e = (ImageView) findViewById(R.id.img_Home_e);

        tv_Home_a = (TextView) findViewById(R.id.tv_Home_a);
        tv_Home_b = (TextView) findViewById(R.id.tv_Home_b);
        tv_Home_c = (TextView) findViewById(R.id.tv_Home_c);
        tv_Home_d = (TextView) findViewById(R.id.tv_Home_d);
        tv_Home_e = (TextView) findViewById(R.id.tv_Home_e);

        Home_a = (LinearLayout) findViewById(R.id.Home_a);
        Home_a.setOnClickListener(this);

        Home_b = (LinearLayout) findViewById(R.id.Home_b);
        Home_b.setOnClickListener(this);

        img_Home_c_b = (ImageView) findViewById(R.id.img_Home_c_b);
        img_Home_c_b.setOnClickListener(this);

        Home_d = (LinearLayout) findViewById(R.id.Home_d);
        Home_d.setOnClickListener(this);

        Home_e = (LinearLayout) findViewById(R.id.Home_e);
        Home_e.setOnClickListener(this);


        img_Home_a.setBackgroundResource(R.drawable.maina_year_icon_home);

        curSelDate = TimeUtil.getCurrentDate();
        // No resetImgs call is needed here because no tab is highlighted yet.
        selectTab(0);
        String url = "http://img.example/psc/hrv_entry.png";
        Glide.with(this)
                .load(url)
                .into(img_Home_c_b);

        if (StepCountCheckUtil.isSupportStepCountSensor(this)) {
            setupService();
            log("支持记步");
        } else {
            log("不支持记步");
        }

    }

    /**
     * Binding hands the activity a binder for polling; also calling startService makes it a
     * started service, which on Android keeps running after the unbind in onDestroy.
     */
    private void setupService() {
        Intent intent = new Intent(this, StepService.class);
        isBind = this.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        startService(intent);
    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, final IBinder service) {
            /**
             * 获取远程服务的信息
             */
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        messenger = new Messenger(service);
                        Message msg = Message.obtain(null, 0);
                        msg.replyTo = mGetReplyMessenger;
                        messenger.send(msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            };

            timer = new Timer();
            // The first send happens immediately, then every 3000 ms, on the Timer's own
            // background thread.
            timer.schedule(timerTask, 0, 3000);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Only what==1 is handled; its data bundle carries an int under "steps", which is saved as
        // a string under "step". Returning false lets the Handler's own handleMessage run as well.
        switch (msg.what) {
            case 1:

                // update step
                Bundle bundle = msg.getData();
                int steps = bundle.getInt("steps");
                SPUtils.put("step", String.valueOf(steps));
                Log.i("iioo", steps + "");


                break;
        }
        return false;
    }


    @Override
    public void onClick(@Nullable View v) {
        // Each tab branch first greys every icon, so only the newly chosen tab ends up
        // highlighted. Index 2 is not a tab here: the centre button opens the HRV flow through
        // gohrv and does not switch fragments.
        switch (v.getId()) {
            case R.id.Home_a:
                resetImgs();
                selectTab(0);
                break;
            case R.id.Home_b:
                resetImgs();
                selectTab(1);
                break;

            case R.id.Home_d:
                resetImgs();
                selectTab(3);
                break;
            case R.id.Home_e:
                resetImgs();
                selectTab(4);
                break;
            case R.id.img_Home_c_b:
                gohrv();


        }
    }

    /**
     * 处理布局
     *
     * @param index
     */
    private void selectTab(int index) {
        // Fragments are hidden and shown, never replaced, so each keeps its state between
        // switches. Example: the first tap on Home_b adds a FragmentB; a later tap on Home_a hides
        // it and shows the existing FragmentAA. An index other than 0, 1, 3 or 4 just hides
        // everything and commits.
        FragmentManager fm = getSupportFragmentManager();
        //开启事务
        FragmentTransaction ft = fm.beginTransaction();
        //隐藏所有fragment
        hideFragments(ft);
        switch (index) {
            case 0:
                img_Home_a.setBackgroundResource(R.drawable.maina_year_icon_home);
                tv_Home_a.setTextColor(getResources().getColor(R.color.fbca));
                if (maina == null) {
                    maina = new FragmentAA();
                    //加入布局
                    ft.add(R.id.id_content, maina);
                } else {
                    //显示布局
                    ft.show(maina);
                }
                break;
            case 1:

                img_Home_b.setBackgroundResource(R.drawable.icon_physical);
                tv_Home_b.setTextColor(getResources().getColor(R.color.home_click));

                if (mainb == null) {
                    mainb = new FragmentB();
                    //加入布局
                    ft.add(R.id.id_content, mainb);
                } else {
                    //显示布局
                    ft.show(mainb);
                }
                break;
            case 3:
                img_Home_d.setBackgroundResource(R.drawable.health_green);
                tv_Home_d.setTextColor(getResources().getColor(R.color.home_click));

                if (maind == null) {
                    maind = new FragmentD();
                    //加入布局
                    ft.add(R.id.id_content, maind);
                } else {
                    //显示布局
                    ft.show(maind);
                }
                break;
            case 4:
                img_Home_e.setBackgroundResource(R.drawable.maina_year_my);
                tv_Home_e.setTextColor(getResources().getColor(R.color.fbca));

                if (maine == null) {
                    maine = new FragmentEb();
                    //加入布局
                    ft.add(R.id.id_content, maine);
                } else {
                    //显示布局
                    ft.show(maine);
                }
                break;
        }
        //提交
        ft.commit();
    }

    /**
     * 隐藏所有的fragment
     */
    private void hideFragments(FragmentTransaction ft) {
        // Null checks skip tabs whose fragment has not been created yet.
        if (maina != null) {
            //隐藏布局
            ft.hide(maina);
        }
        if (mainb != null) {
            //隐藏布局
            ft.hide(mainb);
        }
        if (mainc != null) {
            //隐藏布局
            ft.hide(mainc);
        }
        if (maind != null) {
            //隐藏布局
            ft.hide(maind);
        }
        if (maine != null) {
            //隐藏布局
            ft.hide(maine);
        }
    }

    /**
     * Puts every tab back to its grey icon and black text before selectTab highlights one.
     */
    private void resetImgs() {
        img_Home_a.setBackgroundResource(R.drawable.home);
        img_Home_b.setBackgroundResource(R.drawable.physical);
        img_Home_c.setBackgroundResource(R.drawable.plc_greyb);
        img_Home_d.setBackgroundResource(R.drawable.health_grey);
        img_Home_e.setBackgroundResource(R.drawable.my_greyb);
        tv_Home_a.setTextColor(getResources().getColor(R.color.black));
        tv_Home_b.setTextColor(getResources().getColor(R.color.black));
        tv_Home_c.setTextColor(getResources().getColor(R.color.black));
        tv_Home_d.setTextColor(getResources().getColor(R.color.black));
        tv_Home_e.setTextColor(getResources().getColor(R.color.black));
    }


    /**
     * Listeners registered by fragments; dispatchTouchEvent passes each event to all of them and
     * ignores their return values, so a listener cannot consume an event.
     */
    private ArrayList<MyTouchListener> mFragmentTouchListeners = new ArrayList<MyTouchListener>();

    public interface MyTouchListener {
        public boolean onTouchEvent(MotionEvent event);
    }

    // 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
    public void registerFragmentTouchListener(MyTouchListener listener) {
        mFragmentTouchListeners.add(listener);
    }

    public void unRegisterFragmentTouchListener(MyTouchListener listener) {
        // A fragment must unregister here to stop receiving events, because the list keeps the
        // listener until then.
        mFragmentTouchListeners.remove(listener);
    }

    // 分发触摸事件给所有注册了MyTouchListener的接口
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see the event before normal dispatch reaches the views.
        for (MyTouchListener listener : mFragmentTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and sent through exit, so it never finishes the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The first press sets EXIT, shows a toast and schedules EXIT to clear after 1500 ms; a press
     * while EXIT is set finishes the activity and ends the process. Example: presses at 0 s and
     * 1.0 s exit; a press at 2.0 s counts as a first press again.
     */
    public void exit() {
        if (EXIT) {
            finish();
            this.moveTaskToBack(true);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            System.exit(0);
        } else {
            EXIT = true;
            showToast(R.string.tos_outlog);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    EXIT = false;
                    timer.cancel();
                }
            }, 1500);

        }
    }

    /**
     * Requests storage and camera permission at runtime. If granted, a non-empty stored token
     * opens HrvActivity; otherwise the token is removed, a toast is shown and LogsinActivity opens
     * with CLEAR_TOP. If denied, the user stays on this screen.
     */
    public void gohrv(){
        //先判断用户有没登陆
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA")

                .onDenied((permissions) -> {
                    //没有拒绝权限留在首页
                })
                .onGranted((permissions) -> {
                    String token = SPUtils.get("token", "");
                    String areaId = SPUtils.get("areaid", "");
                    Log.i("maine", token + "/" + SPUtils.get("areaid", ""));
                    if (token != null && token.length()>0) {
                        Intent intent = new Intent(MainsaActivity.this, HrvActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_up_in,
                                R.anim.push_up_out);
                    } else {
                        // Inside the lambda, this still refers to the activity.
                        SPUtils.remove(this,"token");
                        Toast.makeText(MainsaActivity.this, R.string.reply_log, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(MainsaActivity.this, LogsinActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                })
                .start();
    }


    /**
     * Sends the per_num request. On code 1 it reads user.integralAbnormal from the response data,
     * and when that value is 1 it shows the popup after 500 ms. Failures are ignored.
     */
    public void getnum(String tyep,String addres) {
        api.getinsrance().per_num(this, tyep, addres, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse response) {
                if (response.getCode() == 1) {
                    Log.i("iipp",response.getData()+"/"+response.getCode());
                    int integral = response.getData().optJSONObject("user").optInt("integralAbnormal");
                    if(integral==1){
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pop();
                            }
                        }, 500);
                    }


                }
            }


            @Override
            public void onReqFailed(String errorMsg) {

            }

        });
    }


    //弹出异常图
    public void pop(){
        // Builds a full-width popup that cannot take focus or react to outside taps, and dims the
        // window behind it while it is open.
        View contentView = View.inflate(this, R.layout.abn_oper_item, null);

        //window指定宽高
        final TextView textView=(TextView)contentView.findViewById(R.id.tv_confir);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置弹出动画,需要在style中定义 相关style

        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.setFocusable(false);//不获取焦点
        window.setOutsideTouchable(false);//关闭外部点击事件

        //为某个控件添加点击事件
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends the user to the launcher home screen, then finishes this
                // activity and closes the app's tracked activities through App.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                App.getInstance().exit(MainsaActivity.this);
            }
        });
        window.setBackgroundDrawable(new BitmapDrawable());
        // 设置背景颜色变暗
        setBackgroundAlpha(0.5f);
        // 监听window事件，如果退出则是背景透明度恢复。
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity, undoing the 0.5 dim set when the popup opened.
                setBackgroundAlpha(1f);
            }
        });
        window.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    /**
     * 设置窗口背景透明度
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the alpha for the whole window, from 0 (fully transparent) to 1 (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the 3-second poll so no more sends go to the service after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (isBind) {
            this.unbindService(conn);
        }
        // Closes every activity that App is tracking, not only this one.
        App.getInstance().clearAllActivity();
    }
}
