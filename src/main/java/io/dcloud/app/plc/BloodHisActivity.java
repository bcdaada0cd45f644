/*
 * Displays blood pressure summaries and a horizontal list of readings for a day, week or month
 * period, and shares a screenshot of the screen to WeChat. onStart and each period tab call infos
 * with the period code held in time_type, and the callback fills the summary TextViews and the
 * shared mLists before notifying the adapter. Sharing runs from the tv_share click to
 * showBottomDialog, which asks for storage permission and writes a screenshot of sc_nes to a fixed
 * file; share_pic then reads that file back and sends it. The share result arrives later as a
 * WeiXin event, which needs the EventBus registration made in init and dropped in onDestroy.
 */
package io.dcloud.app.plc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.AndPermission;

import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.Constant;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.BloodHisAdapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.bean.WeiXin;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiRepBloodHis;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.util.ScreenShoot;
import io.dcloud.H52F0AEB7.util.actionbar;
import io.dcloud.H52F0AEB7.wxshare.LogUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

/**
 * Every view registered below uses this activity as its click listener, so all taps go through the
 * onClick override near the end.
 */
public class BloodHisActivity extends BaseActivity {
    private LinearLayout back;
    private TextView tv_tit_time;
    private RecyclerView rc;
    private LinearLayoutManager layoutManager;
    private BloodHisAdapter adapter;
    /**
     * Backing list handed to the adapter in init; infos clears and refills this same list object,
     * so the adapter sees new rows once it is notified.
     */
    private List<Entity.bloodlist> mLists;
    LinearLayout ly_his, ly_input;
    private LinearLayout ly_time_m, ly_time_w, ly_time_d;
    private TextView tv_time_m, tv_time_w, tv_time_d, tv_share;
    private View vi_time_m, vi_time_w, vi_time_d;
    private TextView tv_blood_h, tv_blood_h_time, tv_blood_b, tv_blood_b_time, tv_blood_avg, tv_blood_least;
    /**
     * Base directory for the share screenshot; showBottomDialog and share_pic both build paths +
     * "/scrollview.jpg" from it, so the two file names must stay in step.
     */
    String paths = Environment.getExternalStorageDirectory().getPath();
    private NestedScrollView sc_nes;
    private LinearLayout ly_qrc;
    boolean type = false;
    private TextView tv_jk;
    private RelativeLayout re_nodata;

    private IWXAPI wxAPI;

    /**
     * Field initializers run while the activity is constructed, before onCreate, so getBean runs
     * before any view exists and must not touch views.
     */
    List<Entity.bloodlist> beans = getBean();
    /**
     * Period code of the selected tab: "1" for day, "2" for week, "3" for month. The default "3"
     * makes the first load in onStart fetch the month view.
     */
    private String time_type = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_his);
        actionbar.invisbar(this, true);
        // init must follow setContentView because every findViewById in it looks up views from
        // that layout.
        init();
    }

    public void init() {
        // Registration lets onEventMainThread receive WeiXin events; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
        // The WeChat API handle is created and registered with the app id once here; share_pic
        // sends every request through it.
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false);
        wxAPI.registerApp(Constant.WECHAT_APPID);

        rc = findViewById(R.id.rc);
        mLists = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        // Readings scroll sideways, one item per reading.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rc.setLayoutManager(layoutManager);
        // The adapter keeps mLists itself, so infos only refills the list and notifies; the
        // adapter is attached to the RecyclerView later, in infos, once a response has rows.
        adapter = new BloodHisAdapter(this, mLists);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        ly_his = findViewById(R.id.ly_his);
        ly_his.setOnClickListener(this);
        ly_input = findViewById(R.id.ly_input);
        ly_input.setOnClickListener(this);
        tv_tit_time = findViewById(R.id.tv_tit_time);
        ly_time_m = findViewById(R.id.ly_time_m);
        ly_time_w = findViewById(R.id.ly_time_w);
        ly_time_d = findViewById(R.id.ly_time_d);
        tv_time_m = findViewById(R.id.tv_time_m);
        tv_time_w = findViewById(R.id.tv_time_w);
        tv_time_d = findViewById(R.id.tv_time_d);
        vi_time_m = findViewById(R.id.vi_time_m);
        vi_time_w = findViewById(R.id.vi_time_w);
        vi_time_d = findViewById(R.id.vi_time_d);
        ly_time_m.setOnClickListener(this);
        ly_time_w.setOnClickListener(this);
        ly_time_d.setOnClickListener(this);
        tv_blood_h = findViewById(R.id.tv_blood_h);
        tv_blood_h_time = findViewById(R.id.tv_blood_h_time);
        tv_blood_b = findViewById(R.id.tv_blood_b);
        tv_blood_b_time = findViewById(R.id.tv_blood_b_time);
        tv_blood_avg = findViewById(R.id.tv_blood_avg);
        tv_blood_least = findViewById(R.id.tv_blood_least);
        re_nodata = findViewById(R.id.re_nodata);
        tv_jk = findViewById(R.id.tv_jk);
        tv_share = findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        sc_nes = findViewById(R.id.sc_nes);
        ly_qrc = findViewById(R.id.ly_qrc);
        // Both callbacks are empty, so taps on list items have no effect.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void setOnClick(View view, int position) {
            }
        });
    }

    /**
     * Builds seven fixed entries, each passed to the same three-string constructor, in the same
     * argument order infos uses for getBlood_h, getBlood_b and the time label.
     */
    public List<Entity.bloodlist> getBean() {
        List<Entity.bloodlist> beans = new ArrayList<>();
        beans.add(new Entity.bloodlist("250", "90", "01"));
        beans.add(new Entity.bloodlist("250", "60", "02"));
        beans.add(new Entity.bloodlist("189", "90", "03"));
        beans.add(new Entity.bloodlist("115", "78", "04"));
        beans.add(new Entity.bloodlist("80", "68", "05"));
        beans.add(new Entity.bloodlist("215", "90", "06"));
        beans.add(new Entity.bloodlist("160", "100", "06"));
        return beans;
    }

    /**
     * key is the period code from time_type: "1" for the d tab, "2" for w, "3" for m. Each
     * response for the current period replaces the rows in mLists.
     */
    public void infos(String key, String id, String url) {
        // The request completes asynchronously; the key and time_type comparison in the callback
        // is what ties a response to the tab that is still selected.
        api.getinsrance().new_plc_blood_main(BloodHisActivity.this, key, id, url, new ApiCallBack<ApiRepBloodHis>() {
            @Override
            public void onReqSuccess(Context ctx, ApiRepBloodHis his) {
                Log.i("iioo", "" + his.getCode());
                // Responses for a period the user has since left are dropped, so a slow month
                // reply cannot overwrite the week view after a later tap on the week tab.
                if (!key.equals(time_type)) {
                    return;
                }
                // Code 1 carries data, code 4 means no records for the period, and any other code
                // shows the server message as a toast.
                if (his.getCode() == 1) {
                    // The day view shows only the end time; week and month show start and end
                    // joined by a dash.
                    if (key.equals("1")) {
                        tv_tit_time.setText(his.getEnd_time());
                    } else {
                        tv_tit_time.setText(his.getStart_time() + "-" + his.getEnd_time());
                    }
                    // Values arrive as strings, are parsed as doubles and cast to int, which
                    // truncates: "128.7" shows as 128. A null or non-numeric string throws here
                    // and stops the rest of the update.
                    double maxh = Double.parseDouble(his.getMax_h());
                    double maxb = Double.parseDouble(his.getMax_b());
                    tv_blood_h.setText((int) maxh + "/" + (int) maxb);
                    tv_blood_h_time.setText(his.getMax_time());
                    double minh = Double.parseDouble(his.getMin_h());
                    double minb = Double.parseDouble(his.getMin_b());
                    tv_blood_b.setText((int) minh + "/" + (int) minb);
                    tv_blood_b_time.setText(his.getMin_time());
                    double avgh = Double.parseDouble(his.getAvg_h());
                    double avgb = Double.parseDouble(his.getAvg_b());
                    tv_blood_avg.setText((int) avgh + "/" + (int) avgb);
                    double avg_lh = Double.parseDouble(his.getLeast_h());
                    double avg_lb = Double.parseDouble(his.getLeast_b());
                    tv_blood_least.setText((int) avg_lh + "/" + (int) avg_lb);
                    tv_jk.setText("高压:" + his.getProposal() + "低压:" + his.getProposal_b());
                    // mLists is cleared right before refilling, so rows from an earlier response
                    // never mix with these.
                    List<ApiRepBloodHis.useinfo> useinfos = his.getmList();
                    mLists.clear();

                    // Walks the server list backwards, so the RecyclerView shows the rows in
                    // reverse of the order received.
                    for (int i = useinfos.size() - 1; i >= 0; i--) {
                        String hs = useinfos.get(i).getBlood_h();
                        String bs = useinfos.get(i).getBlood_b();
                        String so = useinfos.get(i).getBlood_time();
                        String time_type_n;
                        // Labels are cut at fixed positions, so blood_time must follow a layout
                        // like "yyyy-MM-dd HH:mm:ss": characters 11 to 16 give "HH:mm" for the day
                        // view, 5 to 10 give "MM-dd" for week and month. A shorter string throws
                        // StringIndexOutOfBoundsException.
                        if (key.equals("1")) {
                            time_type_n = so.substring(11, 16);
                        } else if (key.equals("2")) {
                            time_type_n = so.substring(5, 10);
                        } else {
                            time_type_n = so.substring(5, 10);
                        }
                        Entity.bloodlist bloodlists = new Entity.bloodlist(hs, bs, time_type_n);
                        mLists.add(bloodlists);
                        Log.i("iioo", hs + "//" + bs);
                    }
                    // The adapter is set and the layout animation replayed on every non-empty
                    // load; with no rows the list is hidden and re_nodata is shown instead.
                    if (mLists.size() > 0) {
                        rc.setAdapter(adapter);
                        startAnimation(R.anim.hert_scale);
                        rc.setVisibility(View.VISIBLE);
                        re_nodata.setVisibility(View.GONE);
                    } else {
                        rc.setVisibility(View.GONE);
                        re_nodata.setVisibility(View.VISIBLE);
                    }
                    // Notified in both branches, since mLists was cleared and possibly refilled
                    // either way.
                    adapter.notifyDataSetChanged();
                    Log.i("iioo", his.getCode() + "/" + mLists.size());
                } else if (his.getCode() == 4) {
                    // Resets every summary field to placeholders so values from a previously shown
                    // period do not linger.
                    rc.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);
                    tv_blood_h.setText("--/--");
                    tv_blood_h_time.setText("");
                    tv_blood_b.setText("--/--");
                    tv_blood_b_time.setText("");
                    tv_blood_avg.setText("--/--");
                    tv_blood_least.setText("--/--");

                    // The hint text picks its period wording from the same key.
                    if (key.equals("1")) {
                        tv_jk.setText("当日/当周无记录数据。医生没有办法给出指导建议哦！");
                    } else if (key.equals("2")) {
                        tv_jk.setText("当周无记录数据。医生没有办法给出指导建议哦！");
                    } else {
                        tv_jk.setText("当月无记录数据。医生没有办法给出指导建议哦！");
                    }
                } else {
                    toast(his.getMsg());
                }
            }

            // Transport failures only show the message; the summary fields keep whatever they last
            // showed.
            @Override
            public void onReqFailed(String errorMsg) {
                toast(errorMsg);
            }
        });
    }

    /**
     * Builds a fresh bottom sheet on each call; the chat and timeline options run the same
     * permission and screenshot steps and differ only in the flag passed to share_pic.
     */
    public void showBottomDialog() {
        // ly_qrc stays visible while the sheet is open and for the screenshot. Cancelling the sheet,
        // a denied permission and the finished screenshot hide it again.
        ly_qrc.setVisibility(View.VISIBLE);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.velteren_share_item, null);
        view.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                    // Both storage permissions are requested because the screenshot is written to
                    // external storage and then read back from there by share_pic.
                    AndPermission.with(BloodHisActivity.this)
                            .runtime()
                            .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE")
                            .onDenied(permissions -> {
                                ly_qrc.setVisibility(View.GONE);
                            })
                            .onGranted(permissions -> {
                                // The screenshot must be written before share_pic runs, since
                                // share_pic reads this same file. Each share overwrites the
                                // previous screenshot.
                                // false sends to a WeChat chat. The gallery option passes true for
                                // the timeline.
                                if (ScreenShoot.getScrollViewBitmap(sc_nes, paths + "/scrollview.jpg") != null) {
                                    share_pic(false);
                                }
                                ly_qrc.setVisibility(View.GONE);
                            })
                            .start();
                }
            }
        });
        view.findViewById(R.id.tv_select_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                    AndPermission.with(BloodHisActivity.this)
                            .runtime()
                            .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE")
                            .onDenied(permissions -> {
                                ly_qrc.setVisibility(View.GONE);
                            })
                            .onGranted(permissions -> {
                                Log.i("aa", "share");
                                LogUtil.i("=====截屏分享====");
                                // Same steps as the chat option; true selects the timeline scene
                                // in share_pic.
                                if (ScreenShoot.getScrollViewBitmap(sc_nes, paths + "/scrollview.jpg") != null) {
                                    share_pic(true);
                                }
                                ly_qrc.setVisibility(View.GONE);
                            })
                            .start();

                }
            }
        });
        // The cancel button and a cancelled sheet both hide ly_qrc, matching what the two
        // permission outcomes do.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                ly_qrc.setVisibility(View.GONE);
            }
        });
        bottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                ly_qrc.setVisibility(View.GONE);
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * b chooses the scene: true posts to the WeChat timeline, false to a chat session. It expects
     * scrollview.jpg to exist under paths already; the full image goes by file path and only the
     * thumbnail travels as bytes.
     */
    public void share_pic(boolean b) {
        String path = paths + "/scrollview.jpg";
        //初始化WXImageObject和WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(path);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //设置缩略图
        Bitmap bmp = BitmapFactory.decodeFile(path);
        // The thumbnail is forced to 120x150 whatever the screenshot's shape, and the full-size
        // decode is recycled at once because only the thumbnail is used afterwards.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 150, true);
        bmp.recycle();
        msg.thumbData = bitmapToByteArray(thumbBmp, true);  //设置缩略图
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each request a distinct transaction id, "img" followed by the current millisecond
        // count.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = b ?
                SendMessageToWX.Req.WXSceneTimeline :
                SendMessageToWX.Req.WXSceneSession;
        // 调用api接口，发送数据到微信
        wxAPI.sendReq(req);
    }

    //图片转byte[]
    private byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        // PNG is lossless, so the quality value 100 has no effect on the output.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling after compress is possible because the encoded bytes are already in the
        // stream; with needRecycle true the caller must not use the bitmap afterwards.
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(final String type) {
        // A null type yields the bare millisecond count; otherwise type is put in front of it.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /***
     * 按透明度把图片与白色背景混合，返回不透明的新图片
     */
    public Bitmap changeColor(Bitmap bitmap) {
        // A null bitmap gives null back instead of throwing.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are stored row by row, so index equals y * width + x, the layout createBitmap
        // expects when the stride equals the width.
        int[] pixList = new int[width * height];
        int pix;
        int index = 0;
        //逐个像素与白色混合
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // getPixel is called once per pixel, so the time taken grows with width times
                // height.
                pix = bitmap.getPixel(x, y);
                pixList[index] = getMixtureWhite(pix);
                ++index;
            }
        }
        // The result is a new bitmap; the input is left as it was and is not recycled.
        Bitmap dstBitmap = Bitmap.createBitmap(pixList, width, height,
                Bitmap.Config.ARGB_8888);
        return dstBitmap;
    }

    /**
     * Alpha is folded into each channel and then dropped: Color.rgb builds a fully opaque pixel.
     */
    private int getMixtureWhite(int pix) {
        int a = Color.alpha(pix);
        int r = Color.red(pix);
        int g = Color.green(pix);
        int b = Color.blue(pix);
        int newR = getSingleMixtureWhite(r, a);
        int newG = getSingleMixtureWhite(g, a);
        int newB = getSingleMixtureWhite(b, a);
        return Color.rgb(newR, newG, newB);
    }

    private int getSingleMixtureWhite(int color, int a) {
        int newColor = 0;
        // Blends over white with integer math: color 100 at alpha 128 gives 100*128/255 = 50, plus
        // 255 - 128 = 127, so 177. Alpha 255 keeps the color and alpha 0 gives 255.
        newColor = color * a / 255 + 255 - a;
        // Caps the channel at 255 so Color.rgb always gets a value in range.
        newColor = newColor > 255 ? 255 : newColor;
        return newColor;
    }

    /**
     * 微信回调
     */
    @Subscribe
    public void onEventMainThread(WeiXin weiXin) {
        // A plain @Subscribe delivers on whichever thread posts the event, whatever the method is
        // called; it changes views, so posts need to come from the main thread.
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.getType());
        // Type 1 has no handling and type 3 only logs; only type 2 changes the screen.
        if (weiXin.getType() == 1) {

        } else if (weiXin.getType() == 2) {
            // errCode 0 shows the success toast and -2 the failure toast, each hiding ly_qrc;
            // other codes change nothing.
            switch (weiXin.getErrCode()) {
                case 0:
                    showToast(R.string.doc_phy_share_suc);
                    ly_qrc.setVisibility(View.GONE);
                    break;
                case -2:
                    showToast(R.string.doc_phy_share_fail);
                    ly_qrc.setVisibility(View.GONE);
                    break;
            }
        } else if (weiXin.getType() == 3) {
            if (weiXin.getErrCode() == 0) {
                Log.i("ansen", "微信支付成功.....");
            }
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        // super.onClick runs first for every view, then the view id decides the local action.
        super.onClick(v);
        // The id is read from SPUtils on each click, with an empty string when nothing is stored,
        // and passed unchanged to infos.
        String id = SPUtils.get("newplc_id", "");
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_share:
                showBottomDialog();
                break;
            case R.id.ly_time_m:
                // time_type is set before infos so the callback's key check accepts this response.
                // mLists is cleared here, but the adapter sees the change only when a success
                // response calls notifyDataSetChanged.
                time_type = "3";
                tv_time_m.setTextColor(getResources().getColor(R.color.home_click));
                tv_time_w.setTextColor(getResources().getColor(R.color.black));
                tv_time_d.setTextColor(getResources().getColor(R.color.black));
                vi_time_m.setVisibility(View.VISIBLE);
                vi_time_w.setVisibility(View.INVISIBLE);
                vi_time_d.setVisibility(View.INVISIBLE);
                tv_time_m.getPaint().setFakeBoldText(true);
                tv_time_w.getPaint().setFakeBoldText(false);
                tv_time_d.getPaint().setFakeBoldText(false);
                mLists.clear();
                infos(time_type, id, "plc/OneHealthInfo/queryBloodPressureHome");
                break;
            case R.id.ly_time_w:
                // Same steps as the month tab, with period code "2".
                time_type = "2";
                tv_time_w.setTextColor(getResources().getColor(R.color.home_click));
                tv_time_m.setTextColor(getResources().getColor(R.color.black));
                tv_time_d.setTextColor(getResources().getColor(R.color.black));
                vi_time_m.setVisibility(View.INVISIBLE);
                vi_time_w.setVisibility(View.VISIBLE);
                vi_time_d.setVisibility(View.INVISIBLE);
                tv_time_w.getPaint().setFakeBoldText(true);
                tv_time_m.getPaint().setFakeBoldText(false);
                tv_time_d.getPaint().setFakeBoldText(false);
                mLists.clear();
                infos(time_type, id, "plc/OneHealthInfo/queryBloodPressureHome");
                break;
            case R.id.ly_time_d:
                // Same steps as the month tab, with period code "1".
                time_type = "1";
                tv_time_d.setTextColor(getResources().getColor(R.color.home_click));
                tv_time_w.setTextColor(getResources().getColor(R.color.black));
                tv_time_m.setTextColor(getResources().getColor(R.color.black));
                vi_time_m.setVisibility(View.INVISIBLE);
                vi_time_w.setVisibility(View.INVISIBLE);
                vi_time_d.setVisibility(View.VISIBLE);
                tv_time_d.getPaint().setFakeBoldText(true);
                tv_time_w.getPaint().setFakeBoldText(false);
                tv_time_m.getPaint().setFakeBoldText(false);
                mLists.clear();
                infos(time_type, id, "plc/OneHealthInfo/queryBloodPressureHome");
                break;
            case R.id.ly_his:
                startActivity(new Intent(BloodHisActivity.this, BloodsHisActivity.class));
                break;
            case R.id.ly_input:
                Intent intent_m = new Intent(BloodHisActivity.this, BloodsEditActivity.class);
                // Passes "key" as "1" to the edit screen; onStart reloads the current period when
                // this screen is shown again.
                intent_m.putExtra("key", "1");
                startActivity(intent_m);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        String id = SPUtils.get("newplc_id", "");
        // Reloads the current period each time the screen becomes visible again, such as after
        // returning from the edit screen.
        mLists.clear();
        infos(time_type, id, "plc/OneHealthInfo/queryBloodPressureHome");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match init, so a destroyed activity stops receiving WeiXin events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads an animation resource and replays it as the RecyclerView's layout animation over the
     * children it currently has.
     */
    private void startAnimation(int id) {
        Animation animation = AnimationUtils.loadAnimation(this, id);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        // Random order starts the items in random sequence instead of first to last.
        controller.setOrder(LayoutAnimationController.ORDER_RANDOM);
        rc.setLayoutAnimation(controller);
        rc.startLayoutAnimation();
    }

}
