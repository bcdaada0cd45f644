/*
 * Collects a review of an ordered item: three star ratings, a text comment and up to five photos,
 * and posts them through `api`. The selected paths live in `strings`, with `files` and `mList`
 * (the grid adapter's data) kept index-aligned to it. On submit, each photo is re-encoded through
 * `picutils` and uploaded on its own with OkHttp, and each reply's file URL and size are appended
 * to `urls`. When `urls` has as many entries as `strings`, the list is turned into a JSON array
 * and `con` sends the review. With no photos, `con` runs at once with an empty array.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.adapter.OrdAllSucPjAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.picsutil.CompleteImageView;
import io.dcloud.H52F0AEB7.picsutil.FileDownLoader;
import io.dcloud.H52F0AEB7.util.DividerGridItemDecoration;
import io.dcloud.H52F0AEB7.util.FileDelete;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.RatingBar;
import io.dcloud.H52F0AEB7.util.actionbar;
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

public class OrderAllSucPjActy extends BaseActivity {
    private TextView tv_tit;
    private ImageView img_head;
    private LinearLayout lin_photo,bar_backb,bar_lyb;
    private TextView bar_nameb, tv_num, tv_con, tv_pho_num;
    private RecyclerView rc;
    private OrdAllSucPjAdapter adapter;
    private EditText ed_content;
    private RatingBar star, star_a, star_b;
    /**
     * Request code that links the image picker launched from `lin_photo` to the branch in
     * `onActivityResult`.
     */
    private static final int REQUEST_IMAGE3 = 5;
    /**
     * Paths returned by the picker; its size is the number of upload replies `uploadImage` waits
     * for before submitting.
     */
    private ArrayList<String> strings = new ArrayList<>();
    private ArrayList<File> files = new ArrayList<>();
    private List<Entity.citylist> mList;//数据源
    /**
     * One entry per finished upload (URL and byte size), appended in the order replies arrive,
     * which need not match the order in `strings`.
     */
    private List<Entity.add_contact> urls = new ArrayList<>();
    private LoadingImgView loading_img;
    private LinearLayout loading_layout;
    private Button loading_reload_btn;
    private TextView loading_tv;
    private String rc_type = "2";
    /**
     * Every rating starts at 5, so a bar the user never touches is sent as 5.
     */
    private int starta=5,startb=5,startc=5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_all_suc_pj_acty);
        App.getInstance().addActivity(this);
        actionbar.invisbar(this,false);
        init();
    }

    public void init() {
        tv_tit = (TextView) this.findViewById(R.id.tv_tit);
        img_head = (ImageView) this.findViewById(R.id.img_head);
        bar_lyb=this.findViewById(R.id.bar_lyb);
        bar_backb=this.findViewById(R.id.bar_backb);
        bar_nameb=this.findViewById(R.id.bar_nameb);
        bar_nameb.setText(R.string.set_phy_e_send_pl);
        bar_lyb.setVisibility(View.VISIBLE);

        star=(RatingBar)this.findViewById(R.id.star);
        star_a=(RatingBar)this.findViewById(R.id.star_a);
        star_b=(RatingBar)this.findViewById(R.id.star_b);

        bar_backb.setOnClickListener(this);
        ed_content = (EditText) this.findViewById(R.id.ed_content);
        tv_num = (TextView) this.findViewById(R.id.tv_num);
        lin_photo = (LinearLayout) this.findViewById(R.id.lin_photo);
        lin_photo.setOnClickListener(this);
        tv_pho_num = (TextView) this.findViewById(R.id.tv_pho_num);

        rc = (RecyclerView) this.findViewById(R.id.rc);
        mList = new ArrayList<>();
        adapter = new OrdAllSucPjAdapter(this, mList);

        loading_img = (LoadingImgView) this.findViewById(R.id.loading_img);
        loading_layout = (LinearLayout) this.findViewById(R.id.loading_layout);
        loading_reload_btn = (Button) this.findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);
        loading_tv = (TextView) this.findViewById(R.id.loading_tv);

        tv_con = (TextView) this.findViewById(R.id.tv_con);
        tv_con.setOnClickListener(this);

        // Five columns, so a full selection of five photos fits on one row.
        rc.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        rc.addItemDecoration(new DividerGridItemDecoration(this, 10, R.color.white)); //装饰器
        rc.setHasFixedSize(true);//所有的 item size 都相等,提高性能
        rc.setNestedScrollingEnabled(false);

        Intent intent = getIntent();
        String img = intent.getStringExtra("img");
        String tit = intent.getStringExtra("tit");
        // The item image URL and title come from the launching intent under the keys "img" and
        // "tit".
        Glide.with(this).load(img).into(img_head);
        tv_tit.setText(tit);
        Log.i("yytt", img + "/" + tit);

        // Hides the loading overlay, which the layout may show, until a submit starts.
        loadSuccess();
        initNavi();

        star.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                Log.i("ppoo","aaa"+RatingCount);
                // The float rating is truncated, so 4.5 is stored as 4.
                starta= (int) RatingCount;
            }
        });
        star_a.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                Log.i("ppoo","aaa"+RatingCount);
                startb= (int) RatingCount;
            }
        });
        star_b.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                Log.i("ppoo","aaa"+RatingCount);
                startc= (int) RatingCount;
            }
        });

        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only shows the current length against 36; nothing in this listener stops longer
                // input.
                int num = ed_content.getText().length();
                tv_num.setText(num + "/36");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Opens a full-screen viewer over `files`, starting at the tapped photo.
                CompleteImageView view = new CompleteImageView(OrderAllSucPjActy.this, new FileDownLoader());
                view.setFiles(files, position);
                view.setOnDeleteItemListener(new CompleteImageView.OnDeleteItemListener() {
                    @Override
                    public void onDelete(int position) {
                        //删除
                        adapter.remove(position);
                        // The same index is removed from `strings` and `files` as from the
                        // adapter, so the three lists stay aligned and the upload count in
                        // `uploadImage` matches the photos shown.
                        strings.remove(position);
                        files.remove(position);
                        if (mList.size() > 0) {
                            // The counter is read from `mList`, the list the adapter was built on.
                            tv_pho_num.setText(mList.size() + "/5");
                        } else {
                            tv_pho_num.setText("0" + "/5");
                        }
                    }
                });
                view.create();
            }

            @Override
            public void setOnClick(View v, int position) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE3 && requestCode == REQUEST_IMAGE3 && resultCode == RESULT_OK) {
                // The picker is started with the current selection pre-checked, so its result is
                // the whole new selection and the lists are rebuilt from it rather than appended
                // to.
                mList.clear();
                files.clear();
                strings = data.getStringArrayListExtra("select_result");
                ArrayList<String> list = new ArrayList<>();
                for (int a = 0; a < strings.size(); a++) {
                    File file = new File(strings.get(a));
                    files.add(file);
                    Log.i("lgq", "sdsd====" + strings.get(a) + "/" + FileDelete.getFileSize(file));

                    // Each grid item carries the file path and the flag "0".
                    Entity.citylist cyt = new Entity.citylist("" + file, "0");
                    mList.add(cyt);
                }
                // Setting the adapter here makes the grid show nothing until photos have been
                // picked once.
                rc.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if (mList.size() > 0) {
                    tv_pho_num.setText(mList.size() + "/5");
                } else {
                    tv_pho_num.setText("0" + "/5");
                }
            }
        }
    }

    /**
     * Sends the review through `api`. Callers pass the first rating as `a`, the text as `b`, the
     * third rating as `c` and the second as `d`, in that order. On success it hides the overlay,
     * shows a toast and closes the screen. On failure it shows the retry overlay and re-enables
     * the submit view, so the user can send again.
     */
    public void con(String order_id, String prod_id, String user_id, String a, String b, String c, String d, JSONArray list) {
        api.getinsrance().qxvz_listsinfos_pj(this, order_id, prod_id, user_id, a, b, c, d,list, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse data) {
                loadSuccess();
                showToast(R.string.phy_pj_tj);
                finish();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadFailue();
                tv_con.setEnabled(true);
            }
        });
    }

    /**
     * Posts one file as the multipart form field "file", then records the returned URL with
     * `sizea`, the size of the re-encoded file. Calls are started in parallel by `onClick`, and
     * the last reply to arrive triggers `con`.
     */
    public void uploadImage(String url, File file,long sizea) {
        Log.i("iipp","bbb"+file);
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            // 参数分别为， 请求key ，文件名称 ， RequestBody
            builder.addFormDataPart("file", file.getName(), body);
        }

        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();

        // Builds a client with a 5000 ms read timeout; when it expires, the `onFailure` path below
        // runs.
        OkHttpClient client1 = client.newBuilder()
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();

        client1.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("iipp","aaa"+e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any network failure shows the retry overlay and re-enables submit;
                        // uploads that already succeeded stay in `urls` until the next submit
                        // clears it.
                        loadFailue();
                        tv_con.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on OkHttp's callback thread; all view and list changes
                // happen inside `runOnUiThread`, so `urls` is only touched on the main thread.
                final String resulta = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(resulta);
                            if (obj != null) {
                                String code = obj.optString("code");
                                JSONObject data = obj.optJSONObject("data");
                                // A reply without a "data" object makes this line throw, which the
                                // catch below turns into the failure overlay.
                                String szie = data.optString("fileUrl");
                                Entity.add_contact vi = new Entity.add_contact(szie, "" + sizea);
                                urls.add(vi);
                            }
                            Log.i("iipp", "aaa" + resulta + "/" + urls.size() + "/" + strings.size());

                            // With three photos, three uploads run; after the third reply
                            // `urls.size()` is 3, which equals `strings.size()`, so `con` is
                            // called once.
                            if (urls.size() == strings.size()) {
                                JSONArray list = new JSONArray();
                                for (int a = 0; a < urls.size(); a++) {
                                    JSONObject js = new JSONObject();
                                    // Each attachment is sent with a fixed category, ".jpg" suffix
                                    // and ".img" type, whatever the source file was.
                                    js.put("category", "t_vertical_comment");
                                    js.put("fileUrl", urls.get(a).getName());
                                    js.put("size", urls.get(a).getMobileNo());
                                    js.put("suffix", ".jpg");
                                    js.put("type", ".img");
                                    list.put(a, js);
                                }
                                Intent intent=getIntent();
                                // Order and product ids come from the intent extras "ordid" and
                                // "proid", and the user id from the stored "id" preference.
                                String order_id=intent.getStringExtra("ordid");
                                String prod_id=intent.getStringExtra("proid");
                                String user_id = SPUtils.get("id", "");
                                con(order_id, prod_id, user_id, "" + starta, ed_content.getText().toString(), "" + startc, "" + startb, list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parsing or JSON-building errors end in the retry overlay.
                            loadFailue();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the overlay with a spinning image and hides the reload button while requests run.
     */
    protected void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading_con);
    }

    protected void loadSuccess() {
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
    }

    /**
     * Switches the overlay to its failed state and shows the reload button, which `onClick` routes
     * to the same submit code as `tv_con`.
     */
    protected void loadFailue() {
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
    }

    private void initNavi() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared lists when the screen is destroyed.
        mList.clear();
        strings.clear();
        urls.clear();
        files.clear();
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        int id=v.getId();
        switch (id){
            case R.id.bar_backb:
                finish();
                break;
            case R.id.lin_photo:
                // The picker needs storage and camera access; if the user denies it, nothing
                // happens.
                AndPermission.with(this)
                        .runtime()
                        .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                        .onDenied(list -> {
                        })
                        .onGranted(list -> {
                            //如果到这里就说明用户给了使用权限，那么就可以进行下一步操作了
                            if (strings.size() < 5) {
                                // The picker opens only while fewer than five photos are selected;
                                // otherwise a toast reports the five-image limit.
                                MultiImageSelector.create(OrderAllSucPjActy.this)
                                        .showCamera(true)
                                        .count(5)
                                        //选择的时候是单选还是多选
                                        .single()//multi()多选,single()单选
                                        .multi()
                                        .origin(strings)
                                        .start(OrderAllSucPjActy.this, REQUEST_IMAGE3);
                            } else {
                                toast("最多可选择5张图片");
                            }
                        })
                        .start();
                break;
            case R.id.loading_reload_btn:
            case R.id.tv_con:
                // The retry button and the submit view share this path, so a retry re-uploads
                // every photo from the start.
                if (mList.size() > 0) {
                    loading();
                    // urls starts empty on each round so the completion count in uploadImage only counts
                    // this round's uploads.
                    urls.clear();
                    // Submit stays disabled until `con` or an upload fails.
                    tv_con.setEnabled(false);
                    for (int i = 0; i < strings.size(); i++) {
                        File file = new File(strings.get(i));
                        // Each photo is decoded and saved again as a new file named after the
                        // current time in milliseconds; that copy, not the original, is uploaded.
                        android.graphics.Bitmap str = picutils.getimage(file.toString());
                        File file1 = picutils.saveFile(this, str, "" + System.currentTimeMillis());
                        Log.i("lgq", "sdsd====" + strings.get(i) + "/" + FileDelete.getFileSize(file) + "/" + FileDelete.getFileSize(file1));

                        String iurl = "https://upload.example/file/uploadFile";
                        long fileSize = FileDelete.getFileSize(file1);
                        // Each call only enqueues a request, so the loop ends before any reply
                        // arrives.
                        uploadImage(iurl, file1, fileSize);
                    }
                } else {
                    // With no photos, the review is sent straight away with an empty attachment
                    // array, using the same argument order as in `uploadImage`.
                    loading();
                    JSONArray list = new JSONArray();
                    Intent intent = getIntent();
                    String order_id = intent.getStringExtra("ordid");
                    String prod_id = intent.getStringExtra("proid");
                    String user_id = SPUtils.get("id", "");
                    con(order_id, prod_id, user_id, ""+starta, ed_content.getText().toString(), ""+startc, ""+startb, list);
                }
                break;
        }
    }
}
