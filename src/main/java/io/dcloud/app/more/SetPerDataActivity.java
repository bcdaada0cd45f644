/*
 * Shows and edits the signed-in user's profile. init wires the views, builds the photo helper and,
 * when a stored user id exists, fetches the profile through getinfo, which fills the labels and a
 * circular head image; with no id it clears the token and opens the login screen. Tapping an
 * editable field opens SetNickActivity on a web page whose query carries the token and the field's
 * current text, while the phone field opens FixPhoneActivity instead. A new head image goes
 * through showBottomDialog, PermissionGen, takePhoto or selectPhoto, onActivityResult, the
 * helper's onFinish, uploadFile and finally update, which reloads the profile. A tokenlose error
 * from the API leads back to the login screen.
 */
package io.dcloud.app.more;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vondear.rxui.view.dialog.RxDialogScaleView;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.ApiResponsePerData;
import io.dcloud.H52F0AEB7.module.SetNickActivity;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.module.config;
import io.dcloud.H52F0AEB7.util.LQRPhotoSelectUtils;
import io.dcloud.H52F0AEB7.util.picutil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Every clickable view registers this activity as its listener, so taps arrive through onClick,
 * which BaseActivity also receives via the super call.
 */
public class SetPerDataActivity   extends BaseActivity{
    private LinearLayout back;
    private TextView tit;
    private LinearLayout ly_all;
    private ImageView img_heade;
    private TextView tv_nick,tv_account,tv_name,tv_sex,tv_phone,tv_wx_nick,tv_age,tv_add,tv_email,tv_ic;
    TextView tit_name;
    private ImageView pop_img;
    /**
     * Head image address from the last successful getinfo; the view-picture option loads it, so it
     * stays null until the profile has arrived.
     */
    private String img_url;
    /**
     * Camera and gallery helper built in init; takePhoto, selectPhoto and onActivityResult all
     * call it, so it has to exist before any of them runs.
     */
    private LQRPhotoSelectUtils mLqrPhotoSelectUtils;
    private File sdcardTempFile;
    private String path="";

    /**
     * The scaled and the originally decoded photo from the latest selection, kept as fields so
     * onDestroy can recycle them.
     */
    Bitmap bitmap=null;
    Bitmap pic=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_per_data);
        App.getInstance().addActivity(this);

        init();
    }
    /**
     * Looks up and wires the views, so it must run after setContentView; tv_account and tv_wx_nick
     * only display values and get no click listener.
     */
    public void init(){
        ly_all=findViewById(R.id.ly_master);
        ly_all.setVisibility(View.VISIBLE);
        back=findViewById(R.id.back);
        back.setOnClickListener(this);
        tit=findViewById(R.id.name);
        ly_all.setVisibility(View.VISIBLE);
        tit.setText(R.string.set_perdata_tit);
        img_heade=findViewById(R.id.img_heade);
        img_heade.setOnClickListener(this);

        tv_nick=findViewById(R.id.tv_nicks);
        tv_account=findViewById(R.id.tv_account);
        tv_name=findViewById(R.id.tv_name);
        tv_sex=findViewById(R.id.tv_sex);
        tv_phone=findViewById(R.id.tv_phone);
        tv_wx_nick=findViewById(R.id.tv_wx_nick);
        tv_age=findViewById(R.id.tv_age);
        tv_email=findViewById(R.id.tv_email);
        tit_name=findViewById(R.id.tit_name);
        tv_nick.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_ic=findViewById(R.id.tv_ic);
        tv_ic.setOnClickListener(this);
        tv_age.setOnClickListener(this);
        tv_add=findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        tv_email.setOnClickListener(this);
        pop_img=findViewById(R.id.pop_img);

        // onFinish receives the captured or picked file, which is decoded, scaled down and saved
        // again before upload, so the server gets the compressed copy rather than the original.
        mLqrPhotoSelectUtils = new LQRPhotoSelectUtils(this, new LQRPhotoSelectUtils.PhotoSelectListener() {
            @Override
            public void onFinish(File outputFile, Uri outputUri) {
                pic=picutil.getimage(outputFile.getPath());
                bitmap=picutil.compressScale(pic);
                File pic_file=picutil.saveFile(SetPerDataActivity.this,bitmap,"");
                // The upload reply later reaches update, which refreshes the whole profile,
                // including the new head image.
                uploadFile("https://wxapi.app.example/file/uploadFile",pic_file,Uri.fromFile(pic_file));
            }
        },true);
        mLqrPhotoSelectUtils.setAuthorities("io.dcloud.H52F0AEB7.fileprovider");

            // An empty stored id counts as logged out: the token is dropped and the login screen
            // opens with CLEAR_TOP, while this activity is not finished.
            String userId= SPUtils.get("id","");
        if(userId!=null&&userId.length()>0){
            getinfo(userId);
        }else{
            showToast(R.string.reply_log);
            SPUtils.remove(SetPerDataActivity.this,"token");
            Intent intent = new Intent(SetPerDataActivity.this, LogsinActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    @Override
    public void onClick( @Nullable View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.img_heade:
                showBottomDialog();
                break;
            case R.id.tv_nicks:
                intent = new Intent(SetPerDataActivity.this, SetNickActivity.class);
                intent.putExtra("tit","修改昵称");
                String nick="";
                if(tv_nick.getText().toString()!=null){
                    nick=tv_nick.getText().toString();
                }
                // Escapes %, &, # and = so the nickname cannot split the query; % is replaced
                // first so the later %xx codes are not escaped again, e.g. a&b=c becomes a%26b%3Dc
                // and 50% becomes 50%25.
                intent.putExtra("url", "https://apph5.app.example/#/changeNick?token="+SPUtils.get("token","")+"&nickName="+nick.replace("%","%25").replace("&","%26").replace("#","%23").replace("=","%3D"));
                startActivity(intent);
                break;
            case R.id.tv_add:
                intent = new Intent(SetPerDataActivity.this, SetNickActivity.class);
                intent.putExtra("tit","查看地址");
                intent.putExtra("url", "https://apph5.app.example/#/checkAddress?token="+SPUtils.get("token",""));
                startActivity(intent);
                break;
            case R.id.tv_ic:
                String ccid="";
                if(tv_ic.getText().toString()!=null){
                    ccid=tv_ic.getText().toString();
                }
                intent = new Intent(SetPerDataActivity.this, SetNickActivity.class);
                intent.putExtra("tit","修改身份证");
                intent.putExtra("url", "https://apph5.app.example/#/changeIdcard?token="+SPUtils.get("token","")+"&idcard="+ccid);
                startActivity(intent);
                break;
            case R.id.tv_email:
                String eemail="";
                if(tv_email.getText().toString()!=null){
                    eemail=tv_email.getText().toString();
                }
                intent = new Intent(SetPerDataActivity.this, SetNickActivity.class);
                intent.putExtra("tit","修改邮箱");
                intent.putExtra("url", "https://apph5.app.example/#/changeEmail?token="+SPUtils.get("token","")+"&email="+eemail.replace("%","%25").replace("&","%26").replace("#","%23").replace("=","%3D"));
                startActivity(intent);
                break;
            case R.id.tv_age:
                    intent = new Intent(SetPerDataActivity.this, SetNickActivity.class);
                intent.putExtra("tit","修改年龄");
                String page="";
                if(tv_age.getText().toString()!=null){
                     page=tv_age.getText().toString();
                }
                    intent.putExtra("url", "https://apph5.app.example/#/changeAge?token="+SPUtils.get("token","")+"&age="+page);
                    startActivity(intent);
                break;
            case R.id.tv_sex:
                intent = new Intent(SetPerDataActivity.this, SetNickActivity.class);
                intent.putExtra("tit","修改性别");
                String sex="";
                if(tv_sex.getText().toString()!=null){
                    // The page takes a code, not the label: text equal to 男 sends 1 and any other
                    // text, an empty label included, sends 2.
                    if(tv_sex.getText().toString().equals("男")){
                        sex="1";
                    }else{
                        sex="2";
                    }
                }
                intent.putExtra("url", "https://apph5.app.example/#/changeGender?token="+SPUtils.get("token","")+"&sex="+sex);
                startActivity(intent);
                break;
            case R.id.tv_name:
                intent = new Intent(SetPerDataActivity.this, SetNickActivity.class);
                intent.putExtra("tit","修改姓名");
                String name="";
                if(tv_name.getText().toString()!=null){
                    name=tv_name.getText().toString();
                }
                intent.putExtra("url", "https://apph5.app.example/#/changeName?token="+SPUtils.get("token","")+"&realName="+name);
                startActivity(intent);
                break;
            case R.id.tv_phone:
                // The phone number is changed in a native screen rather than the web page, and no
                // current value is passed along.
                intent = new Intent(SetPerDataActivity.this, FixPhoneActivity.class);
                startActivity(intent);
                break;
                default:
                    break;
        }
    }
    /**
     * Fetches the profile for the given id (named store_id here) and fills all the profile labels
     * and the page title on success; failures go through showFailure.
     */
    public void getinfo(String store_id){
        api.getinsrance().get_per_info(
                SetPerDataActivity.this,
                store_id,
                new ApiCallBack<ApiResponsePerData>(){
                    @Override
                    public void onReqSuccess(Context context, final ApiResponsePerData result) {
                        Log.i("oouu",result.getMsg()+"/"+result.getCode()+"/"+result.getData());
                        // Glide loads the head image as a bitmap; setResource is overridden to
                        // wrap it in a circular drawable, and only once that bitmap arrives is its
                        // address saved as headPortrait in preferences.
                        Glide.with(SetPerDataActivity.this).load(result.getHead_img()).asBitmap().centerCrop().into(new BitmapImageViewTarget(img_heade) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                img_heade.setImageDrawable(circularBitmapDrawable);
                                SPUtils.put("headPortrait",result.getHead_img());
                            }
                        });
                        // Set right away, before the image finishes loading, so the view-picture
                        // option has an address even if the avatar load fails.
                        img_url=result.getHead_img();
                        tv_nick.setText(result.getNick());
                        tit_name.setText(result.getNick());
                        tv_account.setText(result.getAccount());
                        tv_name.setText(result.getName());
                        tv_sex.setText(result.getSex());
                        tv_phone.setText(result.getPhone());
                        tv_wx_nick.setText(result.getWx_nick());
                        tv_age.setText(result.getAge());
                        tv_add.setText(result.getAdd());
                        tv_email.setText(result.getMemail());
                        tv_ic.setText(result.getID());
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        showFailure(errorMsg);

                    }

                });
    }

    /** A lost session opens the login screen; any other failure shows its message. */
    private void showFailure(String errorMsg) {
        // The text tokenlose is handled as an expired session: the token is removed before the
        // login screen opens, and any other message is simply toasted.
        if(errorMsg.equals("tokenlose")){
            showToast(R.string.token_tip);
            SPUtils.remove(SetPerDataActivity.this,"token");
            Intent intent = new Intent(SetPerDataActivity.this, LogsinActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else{
            toast(errorMsg);
        }
    }

    /**
     * Builds a bottom sheet with take photo, pick from gallery, view picture and cancel; each
     * choice dismisses the sheet first. The first two only request permissions, and capture starts
     * from the PermissionGen callbacks.
     */
    public void showBottomDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.bsd_new_order, null);
        inflate.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                // Request code 10001 ties this request to takePhoto on success and to showTip1 on
                // refusal.
                PermissionGen.with(SetPerDataActivity.this)
                        .addRequestCode(10001)
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                        .request();
            }
        });
        inflate.findViewById(R.id.tv_select_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                // Code 10002 leads to selectPhoto or showTip2; only the storage permissions are
                // requested here, with no camera.
                PermissionGen.needPermission(SetPerDataActivity.this, 10002,
                        new String[] {
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }
                );
            }
        });
        inflate.findViewById(R.id.tv_look_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                // pop_img serves only as a load target: setResource is overridden, so the bitmap
                // goes to a zoomable RxDialogScaleView instead of being drawn in the view.
                Glide.with(SetPerDataActivity.this).load(img_url).asBitmap().centerCrop().into(new BitmapImageViewTarget(pop_img) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RxDialogScaleView rxDialogScaleViewtry5 = new RxDialogScaleView(SetPerDataActivity.this);
                        rxDialogScaleViewtry5.setImage(resource);
                        rxDialogScaleViewtry5.show();
                    }
                });
            }
        });
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.setContentView(inflate);
        bottomSheetDialog.show();
    }
    /**
     * Sends content and category through set_per_log; success is only logged when the code is 1,
     * and a tokenlose failure goes to login without the toast that showFailure shows.
     */
    public void update_log(String content,String category){
        api.getinsrance().set_per_log(
                SetPerDataActivity.this,
                content,
                category,
                new ApiCallBack<ApiResponse>(){
                    @Override
                    public void onReqSuccess(Context context, final ApiResponse result) {

                        if(result.getCode()==1){
                            Log.i("iipp",result.getMsg()+"/"+result.getCode()+"/"+result.getData());
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        if(errorMsg.equals("tokenlose")){

                            SPUtils.remove(SetPerDataActivity.this,"token");

                            Intent intent = new Intent(SetPerDataActivity.this, LogsinActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }else{
                            toast(errorMsg);
                        }
                    }

                });
    }
    /**
     * PermissionGen calls these annotated methods by request code once the grant result has been
     * forwarded from onRequestPermissionsResult.
     */
    @PermissionSuccess(requestCode = 10001)
    private void takePhoto() {
        mLqrPhotoSelectUtils.takePhoto();
    }

    @PermissionSuccess(requestCode = 10002)
    private void selectPhoto() {
        mLqrPhotoSelectUtils.selectPhoto();
    }

    /**
     * Refusal of either request shows the same short toast and nothing more, so the sheet has to
     * be opened again to retry.
     */
    @PermissionFail(requestCode = 10001)
    private void showTip1() {
        Toast.makeText(getApplicationContext(), "不给我权限是吧，那就别玩了", Toast.LENGTH_SHORT).show();
    }

    @PermissionFail(requestCode = 10002)
    private void showTip2() {
        Toast.makeText(getApplicationContext(), "不给我权限是吧，那就别玩了", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding the @PermissionSuccess and @PermissionFail methods would never
        // run.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands camera and gallery results to the helper, which then calls onFinish with the
        // chosen file.
        mLqrPhotoSelectUtils.attachToActivityForResult(requestCode, resultCode, data);
    }
    /**
     * Sends the uploaded file's address and the token through set_per_log, then reloads the
     * profile via getinfo so the new head image shows. The response code is not checked, so any
     * reply counts as success.
     */
    public void update(String url,String token) throws IOException {
        api.getinsrance().set_per_log(
                SetPerDataActivity.this,
                url,
                token,
                new ApiCallBack<ApiResponse>(){
                    @Override
                    public void onReqSuccess(Context context, final ApiResponse result) {
                        String userId= SPUtils.get("id","");
                        if(userId!=null&&userId.length()>0){
                            getinfo(userId);
                        }else{
                            showToast(R.string.reply_log);
                            SPUtils.remove(SetPerDataActivity.this,"token");
                            Intent intent = new Intent(SetPerDataActivity.this, LogsinActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        // The server message is toasted in both branches, even after the login
                        // screen has been opened.
                        toast(result.getMsg());
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        showFailure(errorMsg);
                    }

                });
    }
    public void uploadFile(String url, File file, Uri uri) {
        Log.i("iipp","bbb"+file);
        OkHttpClient okHttpClient = new OkHttpClient();
        //创建请求对象
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", file.getName(), requestBody);
        }
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        //发送请求
        Call call  = okHttpClient.newBuilder()
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build().newCall(request);
        // OkHttp runs both callbacks off the main thread, so each posts its UI work through
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("iipp","aaa"+e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.net_tip_err);
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, here on the network thread, and only the resulting string
                // crosses to the UI thread.
                final String resulta = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //UI操作
                        try {
                             Log.i("iipp","aaa"+resulta);
                            // Expects a JSON object whose data member holds fileUrl; if data is
                            // absent, data.optString throws and the catch shows the network error
                            // toast, while a missing fileUrl passes an empty string to update.
                            JSONObject json = new JSONObject(resulta);
                            if(json!=null){
                                 String code = json.optString("code");
                                JSONObject data = json.optJSONObject("data");
                                String fileUrl = data.optString("fileUrl");
                                // update declares IOException, which is one reason this call sits
                                // inside the try.
                                update(fileUrl, SPUtils.get("token",""));

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(R.string.net_tip_err);
                        }

                    }
                });

            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();

        Log.i("iipp","onStart");

    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.i("iipp","onStop");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i("iipp","onDestroy");
        // Recycles the photo bitmaps from the last selection; the isRecycled check prevents
        // recycling twice, and the fields are cleared afterward.
        if ( bitmap!= null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap=null;
        }
        if ( pic!= null && !pic.isRecycled()) {
            pic.recycle();
            pic=null;
        }
        System.gc(); //回调jvm进行回收
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);

    }
}
