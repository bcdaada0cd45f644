/*
 * Shows an order line taken from the launching Intent's extras and lets the user rate it, write a
 * text review and attach up to five images before submitting. The image grid is driven by mList,
 * and strings and files hold the chosen paths and File objects at matching indexes. Taps on the
 * grid either open the multi-image selector or preview an image with a delete option. On submit,
 * each image is recompressed and uploaded on its own, and the review goes to the api with the
 * returned URLs once every upload has answered. Without images, it is sent at once with an empty
 * array.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public class GenPjActivity extends BaseActivity {

    private LinearLayout back;
    private TextView name;
    private TextView tv_con;
    private ImageView img_head;
    private TextView tv_order, tv_time, tv_tot_price, tv_name, tv_buy_num, tv_price_a, tv_price_b;
    private RatingBar ratingbar;
    private EditText ed_content;
    /**
     * Whole-star rating sent with the review. It starts at 5 to match ratingbar.setRating(5) in
     * init.
     */
    private int star_num = 5;
    /**
     * Storage and camera permission result: "2" when granted, "1" when denied. Submission only
     * proceeds on "2". The field starts as "2", so the check passes until a permission callback
     * sets it.
     */
    private String rc_type = "2";

    private RecyclerView rc;
    /**
     * Grid entries: one entry per selected image with flag "0", plus a trailing entry with flag
     * "1" while fewer than five images are chosen. Its size is therefore image count + 1, except
     * at exactly five images.
     */
    private List<Entity.citylist> mList;
    private OrdPayPjAdapter adapter;
    /**
     * Request code that ties the selector's result to onActivityResult.
     */
    private static final int REQUEST_IMAGE3 = 5;
    /**
     * Absolute paths of the chosen images, in grid order. It is also passed back to the selector
     * as its preselection.
     */
    private ArrayList<String> strings = new ArrayList<>();
    /**
     * File objects for the paths in strings, at the same indexes. CompleteImageView previews from
     * this list.
     */
    private ArrayList<File> files = new ArrayList<>();

    private LinearLayout loading_layout, ly_all;
    private LoadingImgView loading_img;
    private TextView loading_tv;
    private Button loading_reload_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gen_pj);
        App.getInstance().addActivity(this);
        init();
    }

    public void init() {
        // Hides the submit text while the soft keyboard is up and shows it again when the keyboard
        // closes.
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

        mList = new ArrayList<>();
        adapter = new OrdPayPjAdapter(this, mList);
        ly_all = (LinearLayout) findViewById(R.id.ly_master);
        back = (LinearLayout) findViewById(R.id.back);
        name = (TextView) findViewById(R.id.name);
        name.setText(R.string.set_phy_e_send_pl);
        back.setOnClickListener(this);

        ly_all.setVisibility(View.VISIBLE);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);

        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_time = (TextView) findViewById(R.id.tv_time);
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tot_price = (TextView) findViewById(R.id.tv_tot_price);
        tv_buy_num = (TextView) findViewById(R.id.tv_buy_num);
        tv_price_a = (TextView) findViewById(R.id.tv_price_a);
        tv_price_b = (TextView) findViewById(R.id.tv_price_b);

        tv_con = (TextView) findViewById(R.id.tv_con);
        tv_con.setOnClickListener(this);
        loading_img = (LoadingImgView) findViewById(R.id.loading_img);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        loading_reload_btn = (Button) findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);
        loading_tv = (TextView) findViewById(R.id.loading_tv);
        rc = (RecyclerView) findViewById(R.id.rc);
        ed_content = (EditText) findViewById(R.id.ed_content);

        // Three-column grid. Nested scrolling is off so the grid scrolls with the surrounding
        // layout instead of on its own.
        rc.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rc.addItemDecoration(new DividerGridItemDecoration(this, 10, R.color.white));
        rc.setHasFixedSize(true);
        rc.setNestedScrollingEnabled(false);

        // Hides the loading overlay and shows the main content before any request has been made.
        loadSuccess();
        ratingbar.setRating(5);
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String order_code = intent.getStringExtra("ordcode");
        String order_time = intent.getStringExtra("ordertime");
        String headimg = intent.getStringExtra("headimg");
        String headcon = intent.getStringExtra("headcon");
        String mona = intent.getStringExtra("mona");
        String monb = intent.getStringExtra("monb");

        // Each extra goes straight into its view. A missing extra leaves the view empty, except
        // mona and monb, which are parsed below.
        tv_order.setText(order_code);
        tv_time.setText(order_time);
        tv_name.setText(headcon);
        tv_tot_price.setText("￥" + monb);
        tv_buy_num.setText("x" + mona);
        // mona and monb must be numeric strings, because Double.parseDouble throws on null or bad
        // text. For example, mona "2" and monb "15.5" give 31.0, and sum + "" yields "31.0" before
        // DateUtil.subZeroAndDot formats it.
        double sum = Double.parseDouble(mona) * Double.parseDouble(monb);
        tv_price_a.setText("￥" + monb);
        tv_price_b.setText("￥" + DateUtil.subZeroAndDot(sum + ""));
        Glide.with(this).load(headimg).into(img_head);
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Reads the bar's current rating and truncates it to an int, so a rating of 3.5 is
                // stored as 3.
                int num = (int) ratingbar.getRating();
                log("星数" + num);
                star_num = num;
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 opens the selector when mList holds only the trailing entry, meaning
                // no images yet. Otherwise it previews the first image.
                if (position == 0) {
                    if (mList.size() == 1) {
                        // The selector allows up to five images and opens with the current paths
                        // preselected. The result replaces the whole selection in
                        // onActivityResult.
                        MultiImageSelector.create(GenPjActivity.this)
                                .showCamera(true)
                                .count(5)
                                .single()
                                .multi()
                                .origin(strings)
                                .start(GenPjActivity.this, REQUEST_IMAGE3);
                    } else {
                        CompleteImageView completeImageView = new CompleteImageView(GenPjActivity.this, new FileDownLoader());
                        completeImageView.setFiles(files, position);
                        completeImageView.setOnDeleteItemListener(new CompleteImageView.OnDeleteItemListener() {
                            @Override
                            public void onDelete(int position) {
                                // The same index is removed from adapter, strings and files so
                                // they stay aligned. getlist then rebuilds mList, including the
                                // trailing entry.
                                adapter.remove(position);
                                strings.remove(position);
                                files.remove(position);
                                getlist();
                            }
                        });
                        completeImageView.create();
                    }
                } else if (position == 4) {
                    log("pos" + position + "/" + mList.size());
                    if (strings.size() < 5) {
                        MultiImageSelector.create(GenPjActivity.this)
                                .showCamera(true)
                                .count(5)
                                .single()
                                .multi()
                                .origin(strings)
                                .start(GenPjActivity.this, REQUEST_IMAGE3);
                    } else {
                        CompleteImageView completeImageView = new CompleteImageView(GenPjActivity.this, new FileDownLoader());
                        completeImageView.setFiles(files, position);
                        completeImageView.setOnDeleteItemListener(new CompleteImageView.OnDeleteItemListener() {
                            @Override
                            public void onDelete(int position) {
                                adapter.remove(position);
                                strings.remove(position);
                                files.remove(position);
                                getlist();
                            }
                        });
                        completeImageView.create();
                    }
                } else {
                    // Any other position before the last entry is an image and is previewed. The
                    // last entry is the trailing one and opens the selector. For example, with two
                    // images mList has size 3, so position 1 previews and position 2 opens the
                    // selector.
                    if (position < mList.size() - 1) {
                        CompleteImageView completeImageView = new CompleteImageView(GenPjActivity.this, new FileDownLoader());
                        completeImageView.setFiles(files, position);
                        completeImageView.setOnDeleteItemListener(new CompleteImageView.OnDeleteItemListener() {
                            @Override
                            public void onDelete(int position) {
                                adapter.remove(position);
                                strings.remove(position);
                                files.remove(position);
                                getlist();
                            }
                        });
                        completeImageView.create();
                    } else {
                        MultiImageSelector.create(GenPjActivity.this)
                                .showCamera(true)
                                .count(5)
                                .single()
                                .multi()
                                .origin(strings)
                                .start(GenPjActivity.this, REQUEST_IMAGE3);
                    }
                }

            }

            @Override
            public void setOnClick(View view, int postion) {
                // Repeats the onItemClick branching for the adapter's other click callback, so
                // both routes react the same way.
                if (postion == 0) {
                    if (mList.size() == 1) {
                        MultiImageSelector.create(GenPjActivity.this)
                                .showCamera(true)
                                .count(5)
                                .single()
                                .multi()
                                .origin(strings)
                                .start(GenPjActivity.this, REQUEST_IMAGE3);
                    } else {
                        CompleteImageView completeImageView = new CompleteImageView(GenPjActivity.this, new FileDownLoader());
                        completeImageView.setFiles(files, postion);
                        completeImageView.setOnDeleteItemListener(new CompleteImageView.OnDeleteItemListener() {
                            @Override
                            public void onDelete(int position) {
                                adapter.remove(position);
                                strings.remove(position);
                                files.remove(position);
                                getlist();
                            }
                        });
                        completeImageView.create();
                    }
                } else if (postion == 4) {
                    log("pos" + postion + "/" + mList.size());
                    if (strings.size() < 5) {
                        MultiImageSelector.create(GenPjActivity.this)
                                .showCamera(true)
                                .count(5)
                                .single()
                                .multi()
                                .origin(strings)
                                .start(GenPjActivity.this, REQUEST_IMAGE3);
                    } else {
                        CompleteImageView completeImageView = new CompleteImageView(GenPjActivity.this, new FileDownLoader());
                        completeImageView.setFiles(files, postion);
                        completeImageView.setOnDeleteItemListener(new CompleteImageView.OnDeleteItemListener() {
                            @Override
                            public void onDelete(int position) {
                                adapter.remove(position);
                                strings.remove(position);
                                files.remove(position);
                                getlist();
                            }
                        });
                        completeImageView.create();
                    }
                } else {
                    if (postion < mList.size() - 1) {
                        CompleteImageView completeImageView = new CompleteImageView(GenPjActivity.this, new FileDownLoader());
                        completeImageView.setFiles(files, postion);
                        completeImageView.setOnDeleteItemListener(new CompleteImageView.OnDeleteItemListener() {
                            @Override
                            public void onDelete(int position) {
                                adapter.remove(position);
                                strings.remove(position);
                                files.remove(position);
                                getlist();
                            }
                        });
                        completeImageView.create();
                    } else {
                        MultiImageSelector.create(GenPjActivity.this)
                                .showCamera(true)
                                .count(5)
                                .single()
                                .multi()
                                .origin(strings)
                                .start(GenPjActivity.this, REQUEST_IMAGE3);
                    }
                }
            }
        });

        initNavi();
        // mList was just created and is always empty here, so this adds the trailing entry and
        // attaches the adapter to the grid.
        if (mList.size() <= 0) {
            Entity.citylist contact = new Entity.citylist("http://m.qpic.cn/psc?/V12MMSZ13uhc5O/y4AxylytKXR4BruMGrEKDpFuC4AhSm*Mr05Ya9LEu7LSh11DGcdALldryA1hPOx.X19.HflI5t9XqMhToTk*8A!!/b&bo=kACRAAAAAAADByM!&rf=viewer_4", "1");
            mList.add(contact);
            rc.setAdapter(adapter);
        }

        // Asks for storage and camera permissions at runtime. The result only sets rc_type, which
        // onClick checks before submitting.
        AndPermission.with(GenPjActivity.this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA"
                )
                .onDenied(permissions -> {
                    rc_type = "1";
                })
                .onGranted(permissions -> {
                    rc_type = "2";
                })
                .start();

    }

    /**
     * Upload results for the current submission: each entry holds a returned file URL and the
     * uploaded size. onClick clears it and uploadImage appends to it.
     */
    private List<Entity.add_contact> urls = new ArrayList<>();

    public void uploadImage(String actionUrl, File file, long filesize) {

        Log.i("iipp", "bbb" + file);
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if (file != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", file.getName(), requestBody);
        }
        Request request = new Request.Builder()
                .url(actionUrl)
                .post(builder.build())
                .build();
        client.newBuilder().readTimeout(5000, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("iipp", "aaa" + e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadFailue();
                        tv_con.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread. Only the parsing and view updates
                // are moved to the UI thread.
                String resultStr = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject js = new JSONObject(resultStr);
                            if (js != null) {
                                String code = js.optString("code");

                                // The URL is taken from data.fileUrl. If data is absent, jo is
                                // null, the following call throws, and the catch below shows the
                                // failure state.
                                JSONObject jo = js.optJSONObject("data");
                                String fileUrl = jo.optString("fileUrl");
                                // Stores the URL and the compressed size as text. They are read
                                // back below with getName() and getMobileNo().
                                Entity.add_contact contact = new Entity.add_contact(fileUrl, filesize + "");
                                urls.add(contact);
                                //返回图片url的连接
                            }
                            Log.i("iipp", "aaa" + resultStr + "/" + urls.size() + "/" + strings.size());
                            // Each image upload arrives here independently, so the comment is sent
                            // only once every selected image has a returned URL. Entries are in
                            // response order, not selection order. A failed upload shows the
                            // failure state in onFailure, so the count never matches and nothing
                            // is submitted.
                            if (urls.size() == strings.size()) {
                                // Builds one JSON object per uploaded image with category,
                                // fileUrl, size, suffix and type, in the order the responses
                                // arrived.
                                JSONArray array = new JSONArray();
                                for (int i = 0; i < urls.size(); i++) {
                                    JSONObject obj = new JSONObject();
                                    obj.put("category", "t_comment");
                                    obj.put("fileUrl", urls.get(i).getName());
                                    obj.put("size", urls.get(i).getMobileNo());
                                    obj.put("suffix", ".jpg");
                                    obj.put("type", ".img");
                                    array.put(i, obj);
                                }
                                String id = getIntent().getStringExtra("id");
                                // The user id and name come from SPUtils, and the reviewed item's
                                // id comes from the launching Intent.
                                confir(SPUtils.get("id", ""), SPUtils.get("user", ""), ed_content.getText().toString(), id, star_num + "", array);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadFailue();
                        }

                    }

                });

            }
        });
    }

    /**
     * Submits the review through api.ord_gen_pjcon. The callbacks hide or replace the loading
     * state, and every outcome except success re-enables the submit control.
     */
    public void confir(String id, String username, String context, String
            com_his_id, String star, JSONArray array) {
        api.getinsrance().ord_gen_pjcon(this, id, username, context, com_his_id, star,array, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse data) {
                loadSuccess();
                // Only code 1 counts as accepted. That shows a toast and closes the screen, while
                // any other code shows the server message.
                if (data.getCode() == 1) {
                    showToast(R.string.phy_pj_tj);
                    finish();
                } else {
                    toast(data.getMsg());
                    tv_con.setEnabled(true);
                }
            }

            @Override
            public void onReqFailed(String err) {
                toast(err);
                loadFailue();
                tv_con.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for a confirmed selector result. Cancelling keeps the current images.
        if (requestCode == REQUEST_IMAGE3 && resultCode == RESULT_OK) {
            mList.clear();
            files.clear();
            // The returned list replaces strings, and files and mList are rebuilt from it so all
            // three stay index-aligned.
            strings = data.getStringArrayListExtra("select_result");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < strings.size(); i++) {
                File filesize = new File(strings.get(i));
                files.add(filesize);
                Log.i("lgq", "sdsd====" + strings.get(i) + "/" + FileDelete.getFileSize(filesize));
                Entity.citylist contact = new Entity.citylist(filesize + "", "0");
                mList.add(contact);
            }
            // The trailing entry is added only below five images. For example, three images give
            // mList size 4, while five images give size 5 with no trailing entry.
            if (mList.size() < 5) {
                Entity.citylist contact = new Entity.citylist("http://m.qpic.cn/psc?/V12MMSZ13uhc5O/y4AxylytKXR4BruMGrEKDpFuC4AhSm*Mr05Ya9LEu7LSh11DGcdALldryA1hPOx.X19.HflI5t9XqMhToTk*8A!!/b&bo=kACRAAAAAAADByM!&rf=viewer_4", "1");
                mList.add(contact);
            }
            rc.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds mList from strings after a delete and re-adds the trailing entry when there are
     * fewer than five images. files is not rebuilt here because the delete callback already
     * removed the entry from it. Nothing happens while mList is empty.
     */
    public void getlist() {
        if (mList.size() > 0) {
            mList.clear();
            for (int i = 0; i < strings.size(); i++) {
                File filesize = new File(strings.get(i));
                Log.i("lgq", "sdsd====" + strings.get(i) + "/" + FileDelete.getFileSize(filesize));
                Entity.citylist contact = new Entity.citylist(filesize + "", "0");
                mList.add(contact);
            }
            if (mList.size() < 5) {
                Entity.citylist contact = new Entity.citylist("http://m.qpic.cn/psc?/V12MMSZ13uhc5O/y4AxylytKXR4BruMGrEKDpFuC4AhSm*Mr05Ya9LEu7LSh11DGcdALldryA1hPOx.X19.HflI5t9XqMhToTk*8A!!/b&bo=kACRAAAAAAADByM!&rf=viewer_4", "1");
                mList.add(contact);
            }
            rc.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.loading_reload_btn:
            // The reload button repeats the submit path, so after a failure the whole submission
            // runs again.
            case R.id.tv_con:
                if (rc_type.equals("2")) {
                    // The review text must be at least 11 characters long.
                    if (ed_content.getText().toString().length() > 10) {
                        // More than one entry means at least one image is attached. With one image
                        // mList has size 2, and with five images it has size 5.
                        if (mList.size() > 1) {
                            loading();
                            // Results of an earlier attempt are cleared so the completion count in
                            // uploadImage starts at zero. Submit stays disabled until the server rejects
                            // the comment or the request fails.
                            urls.clear();
                            tv_con.setEnabled(false);

                            // Each image is decoded and recompressed by picutils, saved under a
                            // name from the current time in milliseconds, and uploaded with the
                            // compressed file's size. The uploads run in parallel.
                            for (int i = 0; i < strings.size(); i++) {
                                File file = new File(strings.get(i));
                                Bitmap temp = picutils.getimage(file.toString());
                                long maxsize = System.currentTimeMillis();
                                File filex = picutils.saveFile(this, temp, maxsize + "");
                                Log.i("lgq", "sdsd====" + strings.get(i) + "/" + FileDelete.getFileSize(file) + "/" + FileDelete.getFileSize(filex));
                                uploadImage("https://api.example/file/uploadFile", filex, FileDelete.getFileSize(filex));
                            }
                        } else {
                            // Without images, the review is sent at once with an empty image
                            // array.
                            loading();
                            JSONArray array = new JSONArray();
                            String id = getIntent().getStringExtra("id");
                            confir(SPUtils.get("id", ""), SPUtils.get("user", ""), ed_content.getText().toString(), id, star_num + "", array);
                        }
                    } else {
                        showToast(R.string.phy_pj_e_con);
                    }
                } else {
                    // Shown when permissions were denied. The loading overlay stays hidden.
                    toast("请开启拍照及读写SD卡权限");
                    loadSuccess();
                }
                break;
        }
    }

    // 显示loading，这时候不显示reload按钮
    protected void loading() {
        // The main content stays visible under the overlay.
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }

    // 加载成功，隐藏loading即可
    protected void loadSuccess() {
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        // Also restores the content that loadFailue hides.
        ly_all.setVisibility(View.VISIBLE);
    }

    // 加载失败，显示失败状态和reload按钮
    protected void loadFailue() {
        // Hides the main content and shows the reload button, which re-enters the submit path in
        // onClick.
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
        super.onDestroy();
        // Empties the shared lists when the screen is destroyed, including any upload results
        // still waiting.
        mList.clear();
        strings.clear();
        urls.clear();
        files.clear();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    private void initNavi() {
        // setVmPolicy is static, so the policy built here applies to the whole process, not just
        // this screen.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

}
