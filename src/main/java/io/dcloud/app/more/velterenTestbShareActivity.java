/*
 * Shows a title, content and text passed in the launching Intent, together with the user's avatar,
 * and shares a screenshot of this screen to WeChat. onCreate registers with EventBus, creates the
 * IWXAPI handle, asks for storage permissions and then runs init. A permission denial opens a
 * dialog whose buttons either finish the screen or open the settings page. init binds the views
 * and either loads profile info when a token is stored or sends the user to LogsinActivity. The
 * share button opens a bottom sheet; each send option hides the floating panel and the share
 * button, takes a screenshot, posts the saved image, and then shows them again. WeChat share
 * results arrive as WeiXin events and either restore the views or pass a flag to VarManager.
 */
package io.dcloud.app.more;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.AndPermission;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.Constant;
import io.dcloud.H52F0AEB7.Manager.VarManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.WeiXin;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponsePerData;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.util.DoubleButtonDialog;
import io.dcloud.H52F0AEB7.util.PermissionsPageUtils;
import io.dcloud.H52F0AEB7.wxshare.LogUtil;
import io.dcloud.H52F0AEB7.wxshare.ShotShareUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

public class velterenTestbShareActivity extends BaseActivity implements DoubleButtonDialog.IOnClickListener {
    RoundedImageView img;
    private LinearLayout back;
    private TextView tv_state, tv_conent;
    private LinearLayout ly_all, ly_aa;
    FrameLayout tv_share;
    CardView car_a, car_b;
    private IWXAPI wxAPI;
    private TextView tv_contenta, tv_bmp;
    private ImageView img_code;
    /**
     * Built lazily on the first permission denial and reused on later ones.
     */
    private DoubleButtonDialog permissDialog;
    //通过type判断是否隐藏控件
    boolean type = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velteren_testb_share);
        App.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false);
        wxAPI.registerApp(Constant.WECHAT_APPID);
        // On denial, the settings dialog is shown, created first if needed; on grant, the dialog
        // is only dismissed if it is showing.
        AndPermission.with(this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").onDenied((List<String> permissions) -> {
            if (permissDialog == null)
                initPermissDialog();
            permissDialog.show();
        }).onGranted(permissions -> {
            Log.i("aa", "share");
            if (permissDialog != null && permissDialog.isShowing()) {
                permissDialog.dismiss();
            }
        }).start();
        // init runs straight after the permission request starts, without waiting for its answer.
        init();

    }

    public void init() {
        tv_state = findViewById(R.id.tv_state);
        tv_conent = findViewById(R.id.tv_content);
        tv_share = findViewById(R.id.tv_share);
        img = findViewById(R.id.img_heade);
        tv_bmp = findViewById(R.id.tv_bmp);
        tv_share.setOnClickListener(this);
        tv_contenta = findViewById(R.id.tv_contenta);
        Intent intent = getIntent();
        String tv_title = intent.getStringExtra("tit");
        String tv_content = intent.getStringExtra("content");
        // Extras missing from the Intent come back as null, and setText then leaves the view
        // empty.
        String tv_bmpa = intent.getStringExtra("bmp");
        tv_bmp.setText(tv_bmpa);
        tv_state.setText(tv_title);
        tv_conent.setText(tv_content);
        ly_all = findViewById(R.id.ly_master);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        ly_aa = findViewById(R.id.ly_aa);
        ly_aa.setOnClickListener(this);

        // Both cards are dimmed to 30% opacity.
        car_a = (CardView) findViewById(R.id.car_a);
        car_a.setAlpha(0.3f);
        car_b = (CardView) findViewById(R.id.car_b);
        car_b.setAlpha(0.3f);
        img_code = findViewById(R.id.img_code);
        String uID = SPUtils.get("id", "");
        String token = SPUtils.get("token", "");
        // A stored non-empty token is the only check before fetching profile info. Without one,
        // the token key is removed and the login screen opens with CLEAR_TOP, which drops
        // activities above an existing instance of it.
        if (token != null && token.length() > 0) {
        // 查询用户信息
            getinfo(uID);
        } else {
            showToast(R.string.reply_log);
            SPUtils.remove(this, "token");
            Intent intent1 = new Intent(this, LogsinActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_share:
                showBottomDialog();
                break;
            case R.id.ly_aa:
                //切换主布局的显示与隐藏
                if (type) {
                    ly_all.setVisibility(View.VISIBLE);
                    type = false;
                } else {
                    ly_all.setVisibility(View.GONE);
                    type = true;
                }
                break;
        }
    }

    public void getinfo(String id) {
        // The result comes back through ApiCallBack; on success Glide loads head_img into the
        // avatar view.
        api.getinsrance().get_per_info(this, id, new ApiCallBack<ApiResponsePerData>() {
            @Override
            public void onReqSuccess(Context context, ApiResponsePerData apiResult) {
                Log.i("oouu", apiResult.getMsg() + "/" + apiResult.getCode() + "/" + apiResult.getData());
                Glide.with(velterenTestbShareActivity.this).load(apiResult.getHead_img()).into(img);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // "tokenlose" is the one error string treated as an expired session: the token is
                // cleared and login opens as in init. Any other message is shown as a toast.
                if (errorMsg.equals("tokenlose")) {
                    // 判断是token失效
                    showToast(R.string.token_tip);
                    SPUtils.remove(velterenTestbShareActivity.this, "token");
                    Intent intent = new Intent(velterenTestbShareActivity.this, LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    toast(errorMsg);
                }
            }
        });
    }

    public void showBottomDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        // Inflated without a parent because setContentView makes the bottom sheet its container.
        View v = LayoutInflater.from(this).inflate(R.layout.velteren_share_item, null);
        //微信好友发送
        v.findViewById(R.id.tv_take_photo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sheet is dismissed first so the friend option's screenshot does not
                        // contain it.
                        if (null != bottomSheetDialog) {
                            bottomSheetDialog.dismiss();
                            //截屏前先隐藏悬浮框
                            AndPermission.with(velterenTestbShareActivity.this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").onDenied((List<String> permissions) -> {
                            }).onGranted(permissions -> {
                                Log.i("aa", "share");
                                LogUtil.i("=====截屏分享====");
                                // Hiding the panel and the share button keeps them out of the
                                // screenshot; type is set to true to match the hidden ly_all.
                                tv_share.setVisibility(View.GONE);
                                ly_all.setVisibility(View.GONE);
                                type = true;
                                ShotShareUtil.shotShare(velterenTestbShareActivity.this);
                                // false selects a single chat session; share_pic reads the image
                                // path stored under wx_share_path.
                                share_pic(false);

                                //显示悬浮框,显示分享按钮
                                ly_all.setVisibility(View.VISIBLE);
                                tv_share.setVisibility(View.VISIBLE);
                                type = false;
                            }).start();


                        }

                    }
                }
        );


        //微信朋友圈发送
        v.findViewById(R.id.tv_select_gallery).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //先隐藏  悬浮框
                        if (null != bottomSheetDialog) {

                            bottomSheetDialog.dismiss();
                            AndPermission.with(velterenTestbShareActivity.this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").onDenied((List<String> permissions) -> {
                            }).onGranted(permissions -> {
                                Log.i("aa", "share");
                                LogUtil.i("=====截屏分享====");
                                tv_share.setVisibility(View.GONE);
                                ly_all.setVisibility(View.GONE);
                                type = true;
                                ShotShareUtil.shotShare(velterenTestbShareActivity.this);
                                // true sends to the timeline scene; the other steps are the same
                                // as in the friend option.
                                share_pic(true);
                                //显示悬浮框,显示分享按钮
                                ly_all.setVisibility(View.VISIBLE);
                                tv_share.setVisibility(View.VISIBLE);
                                type = false;
                            }).start();
                        }

                    }
                }
        );
        //取消分享
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != bottomSheetDialog) {
                    // Cancel only closes the sheet and makes the share button visible again.
                    bottomSheetDialog.dismiss();
                    //显示分享按钮
                    tv_share.setVisibility(View.VISIBLE);
                }
            }
        });
        // The content is set before show, so the sheet opens with all three options in place.
        bottomSheetDialog.setContentView(v);
        bottomSheetDialog.show();
    }

    //微信分享本地图片
    public void share_pic(boolean flog) {
        // If no file exists at the stored path, or the image cannot be decoded, the method shows a
        // toast and sends no request.
        String img_path = SPUtils.get("wx_share_path", "");
        File file = new File(img_path);
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(img_path);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap bmp = BitmapFactory.decodeFile(img_path);
        if (bmp == null) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // The thumbnail is a 120x150 scaled copy; the original is recycled once it has been
        // scaled, and the full image travels by path.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 150, true);
        bmp.recycle();
        msg.thumbData = bitmapToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = flog ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxAPI.sendReq(req);
    }

    /**
     * PNG encoding ignores the quality value, so the size is not capped; when needRecycle is true,
     * the bitmap is recycled only after compress.
     */
    private byte[] bitmapToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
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
        // Transaction tag made of type followed by the current millisecond count, or just the
        // count when type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Subscribe
    public void onEventMainThread(WeiXin event) {
        Log.i("wxshare", "收到eventbus请求 " + "type:" + event.getType());
        if (event.getType() == 1) { //微信登录成功返回
        } else if (event.getType() == 2) { //微信分享返回
            // errCode 0 restores the panel and share button and resets type; -2 passes "2" to
            // VarManager's setBinahid; -4 and any other code do nothing.
            switch (event.getErrCode()) {
                case 0:
                    //分享成功后控件可见
                    ly_all.setVisibility(View.VISIBLE);
                    tv_share.setVisibility(View.VISIBLE);
                    type = false;
                    break;
                case -2:
                    VarManager.getinsrance().setBinahid(this, "2");
                    break;
                case -4:
                    break;
            }
        } else if (event.getType() == 3) { //微信支付返回
            // The pay result is only logged, and only for code 0.
            if (event.getErrCode() == 0) {
                Log.i("wxshare", "微信支付成功.....");
            }
        }
    }

    //权限提示框
    private void initPermissDialog() {
        // The left button is cancel and the right opens the settings page; both clicks come back
        // to this activity as its IOnClickListener.
        permissDialog = new DoubleButtonDialog(this, "温馨提示", "应用缺少必要的运行权限，请前往设置开启权限，否则将无法正常运行", "取消", "立即设置");
        permissDialog.setOnClickListener(this);
    }

    //dialog:取消
    @Override
    public void leftButtonClick(Dialog dialog) {
        // Cancel closes the screen instead of running on without the requested permissions.
        finish();
    }

    //dialog:去设置
    @Override
    public void rightButtonClick(Dialog dialog) {
        //开启软件的应用设置页面
        PermissionsPageUtils permissionsPageUtils = new PermissionsPageUtils(this);
        // Opens this app's permission settings so the user can grant storage access there.
        permissionsPageUtils.jumpPermissionPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
        // Skips the recycle when bitmap is null or already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Released in onDestroy if it is set and not already recycled.
     */
    Bitmap bitmap;


}
