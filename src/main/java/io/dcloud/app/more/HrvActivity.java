/*
 * Runs a heart-rate-variability measurement screen. A tap on the start image or the BPM text calls
 * aa, which starts the SDK, plays a start sound and, 9 seconds later, shows a 6-second circular
 * countdown (MyCount) with spoken three-two-one cues, followed by the live waveform graph and a
 * slowly advancing ring (MyCount_b). EngineMessageHandler receives SDK messages by their what
 * code: 1 adds waveform samples, 11 shows camera frames, and 3 carries the JSON result, which
 * leads through enablePlayButton to openResults. openResults reads the stress level and mean pulse
 * rate from that JSON, shows a title and text for the level, and uploads it with update_date,
 * whose success chains into getallcoin and getcoin to award points. onStart loads the user's
 * remaining count or expiry with getinfo, and the lifecycle methods pass resume and pause to the
 * SDK and release timers and media players.
 */
package io.dcloud.app.more;

import ai.velteren.hrv.bnh_hrv_sdk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.MainsActivity;
import io.dcloud.H52F0AEB7.MainsaActivity;
import io.dcloud.H52F0AEB7.Manager.VarManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.block.rsa.RSAUtils;
import io.dcloud.H52F0AEB7.block.utils;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.pay.MD5;
import io.dcloud.H52F0AEB7.util.CircleProgressBar;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.DoubleButtonDialog;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.PermissionsPageUtils;
import io.dcloud.H52F0AEB7.util.Randomutil;
import io.dcloud.H52F0AEB7.util.dialog;
import io.dcloud.H52F0AEB7.util.timecontro;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity also implements DoubleButtonDialog.IOnClickListener, so the permission dialog's two
 * buttons are routed to leftButtonClick and rightButtonClick. View clicks registered with "this"
 * are routed to the onClick override, which first calls BaseActivity's handler.
 */
public class HrvActivity extends BaseActivity implements DoubleButtonDialog.IOnClickListener {

    private static int max_experiment_time_in_seconds = 160;
    private static final String TAG = "HRV";
    /**
     * Sets both the visible x-range of the graph and the number of points the series keeps. After
     * the x value passes 400, appendData scrolls so that only the latest 400 samples remain.
     */
    private static int mMaxXPoints = 400;
    private bnh_hrv_sdk mSDK;
    /**
     * Static, so every instance of this activity shares one running flag. Each start path sets it
     * to true and each stop path sets it to false.
     */
    private static Boolean mHRVRunning = false;
    private static int mStartTime;
    /**
     * Sets the x coordinate of the next waveform sample. The handler increments it once per what=1
     * message. Only onCreate resets it to 0; a new measurement clears the series points but keeps
     * counting from where the x value left off.
     */
    private static int mLastXValue;
    private static int mCurrentTime;
    private static int mLastDisplayTime;
    private static String mLastSubject;
    /**
     * Holds the JSON result text delivered with SDK message 3. openResults parses it and uploads
     * it, so it must be set before openResults runs.
     */
    private static String jString;
    public static Handler handlerTimer;
    /**
     * Created in onCreate. It delays mBackgroundRunnable by 9 seconds after a start, and onDestroy
     * clears its pending callbacks.
     */
    public static Handler handlerTimerb;
    private GraphView mGraph;
    private LineGraphSeries<DataPoint> mGraphSeries;
    private TextView tv_show_type;
    private TextView tv_num;
    private ImageView img_share;
    /**
     * Holds the remaining measurement count, parsed from velterenNumber in getinfo.
     */
    private int velteren_time=0;
    String play_type = "1";
    /**
     * mPlayer plays the start cue. mPlayerb, mPlayerc and mPlayerd play the "three", "two" and
     * "one" countdown cues, and mPlayere plays the end cue.
     */
    MediaPlayer mPlayer = null;
    MediaPlayer mPlayerb = null;
    MediaPlayer mPlayerc = null;
    MediaPlayer mPlayerd = null;
    MediaPlayer mPlayere = null;
    /**
     * Stays "1" until openResults sets it to "2". The re_plc click checks it to decide whether to
     * open the follow-up screen or show dialogb.
     */
    private String hrv_result = "1";
    /**
     * Not read or written anywhere in this class.
     */
    private float rotateDu = 0.0F;
    /**
     * 页面显示参数
     **/
    private TextView mBPMText;
    private EditText mEditSubject;
    private ImageView mImageDisplay;
    private LinearLayout back;
    private TextView tv_showtest;
    private CircleProgressBar progressBar;
    private CircleProgressBar progressBarb;
    private LinearLayout ly_show;
    private RelativeLayout rel_prob;
    private TextView tv_showbpm;
    private FrameLayout fr_cir;
    private RelativeLayout re_bpmValue;
    /**
     * Both countdown timers are created lazily on first use and reused after that. onDestroy
     * cancels both.
     */
    private MyCount countTimer;
    private MyCount_b countTimerB;
    private Timer timer;
    private DoubleButtonDialog permissDialog;
    /**
     * Used by startHRV. It replaces the clicked view's own listener with mHRVOnClickNopeListener,
     * so the next tap on that same view stops the measurement.
     */
    private View.OnClickListener mHRVOnClickStartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startHRV(v);
        }
    };
    /**
     * Clears the running flag before StopHRV, which also clears it, so the flag is false on either
     * StopHRV path.
     */
    private View.OnClickListener mHRVOnClickNopeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mHRVRunning = false;
            StopHRV();
        }
    };

    /**
     * 再次评估
     **/
    ImageView img_start;
    ImageView img_a;
    ImageView img_b;
    ImageView img_b_a;
    ImageView img_b_b;
    private LinearLayout ly_result;
    private TextView tv_showtit;
    private TextView tv_showcontent;
    private RelativeLayout re_plc;
    private RelativeLayout ly_share_l;
    private RelativeLayout ly_share_r;
    private LinearLayout loading_layout_b;
    private LoadingImgView loading_img_b;
    private Button loading_reload_btn_b;
    private TextView loading_tv_b;
    private ImageView img_card;
    private RelativeLayout ly_day;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait. The 4:3 image sizing in init assumes the screen width is
        // the short side.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_hrv);
        App.getInstance().addActivity(this);
        mImageDisplay = (ImageView) findViewById(R.id.imageView);


        mBPMText = (TextView) findViewById(R.id.bpmValue);

        mBPMText.setOnClickListener(this);
        // This second call replaces the listener set on the line above, so a tap on the BPM text
        // runs only this anonymous listener. The listener hides the result and progress views and
        // starts a new measurement through aa.
        mBPMText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("iioo", "onclick");
                re_bpmValue.setVisibility(View.GONE);
                ly_result.setVisibility(View.GONE);
                rel_prob.setVisibility(View.GONE);
                ly_show.setVisibility(View.GONE);
                fr_cir.setVisibility(View.GONE);
                img_start.setVisibility(View.VISIBLE);
                aa(v);

            }
        });

        mEditSubject = (EditText) findViewById(R.id.editSubject);

        tv_showtest = (TextView) findViewById(R.id.tv_showtest);
        progressBar = (CircleProgressBar) findViewById(R.id.circleProgressBar);
        ly_show = (LinearLayout) findViewById(R.id.ly_show);

        rel_prob = (RelativeLayout) findViewById(R.id.rel_prob);

        progressBarb = (CircleProgressBar) findViewById(R.id.circleProgressBarb);

        tv_showbpm = (TextView) findViewById(R.id.tv_showbpm);
        fr_cir = (FrameLayout) findViewById(R.id.fr_cir);
        re_bpmValue = (RelativeLayout) findViewById(R.id.re_bpmValue);

        // Routes clicks on the BPM container to onClick. onClick has no case for this id, so such
        // a click only reaches the default branch.
        re_bpmValue.setOnClickListener(this);

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_show_type = (TextView) findViewById(R.id.tv_show_type);
        img_share=(ImageView) findViewById(R.id.img_share);

        init();

        // Keeps the screen on, turns it on, and shows the activity over the lock screen in full
        // screen, so the display stays awake for the whole measurement.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mGraph = (GraphView) findViewById(R.id.graph);
        mGraphSeries = new LineGraphSeries<DataPoint>();
        mGraph.addSeries(mGraphSeries);
        mGraph.setTitleColor(Color.WHITE);
        // Fixes the x range to 0 to 400 samples and the y range to -1.1 to 1.1. Samples outside
        // that band are drawn off-screen instead of rescaling the axis.
        mGraph.getViewport().setXAxisBoundsManual(true);
        mGraph.getViewport().setMinX(0);
        mGraph.getViewport().setMaxX(mMaxXPoints);

        mGraph.getViewport().setYAxisBoundsManual(true);
        mGraph.getViewport().setMaxY(1.1);
        mGraph.getViewport().setMinY(-1.1);

        mGraph.getViewport().setDrawBorder(false);

        GridLabelRenderer renderer = mGraph.getGridLabelRenderer();
        renderer.setHorizontalLabelsColor(Color.WHITE);
        renderer.setVerticalLabelsColor(Color.WHITE);
        renderer.setNumHorizontalLabels(8);
        renderer.setGridColor(Color.WHITE);
        renderer.setHorizontalLabelsColor(Color.WHITE);
        renderer.setVerticalLabelsColor(Color.WHITE);
        // Hides the x labels because x is only a sample counter, not time. The narrow vertical
        // label width leaves most of the width to the waveform.
        renderer.setHorizontalLabelsVisible(false);
        renderer.setLabelVerticalWidth(5);
        renderer.reloadStyles();

        handlerTimerb = new Handler();
        mLastXValue = 0;
        mHRVRunning = false;

        // mSDKResponeHadler is a field initialised when the object is constructed, so it is
        // already non-null here. The SDK sends all of its results to that handler.
        mSDK = new bnh_hrv_sdk(getApplicationContext(), this, mSDKResponeHadler);

    }


    /**
     * 初始化
     **/

    public void init() {
        img_a = (ImageView) findViewById(R.id.img_a);
        img_b = (ImageView) findViewById(R.id.img_b);
        img_a.setAlpha(0.5f);

        img_b_a = (ImageView) findViewById(R.id.img_b_a);
        img_b_b = (ImageView) findViewById(R.id.img_b_b);
        img_b_a.setAlpha(0.5f);

        img_start = (ImageView) findViewById(R.id.img_start);
        img_start.setOnClickListener(this);


        ly_result = (LinearLayout) findViewById(R.id.ly_result);
        tv_showtit = (TextView) findViewById(R.id.tv_showtit);
        tv_showcontent = (TextView) findViewById(R.id.tv_showcontent);
        re_plc = (RelativeLayout) findViewById(R.id.re_plc);
        re_plc.setOnClickListener(this);

        ly_share_l = (RelativeLayout) findViewById(R.id.ly_share_l);
        ly_share_l.setOnClickListener(this);
        ly_share_r = (RelativeLayout) findViewById(R.id.ly_share_r);
        ly_share_r.setOnClickListener(this);

        loading_img_b = (LoadingImgView) findViewById(R.id.loading_img);
        loading_layout_b = (LinearLayout)findViewById(R.id.loading_layout);
        loading_reload_btn_b = (Button)findViewById(R.id.loading_reload_btn);
        loading_reload_btn_b.setOnClickListener(this);
        loading_tv_b = (TextView)findViewById(R.id.loading_tv);
        img_card=(ImageView) findViewById(R.id.img_card);
        img_card.setOnClickListener(this);

        ly_day=(RelativeLayout)findViewById(R.id.ly_day);
        ly_day.setOnClickListener(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        LinearLayout.LayoutParams para;
        para = (LinearLayout.LayoutParams) mImageDisplay.getLayoutParams();
        para.height = (int) ((w * 4.0f) / 3.0f);
        para.width = w;
        mImageDisplay.setLayoutParams(para);

        mPlayer = MediaPlayer.create(this, R.raw.binahstart);
    }




    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back://返回主页面
                // timecontro.getstate decides which of the two main screens to return to. Either
                // way this activity finishes.
                if(timecontro.getstate()){
                    Intent it_a = new Intent(HrvActivity.this, MainsActivity.class);
                    startActivity(it_a);
                    finish();
                }else{
                    Intent it_a = new Intent(HrvActivity.this, MainsaActivity.class);
                    startActivity(it_a);
                    finish();
                }

                break;

            // Resets the layout to its start state and starts a measurement directly, without the
            // count check done in get_num.
            case R.id.img_start:
                ly_result.setVisibility(View.GONE);
                rel_prob.setVisibility(View.GONE);
                re_bpmValue.setVisibility(View.GONE);
                ly_show.setVisibility(View.GONE);
                fr_cir.setVisibility(View.GONE);
                img_start.setVisibility(View.VISIBLE);
                aa(v);
                break;

            // Repeats the onStart loading step. With a stored token it reloads the counts; without
            // one it removes the token and opens the login screen with CLEAR_TOP.
            case R.id.loading_reload_btn:
                loading();
                String token = SPUtils.get("token", "");
                String areaid = SPUtils.get("areaid", "");
                if(token != null && token.length() > 0){
                    getinfo(token,areaid);//获取用户币数量
                }else{
                    SPUtils.remove(this, "token");
                    Intent intent = new Intent(this, LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            // Both entries open the same payment screen. Only the card passes type "2".
            case R.id.img_card:
                Intent it_c = new Intent(HrvActivity.this, VelterenAllPayActivity.class);
                it_c.putExtra("type", "2");
                startActivity(it_c);
                break;
            case R.id.ly_day:
                Intent it_d = new Intent(HrvActivity.this, VelterenAllPayActivity.class);
                startActivity(it_d);
                break;
			/*再次评估*/
            case R.id.re_plc:
                // When isUnionid is false, the user is asked to bind first (dialogs). When it is
                // true and a result has been produced, the follow-up screen opens; otherwise
                // dialogb is shown.
                if(SPUtils.get("isUnionid", false)){//判断是否绑定微信
                    if(hrv_result == "2"){
                        Intent it = new Intent(HrvActivity.this, HomeHealActivity.class);
                        startActivity(it);
                    }else{
                        dialogb();
                    }
                }else{
                    dialogs();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows a notice dialog. Both button handlers are empty, so either button only closes the
     * dialog.
     */
    public void dialogb() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.phy_pay__b_c_tit);
        builder.setMessage(R.string.set_phy_e_send_xjaa);
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(R.string.phy_pop_con, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }


    /**
     * Starts a measurement. It clears the graph, starts the SDK with the subject text as typed
     * (possibly empty, unlike startHRV), plays the start sound, changes the status text after 4
     * seconds, hides the graph, and schedules the countdown phase 9 seconds later.
     */
    public void aa(View v) {
        mHRVRunning = true;
        mLastSubject = mEditSubject.getText().toString();
        mGraphSeries.resetData(new DataPoint[0]);
        mSDK.StartHRV(true, mLastSubject);
        Log.i("iioo", "aa");
        ly_show.setVisibility(View.VISIBLE);
        tv_showtest.setVisibility(View.VISIBLE);
        // Releases any earlier start player before creating a new one, so repeated starts don't
        // keep several native players alive.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = MediaPlayer.create(this, R.raw.binahstart);
        mPlayer.start();
        tv_showtest.setText(R.string.sear_test);
        tv_showtest.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_showtest.setText(R.string.sear_test_b);
            }
        }, 4000);


        mGraph.setVisibility(View.GONE);

        handlerTimerb.postDelayed(mBackgroundRunnable, 9000);


    }

    /**
     * Runs 9 seconds after aa. It frees the start sound, swaps the status text for the countdown
     * circle, resets the angle and starts MyCount through show_a.
     */
    Runnable mBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            tv_showtest.setVisibility(View.GONE);
            fr_cir.setVisibility(View.VISIBLE);
            progress = 0;
            show_a();

        }
    };

    int progress = 0;

    /**
     * Reuses one MyCount of 6000 ms with 1000 ms ticks. Calling start again restarts the same
     * countdown from the full 6 seconds.
     */
    public void show_a() {
        Log.i("iioo", "bb");
        if (null == countTimer) {
            countTimer = new MyCount(6 * 1000, 1000);
        }
        progressBar.setVisibility(View.VISIBLE);
        countTimer.start();

    }

    int progressb = 0;

    /**
     * Resets the ring angle before starting, so each measurement's ring starts from 0.
     */
    public void showb() {
        Log.i("iioo", "cc");
        progressb = 0;
        show_b();
    }

    /**
     * Uses a 180-second timer with one tick per second. Each tick advances the ring by one degree.
     */
    public void show_b() {
        Log.i("iioo", "dd");
        if (null == countTimerB) {
            countTimerB = new MyCount_b(180 * 1000, 1000);
        }
        countTimerB.start();

    }


    /**
     * Both onTick and onFinish add one degree out of 360 and wrap to 0 at 360. With about 180
     * one-second ticks plus the finish, one run moves the ring about 181 degrees from the 0 that
     * showb sets.
     */
    private class MyCount_b extends CountDownTimer {
        public MyCount_b(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            progressb += 1;
            progressBarb.update(progressb, "");
            if (progressb == 360) {
                progressb = 0;
                progressBarb.update(progressb, "");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            progressb += 1;
            progressBarb.update(progressb, "");
            if (progressb == 360) {
                progressb = 0;
                progressBarb.update(progressb, "");
            }
        }
    }


    /**
     * Drives the countdown circle. Whole seconds remaining map to the ring angle in 60-degree
     * steps, and the number is shown as the label.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the countdown UI is hidden and the graph and ring are
            // shown. ly_day and re_plc are disabled until openResults enables them again.
            ly_show.setVisibility(View.GONE);
            img_card.setVisibility(View.GONE);
            ly_day.setEnabled(false);
            re_plc.setEnabled(false);
            mGraph.setVisibility(View.VISIBLE);
            progressBar.update(360, "");
            progressBar.setVisibility(View.GONE);
            rel_prob.setVisibility(View.VISIBLE);
            re_bpmValue.setVisibility(View.GONE);
            // The SDK is restarted here only while no pulse rate has been shown yet. After an
            // earlier result fills tv_showbpm, the run started in aa continues unchanged.
            if (TextUtils.isEmpty(tv_showbpm.getText().toString())) {
                mHRVRunning = true;
                mLastSubject = mEditSubject.getText().toString();
                mGraphSeries.resetData(new DataPoint[0]);
                mSDK.StartHRV(true, mLastSubject);

            }
            showb();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates. For example, 2999 ms left gives 2, which sets the angle
            // to 240 and plays the "two" cue; 5400 ms left gives 5, which sets it to 60.
            int parseLong = (int) (millisUntilFinished / 1000);
            if (parseLong == 6) {
                progress = 0;
            } else if (parseLong == 5) {
                progress = 60;
            } else if (parseLong == 4) {
                progress = 120;
            } else if (parseLong == 3) {
                // Each cue creates a new MediaPlayer and keeps it in its own field. openResults
                // and onDestroy release these players.
                progress = 180;
                mPlayerb = MediaPlayer.create(HrvActivity.this, R.raw.three);
                mPlayerb.start();
            } else if (parseLong == 2) {
                progress = 240;
                mPlayerc = MediaPlayer.create(HrvActivity.this, R.raw.two);
                mPlayerc.start();
            } else if (parseLong == 1) {
                mPlayerd = MediaPlayer.create(HrvActivity.this, R.raw.one);
                mPlayerd.start();
                progress = 300;
            } else if (parseLong == 0) {
                progress = 360;
            }
            progressBar.update(progress, parseLong + "");
        }
    }

    /**
     * 处理SDK回调消息
     **/
    private class EngineMessageHandler extends Handler {
        private final WeakReference<HrvActivity> mActivity;

        private EngineMessageHandler(HrvActivity activity) {
            mActivity = new WeakReference<HrvActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            final HrvActivity activity = mActivity.get();
            if (activity == null) return;

            switch (msg.what) {

                case 1:
                    // For message 1, obj is a Double waveform sample, plotted at the current x
                    // counter.
                    Double z = (Double) msg.obj;

                    // Scrolling to the end only starts once x passes 400. Before that, points fill
                    // the fixed viewport from 0.
                    if (mLastXValue > mMaxXPoints) {
                        mGraphSeries.appendData(new DataPoint(mLastXValue, z), true, mMaxXPoints);
                    } else {
                        mGraphSeries.appendData(new DataPoint(mLastXValue, z), false, mMaxXPoints);
                    }

                    mLastXValue++;

                    break;

                case 0:
                    Double bpm = (Double) msg.obj;

                    if (bpm > 0)
                        String.format(Locale.US, "%3.0f", bpm);

                    break;

                case 5:

                    String filenameString = (String) msg.obj;

                    break;

                case 3:

                    // Message 3 carries the result JSON. It must be stored before
                    // enablePlayButton, because openResults reads jString. openResults calls
                    // StopHRV, which stops the SDK a second time.
                    Log.i("iioo", "fff");
                    jString = (String) msg.obj;
                    mSDK.StopHRV();
                    activity.enablePlayButton();
                    break;

                case 11:
                    // Message 11 carries a Bitmap frame that is shown in mImageDisplay. The frame
                    // is set through runOnUiThread because only the UI thread may touch the view.
                    final Bitmap bmp = (Bitmap) msg.obj;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.mImageDisplay.setImageBitmap(bmp);
                        }
                    });

                    break;

                default:
                    Log.d(TAG, "Unknown message from lib id: " + msg.what);
            }
        }
    }

    /**
     * Created during field initialisation, before onCreate passes it to the SDK, so it is never
     * null when the SDK is built.
     */
    private final EngineMessageHandler mSDKResponeHadler = new EngineMessageHandler(this);

    /**
     * Reads status 1 from the SDK before stopping it, then clears the running flag. When that
     * status is true, the method returns right after the stop. Otherwise it also makes the graph
     * invisible.
     */
    private void StopHRV() {

        boolean isFailure = mSDK.getHRVStatus(1);
        mSDK.StopHRV();
        mHRVRunning = false;

        if (isFailure) {
            return;
        }

        enablePlayButtonDisableGrapth(false);
    }

    /**
     * Records the start time in whole epoch seconds and uses "no_subject" when the subject is
     * empty. It locks the subject field and swaps the tapped view's listener, so a second tap on
     * it calls StopHRV.
     */
    public void startHRV(View v) {
        mHRVRunning = true;
        mStartTime = (int) (new Date().getTime() / 1000);
        mCurrentTime = mStartTime;
        mLastDisplayTime = mStartTime;

        mLastSubject = mEditSubject.getText().toString();
        if (mLastSubject.isEmpty()) mLastSubject = "no_subject";

        mGraphSeries.resetData(new DataPoint[0]);

        mEditSubject.setEnabled(false);
        mEditSubject.setFocusable(false);
        v.setOnClickListener(mHRVOnClickNopeListener);

        mSDK.StartHRV(true, mLastSubject);

    }

    /**
     * Makes the graph invisible while keeping its space in the layout. The boolean argument is not
     * read.
     */
    public void enablePlayButtonDisableGrapth(boolean disableGraph) {
        mGraph.setVisibility(View.INVISIBLE);
        mHRVRunning = false;
    }

    /**
     * Called for message 3. It hides the graph and clears the flag before openResults shows the
     * result.
     */
    public void enablePlayButton() {
        mGraph.setVisibility(View.GONE);
        mHRVRunning = false;
        openResults();
    }

    /**
     * Shows the result: it stops the SDK, frees the countdown players, switches to the result
     * layout, plays the end sound, and resets the ring. It then parses the JSON, chooses the title
     * and text for the stress level, and uploads everything through update_date.
     */
    public void openResults() {


        StopHRV();
        mPlayerb.release();
        mPlayerc.release();
        mPlayerd.release();
        mPlayerb = null;
        mPlayerc = null;
        mPlayerd = null;
        img_start.setVisibility(View.GONE);
        // Enables again the two containers that MyCount.onFinish disabled, so they can only be
        // used once a result exists.
        ly_day.setEnabled(true);
        re_plc.setEnabled(true);
        ly_result.setVisibility(View.VISIBLE);
        mGraph.setVisibility(View.GONE);
        ly_day.setEnabled(true);
        re_plc.setEnabled(true);
        hrv_result = "2";
        mPlayere = MediaPlayer.create(this, R.raw.binahend);
        mPlayere.start();
        rel_prob.setVisibility(View.GONE);
        progressb = 0;
        progressBarb.update(progressb, "");
        Log.i("iioo", "ee");
        re_bpmValue.setVisibility(View.VISIBLE);

        String user_id = SPUtils.get("id", "");
        // The upload timestamp in seconds. For example, 1700000000123 ms becomes 1700000000.
        long a = DateUtil.getCurTimeLong() / 1000;
        Log.i("iipp", a + "");

        String files = jString;

        String files_user_id = mLastSubject;
        String level = "";
        String level_er = "";
        String bpm = "";
        try {
            // Expects an object "time parameters" with "Stress level" and "Mean Pulse Rate"
            // strings. Unparsable JSON, a missing object or a missing "stress" word raises an
            // exception that the catch absorbs, which leaves level_er empty.
            JSONObject mJsonobject = new JSONObject(files);
            JSONObject mjStress = mJsonobject.optJSONObject("time parameters");
            level = mjStress.optString("Stress level").replaceAll("", "");
            bpm = mjStress.optString("Mean Pulse Rate");
            tv_showbpm.setText(bpm);

            // Keeps the text before the word "stress"; for example, "High stress" gives "High ",
            // which is trimmed in the comparisons below. If the word is absent, indexOf returns -1
            // and substring throws.
            level_er = level.substring(0, level.indexOf("stress"));


            Log.i("iipp", user_id + "/" + a + "/" + files + "/" + files_user_id + "level/" + level_er.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String content = "";
        // Stores "2" as the id before the upload. On success, update_date replaces it with the
        // server's velterenId.
        VarManager.getinsrance().setBinahid(this, "2");
        // The comparisons ignore case and surrounding spaces, and "Extreme" and "Extremely" share
        // one branch. If the level matches none of the branches, the title and text views keep
        // their previous content and the uploaded content stays empty.
        if (level_er.trim().toLowerCase().equals("Extreme".trim().toLowerCase()) || level_er.trim().toLowerCase().equals("Extremely".trim().toLowerCase())) {
            tv_showtit.setText(R.string.velteren_tita);

            content = Randomutil.RandomExtreme();
            tv_showcontent.setText(content);
        } else if (level_er.trim().toLowerCase().equals("High".trim().toLowerCase())) {
            tv_showtit.setText(R.string.velteren_titb);
            content = Randomutil.RandomHigh();
            tv_showcontent.setText(content);
        } else if (level_er.trim().toLowerCase().equals("Mild".trim().toLowerCase())) {
            tv_showtit.setText(R.string.velteren_titc);
            content = Randomutil.RandomMild();
            tv_showcontent.setText(content);
        } else if (level_er.trim().toLowerCase().equals("Normal".trim().toLowerCase())) {
            tv_showtit.setText(R.string.velteren_titd);
            content = Randomutil.RandomNormal();
            tv_showcontent.setText(content);
        } else if (level_er.trim().toLowerCase().equals("Low".trim().toLowerCase())) {
            tv_showtit.setText(R.string.velteren_tite);
            content = Randomutil.RandomLow();
            tv_showcontent.setText(content);
        }


        // The upload runs even when parsing failed, in which case it sends empty level and content
        // values with the raw JSON.
        update_date(files, user_id, a + "", level_er, content);

    }


    /**
     * Uploads the result. On code 1, it stores the returned velterenId, requests the points rule
     * with type "3", and rebinds the two share containers so they carry that id and the shown
     * texts. Any other code shows the server message.
     */
    public void update_date(String files, final String user_id, String time, String level, final String content) {
        api.getinsrance().velteren_update_date(this, files, user_id, time, content, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse response) {
                Log.i("iipp", response.getMsg() + "/" + response.getCode() + "/" + response.getData());
                if (response.getCode() == 1) {
                    final String s = response.getData().optString("velterenId");
                    VarManager.getinsrance().setBinahid(HrvActivity.this, s);
                    getallcoin(user_id, "3", s);

                    // This replaces the activity-wide listener set in init. From now on the right
                    // container opens the detail screen for this result id and releases the end
                    // sound.
                    ly_share_r.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent it_share = new Intent(HrvActivity.this, VelterenHeartInfoActivity.class);
                            it_share.putExtra("id", s);
                            startActivity(it_share);

                            Log.i("yyy", s);
                            mPlayere.release();

                        }
                    });

                    // The left container passes the displayed pulse, title and text to the share
                    // screen. It reads the views at click time, so any later change to them is
                    // included.
                    ly_share_l.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent it_share = new Intent(HrvActivity.this, velterenTestbShareActivity.class);
                            it_share.putExtra("bmp", tv_showbpm.getText().toString());
                            it_share.putExtra("tit", tv_showtit.getText().toString());
                            it_share.putExtra("content", tv_showcontent.getText().toString());
                            startActivity(it_share);

                            Log.i("yyy", s);
                            mPlayere.release();

                        }
                    });

                } else {
                    HrvActivity.this.toast(response.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // "tokenlose" means the session has expired. The stored token is cleared and the
                // login screen opens with CLEAR_TOP. Any other failure is shown as a toast.
                if (errorMsg.equals("tokenlose")) {
                    HrvActivity.this.showToast(R.string.token_tip);
                    SPUtils.remove(HrvActivity.this, "token");
                    Intent intent = new Intent(HrvActivity.this, LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    HrvActivity.this.startActivity(intent);
                } else {
                    HrvActivity.this.toast(errorMsg);
                }
            }
        });

    }


    /**
     * Loads the user's remaining measurement count and expiry value. It hides the loading overlay
     * on success, or shows the retry state on failure.
     */
    public void getinfo(String token, String areaId) {
        api.getinsrance().per_num(this,token, areaId, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse response) {
                loadSuccess();
                if (response.getCode() == 1) {
                    String velterenExpireTime = response.getData().optString("velterenExpireTime");
                    String velterenNumber = response.getData().optString("velterenNumber");
                    Log.i("iipp", velterenExpireTime + "/" + velterenNumber);

                    velteren_time = Integer.parseInt(velterenNumber);
                    // A positive expiry value takes priority. Otherwise a positive count is shown
                    // with its own label, and if both are zero or less the expiry value is shown.
                    // For example, expiry "0" with count "5" shows 5 with the count label.
                    if (Integer.parseInt(velterenExpireTime) > 0) {
                        tv_num.setText(velterenExpireTime);
                        tv_show_type.setText(R.string.velteren_b);
                    } else {
                        if (velteren_time > 0) {
                            tv_num.setText(velterenNumber);
                            tv_show_type.setText(R.string.velteren_time);
                        } else {
                            tv_num.setText(velterenExpireTime);
                            tv_show_type.setText(R.string.velteren_b);
                        }
                    }


                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadFailue();
                if (errorMsg.equals("tokenlose")) {
                    HrvActivity.this.showToast(R.string.token_tip);
                    SPUtils.remove(HrvActivity.this, "token");
                    Intent intent = new Intent(HrvActivity.this, LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    HrvActivity.this.startActivity(intent);
                } else {
                    HrvActivity.this.toast(errorMsg);
                }
            }

        });

    }

    /**
     * Builds a request signature by hashing the user id, the token and a fixed suffix with MD5. It
     * calls getnum only when a token is stored; otherwise it sends the user to login.
     */
    public void get_num(View v) {
        String token = SPUtils.get("token", "");
        String user_id = SPUtils.get("id", "");
        String areaid = SPUtils.get("areaid", "");
        String sign = MD5.DecodeSignMd5(user_id + token + "YOUR_SIGN_SALT");

        if (token != null && token.length() > 0) {
            getnum(sign, user_id, v);

        } else {
            SPUtils.remove(this, "token");
            Intent intent = new Intent(this, LogsinActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Asks the server to use up one measurement. On code 1, it starts through both startHRV and aa
     * and refreshes the displayed counts. Code 4 enables the start image again and opens the
     * payment screen with type "2".
     */
    public void getnum(String sign, String userid, final View v) {
        api.getinsrance().main_sign_ded(this,sign, userid, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse response) {
                loadSuccess();
                if (response.getCode() == 1) {
                    String velterenExpireTime = response.getData().optString("velterenExpireTime");
                    String velterenNumber = response.getData().optString("velterenNumber");
                    startHRV(v);

                    aa(v);

                    String token1 = SPUtils.get("token", "");
                    String areaid1 = SPUtils.get("areaid", "");
                    getinfo(token1,areaid1);

                } else if (response.getCode() == 4) {
                    img_start.setEnabled(true);
                    Intent it_c = new Intent(HrvActivity.this, VelterenAllPayActivity.class);
                    it_c.putExtra("type", "2");
                    startActivity(it_c);
                } else {
                    HrvActivity.this.toast(response.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadFailue();
                if (errorMsg.equals("tokenlose")) {
                    HrvActivity.this.showToast(R.string.token_tip);
                    SPUtils.remove(HrvActivity.this, "token");
                    Intent intent = new Intent(HrvActivity.this, LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    HrvActivity.this.startActivity(intent);
                } else {
                    HrvActivity.this.toast(errorMsg);
                }
            }

        });

    }

    /**
     * Shown when the account has not been bound yet. The confirm button opens the binding screen;
     * cancel only closes the dialog.
     */
    public void dialogs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.phy_pay__b_c_tit);
        builder.setMessage(R.string.set_homeheal_tit);
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(R.string.phy_pop_con, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(HrvActivity.this, SetBindWxActivity.class);
                startActivity(intent);
            }
        });
        builder.create().show();
    }


    /**
     * Builds the permission notice with this activity as its listener. The left button closes the
     * screen and the right button opens the app's permission settings.
     */
    private void initPermissDialog() {
        permissDialog = new DoubleButtonDialog(HrvActivity.this, "温馨提示",
                "应用缺少必要的运行权限，请前往设置开启权限，否则将无法正常运行", "取消", "立即设置");
        permissDialog.setOnClickListener(this);
    }

    @Override
    public void leftButtonClick(Dialog dialog) {
        //权限被拒绝，需要关闭界面
        finish();
    }

    @Override
    public void rightButtonClick(Dialog dialog) {
        //跳转到应用设置界面
        new PermissionsPageUtils(this).jumpPermissionPage();
    }

    /**
     * Schedules a daemon timer with no initial delay that repeats every 8 seconds. While isOpen is
     * true, it sends a message with what set to 1 to handler, whose cases 0 and 1 take no action.
     */
    private void timer() {
        timer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (isOpen) {
                    if (index == 2) {
                        index = 0;
                    }
                    index = 1;
                    Message msg = new Message();
                    msg.what = index;
                    handler.sendMessage(msg);
                }
            }
        };
        timer.schedule(timerTask, 00, 8000);
    }

    /**
     * isOpen is cleared in onDestroy, so timer ticks that are already queued stop sending
     * messages.
     */
    private int index = 0;
    private boolean isOpen = true;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    break;
                case 1:

                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Animation getLoad() {

        return AnimationUtils.loadAnimation(this, R.anim.hrv_tran_bub);
    }

    private Animation getOut() {

        return AnimationUtils.loadAnimation(this, R.anim.hrv_tran_bubb);
    }

    /**
     * 获取积分赠送规则
     */
    public void getallcoin(final String userid, final String type, final String getid) {
        api.getinsrance().coin_allcoin(this, userid, type, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse response) {
                if (response.getCode() == 1) {

                    try {
                        JSONObject mJsonObject = new JSONObject(response.getData().toString());
                        String freqency = mJsonObject.optString("dayFrequency");
                        int totalUser = mJsonObject.optInt("totalUser");
                        // Integer.parseInt throws on an empty or non-numeric dayFrequency. The
                        // generic catch below absorbs that, so no points are requested.
                        String icon = utils.daycoin(Double.parseDouble(totalUser + ""), 3, Integer.parseInt(freqency) + 1);


                        JSONObject json1 = new JSONObject();
                        json1.put("userId", userid);
                        json1.put("getTypeId", type);
                        json1.put("integral", icon);
                        json1.put("relationId", getid);
                        json1.put("source", "2");
                        json1.put("totalUser", totalUser);
                        String js = json1.toString();
                        Log.i("masterlog", "shuju" + freqency + "/" + totalUser + "/" + icon);
                        if(Double.parseDouble(icon) > 0){
                            String integral = RSAUtils.encryptByPublic(js);
                            getcoin(integral,icon);//获取积分
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else if(response.getCode() == 7){
                    dialog.dia(tv_showtest,"异常操作");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Unlike the other failure handlers, this one opens LogbinActivity without
                // CLEAR_TOP after removing the token.
                if (errorMsg.equals("tokenlose")) {
                    HrvActivity.this.showToast(R.string.token_tip);
                    SPUtils.remove(HrvActivity.this, "token");
                    Intent intent = new Intent(HrvActivity.this, LogbinActivity.class);
                    startActivity(intent);
                } else {
                    HrvActivity.this.toast(errorMsg);
                }
            }

        });

    }

    /**
     * 获取积分
     * @param job 数据
     * @param getcoin 获取积分金额
     */
    public void getcoin(String job, final String getcoin) {
        // Submits the encrypted points record. Code 1 shows the awarded amount and code 7 shows a
        // notice. Any other code opens the pop window after 500 ms.
        api.getinsrance().coin_addrecord(this, job, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse response) {
                Log.i("yyuu", response.getMsg() + "/" + response.getCode() + "/" + response.getData());
                if (response.getCode() == 1) {
                    dialog.dia(mImageDisplay,"恭喜你获得"+getcoin+"积分奖励");
                }else if(response.getCode() == 7){
                    dialog.dia(tv_showtest,"异常操作");
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pop();
                        }
                    }, 500);


                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (errorMsg.equals("tokenlose")) {
                    HrvActivity.this.showToast(R.string.token_tip);
                    SPUtils.remove(HrvActivity.this, "token");
                    Intent intent = new Intent(HrvActivity.this, LogbinActivity.class);
                    startActivity(intent);
                } else {
                    HrvActivity.this.toast(errorMsg);
                }
            }

        });

    }

    /***
     * 弹框
     */
    public void pop() {
        View conentView = View.inflate(this, R.layout.abn_oper_item, null);
        //确定
        TextView tv_confir = (TextView) conentView.findViewById(R.id.tv_confir);
        final PopupWindow popupWindow = new PopupWindow(conentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        tv_confir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HrvActivity.this.startActivity(home);
                finish();
                App.getInstance().exit(HrvActivity.this);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        setBackgroundAlpha(0.5f);//设置屏幕透明度
         /* popupWindow在弹窗的时候背景半透明 */
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //  popupWindow隐藏时恢复屏幕正常透明度
                setBackgroundAlpha(1.0f);
            }
        });
        popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    /**
     * Changes the alpha of the whole activity window, which is used to dim the screen behind the
     * popup.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Shows the loading overlay with its animation and hides the retry button until a failure.
     */
    public void loading() {
        loading_img_b.loading();
        loading_layout_b.setVisibility(View.VISIBLE);
        loading_reload_btn_b.setVisibility(View.INVISIBLE);
        loading_tv_b.setText(R.string.loading);
    }

    public void loadSuccess() {
        loading_img_b.stopAnim();
        loading_layout_b.setVisibility(View.GONE);
    }

    /**
     * Keeps the overlay visible in its failed state and shows the retry button, whose click goes
     * through onClick back to loading and getinfo.
     */
    public void loadFailue() {
        loading_layout_b.setVisibility(View.VISIBLE);
        loading_img_b.failed();
        loading_tv_b.setText(R.string.load_failed_please_retry);
        loading_reload_btn_b.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the counts every time the activity becomes visible, or sends the user to login when
     * no token is stored.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loading();
        String token = SPUtils.get("token", "");
        String areaid = SPUtils.get("areaid", "");
        if(token != null && token.length() > 0){
            getinfo(token,areaid);//获取用户币数量
        }else{
            SPUtils.remove(this, "token");
            Intent intent = new Intent(this, LogsinActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        VarManager.getinsrance().getBinahid();
    }

    @Override
    protected void onResume() {
        // Lets the SDK resume before the activity's own resume runs.
        mSDK.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the SDK before the activity's own pause runs, the reverse of onResume.
        mSDK.onPause();

        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Dismisses the permission dialog when the activity stops, so that the dialog's window is
        // not left open.
        if (null != permissDialog && permissDialog.isShowing()) {
            permissDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the 8-second timer, both countdowns and every media player. The countdown players
        // are released only while they are playing, and the end player is always released.
        // Exceptions from stop or release are ignored, so the rest of the teardown still runs.
        isOpen = false;
        if (null != timer) {
            timer.cancel();
        }
        timer = null;
        if (countTimer != null) {
            countTimer.cancel();
        }
        if (countTimerB != null) {
            countTimerB.cancel();
        }
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
            if (mPlayerb != null && mPlayerb.isPlaying()) {
                mPlayerb.stop();
                mPlayerb.release();
                mPlayerb = null;
            }
            if (mPlayerc != null && mPlayerc.isPlaying()) {
                mPlayerc.stop();
                mPlayerc.release();
                mPlayerc = null;
            }
            if (mPlayerd != null && mPlayerd.isPlaying()) {
                mPlayerd.stop();
                mPlayerd.release();
                mPlayerd = null;
            }
            if (mPlayere != null) {
                mPlayere.stop();
                mPlayere.release();
                mPlayere = null;
            }
        }catch (Exception e){

        }

        super.onDestroy();
        // Removes a pending mBackgroundRunnable, so the countdown phase cannot start after the
        // activity has been destroyed.
        handlerTimerb.removeCallbacksAndMessages(null);
    }
}
