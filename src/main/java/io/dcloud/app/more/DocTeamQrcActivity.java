/*
 * Shows the doctor's invitation code as text and as a QR code, copies the code to the clipboard,
 * and shares an invitation web page to WeChat. init registers with EventBus and the WeChat API
 * before wiring the views, so WeChat results posted as WeiXin events reach onEventMainThread. The
 * share sheet's two options call share with false (chat) or true (Moments), and share attaches a
 * JPEG thumbnail built by getThumbData. onDestroy unregisters from EventBus and recycles the QR
 * bitmap.
 */
package io.dcloud.app.more;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.Constant;
import io.dcloud.H52F0AEB7.Manager.DocManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.WeiXin;
import io.dcloud.H52F0AEB7.util.CreateCodeUtil;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

public class DocTeamQrcActivity extends BaseActivity {
    private LinearLayout back;
    private RelativeLayout rel_share;
    private TextView tv_share;
    private ImageView img_qrc;
    /**
     * Holds the generated QR image so onDestroy can recycle it; stays null if QR generation threw
     * in init.
     */
    Bitmap bitmap;

    private TextView tv_code;
    private TextView tv_copy;
    private IWXAPI wxAPI;


    /**
     * Byte limit getThumbData tries to compress the share thumbnail under: 32768 bytes, i.e. 32
     * KB.
     */
    public static final int IMAGE_SIZE = 32768;     //original file may be bigger than 32K, small file is better

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_team_qrc);
        App.getInstance().addActivity(this);
        init();
    }

    public void init() {
        // Registration is what lets WeiXin events from the WeChat callback reach
        // onEventMainThread; it is undone in onDestroy.
        EventBus.getDefault().register(this);   //注册eventbus获取微信回调结果

        // The app id is registered with the client here, before share can call sendReq on it.
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false);
        wxAPI.registerApp(Constant.WECHAT_APPID);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        rel_share = (RelativeLayout) findViewById(R.id.rel_share);
        rel_share.setOnClickListener(this);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        img_qrc = (ImageView) findViewById(R.id.img_qrc);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_copy.setOnClickListener(this);
        // The same invite code also goes into the QR URL below and the shared page URL in share.
        tv_code.setText(DocManager.getinsrance().getInvite_code());
        try {
            // Builds a 400 by 400 QR image with the logo; any exception is swallowed, leaving the
            // image view empty and bitmap null.
            bitmap = CreateCodeUtil.createQRImage("http://weixin.share.example/#/shareQR?invitationCode=" + DocManager.getinsrance().getInvite_code(), 400, 400, CreateCodeUtil.getLogo(this));
            img_qrc.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Both the share label and its container open the same bottom sheet.
            case R.id.tv_share:
            case R.id.rel_share:
                showBottomDialog();
                break;
            case R.id.tv_copy:
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the displayed code with surrounding whitespace trimmed.
                ClipData myClip = ClipData.newPlainText("Label", tv_code.getText().toString().trim());
                myClipboard.setPrimaryClip(myClip);
                showToast(R.string.doc_main_qrc_copy_suc);
                break;
        }
    }

    public void showBottomDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.velteren_share_item, null);
        // This option sends to a WeChat chat session (share(false)); the next one posts to Moments
        // (share(true)). The sheet is dismissed first in each case.
        view.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                share(false);
            }
        });
        view.findViewById(R.id.tv_select_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                share(true);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }


    /**
     * 以网页形式分享邀请链接到微信
     *
     * @param isTimeline 是否分享到朋友圈
     */
    public void share(boolean isTimeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        log("code" + DocManager.getinsrance().getInvite_code());
        // The URL carries the invite code as its invitationCode query value, matching the QR
        // content.
        webpage.webpageUrl = "http://weixin.share.example/#/shareQR?invitationCode=" + DocManager.getinsrance().getInvite_code();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "成为禾悦健康医护达人，创造个人价值，享收益提成。";
        msg.description = "组建禾悦医护团队，清晰分销体系，共赢健康红利，共享利益分红。";
        msg.thumbData = getThumbData();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current millisecond time gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Moments when isTimeline is true, otherwise a chat session.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxAPI.sendReq(req);
    }

    /**
     * 获取appicon作为缩略图
     */
    private byte[] getThumbData() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the launcher icon at half width and height, a quarter of the pixels, to keep the
        // JPEG small.
        options.inSampleSize = 2;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int options1 = 100;
        // Re-encodes at falling quality until the bytes fit IMAGE_SIZE. The first pass repeats
        // quality 100, then 90, 80 and so on; after the pass at 20, options1 becomes 10 and the
        // loop stops. So the lowest quality tried is 20, and the result can still exceed the
        // limit.
        while (baos.toByteArray().length > IMAGE_SIZE && options1 != 10) {
            baos.reset(); // 重置baos即清空baos
            bmp.compress(Bitmap.CompressFormat.JPEG, options1, baos);
            options1 -= 10;
        }
        // The decoded icon is no longer needed once its bytes are in baos.
        bmp.recycle();

        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 获取eventbus信息
     */
    @Subscribe
    public void onEventMainThread(WeiXin mWeiXin) {
        Log.i("wechat", "收到eventbus请求 type:" + mWeiXin.getType());
        // Type 2 carries the share result, type 3 a payment result, and type 1 is ignored, as is
        // any other type.
        switch (mWeiXin.getType()) {
            case 1:
                break;
            case 2:
            /**微信分享回调*/
                switch (mWeiXin.getErrCode()) {
                    // Only success and user cancel show a toast; other error codes pass silently.
                    case BaseResp.ErrCode.ERR_OK:
                        showToast(R.string.doc_phy_share_suc);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        showToast(R.string.doc_phy_share_fail);
                        break;
                }
                break;
            case 3:
            /**微信服务器返回支付结果*/
                if (mWeiXin.getErrCode() == BaseResp.ErrCode.ERR_OK) {
                    Log.i("wechat", "微信支付成功.....");

                }
                break;
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //反注册
        // Guards both the null left by a failed QR generation and a bitmap already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
