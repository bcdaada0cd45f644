/*
 * Shows a detail page for one item whose id arrives as the "id" intent extra, split into four tabs
 * that are switched by showing and hiding their containers. init wires the views, loads two
 * embedded web pages into tabs one and three, and starts two requests: one fills the header and
 * records the organization id and type, the other fills a review list backed by the shared list
 * field. Tab four's organization request needs those recorded ids, so it runs either when the
 * header response arrives while tab four is open or on a later tab-four click. Sharing builds a
 * WeChat webpage message with a compressed thumbnail, and share results come back as WeiXin events
 * on EventBus, which is registered in init and unregistered in onDestroy.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.just.agentweb.AgentWeb;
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
import io.dcloud.H52F0AEB7.adapter.ImageAdapter;
import io.dcloud.H52F0AEB7.bean.CircleData;
import io.dcloud.H52F0AEB7.bean.WeiXin;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponsePhyInfo;
import io.dcloud.H52F0AEB7.module.ApiResponsePhyInfo_id;
import io.dcloud.H52F0AEB7.module.ApiResponsePhyOrg;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.util.MyGridView;
import io.dcloud.H52F0AEB7.util.NormalUtil;
import io.dcloud.H52F0AEB7.util.StringUtil;
import io.dcloud.H52F0AEB7.widget.CustomRelativeLayout;
import io.dcloud.H52F0AEB7.widget.SystemConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

/**
 * Every view registered with setOnClickListener(this) in init (back, share area, buy button and
 * the four tab titles) is routed to onClick below, which dispatches on the view id.
 */
public class DocphyinfoActivty extends BaseActivity {

    private LinearLayout back;
    private RelativeLayout rel_share;
    private TextView tabOneText;
    private View tabOneIndicator;
    private TextView tabTwoText;
    private View tabTwoIndicator;
    private TextView tabThreeText;
    private View tabThreeIndicator;
    private TextView tabFourText;
    private View tabFourIndicator;
    private LinearLayout tabOneContent;
    private LinearLayout tabTwoContent;
    private LinearLayout tabThreeContent;
    private LinearLayout tabFourContent;
    private IWXAPI wxAPI;
    private TextView buy, buy_num;
    protected AgentWeb magentWeb;
    protected AgentWeb magentWec;
    private ImageView img_head;
    private TextView org_name;
    private TextView org_price;
    private TextView tv_buy;
    private ListView listView;
    private FriendsCirclesAdapter friendsCirclesAdapter;
    /**
     * Review rows for the list view. The adapter holds this same instance, so appending here and
     * calling notifyDataSetChanged is enough to refresh the list.
     */
    private List<CircleData> list = new ArrayList<CircleData>();
    /**
     * Byte limit the compression loop in getThumbData tries to get the thumbnail under.
     */
    public static final int IMAGE_SIZE = 32768;
    /**
     * Edge length in pixels for each review thumbnail, computed in init after getScreenData and
     * handed to every ImageAdapter; it stays 0 until init sets it.
     */
    private int imageSize = 0;
    private RatingBar rb;
    private TextView tv_xz;
    private TextView tv_add;
    private TextView open_time;
    private ImageView org_pic;
    private TextView org_trod;
    private TextView shop_name;
    /**
     * An empty string means the id is not known yet. info overwrites it from the header response,
     * and the tab-four click requests organization data only once it is non-empty.
     */
    private String organizationId = "";
    private String organization_type = "";
    private CustomRelativeLayout activityRoot;
    private RelativeLayout re_nodata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docphyinfo_activty);
        App.getInstance().addActivity(this);
        init();
    }

    public void init() {

        // Registration has to happen before any share, so that the WeiXin result event reaches
        // onEventMainThread; onDestroy removes it.
        EventBus.getDefault().register(this);
        // The same app id is used to create the API object and to register it, and share later
        // sends every request through this object.
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false);
        wxAPI.registerApp(Constant.WECHAT_APPID);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, and this value is passed
        // unchanged into both page addresses and both request calls.
        String id = intent.getStringExtra("id");
        img_head = findViewById(R.id.img_head);
        org_name = findViewById(R.id.tv_name);
        org_price = findViewById(R.id.tv_price);
        buy_num = findViewById(R.id.tv_num);
        tv_buy = findViewById(R.id.tv_sell);
        activityRoot = findViewById(R.id.activityRoot);
        re_nodata = findViewById(R.id.re_nodata);
        rel_share = findViewById(R.id.rel_share);
        rel_share.setOnClickListener(this);
        tabOneText = findViewById(R.id.a_a);
        tabOneIndicator = findViewById(R.id.a_b);
        tabTwoText = findViewById(R.id.b_a);
        tabTwoIndicator = findViewById(R.id.b_b);
        tabThreeText = findViewById(R.id.c_a);
        tabThreeIndicator = findViewById(R.id.c_b);
        tabFourText = findViewById(R.id.d_a);
        tabFourIndicator = findViewById(R.id.d_b);
        tabOneText.setOnClickListener(this);
        tabTwoText.setOnClickListener(this);
        tabThreeText.setOnClickListener(this);
        tabFourText.setOnClickListener(this);
        tabOneContent = findViewById(R.id.ly_a);
        tabTwoContent = findViewById(R.id.ly_b);
        tabThreeContent = findViewById(R.id.ly_c);
        tabFourContent = findViewById(R.id.ly_d);
        buy = findViewById(R.id.tv_buy);
        buy.setOnClickListener(this);
        // The page fills tab one's container.
        magentWeb = AgentWeb.with(this)
                .setAgentWebParent(tabOneContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("http://apph5.example/#/significance?id=" + id);
        listView = findViewById(R.id.content_view);

        // This must run before the imageSize line, which reads the width that getScreenData stores
        // in SystemConfig.
        getScreenData();
        // The screen width minus a 90dp margin and two 5dp gaps is split five ways. For example,
        // if 90dp is 270px and 5dp is 15px on a 1080px screen, the result is (1080 - 270 - 30) / 5
        // = 156px per image.
        imageSize = (SystemConfig.getWidth()
                - NormalUtil.dip2px(this, 90) - NormalUtil.dip2px(this, 5) * 2) / 5;
        friendsCirclesAdapter = new FriendsCirclesAdapter(this, list);
        listView.setAdapter(friendsCirclesAdapter);

        // The user id read from SPUtils and the item id drive the header request. Its response
        // also supplies the organization ids that tab four needs.
        info(SPUtils.get("id", ""), id);

        // Fills the review list. This request runs independently of info, so the two responses may
        // arrive in either order.
        getinfo(id);
        // The second page fills tab three's container and is built the same way as the first.
        magentWec = AgentWeb.with(this)
                .setAgentWebParent(tabThreeContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("http://apph5.example/#/details?id=" + id);
        Log.i("aaaa", "http://apph5.example/#/details?id=" + id);
        shop_name = findViewById(R.id.tv_org_name);
        rb = findViewById(R.id.ratingbar);
        tv_xz = findViewById(R.id.tv_xz);
        tv_add = findViewById(R.id.tv_add);
        open_time = findViewById(R.id.open_time);
        org_pic = findViewById(R.id.org_pic);
        org_trod = findViewById(R.id.tv_org_introd);
    }

    /**
     * Reads the display size and the status bar height and stores them in SystemConfig statics,
     * where init reads the width back for imageSize; nothing is returned.
     */
    public void getScreenData() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int top = SystemConfig.getStatusHeight(this);
        SystemConfig.setHight(screenHeight);
        SystemConfig.setWidth(screenWidth);
        SystemConfig.setTop(top);

    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rel_share:
                showBottomDialog();
                break;
            case R.id.a_a:
                tabOneText.setTextColor(getResources().getColor(R.color.home_click));
                tabTwoText.setTextColor(getResources().getColor(R.color.gray_black));
                tabThreeText.setTextColor(getResources().getColor(R.color.gray_black));
                tabFourText.setTextColor(getResources().getColor(R.color.gray_black));
                tabOneIndicator.setVisibility(View.VISIBLE);
                tabTwoIndicator.setVisibility(View.INVISIBLE);
                tabThreeIndicator.setVisibility(View.INVISIBLE);
                tabFourIndicator.setVisibility(View.INVISIBLE);

                tabOneContent.setVisibility(View.VISIBLE);
                tabTwoContent.setVisibility(View.GONE);
                tabThreeContent.setVisibility(View.GONE);
                tabFourContent.setVisibility(View.GONE);
                break;
            case R.id.b_a:
                tabTwoText.setTextColor(getResources().getColor(R.color.home_click));
                tabOneText.setTextColor(getResources().getColor(R.color.gray_black));
                tabThreeText.setTextColor(getResources().getColor(R.color.gray_black));
                tabFourText.setTextColor(getResources().getColor(R.color.gray_black));
                tabTwoIndicator.setVisibility(View.VISIBLE);
                tabOneIndicator.setVisibility(View.INVISIBLE);
                tabThreeIndicator.setVisibility(View.INVISIBLE);
                tabFourIndicator.setVisibility(View.INVISIBLE);

                tabTwoContent.setVisibility(View.VISIBLE);
                tabOneContent.setVisibility(View.GONE);
                tabThreeContent.setVisibility(View.GONE);
                tabFourContent.setVisibility(View.GONE);
                break;
            case R.id.c_a:
                tabThreeText.setTextColor(getResources().getColor(R.color.home_click));
                tabTwoText.setTextColor(getResources().getColor(R.color.gray_black));
                tabOneText.setTextColor(getResources().getColor(R.color.gray_black));
                tabFourText.setTextColor(getResources().getColor(R.color.gray_black));
                tabThreeIndicator.setVisibility(View.VISIBLE);
                tabTwoIndicator.setVisibility(View.INVISIBLE);
                tabOneIndicator.setVisibility(View.INVISIBLE);
                tabFourIndicator.setVisibility(View.INVISIBLE);

                tabThreeContent.setVisibility(View.VISIBLE);
                tabTwoContent.setVisibility(View.GONE);
                tabOneContent.setVisibility(View.GONE);
                tabFourContent.setVisibility(View.GONE);
                break;
            case R.id.d_a:
                tabFourText.setTextColor(getResources().getColor(R.color.home_click));
                tabTwoText.setTextColor(getResources().getColor(R.color.gray_black));
                tabThreeText.setTextColor(getResources().getColor(R.color.gray_black));
                tabOneText.setTextColor(getResources().getColor(R.color.gray_black));
                tabFourIndicator.setVisibility(View.VISIBLE);
                tabTwoIndicator.setVisibility(View.INVISIBLE);
                tabThreeIndicator.setVisibility(View.INVISIBLE);
                tabOneIndicator.setVisibility(View.INVISIBLE);

                tabFourContent.setVisibility(View.VISIBLE);
                tabTwoContent.setVisibility(View.GONE);
                tabThreeContent.setVisibility(View.GONE);
                tabOneContent.setVisibility(View.GONE);
                // Issues a new organization request on every click of tab four once the ids are
                // known; the result overwrites the same views each time.
                if (!"".equals(organizationId)) {
                    getjginfo(organizationId, organization_type);
                }
                break;
            // The buy button opens the same share sheet as the share area.
            case R.id.tv_buy:
                showBottomDialog();
                break;
        }
    }

    /**
     * Fetches the header data for the item on behalf of userid and writes the image, name, price
     * and sold count. A failed request does nothing, which leaves the header unchanged and the
     * organization ids empty.
     */
    public void info(final String userid, String id) {
        api.getinsrance().mainb_jc_info_list(this, userid, id, new ApiCallBack<ApiResponsePhyInfo_id>() {
            @Override
            public void onReqSuccess(final Context context, ApiResponsePhyInfo_id apiResponseMainb_jc_info_list) {
                String img = apiResponseMainb_jc_info_list.getImg();//图片
                String name = apiResponseMainb_jc_info_list.getName();
                String price = apiResponseMainb_jc_info_list.getPrice();
                String sell = apiResponseMainb_jc_info_list.getSell();
                Log.i("iipp", img + "/" + price);
                Glide.with(DocphyinfoActivty.this).load(img).into(img_head);
                org_name.setText(name);
                // The price is shown with a yuan sign and two spaces in front, so "199" becomes "¥
                // 199".
                org_price.setText("¥  " + price);
                tv_buy.setText(sell);

                // These two fields start as empty strings and are filled only when this response
                // arrives. If tab four is already open, its organization data is loaded now.
                organizationId = apiResponseMainb_jc_info_list.getOrganizationId();
                organization_type = apiResponseMainb_jc_info_list.getOrganization_type();
                if (tabFourContent.getVisibility() == View.VISIBLE) {
                    getjginfo(organizationId, organization_type);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * Fetches the item's reviews and uses the response only when its code is 1. Any other code
     * leaves the list and both container views as they were.
     */
    public void getinfo(String id) {
        api.getinsrance().phy_info_pj(this, id, new ApiCallBack<ApiResponsePhyInfo>() {
            @Override
            public void onReqSuccess(Context context, ApiResponsePhyInfo apiResponsePhyInfo) {

                if (apiResponsePhyInfo.getCode() == 1) {
                    apiResponsePhyInfo.getCount();
                    List<ApiResponsePhyInfo.userinfo> listviwe = apiResponsePhyInfo.getLists();
                    List<CircleData> circleDatas = new ArrayList<>();
                    // Each server row becomes a CircleData holding phone, text, time and image
                    // list, with its star string parsed to an int. Rows are collected first and
                    // then appended in one step.
                    for (int i = 0; i < listviwe.size(); i++) {
                        CircleData circleData = new CircleData();

                        String phone = listviwe.get(i).getPhone();
                        String content = listviwe.get(i).getContent();
                        String star = listviwe.get(i).getStar();
                        String time = listviwe.get(i).getCreate_time();
                        List<String> imgList = listviwe.get(i).getImgList();
                        circleData.setImageDatas(imgList);
                        circleData.setPhone(phone);
                        circleData.setContent(content);
                        circleData.setStars(Integer.parseInt(star));
                        circleData.setTime(time);
                        circleData.setImageDatas(imgList);
                        circleDatas.add(circleData);
                        Log.i("tryy", phone + "/" + content + "/" + listviwe.get(i).getImgList());

                    }
                    // This appends rather than replaces. getinfo is called only from init, so the
                    // list is empty when the append happens.
                    list.addAll(circleDatas);
                    // An empty result hides the review root and shows the no-data view instead.
                    if (list.size() > 0) {
                        activityRoot.setVisibility(View.VISIBLE);
                        re_nodata.setVisibility(View.GONE);
                    } else {
                        activityRoot.setVisibility(View.GONE);
                        re_nodata.setVisibility(View.VISIBLE);
                    }
                    friendsCirclesAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A "tokenlose" error clears the saved token and opens the login screen with
                // CLEAR_TOP. Any other error is ignored.
                if (errorMsg.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(DocphyinfoActivty.this, "token");
                    Intent i = new Intent(DocphyinfoActivty.this, LogsinActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Loads the organization details for the given id and type and fills the tab-four views. The
     * star count arrives as a string and is parsed to an int for the rating bar.
     */
    public void getjginfo(String organizationId, String organization_type) {
        Log.i("phyjg", organizationId + "/" + organization_type);
        api.getinsrance().phy_info_jg(this, organizationId, organization_type, new ApiCallBack<ApiResponsePhyOrg>() {
            @Override
            public void onReqSuccess(Context context, ApiResponsePhyOrg apiResponsePhyOrg) {
                shop_name.setText(apiResponsePhyOrg.getName());
                rb.setRating(Integer.parseInt(apiResponsePhyOrg.getStarts()));
                tv_xz.setText(apiResponsePhyOrg.getXingzhi());
                tv_add.setText(apiResponsePhyOrg.getAdd());
                open_time.setText(apiResponsePhyOrg.getOpen_time());
                Glide.with(DocphyinfoActivty.this).load(apiResponsePhyOrg.getImg_pic()).into(org_pic);
                org_trod.setText(apiResponsePhyOrg.getOrg_tro());
            }

            @Override
            public void onReqFailed(String errorMsg) {

                if (errorMsg.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(DocphyinfoActivty.this, "token");
                    Intent i = new Intent(DocphyinfoActivty.this, LogsinActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * 显示BottomSheetDialog
     */
    public void showBottomDialog() {
        // A new sheet is inflated on every call. Both share choices dismiss it before calling
        // share, passing false for a chat and true for the timeline; cancel only dismisses.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.velteren_share_item, null);
        //分享给微信好友
        view.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                share(false);
            }
        });
        //分享到朋友圈
        view.findViewById(R.id.tv_select_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                share(true);
            }

        });

        //取消选择
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Builds a webpage message that links to the item and sends it through wxAPI. The outcome is
     * not returned here; it arrives later as a WeiXin event handled by onEventMainThread.
     */
    public void share(boolean friendCircle) {
        String id = getIntent().getStringExtra("id");
        // The link carries the item id from the intent as id and the value from DocManager as
        // physiciansId.
        String weburl = "http://weixin.example/#/packageDetail?id=" + id + "&physiciansId=" + DocManager.getinsrance().getId();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = weburl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title is whatever text org_name holds. Sharing before info has completed therefore
        // sends the layout's initial text.
        msg.title = org_name.getText().toString();
        msg.description = "在线、便捷、检测平台，让健康数字化，可视化。";
        msg.thumbData = getThumbData();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // true selects the timeline scene and false selects a chat session.
        req.scene = friendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxAPI.sendReq(req);
    }

    /**
     * 生成分享缩略图，尽量压缩到 IMAGE_SIZE 以内
     */
    private byte[] getThumbData() {
        // Decodes the launcher icon at half its width and height (inSampleSize 2) to keep the
        // bitmap small before any JPEG compression.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The first encode uses quality 100. While the bytes exceed IMAGE_SIZE, the loop
        // re-encodes at 100, 90, 80 and so on, subtracting 10 each pass, and stops after the pass
        // at 20 because the value then reaches 10. The result can therefore still exceed the
        // limit.
        int options1 = 100;
        while (baos.toByteArray().length > IMAGE_SIZE && options1 != 10) {
            baos.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, options1, baos);
            options1 -= 10;
        }
        // The bitmap is recycled after the last compress, and only the encoded byte array is
        // returned.
        thumb.recycle();
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 处理微信回调结果
     */
    @Subscribe
    public void onEventMainThread(WeiXin weiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.getType());
        if (weiXin.getType() == 1) {
        } else if (weiXin.getType() == 2) {
            switch (weiXin.getErrCode()) {
                case BaseResp.ErrCode.ERR_OK:
                    showToast(R.string.doc_phy_share_suc);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showToast(R.string.doc_phy_share_fail);
                    break;
            }
        } else if (weiXin.getType() == 3) {
            switch (weiXin.getErrCode()) {
                case 0:
                    Log.i("ansen", "微信支付成功.....");
                    break;
            }
        }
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
        // Releases both web views and the EventBus registration made in init. Clearing list also
        // empties the adapter's list, because both share one instance.
        super.onDestroy();
        list.clear();
        magentWeb.destroy();
        magentWec.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    /**
     * Binds review rows from a list it shares with the activity by reference. As an inner class it
     * reads the activity's imageSize for every image grid.
     */
    public class FriendsCirclesAdapter extends BaseAdapter {


        private boolean scrolling = false;
        private Context context;
        private LayoutInflater mInflater;
        private List<CircleData> list;


        public FriendsCirclesAdapter(Context context, List<CircleData> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;
        }


        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHold viewHold;
            // Text, stars, the masked phone and the image grid below are rebound on every call.
            if (convertView == null) {
                viewHold = new ViewHold();
                convertView = mInflater.inflate(R.layout.friend_circle_item, null);
                viewHold.gvPic = (MyGridView) convertView.findViewById(R.id.gridview);
                convertView.setTag(viewHold);
                viewHold.phone = convertView.findViewById(R.id.tv_name);
                viewHold.content = convertView.findViewById(R.id.tv_content);
                viewHold.rb = convertView.findViewById(R.id.ratingbar);
                viewHold.time = convertView.findViewById(R.id.tv_time);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
                // Numbers longer than 8 characters keep their first three characters and
                // characters 7 to 10, with four stars between them, so 13812345678 becomes
                // 138****5678. Shorter values are shown unchanged.
                String phone_num = list.get(position).getPhone();
                String fir = "";
                String end = "";
                String str = "";
                if (phone_num.length() > 8) {
                    fir = phone_num.substring(0, 3);
                    end = phone_num.substring(7, 11);
                    str = fir + "****" + end;
                } else {
                    str = list.get(position).getPhone();
                }
                viewHold.phone.setText(str);
                viewHold.content.setText(list.get(position).getContent());
                viewHold.rb.setRating(list.get(position).getStars());
                viewHold.time.setText(list.get(position).getTime());

            // No images hides the grid. One image uses a single column whose width is the x of the
            // thumb size StringUtil derives from that image's string. Two or more use five columns
            // at width -1, which is MATCH_PARENT.
            if (list.get(position).getImageDatas() == null
                    || list.get(position).getImageDatas().size() == 0) {
                viewHold.gvPic.setVisibility(View.GONE);
            } else {
                viewHold.gvPic.setVisibility(View.VISIBLE);
                if (list.get(position).getImageDatas().size() == 1) {
                    viewHold.gvPic.setNumColumns(1);
                    viewHold.gvPic.getLayoutParams().width = StringUtil.getThumbSize(list.get(position).getImageDatas().get(0) + "").x;
                } else {
                    viewHold.gvPic.setNumColumns(5);
                    viewHold.gvPic.getLayoutParams().width = -1;
                }
                // A new ImageAdapter is built on every bind, carrying the current scrolling flag
                // and the shared imageSize.
                ImageAdapter imageAdapter= new ImageAdapter(context, list.get(position).getImageDatas(), imageSize);
                imageAdapter.setScrolling(isScrolling());
                viewHold.gvPic.setAdapter(imageAdapter);
            }
            return convertView;
        }


        /**
         * This flag is copied into each ImageAdapter when its row is bound. A later change reaches
         * only rows that are bound again.
         */
        public boolean isScrolling() {
            return scrolling;
        }

        public void setScrolling(boolean scrolling) {
            this.scrolling = scrolling;
        }


        /**
         * Holds a row's views in the convertView tag, so recycled rows skip findViewById.
         */
        class ViewHold {
            TextView phone;
            TextView content;
            TextView time;
            RatingBar rb;
            MyGridView gvPic;


        }
    }


}
