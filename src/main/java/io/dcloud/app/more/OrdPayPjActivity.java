/*
 * Shows a rating screen for one purchased order: the order details come from Intent extras, and
 * the user picks a star rating, types a comment and attaches up to five photos before submitting.
 * mList feeds the photo grid. strings holds the selected paths and files holds the matching File
 * objects, both at the same indexes as the photo items in mList. While there are fewer than five
 * photos, a trailing item with flag "1" opens the image selector. On submit, each photo is
 * compressed and uploaded on its own through OkHttp. Once the number of returned URLs matches the
 * number of photos, confir posts the comment. With no photos, confir is called at once with an
 * empty array.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.adapter.OrdPayPjAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.picsutil.CompleteImageView;
import io.dcloud.H52F0AEB7.picsutil.FileDownLoader;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.DividerGridItemDecoration;
import io.dcloud.H52F0AEB7.util.FileDelete;
import io.dcloud.H52F0AEB7.util.KeyboardUtil;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.picutils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrdPayPjActivity extends BaseActivity {
    private LinearLayout back, loading_layout;
    private TextView name, tv_order, tv_time, tv_name, tv_price_a,tv_price_b, tv_con, tv_tot_price, tv_buy_num, loading_tv;
    private RecyclerView rc;
    private RatingBar ratingbar;
    private ImageView img_head;
    private EditText ed_content;
    private Button loading_reload_btn;
    private LoadingImgView loading_img;
    /**
     * Starts at 5 to match the ratingbar.setRating(5) call in init; it changes only through the
     * rating listener.
     */
    private int star_num = 5;
    /**
     * Set to "2" when the runtime permissions are granted and "1" when denied; onClick allows
     * submission only for "2", so submitting works before the permission result arrives.
     */
    private String rc_type = "2";
    /**
     * Absolute paths returned by the image selector; passed back to it as origin and used as the
     * source when the grid is rebuilt.
     */
    private ArrayList<String> strings = new ArrayList<>();
    /**
     * File objects at the same indexes as strings; CompleteImageView previews from this list, and
     * deletions remove the same index from both lists.
     */
    private ArrayList<File> files = new ArrayList<>();
    /**
     * Upload results for the current submission: the server fileUrl is the first constructor
     * argument and the compressed size as text is the second, read back later through getName and
     * getMobileNo.
     */
    private List<Entity.add_contact> urls = new ArrayList<>();
    /**
     * Grid items: each selected photo has flag "0", followed by one flag "1" item while there are
     * fewer than five photos.
     */
    private List<Entity.citylist> mList;

    private OrdPayPjAdapter adapter;
    private LinearLayout ly_all;
    /**
     * Request code that onActivityResult matches to recognise the selector result.
     */
    private static final int REQUEST_IMAGE3 = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ord_pay_pj);
        // Registers this screen with the application object.
        App.getInstance().addActivity(this);
        init();
        // Hides the submit view tv_con while the soft keyboard is shown and shows it again when
        // the keyboard closes.
        KeyboardUtil.getKeyboardStateObserver(this).setKeyboardVisibilityListener(new KeyboardUtil.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow() {
                log("弹出");
                tv_con.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHide() {
                log("收回");
                tv_con.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Binds views, fills the order header from extras, installs the rating and grid click
     * handlers, seeds the grid with the add item and then requests permissions; onCreate calls
     * this once, before the keyboard listener touches tv_con.
     */
    public void init() {
        mList = new ArrayList<>();
        adapter = new OrdPayPjAdapter(this, mList);
        ly_all = findViewById(R.id.ly_master);
        back = findViewById(R.id.back);
        name = findViewById(R.id.name);
        name.setText(R.string.set_phy_e_send_pl);
        back.setOnClickListener(this);
        ly_all.setVisibility(View.VISIBLE);
        ratingbar = findViewById(R.id.ratingbar);
        tv_order = findViewById(R.id.tv_order);
        tv_time = findViewById(R.id.tv_time);
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_tot_price = findViewById(R.id.tv_tot_price);
        tv_buy_num = findViewById(R.id.tv_buy_num);
        tv_price_a = findViewById(R.id.tv_price_a);
        tv_price_b = findViewById(R.id.tv_price_b);
        tv_con = findViewById(R.id.tv_con);
        tv_con.setOnClickListener(this);
        loading_img = findViewById(R.id.loading_img);
        loading_layout = findViewById(R.id.loading_layout);
        loading_reload_btn = findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);
        loading_tv = findViewById(R.id.loading_tv);
        rc = findViewById(R.id.rc);
        ed_content = findViewById(R.id.ed_content);

        // Three equal columns, scrolling vertically; nested scrolling is off so the grid moves
        // with the enclosing layout instead of scrolling on its own.
        rc.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rc.addItemDecoration(new DividerGridItemDecoration(this, 10, R.color.white));
        rc.setHasFixedSize(true);
        rc.setNestedScrollingEnabled(false);

        // All extras are read as strings; price and sell_num must parse as numbers, or the
        // Double.parseDouble call below throws and init stops.
        Intent intent = getIntent();
        final String orderId = intent.getStringExtra("orderId");
        final String token = intent.getStringExtra("token");
        final String goods_name = intent.getStringExtra("name");
        final String goods_tel = intent.getStringExtra("tel");
        final String goods_time = intent.getStringExtra("time");
        final String goods_order = intent.getStringExtra("order");
        final String goods_img = intent.getStringExtra("img");
        final String goods_price = intent.getStringExtra("price");
        final String goods_sell_num = intent.getStringExtra("sell_num");

        // Hides the loading overlay straight away, since the page has no network request to wait
        // for on open.
        loadSuccess();
        ratingbar.setRating(5);

        tv_order.setText("订单编号  " + goods_order);
        tv_time.setText("下单时间  " + goods_time);
        tv_name.setText(goods_name);
        tv_tot_price.setText("￥" + goods_price);
        tv_buy_num.setText("x" + goods_sell_num);
        // Line total is unit price times quantity, e.g. price "12.5" and sell_num "2" give 25.0,
        // which is turned into the text "25.0" and passed through DateUtil.subZeroAndDot before
        // display; tv_tot_price and tv_price_a both show the unit price.
        double tot_price = Double.parseDouble(goods_price) * Double.parseDouble(goods_sell_num);
        tv_price_a.setText("￥" + goods_price);
        tv_price_b.setText("￥" + DateUtil.subZeroAndDot(tot_price + ""));
        Glide.with(this)
                .load(goods_img)
                .into(img_head);


        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is cast to int, so a half star is dropped, e.g. 3.5 becomes 3.
                int mRating = (int) ratingbar.getRating();
                log("星数" + mRating);
                star_num = mRating;
            }
        });
        // Both callbacks below use the same branching: a tap on a photo opens the preview with
        // delete, and a tap on the trailing add item opens the selector.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int pos) {
                // At position 0, a list of size 1 holds only the add item, so the tap means "add
                // photos"; otherwise position 0 is the first photo.
                if (pos == 0){
                    if (mList.size() == 1){
                        // origin(strings) starts the selector from the current paths, and
                        // onActivityResult replaces every list with what comes back, so one pick
                        // can add or drop photos.
                        MultiImageSelector.create(OrdPayPjActivity.this)
                                .showCamera(true) // show camera or not. true by default
                                .count(5) // max select image size, 9 by default. used width #.multi()
                                .single() // single mode
                                .multi() // multi mode (default mode)
                                .origin(strings) // original select data set, used width #.multi()
                                .start(OrdPayPjActivity.this, REQUEST_IMAGE3);
                    }else {
                        // Previews the photos in files starting at pos; a delete removes that
                        // index from the adapter, strings and files, and getlist then rebuilds
                        // mList from strings.
                        CompleteImageView completeImageView = new CompleteImageView(OrdPayPjActivity.this,new FileDownLoader());
                        completeImageView.setFiles(files,pos);
                        completeImageView.setOnDeleteItemListener(new CompleteImageView.OnDeleteItemListener() {
                            @Override
                            public void onDelete(int pos) {
                                adapter.remove(pos);
                                strings.remove(pos);
                                files.remove(pos);
                                getlist();
                            }
                        });
                        completeImageView.create();
                    }
                }else if (pos == 4){
                    log("pos" + pos + "/" + mList.size());
                    if (strings.size() < 5){
                        MultiImageSelector.create(OrdPayPjActivity.this)
                                .showCamera(true) // show camera or not. true by default
                                .count(5) // max select image size, 9 by default. used width #.multi()
                                .single() // single mode
                                .multi() // multi mode (default mode)
                                .origin(strings) // original select data set, used width #.multi()
                                .start(OrdPayPjActivity.this, REQUEST_IMAGE3);
                    }else {
                        CompleteImageView completeImageView = new CompleteImageView(OrdPayPjActivity.this,new FileDownLoader());
                        completeImageView.setFiles(files,pos);
                        completeImageView.setOnDeleteItemListener(new CompleteImageView.OnDeleteItemListener() {
                            @Override
                            public void onDelete(int pos) {
                                adapter.remove(pos);
                                strings.remove(pos);
                                files.remove(pos);
                                getlist();
                            }
                        });
                        completeImageView.create();
                    }
                }else {
                    // Every cell before the last is a photo; the last one is the add item, e.g.
                    // two photos give mList size 3, so pos 1 previews and pos 2 opens the
                    // selector.
                    if (pos < mList.size() -1){
                        CompleteImageView completeImageView = new CompleteImageView(OrdPayPjActivity.this,new FileDownLoader());
                        completeImageView.setFiles(files,pos);
                        completeImageView.setOnDeleteItemListener(new CompleteImageView.OnDeleteItemListener() {
                            @Override
                            public void onDelete(int pos) {
                                adapter.remove(pos);
                                strings.remove(pos);
                                files.remove(pos);
                                getlist();
                            }
                        });
                        completeImageView.create();
                    }else {
                        MultiImageSelector.create(OrdPayPjActivity.this)
                                .showCamera(true) // show camera or not. true by default
                                .count(5) // max select image size, 9 by default. used width #.multi()
                                .single() // single mode
                                .multi() // multi mode (default mode)
                                .origin(strings) // original select data set, used width #.multi()
                                .start(OrdPayPjActivity.this, REQUEST_IMAGE3);
                    }
                }
            }

            @Override
            public void setOnClick(View v, final int pos) {
                if (pos == 0){
                    if (mList.size() == 1){
                        MultiImageSelector.create(OrdPayPjActivity.this)
                                .showCamera(true) // show camera or not. true by default
                                .count(5) // max select image size, 9 by default. used width #.multi()
                                .single() // single mode
                                .multi() // multi mode (default mode)
                                .origin(strings) // original select data set, used width #.multi()
                                .start(OrdPayPjActivity.this, REQUEST_IMAGE3);
                    }else {
                        CompleteImageView completeImageView = new CompleteImageView(OrdPayPjActivity.this,new FileDownLoader());
                        completeImageView.setFiles(files,pos);
                        completeImageView.setOnDeleteItemListener(new CompleteImageView.OnDeleteItemListener() {
                            @Override
                            public void onDelete(int pos) {
                                adapter.remove(pos);
                                strings.remove(pos);
                                files.remove(pos);
                                getlist();
                            }
                        });
                        completeImageView.create();
                    }
                }else if (pos == 4){
                    log("pos" + pos + "/" + mList.size());
                    if (strings.size() < 5){
                        MultiImageSelector.create(OrdPayPjActivity.this)
                                .showCamera(true) // show camera or not. true by default
                                .count(5) // max select image size, 9 by default. used width #.multi()
                                .single() // single mode
                                .multi() // multi mode (default mode)
                                .origin(strings) // original select data set, used width #.multi()
                                .start(OrdPayPjActivity.this, REQUEST_IMAGE3);
                    }else {
                        CompleteImageView completeImageView = new CompleteImageView(OrdPayPjActivity.this,new FileDownLoader());
                        completeImageView.setFiles(files,pos);
                        completeImageView.setOnDeleteItemListener(new CompleteImageView.OnDeleteItemListener() {
                            @Override
                            public void onDelete(int pos) {
                                adapter.remove(pos);
                                strings.remove(pos);
                                files.remove(pos);
                                getlist();
                            }
                        });
                        completeImageView.create();
                    }
                }else {
                    if (pos < mList.size() -1){
                        CompleteImageView completeImageView = new CompleteImageView(OrdPayPjActivity.this,new FileDownLoader());
                        completeImageView.setFiles(files,pos);
                        completeImageView.setOnDeleteItemListener(new CompleteImageView.OnDeleteItemListener() {
                            @Override
                            public void onDelete(int pos) {
                                adapter.remove(pos);
                                strings.remove(pos);
                                files.remove(pos);
                                getlist();
                            }
                        });
                        completeImageView.create();
                    }else {
                        MultiImageSelector.create(OrdPayPjActivity.this)
                                .showCamera(true) // show camera or not. true by default
                                .count(5) // max select image size, 9 by default. used width #.multi()
                                .single() // single mode
                                .multi() // multi mode (default mode)
                                .origin(strings) // original select data set, used width #.multi()
                                .start(OrdPayPjActivity.this, REQUEST_IMAGE3);
                    }
                }
            }
        });
        // Must run before any file paths are handed to other components, as it replaces the
        // process VmPolicy.
        initNavi();

        // mList was just created empty in this method, so this always seeds the single add item
        // and attaches the adapter.
        if (mList.size() <= 0){
            Entity.citylist citylist = new Entity.citylist("http://m.qpic.cn/psc?/V12MMSZ13uhc5O/y4AxylytKXR4BruMGrEKDpFuC4AhSm*Mr05Ya9LEu7LSh11DGcdALldryA1hPOx.X19.HflI5t9XqMhToTk*8A!!/b&bo=kACRAAAAAAADByM!&rf=viewer_4","1");
            mList.add(citylist);
            rc.setAdapter(adapter);
        }
        // Runtime request for storage and camera; the answer arrives later and only sets rc_type,
        // so no submission branch runs here.
        AndPermission.with(this)
                .runtime()
                .permission(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA")
                .onDenied(permissions -> {
                    rc_type = "1";
                }).onGranted(permissions -> {
                    rc_type = "2";
        })
        .start();
    }
    /**
     * android上传文件到服务器
     * @param file 需要上传的文件
     * @param API 请求的路径
     */

    public void uploadImage(String API, final File file, final long filesize){
        // Sends one file as a multipart form field named "file" and handles the reply on the UI
        // thread; the onClick loop calls this once per photo, so several requests can be in flight
        // together.
        Log.i("iipp","bbb"+file);
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // With a null file, the form is sent without a file part.
        if (file != null) {
            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            // 参数分别为， 请求key ，文件名称 ， RequestBody
            builder.addFormDataPart("file", file.getName(), body);
        }

        Request request = new Request.Builder()
                .url(API)
                .post(builder.build())
                .build();

        // A derived client with a 5000 ms read timeout; enqueue returns at once and the callbacks
        // run on an OkHttp worker thread.
        client.newBuilder().readTimeout(5000, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("iipp","aaa"+e.toString());
                OrdPayPjActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadFailue();
                        tv_con.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, still off the main thread, because string() consumes the
                // network stream; only the text is passed to the UI thread.
                final String result = response.body().string();
                OrdPayPjActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object != null){
                                String code = object.optString("code");
                                // If "data" is absent, optJSONObject gives null and the next line
                                // throws, which the catch below turns into the failure view.
                                JSONObject data = object.optJSONObject("data");
                                String fileUrl = data.optString("fileUrl");
                                Entity.add_contact contact = new Entity.add_contact(fileUrl,filesize+"");
                                // urls grows in the order replies arrive, not in selection order,
                                // since the uploads run in parallel.
                                urls.add(contact);
                            }
                            Log.i("iipp","aaa"+result + "/" + urls.size() + "/" + strings.size());
                            // submit the comment once every selected image has been uploaded
                            if (urls.size() == strings.size()){
                                // Each uploaded file becomes an object with fixed category, suffix
                                // and type values plus its URL and size, e.g. two photos produce
                                // an array of two such objects at indexes 0 and 1.
                                JSONArray array = new JSONArray();
                                for (int i = 0; i < urls.size(); i++) {
                                    JSONObject object1 = new JSONObject();
                                    object1.put("category","t_comment");
                                    object1.put("fileUrl",urls.get(i).getName());
                                    object1.put("size",urls.get(i).getMobileNo());
                                    object1.put("suffix",".jpg");
                                    object1.put("type",".img");
                                    array.put(i,object1);
                                }
                                // orderId is read again from the launching Intent because the copy
                                // in init is local to that method.
                                Intent intent = getIntent();
                                final String orderId = intent.getStringExtra("orderId");
                                // The stored "id" and "user" values from SPUtils are sent as the
                                // user id and token, along with the typed text and the current
                                // star count.
                                confir(SPUtils.get("id",""),SPUtils.get("user", ""),ed_content.getText().toString(),orderId,star_num + "",array);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            loadFailue();
                        }
                    }
                });
            }
        });
    }
    /**
     * Posts the comment through the api singleton; a code of 1 shows a confirmation and closes the
     * screen, any other code shows the server message and re-enables submit so the user can retry.
     */
    public void confir(String id, String u_token, String rectext,String order_id,String tot_star,JSONArray array){
        api.getinsrance().ord_phy_pjcon(this, id, u_token, rectext,order_id,tot_star,array,new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse result) {
                // Called before the code check, so the overlay is hidden on every success reply,
                // whatever its code.
                loadSuccess();
                if (result.getCode()==1){
                    showToast(R.string.phy_pj_tj);
                   finish();
                }else{
                    toast(result.getMsg());
                    tv_con.setEnabled(true);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Transport errors show the message and the reload state, whose button runs the
                // full submit path again through onClick.
                toast(errorMsg);
                loadFailue();
                tv_con.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector leaves the current images unchanged.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_IMAGE3:
                    if (requestCode == REQUEST_IMAGE3 && resultCode == RESULT_OK) {
                        // The selector result replaces everything: mList and files are cleared,
                        // and strings becomes the returned list, so the three collections stay
                        // aligned.
                        mList.clear();
                        files.clear();
                        strings =  data.getStringArrayListExtra("select_result");

                        // Rebuilds files and the photo items together, e.g. three returned paths
                        // give three flag "0" items.
                        for (int i = 0; i < strings.size(); i++) {
                            File file = new File(strings.get(i));
                            files.add(file);
                            Log.i("pics","sdsd====" +strings.get(i) + "/" + FileDelete.getFileSize(file));
                            Entity.citylist citylist = new Entity.citylist(file+"","0");
                            mList.add(citylist);
                        }
                        // The add item is appended only below five photos, e.g. three paths give
                        // size 4, and five paths give size 5 with no add item.
                        if (mList.size() < 5){
                            Entity.citylist citylist = new Entity.citylist("http://m.qpic.cn/psc?/V12MMSZ13uhc5O/y4AxylytKXR4BruMGrEKDpFuC4AhSm*Mr05Ya9LEu7LSh11DGcdALldryA1hPOx.X19.HflI5t9XqMhToTk*8A!!/b&bo=kACRAAAAAAADByM!&rf=viewer_4","1");
                            mList.add(citylist);
                        }
                        // The adapter is attached again and notified, so the grid redraws from the
                        // rebuilt mList.
                        rc.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }
                    break;
            }
        }
    }
    /**
     * Rebuilds the grid from strings after a delete; files is not touched because the delete
     * handler already removed the same index from it.
     */
    public void getlist(){
        // The rebuild is skipped when mList is already empty.
        if (mList.size() > 0){
            mList.clear();
            for (int i = 0; i < strings.size(); i++) {
                File file = new File(strings.get(i));
                Log.i("pics","sdsd====" +strings.get(i) + "/" + FileDelete.getFileSize(file));
                Entity.citylist citylist = new Entity.citylist(file+"","0");
                mList.add(citylist);
            }

            // Restores the add item once a photo is deleted, e.g. deleting one of five photos
            // leaves four photos plus the add item.
            if (mList.size() < 5){
                Entity.citylist citylist = new Entity.citylist("http://m.qpic.cn/psc?/V12MMSZ13uhc5O/y4AxylytKXR4BruMGrEKDpFuC4AhSm*Mr05Ya9LEu7LSh11DGcdALldryA1hPOx.X19.HflI5t9XqMhToTk*8A!!/b&bo=kACRAAAAAAADByM!&rf=viewer_4","1");
                mList.add(citylist);
            }
            rc.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_con:
            case R.id.loading_reload_btn:
                if (rc_type.equals("2")){
                    // The comment must be longer than 10 characters, i.e. at least 11.
                    if (ed_content.getText().toString().length() > 10){
                        // Size above 1 means at least one photo, since a list with no photos holds
                        // only the add item, e.g. one photo gives size 2.
                        if (mList.size() > 1){
                            loading();
                            // urls is emptied before the new batch so the count check in
                            // uploadImage compares only this submission, and tv_con stays disabled
                            // until a failure or a rejected reply enables it again.
                            urls.clear();
                            tv_con.setEnabled(false);
                            for (int i = 0; i < strings.size(); i++) {
                                File file = new File(strings.get(i));
                                // Each photo is recompressed through picutils and saved under a
                                // name from the current time in milliseconds; the size sent to the
                                // server is that of the compressed copy.
                                File file1 = picutils.saveFile(this,picutils.getimage(file.toString()),System.currentTimeMillis()+"");
                                Log.i("pics","sdsd====" +strings.get(i) + "/" + FileDelete.getFileSize(file) + "/" + FileDelete.getFileSize(file1));

                                uploadImage("https://upload.example/file/uploadFile",file1,FileDelete.getFileSize(file1));
                            }
                        }else {
                            // With no photos, the comment is posted directly with an empty array.
                            loading();
                            JSONArray array = new JSONArray();
                            Intent intent = getIntent();
                            final String orderId = intent.getStringExtra("orderId");
                            confir(SPUtils.get("id",""),SPUtils.get("user", ""),ed_content.getText().toString(),orderId,star_num + "",array);
                        }
                    }else {
                        showToast(R.string.phy_pj_e_con);
                    }
                }else {
                    toast("请开启拍照及读写SD卡权限");
                    // Hides any loading overlay left from an earlier attempt.
                    loadSuccess();
                }
                break;
        }

    }


    /**
     * Shows the overlay with an animating image and the loading text, and hides the reload button.
     */
    protected void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }

    /**
     * Stops the animation, hides the overlay and makes the main content visible.
     */
    protected void loadSuccess() {
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        ly_all.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the overlay in its failed state with the reload button and hides the main content, so
     * reload is the only action left.
     */
    protected void loadFailue() {
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
        ly_all.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Empties all four lists when the screen is destroyed.
        super.onDestroy();
        mList.clear();
        strings.clear();
        urls.clear();
        files.clear();
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
    /**
     * Installs a VmPolicy built from a new, empty builder, replacing any policy set earlier in the
     * process; the detect call on the following line changes only the builder after the policy was
     * built.
     */
    private void initNavi() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


}
