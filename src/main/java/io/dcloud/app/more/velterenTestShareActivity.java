/*
 * Sends images and web pages to WeChat through its open SDK. onCreate wires both buttons to
 * onClick, registers with EventBus, and creates and registers the IWXAPI handle. share_pic and
 * share both use that handle, so onCreate must run before either of them. The first button asks
 * for storage permissions and takes a screenshot through ShotShareUtil only once they are granted;
 * the second reads the stored image path and posts that image with a small PNG thumbnail. Login,
 * share and pay results come back as WeiXin events and are only logged, and onDestroy unregisters
 * from EventBus.
 */
package io.dcloud.app.more;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.AndPermission;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.Constant;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.WeiXin;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.wxshare.ShotShareUtil;
import io.dcloud.H52F0AEB7.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

public class velterenTestShareActivity extends BaseActivity {

    // 缩略图大小上限32K
    public static final int IMAGE_SIZE = 32 * 1024;

    /**
     * Assigned and registered with the app id in onCreate; it is null before that, so share_pic or
     * share called earlier would throw a NullPointerException at sendReq.
     */
    private IWXAPI wxAPI;

    protected Activity mContext;

    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velteren_test_share);
        App.getInstance().addActivity(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.bt_share).setOnClickListener(this);
        img = findViewById(R.id.img);
        mContext = this;
        //注册到EventBus
        EventBus.getDefault().register(this);
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false);
        // Registering the app id right after creating the handle lets later sendReq calls go out
        // under this app.
        wxAPI.registerApp(Constant.WECHAT_APPID);
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                // Both storage permissions must be granted before the screenshot is taken; on
                // denial the empty callback does nothing.
                AndPermission.with(this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").onDenied((List<String> permissions) -> {
            }).onGranted(permissions -> {
                Log.i("aa", "share");
                ShotShareUtil.shotShare(this);
            }).start();
                break;
            case R.id.bt_share:
                // The path is read here only for the log line; share_pic reads the same key again
                // itself.
                String path = SPUtils.get("wx_share_path", "");
                Log.i("iipp", path + "/" + Uri.parse("file://" + path));
                // true picks the timeline scene rather than a single chat.
                share_pic(true);
                break;
        }
    }


    /**
     * Takes a screenshot only when the given path is not empty; the path is not used beyond that
     * check.
     */
    public void aa(String mImagePath) {
        if (StringUtil.isNotEmpty(mImagePath)) {
            ShotShareUtil.shotShare(mContext);
        }
    }

    public void share_pic(boolean flog) {
        // If no file exists at the stored path, or BitmapFactory cannot decode it, the method
        // shows a toast and sends no request.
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
        // The full image travels by path inside WXImageObject, and only a 120x150 scaled copy
        // becomes the thumbnail. The source bitmap is recycled straight after scaling because
        // nothing reads it again.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 150, true);
        bmp.recycle();
        msg.thumbData = bitmapToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // flog true sends to the timeline, false to a single chat session.
        req.scene = flog ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxAPI.sendReq(req);
    }

    /**
     * Encodes as PNG, which ignores the quality value of 100, so the size is not capped here. When
     * asked, the bitmap is recycled only after compress has read it.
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
        // Prefix followed by the current millisecond count, so "img" becomes "img" plus the time
        // the request was built; a null type yields the bare count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Sends a fixed web page link with a title, a description and the launcher icon as thumbnail;
     * flog picks the scene the same way as in share_pic.
     */
    public void share(boolean flog) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://www.500.com/";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "分享标题";
        msg.description = "分享描述";
        msg.thumbData = getThumbData();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flog ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxAPI.sendReq(req);
    }

    private byte[] getThumbData() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 decodes at half width and half height, which is a quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher, options);

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

        int options2 = 100;

        // The qualities tried are 100, 90, … 20. After the pass at 20, options2 becomes 10 and the
        // loop ends, so output still above 32768 bytes at quality 20 is returned as it is.
        while (output.toByteArray().length > IMAGE_SIZE && options2 != 10) {
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options2, output);
            options2 -= 10;//每次都减少10
        }
        bitmap.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Subscribe
    public void onEventMainThread(WeiXin event) {
        Log.i("wxshare", "收到eventbus请求 " + "type:" + event.getType());
        // Types follow the inline comments: 1 is login, 2 is share and 3 is pay. Only share codes
        // 0, -2 and -4 and pay code 0 are logged.
        if (event.getType() == 1) { //微信登录成功返回

        } else if (event.getType() == 2) { //微信分享返回
            switch (event.getErrCode()) {
                case 0:
                    Log.i("wxshare", "微信分享成功.....");
                    break;
                case -2:
                    Log.i("wxshare", "微信分享取消.....");
                    break;
                case -4:
                    Log.i("wxshare", "微信分享被拒绝.....");
                    break;
            }
        } else if (event.getType() == 3) { //微信支付返回
            if (event.getErrCode() == 0) {
                Log.i("wxshare", "微信支付成功.....");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register in onCreate, so the bus drops its reference
        // to this activity.
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

}
