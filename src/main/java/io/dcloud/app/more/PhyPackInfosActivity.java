/*
 * Shows the detail page for one package, chosen by the "id" intent extra, as four tabs: two web
 * pages loaded with that id, a list of reviews, and the organization that offers the package. init
 * binds the views and starts two requests. info fills the header and saves organizationId,
 * organization_type and areaid; getjginfo (run when the fourth tab is picked) and the buy button
 * read those fields later. getinfo appends reviews to the shared list that FriendsCirclesAdapter
 * shows. Tapping a product in the organization tab restarts this activity for that product and
 * carries over the coupon extras.
 */
package io.dcloud.app.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.permission.AndPermission;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.Manager.DisLimManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.ImageAdapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.adapter.PhyPackInfosAadapter;
import io.dcloud.H52F0AEB7.bean.CircleData;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponsePhyInfo;
import io.dcloud.H52F0AEB7.module.ApiResponsePhyInfo_id;
import io.dcloud.H52F0AEB7.module.ApiResponsePhyOrg;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.util.MyGridView;
import io.dcloud.H52F0AEB7.util.NormalUtil;
import io.dcloud.H52F0AEB7.util.StringUtil;
import io.dcloud.H52F0AEB7.util.utils;
import io.dcloud.H52F0AEB7.widget.CustomRelativeLayout;
import io.dcloud.H52F0AEB7.widget.SystemConfig;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * onClick here handles the back button, the four tab labels, the buy button and the hotline text,
 * picking the action by view id.
 */
public class PhyPackInfosActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout ly_back,ly_all;
    private TextView tit;


    /**
     * Each tab has a label, an indicator and a content layout. onClick and the product-click
     * handler keep exactly one tab's label highlighted, its indicator visible and its content
     * shown.
     */
    private LinearLayout tab1Content;
    private TextView tab1Text;
    private View tab1Indicator;
    /**
     * magentWeb is placed in tab1Content and magentWec in tab3Content. onDestroy tears both down
     * before the activity's own teardown.
     */
    protected AgentWeb magentWeb,magentWec;
    private LinearLayout tab2Content;
    private TextView tab2Text;
    private View tab2Indicator;
    private LinearLayout tab3Content;
    private TextView tab3Text;
    private LinearLayout tab4Content;
    private View tab3Indicator;
    private TextView tab4Text;
    private View tab4Indicator;

    private ImageView img_head;

    private TextView org_name, org_price, buy_num, tv_buy, buy,tv_zxx;

    private CustomRelativeLayout activityRoot;
    private RelativeLayout re_nodata;

    private ListView listView;
    private FriendsCirclesAdapter friendsCirclesAdapter;
    /**
     * FriendsCirclesAdapter is built over this same list object, so reviews appended by getinfo
     * appear once notifyDataSetChanged runs.
     */
    private List<CircleData> list = new ArrayList<>();
    /**
     * Side length in pixels of one review image cell. init computes it and hands it to every
     * ImageAdapter the review rows create.
     */
    private int imageSize = 0;

    private ImageView org_pic;//图片
    private TextView shop_name,open_time,org_trod;
    private RatingBar rb;
    private TextView tv_xz,tv_add;
    private RecyclerView rc;
    private PhyPackInfosAadapter adapter;
    /**
     * The same list object is given to PhyPackInfosAadapter. getjginfo clears it and refills it,
     * and the item-click handler indexes into it by position.
     */
    private List<Entity.phyinfolist> mList;
    private LinearLayoutManager layoutManager;
    /**
     * Both fields start as empty strings and are only filled when info succeeds. If tab four is
     * opened before that, getjginfo sends the empty values.
     */
    private String organizationId="";
    private String organization_type="";
    /**
     * Stays null until info succeeds, then is forwarded as "areaid" to the order page.
     */
    private String areaid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phy_pack_infos2);
        App.getInstance().addActivity(this);
        init();

    }

    private void init() {

        Intent intent = getIntent();
        // The package id drives both web page URLs and both requests. If the extra is missing, it
        // is null, and string concatenation puts the text "null" into the URLs.
        String id = intent.getStringExtra("id");

        ly_all=findViewById(R.id.ly_master);

        ly_all.setVisibility(View.VISIBLE);

        ly_back = (LinearLayout) findViewById(R.id.back);
        ly_back.setOnClickListener(this);

        tit = (TextView) findViewById(R.id.name);
        tit.setText(R.string.phy_info);
        img_head = (ImageView) findViewById(R.id.img_head);
        org_name = (TextView) findViewById(R.id.tv_name);
        org_price = (TextView) findViewById(R.id.tv_price);
        buy_num = (TextView) findViewById(R.id.tv_num);

        tv_buy = (TextView) findViewById(R.id.tv_sell);
        tv_zxx = (TextView) findViewById(R.id.tv_zxx);
        tv_zxx.setOnClickListener(this);

        activityRoot = (CustomRelativeLayout) findViewById(R.id.activityRoot);

        re_nodata = (RelativeLayout) findViewById(R.id.re_nodata);

        tab1Text = (TextView) findViewById(R.id.a_a);
        tab1Indicator = (View) findViewById(R.id.a_b);


        tab2Text = (TextView) findViewById(R.id.b_a);
        tab2Indicator = (View) findViewById(R.id.b_b);

        tab3Text = (TextView) findViewById(R.id.c_a);
        tab3Indicator = findViewById(R.id.c_b);

        tab4Text = (TextView) findViewById(R.id.d_a);
        tab4Indicator = findViewById(R.id.d_b);


        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        tab3Text.setOnClickListener(this);
        tab4Text.setOnClickListener(this);

        tab1Content = (LinearLayout) findViewById(R.id.ly_a);
        tab2Content = (LinearLayout) findViewById(R.id.ly_b);
        tab3Content = (LinearLayout) findViewById(R.id.ly_c);
        tab4Content = (LinearLayout) findViewById(R.id.ly_d);
        // buy is bound to R.id.tv_buy, which onClick treats as the order action. The field tv_buy
        // is bound to R.id.tv_sell and shows the sell value.
        buy = (TextView) findViewById(R.id.tv_buy);
        buy.setOnClickListener(this);

        //介绍

        magentWeb = AgentWeb.with(this)
                .setAgentWebParent(tab1Content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("http://apph5.example/#/significance"+"?id="+id);

        //评论
        listView = (ListView) findViewById(R.id.content_view);
        // Must run before the next line, because it stores the display width in SystemConfig and
        // the imageSize formula reads that width back.
        getScreenData();
        // Takes the screen width, subtracts 90 dp and two 5 dp gaps, and divides by 5 with integer
        // division. For example, a width of 1080 where the offsets convert to 270 and 15 px gives
        // (1080 - 270 - 30) / 5 = 156.
        imageSize = (SystemConfig.getWidth() - NormalUtil.dip2px(this, 90) - NormalUtil.dip2px(this, 5) * 2) / 5;
        friendsCirclesAdapter = new FriendsCirclesAdapter(this, list);
        listView.setAdapter(friendsCirclesAdapter);
        // The value stored under "id" is passed as the user id argument of info(). An empty string
        // is the default when nothing is stored.
        String userId = SPUtils.get("id","");
        // info fills the header and the organization fields; getinfo fills the review tab. Both
        // use the package id from the intent.
        info(userId,id);
        getinfo(id);

        //资讯

        magentWec = AgentWeb.with(this)
                .setAgentWebParent(tab3Content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("http://apph5.example/#/details"+"?id="+id);
        Log.i("aaaa","http://apph5.example/#/details"+"?id="+id);

        shop_name=findViewById(R.id.tv_org_name);
        rb=findViewById(R.id.ratingbar);
        tv_xz=findViewById(R.id.tv_xz);
        tv_add=findViewById(R.id.tv_add);
        open_time=findViewById(R.id.open_time);
        org_pic=findViewById(R.id.org_pic);
        org_trod=findViewById(R.id.tv_org_introd);

        // Created before the adapter below is constructed, because the adapter keeps this exact
        // reference.
        mList = new ArrayList<>();
        rc=findViewById(R.id.rc);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHight = dm.heightPixels;

        // The cast requires org_pic's parent to be a LinearLayout; any other parent type would
        // make it throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) org_pic.getLayoutParams();

        // The height keeps a 345:209 ratio to the screen width. Multiplying before dividing keeps
        // precision: width 1080 gives 225720 / 345 = 654, while dividing first would give 3 * 209
        // = 627.
        params.height = screenWidth*209/345;
        // The width leaves a 30 dp margin, so the picture is slightly narrower than the screen
        // while its height follows the full screen width.
        params.width = screenWidth- utils.dip2px(this, 30);
        org_pic.setLayoutParams(params);
        /**
         * 初始化线性布局管理器
         */
        layoutManager = new LinearLayoutManager(this);
        /**
         * 默认值为VERTICAL,设置横向或纵向显示
         */
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        /**
         * 把布局管理器设置给recyclerView
         */
        rc.setLayoutManager(layoutManager);
        /**
         * 当确定RecyclerView的item固定的时候，设置true。可以提高recyclerView的性能。
         */
        rc.setHasFixedSize(true);
        rc.setNestedScrollingEnabled(false);

        // The adapter is created here, but it is only attached to rc inside getjginfo, once that
        // request returns at least one product.
        adapter = new PhyPackInfosAadapter(this, mList);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // position indexes into mList, so the image, name, price and sell values come from
                // the product that was tapped.
                String img_path = mList.get(position).getImg();
                String id = mList.get(position).getId();

                // The header is updated and tab one selected, but finish() below closes this
                // instance right away, so the restarted page is what the user actually sees.
                Glide.with(PhyPackInfosActivity.this).load(img_path).into(img_head);
                org_name.setText(mList.get(position).getName());
                org_price.setText('￥'+"  "+mList.get(position).getPrice());
                tv_buy.setText(mList.get(position).getSell());

                tab1Text.setTextColor(getResources().getColor(R.color.home_click));
                tab2Text.setTextColor(getResources().getColor(R.color.gray_black));
                tab3Text.setTextColor(getResources().getColor(R.color.gray_black));
                tab4Text.setTextColor(getResources().getColor(R.color.gray_black));
                tab1Indicator.setVisibility(View.VISIBLE);
                tab2Indicator.setVisibility(View.INVISIBLE);
                tab3Indicator.setVisibility(View.INVISIBLE);
                tab4Indicator.setVisibility(View.INVISIBLE);
                tab1Content.setVisibility(View.VISIBLE);
                tab2Content.setVisibility(View.GONE);
                tab3Content.setVisibility(View.GONE);
                tab4Content.setVisibility(View.GONE);

                //刷新页面
                Intent intent1 = getIntent();
                // These extras are read from the current intent and copied into the new one, so
                // the coupon and category context survives the restart. Only "id" and "url_img"
                // change.
                String redpack = intent1.getStringExtra("redpack");
                String couponInfoId1 = intent1.getStringExtra("couponInfoId");
                String category = intent1.getStringExtra("category");
                String full1 = intent1.getStringExtra("full");

                Intent intent2 = new Intent(PhyPackInfosActivity.this, PhyPackInfosActivity.class);
                intent2.putExtra("id", id);
                intent2.putExtra("url_img", img_path);
                intent2.putExtra("full", full1);
                intent2.putExtra("redpack", redpack);
                intent2.putExtra("couponInfoId", couponInfoId1);
                intent2.putExtra("category", category);

                startActivity(intent2);
                // finish() removes this instance, so switching products replaces the page instead
                // of stacking detail pages.
                finish();

            }

            @Override
            public void setOnClick(View view, int postion) {

            }

        });




    }

    /**
     * Reads the real display size and the status bar height and stores them in SystemConfig's
     * shared state. The imageSize calculation in init depends on this.
     */
    public void getScreenData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int stheight = SystemConfig.getStatusHeight(this);

        SystemConfig.setHight(height);
        SystemConfig.setWidth(width);
        SystemConfig.setTop(stheight);
    }

    //    拨号
    public void dialogs(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("24小时客服热线: 12300000000");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                callphone();
            }
        });
        builder.create().show();
    }

    // 拨打电话
    public void callphone() {
        // ACTION_CALL dials straight away without the dialer screen and needs CALL_PHONE.
        // AndPermission requests that permission at runtime, starts the call only if it is
        // granted, and shows a toast if it is denied.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.CALL_PHONE")
                .onDenied(permissions -> showToast(R.string.set_kf_img_phone_per))
                .onGranted(permissions -> {
                    Log.i("permiss", "同意");
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:12300000000");
                    intent.setData(data);
                    startActivity(intent);
                }).start();
    }

    @Override
    public void onClick(@Nullable View view) {
        // The base class's onClick runs first, before the switch on the view id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.a_a:
                // In every tab case the selected label gets home_click and the others gray_black.
                // Indicators are set INVISIBLE so they keep their space, while contents are set
                // GONE so hidden tabs take no room.
                tab1Text.setTextColor(getResources().getColor(R.color.home_click));
                tab2Text.setTextColor(getResources().getColor(R.color.gray_black));
                tab3Text.setTextColor(getResources().getColor(R.color.gray_black));
                tab4Text.setTextColor(getResources().getColor(R.color.gray_black));
                tab1Indicator.setVisibility(View.VISIBLE);
                tab2Indicator.setVisibility(View.INVISIBLE);
                tab3Indicator.setVisibility(View.INVISIBLE);
                tab4Indicator.setVisibility(View.INVISIBLE);
                tab1Content.setVisibility(View.VISIBLE);
                tab2Content.setVisibility(View.GONE);
                tab3Content.setVisibility(View.GONE);
                tab4Content.setVisibility(View.GONE);

                break;
            case R.id.b_a:
                tab2Text.setTextColor(getResources().getColor(R.color.home_click));
                tab1Text.setTextColor(getResources().getColor(R.color.gray_black));
                tab3Text.setTextColor(getResources().getColor(R.color.gray_black));
                tab4Text.setTextColor(getResources().getColor(R.color.gray_black));

                tab2Indicator.setVisibility(View.VISIBLE);
                tab1Indicator.setVisibility(View.INVISIBLE);
                tab3Indicator.setVisibility(View.INVISIBLE);
                tab4Indicator.setVisibility(View.INVISIBLE);

                tab2Content.setVisibility(View.VISIBLE);
                tab1Content.setVisibility(View.GONE);
                tab3Content.setVisibility(View.GONE);
                tab4Content.setVisibility(View.GONE);

                break;

            case R.id.c_a:

                tab3Text.setTextColor(getResources().getColor(R.color.home_click));
                tab2Text.setTextColor(getResources().getColor(R.color.gray_black));
                tab1Text.setTextColor(getResources().getColor(R.color.gray_black));
                tab4Text.setTextColor(getResources().getColor(R.color.gray_black));


                tab3Indicator.setVisibility(View.VISIBLE);
                tab2Indicator.setVisibility(View.INVISIBLE);
                tab1Indicator.setVisibility(View.INVISIBLE);
                tab4Indicator.setVisibility(View.INVISIBLE);

                tab3Content.setVisibility(View.VISIBLE);
                tab2Content.setVisibility(View.GONE);
                tab1Content.setVisibility(View.GONE);
                tab4Content.setVisibility(View.GONE);

                break;

            case R.id.d_a:

                tab4Text.setTextColor(getResources().getColor(R.color.home_click));
                tab2Text.setTextColor(getResources().getColor(R.color.gray_black));
                tab3Text.setTextColor(getResources().getColor(R.color.gray_black));
                tab1Text.setTextColor(getResources().getColor(R.color.gray_black));


                tab4Indicator.setVisibility(View.VISIBLE);
                tab2Indicator.setVisibility(View.INVISIBLE);
                tab3Indicator.setVisibility(View.INVISIBLE);
                tab1Indicator.setVisibility(View.INVISIBLE);

                tab4Content.setVisibility(View.VISIBLE);
                tab2Content.setVisibility(View.GONE);
                tab3Content.setVisibility(View.GONE);
                tab1Content.setVisibility(View.GONE);
                // The organization request runs again on every selection of tab four. It uses
                // organizationId and organization_type exactly as info left them.
                getjginfo(organizationId,organization_type);
                break;

            case R.id.tv_buy:
                Intent intent = getIntent();
                String id = intent.getStringExtra("id");
                String redpack = intent.getStringExtra("redpack");
                String couponInfoId1 = intent.getStringExtra("couponInfoId");
                String category = intent.getStringExtra("category");
                String full1 = intent.getStringExtra("full");
                // When getInit_dis() returns 1, full, redpack and couponInfoId are sent as "0"
                // instead of the values this page received, and setSkipType(this, 0) is called.
                // Any other value forwards the received extras unchanged.
                int skType=DisLimManager.getinsrance().getInit_dis();
                Intent intent1 = new Intent(PhyPackInfosActivity.this, QxOrdConActivity.class);
                intent1.putExtra("id", id);
                intent1.putExtra("areaid", areaid);
                if (skType == 1) {
                    intent1.putExtra("full", "0");
                    intent1.putExtra("redpack", "0");
                    intent1.putExtra("couponInfoId", "0");
                    DisLimManager.getinsrance().setSkipType(this, 0);
                } else {
                    intent1.putExtra("full", full1);
                    intent1.putExtra("redpack", redpack);
                    intent1.putExtra("couponInfoId", couponInfoId1);
                }
                // category is forwarded in both branches, as received when this page started.
                intent1.putExtra("category",category);
                startActivity(intent1);
                break;

                case R.id.tv_zxx:
                    Log.i("oopp","uuiio");
                    dialogs();
                    break;

            default:
                break;
        }
    }


    /**
     * Builds the review rows and caches each row's views in a ViewHold stored as the row's tag.
     * Every bind re-sets all fields because recycled rows still hold an earlier review's data.
     */
    public class FriendsCirclesAdapter extends BaseAdapter {
        private boolean scrolling = false;
        private LayoutInflater mInflater;
        private List<CircleData> list;

        private Context context;


        public FriendsCirclesAdapter(Context context, List<CircleData> list) {
            mInflater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;

        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position itself is used as the row id; there is no separate stable id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            FriendsCirclesAdapter.ViewHold holder = null;
            if (convertView == null) {
                holder = new FriendsCirclesAdapter.ViewHold();
                convertView = mInflater.inflate(R.layout.friend_circle_item, null);
                holder.gvPic = (MyGridView) convertView.findViewById(R.id.gridview);
                convertView.setTag(holder);

                //Ui
                holder.phone = (TextView) convertView.findViewById(R.id.tv_name);
                holder.content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.rb = (RatingBar) convertView.findViewById(R.id.ratingbar);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.im_pic = (RoundedImageView) convertView.findViewById(R.id.im_pic);

            } else {
                holder = (FriendsCirclesAdapter.ViewHold) convertView.getTag();
            }
            // 复用的条目也要重新绑定数据
            holder.phone.setText((list.get(i).getPhone()));
            holder.content.setText(list.get(i).getContent());
            holder.rb.setRating(list.get(i).getStars());
            holder.time.setText(list.get(i).getTime());
            // A head of null, or the literal text "null", clears the avatar. Without the clear, a
            // recycled row would keep showing the previous reviewer's picture.
            if (list.get(i).getHead() != null && !list.get(i).getHead().equals("null")) {
                Glide.with(App.applicationContext).load(list.get(i).getHead()).into(holder.im_pic);
            } else {
                Glide.clear(holder.im_pic);
            }
            Log.i("qqww", String.valueOf(list.get(i).getHead()));
            //判断有无九宫格图片
            if (list.get(i).getImageDatas() != null && list.get(i).getImageDatas().size() != 0) {
                holder.gvPic.setVisibility(View.VISIBLE);
                if (list.get(i).getImageDatas().size() == 1) {
                    holder.gvPic.setNumColumns(1);
                    holder.gvPic.getLayoutParams().width = StringUtil.getThumbSize(list.get(i).getImageDatas().get(0) + "").x;

                } else {
                    holder.gvPic.setNumColumns(5);
                    holder.gvPic.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                // A new ImageAdapter is made on every bind, with the cell size from imageSize and
                // the current scrolling flag.
                ImageAdapter adapter = new ImageAdapter(context, list.get(i).getImageDatas(), imageSize);
                adapter.setScrolling(isScrolling());
                holder.gvPic.setAdapter(adapter);

            } else {
                holder.gvPic.setVisibility(View.GONE);
            }
            return convertView;

        }

        /**
         * The flag is copied into each ImageAdapter only when a row is bound, so changing it
         * affects only rows bound afterward.
         */
        public boolean isScrolling() {
            return scrolling;
        }

        public void setScrolling(boolean scrolling) {
            this.scrolling = scrolling;
        }

        /**
         * Holds the views found in one inflated friend_circle_item, so recycled rows skip the
         * findViewById calls.
         */
        class ViewHold {
            TextView phone;
            TextView content;
            MyGridView gvPic;
            RatingBar rb;
            RoundedImageView im_pic;
            TextView time;

        }

    }


    // 获取产品详细信息
    public void info(String t, String phyid) {
        api.getinsrance().mainb_jc_info_list(this, t, phyid, new ApiCallBack<ApiResponsePhyInfo_id>() {
            @Override
            public void onReqSuccess(Context context, ApiResponsePhyInfo_id res) {
                String img_path = res.getImg();
                String name = res.getName();
                String price = res.getPrice();
                String sell = res.getSell();
                String pj = String.valueOf(res.getData());
                Log.i("iipp", img_path + "/" + price + "/" + pj);
                Glide.with(PhyPackInfosActivity.this).load(img_path).into(img_head);
                org_name.setText(name);
                // A char plus a String concatenates as text, so a price of "99" is shown as "￥
                // 99" with two spaces.
                org_price.setText('￥'+"  "+price);
                tv_buy.setText(sell);
                organizationId=res.getOrganizationId();
                organization_type=res.getOrganization_type();
                areaid=res.getAreaid();//区域id
            }

            // On failure the header keeps its layout values, and organizationId, organization_type
            // and areaid stay at their defaults.
            @Override
            public void onReqFailed(String errorMsg) {

            }
        });

    }

    //  产品评价
    public void getinfo(String phyid) {
        api.getinsrance().phy_info_pj(this, phyid, new ApiCallBack<ApiResponsePhyInfo>() {
            @Override
            public void onReqSuccess(Context context, ApiResponsePhyInfo res) {
                if (res.getCode() == 1) {
                    Log.i("tryy", "数据" + res.getData() + "/" + res.getLists().size());
                    String count = res.getCount();
                    List<ApiResponsePhyInfo.userinfo> lists = res.getLists();
                    String phone;
                    String content;
                    String star;
                    String time;
                    List<String> lst = new ArrayList<>();
                    List<CircleData> lto = new ArrayList<>();
                    for (int i = 0; i < (lists.size()); i++) {
                        CircleData mlist=new CircleData();
                        phone = lists.get(i).getPhone();//电话
                        content = lists.get(i).getContent();//评价
                        star = lists.get(i).getStar();
                        time=lists.get(i).getCreate_time();
                        String get_name=lists.get(i).getName();
                        String get_pic=lists.get(i).getUesr_img(); //头像
                        List<String> img_list = lists.get(i).getImgList();
                        lst=img_list;
                        mlist.setImageDatas(lst);
                        // setPhone receives the reviewer's name, so the row's phone TextView shows
                        // the name; the phone value is only logged.
                        mlist. setPhone(get_name);
                        mlist.setContent(content);
                        // The star value is parsed as an integer and then used as the RatingBar
                        // value in getView.
                        mlist.setStars(Integer.parseInt(star));
                        mlist.setTime(time);
                        mlist.setHead(get_pic);
                        mlist.setImageDatas(lst);
                        lto.add(mlist);
                        Log.i("tryy", phone + "/" + content);
                    }
                           // The new reviews are appended to the list shared with the adapter.
                           // Whether the list root or the no-data view is shown depends on the
                           // list's total size after appending.
                           list.addAll(lto);
                    if (list.size() > 0) {
                        activityRoot.setVisibility(View.VISIBLE);
                        re_nodata.setVisibility(View.GONE);
                    } else {
                        activityRoot.setVisibility(View.GONE);
                        re_nodata.setVisibility(View.VISIBLE);
                    }
                    friendsCirclesAdapter.notifyDataSetChanged();
                } else if (res.getCode() == 4) {
                    activityRoot.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);
                } else {
                    toast(res.getMsg());
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {

                // Only "tokenlose" is handled: the stored token is removed and the login screen
                // opens with FLAG_ACTIVITY_CLEAR_TOP. Any other error is ignored.
                if (errorMsg.equals("tokenlose")) {

                    showToast(R.string.token_tip);
                    SPUtils.remove(PhyPackInfosActivity.this, "token");
                    Intent intent = new Intent(PhyPackInfosActivity.this, LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PhyPackInfosActivity.this.startActivity(intent);


                }

            }

        });
    }

    //    产品机构信息
    public void getjginfo(String orgid, String org_type) {
        Log.i("phyjg", orgid + "/" + org_type);
        api.getinsrance().phy_info_jg(this, orgid, org_type, new ApiCallBack<ApiResponsePhyOrg>() {
            @Override
            public void onReqSuccess(Context context, ApiResponsePhyOrg res) {
                String name = res.getName();//机构名
                String starts = res.getStarts();//机构评分
                String xing = res.getXingzhi();//性质；
                String addr = res.getAdd();//地址；
                String opt = res.getOpen_time();
                String img = res.getImg_pic();
                String org_org=res.getOrg_tro();
                shop_name.setText(name);
                // The organization score is parsed as an integer before it is set on the
                // RatingBar.
                rb.setRating(Integer.parseInt(starts));
                tv_xz.setText(xing);
                tv_add.setText(addr);
                open_time.setText(opt);
                Glide.with(PhyPackInfosActivity.this).load(img).into(org_pic);
                Log.i("phyjg",res.getImg_pic());
                org_trod.setText(org_org);
                List<ApiResponsePhyOrg.phy> lists = res.getPhyList();
                // The list is cleared and the adapter notified before refilling, so repeated
                // tab-four selections replace the products instead of duplicating them.
                mList.clear();
                adapter.notifyDataSetChanged();
                for (int i = 0; i < lists.size(); i++) {
                    String img_path = lists.get(i).getImg_path();
                    String cname = lists.get(i).getName();
                    String price = lists.get(i).getPrice();
                    String sell = lists.get(i).getSell();
                    String type = lists.get(i).getPingjia();
                    String org_id=lists.get(i).getOrg_id();
                    String jg_type=lists.get(i).getType();
                    String pid=lists.get(i).getId();
                    // Constructor order is image, name, price, sell, pingjia, id, org_id, type.
                    // The item-click handler later reads the image and the id from these entries.
                    Entity.phyinfolist p = new Entity.phyinfolist(img_path, cname, price, sell, type,pid,org_id,jg_type);

                    mList.add(p);
                    Log.i("phy_img",img_path);
                }
                // The adapter is attached only when at least one product arrived. Later calls
                // attach the same adapter again, over the refilled mList.
                if (mList.size() > 0) {
                    rc.setAdapter(adapter);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (errorMsg.equals("tokenlose")) {

                    showToast(R.string.token_tip);
                    SPUtils.remove(PhyPackInfosActivity.this, "token");
                    Intent intent = new Intent(PhyPackInfosActivity.this, LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PhyPackInfosActivity.this.startActivity(intent);


                }

            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Both web views are destroyed before super.onDestroy(), and the shared review list is
        // cleared after it.
        magentWeb.getWebLifeCycle().onDestroy();
        magentWec.getWebLifeCycle().onDestroy();
        super.onDestroy();
        list.clear();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

}
