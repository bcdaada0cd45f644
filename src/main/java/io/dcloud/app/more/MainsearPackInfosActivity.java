/*
 * Shows the detail screen for one item, chosen by the "id" intent extra, as a header plus four
 * tabbed panes. init binds the views, loads two AgentWeb pages into the first and third panes, and
 * starts three independent requests: info fills the header and the all_* purchase fields, getinfo
 * appends reviews to the list behind FriendsCirclesAdapter, and getjginfo fills the organisation
 * views and the item list mList. onClick switches panes, opens the order screen with the stored
 * purchase fields, or offers a call dialog. Tapping an item in the organisation list starts a new
 * instance of this screen for that item and finishes the current one. onDestroy destroys both
 * AgentWeb instances that init created.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.ImageAdapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.adapter.PhyPackInfosAadapter;
import io.dcloud.H52F0AEB7.bean.CircleData;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponseMainpsear;
import io.dcloud.H52F0AEB7.module.ApiResponsePhyInfo;
import io.dcloud.H52F0AEB7.module.ApiResponsePhyOrg;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.util.MyGridView;
import io.dcloud.H52F0AEB7.util.NormalUtil;
import io.dcloud.H52F0AEB7.util.StringUtil;
import io.dcloud.H52F0AEB7.widget.CustomRelativeLayout;
import io.dcloud.H52F0AEB7.widget.SystemConfig;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The activity registers itself as click listener for back, the four tab labels, buy and tv_zxa,
 * and all of those clicks are routed through the one onClick switch below.
 */
public class MainsearPackInfosActivity extends BaseActivity implements View.OnClickListener{

/**
 * tabOne to tabFour are the tab labels; each pairs with the indicator of the same number and with
 * one of the panes ly_a to ly_d.
 */
private TextView tabOne,tabTwo,tabThree,tabFour,tv_add,tv_xz,open_time,org_name,org_price,buy_num,shop_name;
private TextView org_trod,tv_buy,buy,tv_zxa,tit;
private ImageView img_head,org_pic;
private LinearLayout ly_back,ly_all,ly_a,ly_b,ly_c,ly_d;
/**
 * The selected tab's indicator is VISIBLE and the rest are INVISIBLE, so hidden indicators still
 * keep their space and the tab row does not shift.
 */
private View tabOneIndicator, tabTwoIndicator, tabThreeIndicator, tabFourIndicator;
private CustomRelativeLayout activityRoot;
/**
 * magentWeb hosts the details page in ly_c and magentWebProject the project page in ly_a; both are
 * created in init and destroyed in onDestroy.
 */
protected AgentWeb magentWeb;
private AgentWeb magentWebProject;
private RelativeLayout re_nodata;
private RecyclerView rc;
private LinearLayoutManager layoutManager;
private PhyPackInfosAadapter adapter;
private RatingBar rb;
/**
 * Items of the organisation, appended by getjginfo; the same instance is handed to
 * PhyPackInfosAadapter, so item clicks index into it directly.
 */
private List<Entity.phyinfolist>mList;
    /**
     * Reviews shown by listView; FriendsCirclesAdapter holds this same instance, so getinfo
     * appends into it and then notifies, and onDestroy clears it.
     */
    private List<CircleData> list = new ArrayList<CircleData>();
    private ListView listView;
    private FriendsCirclesAdapter friendsCirclesAdapter;
    /**
     * Pixel size of one review thumbnail, set in init and passed to every ImageAdapter that
     * getView creates.
     */
    private int imageSize = 0;

    /**
     * The layout must be set before init, because init looks up every view with findViewById.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainsear_pack_infos);
        App.getInstance().addActivity(this);
        init();
    }

/**
 * Filled only by a successful info response (code 1); until then they are null, and the buy case
 * in onClick forwards whatever they hold.
 */
private String areaid,all_price,all_img,all_num,all_name;
    /**
     * Reads the extras, binds views, loads the web panes and starts the requests; type and org_id
     * are captured by the item-click listener and forwarded when another item is opened.
     */
    public void init() {
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String type = intent.getStringExtra("type");
        String org_id = intent.getStringExtra("org_id");
        String redpack = intent.getStringExtra("redpack");
        String couponInfoId = intent.getStringExtra("couponInfoId");
        String category = intent.getStringExtra("category");
        String full = intent.getStringExtra("full");

        // The master layout is forced visible here.
        ly_all  = findViewById(R.id.ly_master);
        ly_all.setVisibility(View.VISIBLE);
        ly_back  = findViewById(R.id.back);
        ly_back.setOnClickListener(this);
        tit  = findViewById(R.id.name);
        tit.setText(R.string.phy_info);


        img_head = findViewById(R.id.img_head);
        org_name = findViewById(R.id.tv_name);
        org_price = findViewById(R.id.tv_price);
        buy_num = findViewById(R.id.tv_num);
        tv_buy = findViewById(R.id.tv_sell);



        // Each tab label is paired with its indicator; the a, b, c and d ids map to tabs one to
        // four and to panes ly_a to ly_d in onClick.
        tabOne = findViewById(R.id.a_a);
        tabOneIndicator = findViewById(R.id.a_b);


        tabTwo = findViewById(R.id.b_a);
        tabTwoIndicator = findViewById(R.id.b_b);

        tabThree = findViewById(R.id.c_a);
        tabThreeIndicator = findViewById(R.id.c_b);

        tabFour = findViewById(R.id.d_a);
        tabFourIndicator = findViewById(R.id.d_b);


        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
        tabFour.setOnClickListener(this);

        //切换的内容
        ly_a =  findViewById(R.id.ly_a);
        ly_b =  findViewById(R.id.ly_b);
        ly_c =  findViewById(R.id.ly_c);
        ly_d =  findViewById(R.id.ly_d);
        //购买
        buy =  findViewById(R.id.tv_buy);
        buy.setOnClickListener(this);
        tv_zxa =  findViewById(R.id.tv_zxa);
        tv_zxa.setOnClickListener(this);
        activityRoot    =  findViewById(R.id.activityRoot);
        // re_nodata replaces activityRoot when getinfo gets no reviews or code 4.
        re_nodata  =  findViewById(R.id.re_nodata);





        //项目详情
        magentWebProject = AgentWeb.with(MainsearPackInfosActivity.this)
                .setAgentWebParent(ly_a, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("http://h5.example/#/significance?id="+id);
        // The project page is loaded into ly_a, the first tab's pane, with the item id appended as
        // the id query parameter, and the same address is logged.
        Log.i("ttyy","http://h5.example/#/significance?id="+id);
        //项目评价
        listView = findViewById(R.id.content_view);
        // Must run before the thumbnail size below, since it stores the screen width in
        // SystemConfig that the next statement reads.
        getScreenData();
        //评价图片
        imageSize = (SystemConfig.getWidth() - NormalUtil.dip2px(this, 90))
                - NormalUtil.dip2px(this, 5) * 2;
        // The remaining width is split into five cells, matching the five grid columns used for
        // multi-image reviews; if dip2px gives 270 and 15 on a 1080 px wide screen, this is (1080
        // - 270 - 30) / 5 = 156 px.
        imageSize /= 5;

        // The adapter receives the field list itself, not a copy, which is what lets getinfo
        // update it by appending and calling notifyDataSetChanged.
        friendsCirclesAdapter = new FriendsCirclesAdapter(this, list);
        listView.setAdapter(friendsCirclesAdapter);
        //评价信息
        getinfo(id);
        //图文详情
        magentWeb = AgentWeb.with(MainsearPackInfosActivity.this)
                .setAgentWebParent(ly_c, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("http://h5.example/#/details?id="+id);
        // The details page goes into ly_c, the third tab's pane, again keyed by the item id.
        Log.i("ttyy","http://h5.example/#/details?id="+id);
        //机构详情
         shop_name = findViewById(R.id.tv_org_name);// 机构名称
         // These organisation views stay empty until getjginfo's response fills them.
         rb = findViewById(R.id.ratingbar);//评分
         tv_xz = findViewById(R.id.tv_xz);
         tv_add = findViewById(R.id.tv_add);
         open_time =findViewById(R.id.open_time);
         org_pic = findViewById(R.id.org_pic);
         org_trod =findViewById(R.id.tv_org_introd);
         // mList is created before the adapter so that both refer to the same list.
         mList = new ArrayList<>();
         rc = findViewById(R.id.rc);
         layoutManager = new LinearLayoutManager(MainsearPackInfosActivity.this);
         layoutManager.setOrientation(OrientationHelper.VERTICAL);
         rc.setLayoutManager(layoutManager);
            // Fixed size lets RecyclerView skip re-measuring itself on content changes, and
            // disabling nested scrolling keeps it from handling scroll gestures separately from
            // its parent.
            rc.setHasFixedSize(true);
            rc.setNestedScrollingEnabled(false);
            // The adapter is built now but only attached to rc in getjginfo once mList has items.
            adapter = new PhyPackInfosAadapter(MainsearPackInfosActivity.this,mList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The id here is the clicked item's id and shadows init's id; the header is
                // updated and tab one selected, then the screen is replaced by a new instance for
                // that item.
                String img = mList.get(position).getImg();
                String id = mList.get(position).getId();
                    Glide.with(MainsearPackInfosActivity.this).load(img).into(img_head);
                    org_name.setText(mList.get(position).getName());
                    org_price.setText("￥  "+mList.get(position).getPrice());
                    tv_buy.setText(mList.get(position).getSell());

                    tabOne.setTextColor(getResources().getColor(R.color.home_click));
                    tabTwo.setTextColor(getResources().getColor(R.color.gray_black));
                    tabThree.setTextColor(getResources().getColor(R.color.gray_black));
                    tabFour.setTextColor(getResources().getColor(R.color.gray_black));

                    tabOneIndicator.setVisibility(View.VISIBLE);
                    tabTwoIndicator.setVisibility(View.INVISIBLE);
                    tabThreeIndicator.setVisibility(View.INVISIBLE);
                    tabFourIndicator.setVisibility(View.INVISIBLE);

                    ly_a.setVisibility(View.VISIBLE);
                    ly_b.setVisibility(View.GONE);
                    ly_c.setVisibility(View.GONE);
                    ly_d.setVisibility(View.GONE);

                    // Only id, type and org_id are forwarded, with type and org_id taken from this
                    // screen's own extras; finish() removes the current instance so back does not
                    // return to the previous item.
                    Intent intent = new Intent(MainsearPackInfosActivity.this, MainsearPackInfosActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    intent.putExtra("org_id", org_id);
                    startActivity(intent);
                    finish();

            }

            // The second listener callback is left empty, so only onItemClick reacts.
            @Override
            public void setOnClick(View v, int position) {

            }
        });
            // getjginfo and info run alongside getinfo, and their responses may arrive in any
            // order; each fills its own views, except that info and item clicks both write the
            // header.
            getjginfo(org_id,type);

            info(id);
    }


    //获取购买信息
    public void info(String id){
        // Only code 1 updates anything; any other code leaves the header and the all_* fields
        // untouched without a message.
        api.getinsrance().main_sear(MainsearPackInfosActivity.this, id, new ApiCallBack<ApiResponseMainpsear>() {
            @Override
            public void onReqSuccess(Context cx, ApiResponseMainpsear info) {
                if (info.getCode()==1){
                    areaid = info.getAreaid();
                    // The image load uses the application context, so it is not bound to this
                    // activity's lifecycle, unlike the other Glide calls here.
                    Glide.with(App.applicationContext).load(info.getImg()).into(img_head);
                    Log.i("iipp",""+info.getData());
                    org_name.setText(info.getName());
                    org_price.setText("￥ "+info.getPrice());
                    tv_buy.setText(info.getSell());

                    // These copies are what the buy button later sends to QxOrdConActivity.
                    all_price =info.getPrice();
                    all_name =info.getName();
                    all_num =info.getSell();
                    all_img =info.getImg();

                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                // On "tokenlose" the saved token is removed and the login screen opened with
                // FLAG_ACTIVITY_CLEAR_TOP; this screen is not finished here. Any other message is
                // shown as a toast.
                if (errorMsg.equals("tokenlose")){
                    showToast(R.string.token_tip);
                    SPUtils.remove(MainsearPackInfosActivity.this, "token");
                    Intent intent = new Intent(MainsearPackInfosActivity.this, LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else {
                    toast(errorMsg);
                }
            }
        });
    }

    //获取屏幕尺寸
    public void getScreenData() {
        // Reads the default display's pixel size and the status-bar height and stores all three in
        // SystemConfig for later layout maths.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        int hei = SystemConfig.getStatusHeight(this);
        SystemConfig.setHight(h);
        SystemConfig.setWidth(w);
        SystemConfig.setTop(hei);

    }

    @Override
    public void onClick(@Nullable View view) {
        super.onClick(view);
        switch (view.getId()){
            case  R.id.back://返回
                finish();
                break;
            // Tab one shows ly_a, the project web page.
            case R.id.a_a:
                tabOne.setTextColor(getResources().getColor(R.color.home_click));
                tabTwo.setTextColor(getResources().getColor(R.color.gray_black));
                tabThree.setTextColor(getResources().getColor(R.color.gray_black));
                tabFour.setTextColor(getResources().getColor(R.color.gray_black));

                tabOneIndicator.setVisibility(View.VISIBLE);
                tabTwoIndicator.setVisibility(View.INVISIBLE);
                tabThreeIndicator.setVisibility(View.INVISIBLE);
                tabFourIndicator.setVisibility(View.INVISIBLE);

                ly_a.setVisibility(View.VISIBLE);
                ly_b.setVisibility(View.GONE);
                ly_c.setVisibility(View.GONE);
                ly_d.setVisibility(View.GONE);
                break;
            // Tab two shows ly_b.
            case R.id.b_a:
                tabTwo.setTextColor(getResources().getColor(R.color.home_click));
                tabOne.setTextColor(getResources().getColor(R.color.gray_black));
                tabThree.setTextColor(getResources().getColor(R.color.gray_black));
                tabFour.setTextColor(getResources().getColor(R.color.gray_black));

                tabTwoIndicator.setVisibility(View.VISIBLE);
                tabOneIndicator.setVisibility(View.INVISIBLE);
                tabThreeIndicator.setVisibility(View.INVISIBLE);
                tabFourIndicator.setVisibility(View.INVISIBLE);

                ly_b.setVisibility(View.VISIBLE);
                ly_a.setVisibility(View.GONE);
                ly_c.setVisibility(View.GONE);
                ly_d.setVisibility(View.GONE);
                break;
            // Tab three shows ly_c, the details web page.
            case R.id.c_a:
                tabThree.setTextColor(getResources().getColor(R.color.home_click));
                tabTwo.setTextColor(getResources().getColor(R.color.gray_black));
                tabOne.setTextColor(getResources().getColor(R.color.gray_black));
                tabFour.setTextColor(getResources().getColor(R.color.gray_black));

                tabThreeIndicator.setVisibility(View.VISIBLE);
                tabTwoIndicator.setVisibility(View.INVISIBLE);
                tabOneIndicator.setVisibility(View.INVISIBLE);
                tabFourIndicator.setVisibility(View.INVISIBLE);

              ly_c.setVisibility(View.VISIBLE);
                ly_b.setVisibility(View.GONE);
                ly_a.setVisibility(View.GONE);
                ly_d.setVisibility(View.GONE);
                break;
            // Tab four shows ly_d.
            case R.id.d_a:
                tabFour.setTextColor(getResources().getColor(R.color.home_click));
                tabTwo.setTextColor(getResources().getColor(R.color.gray_black));
                tabThree.setTextColor(getResources().getColor(R.color.gray_black));
                tabOne.setTextColor(getResources().getColor(R.color.gray_black));

                tabFourIndicator.setVisibility(View.VISIBLE);
                tabTwoIndicator.setVisibility(View.INVISIBLE);
                tabThreeIndicator.setVisibility(View.INVISIBLE);
                tabOneIndicator.setVisibility(View.INVISIBLE);

                ly_d.setVisibility(View.VISIBLE);
                ly_b.setVisibility(View.GONE);
                ly_c.setVisibility(View.GONE);
                ly_a.setVisibility(View.GONE);
                break;
            // id and type come from this screen's intent and product data from the all_* fields;
            // redpack, couponInfoId, category and full are sent as the fixed strings "0", "0", "1"
            // and "0" instead of the extras read just above.
            case  R.id.tv_buy:
                Intent i = getIntent();
                String id = i.getStringExtra("id");
                String type = i.getStringExtra("type");
                String redpack = i.getStringExtra("redpack");
                String couponInfoId = i.getStringExtra("couponInfoId");
                String category = i.getStringExtra("category");
                String full = i.getStringExtra("full");
                Intent intent = new Intent(this, QxOrdConActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", type);
                intent.putExtra("img_pic", all_img);
                intent.putExtra("com_name", all_name);
                intent.putExtra("price", all_price);
                intent.putExtra("sell", all_num);
                intent.putExtra("redpack","0");
                intent.putExtra("couponInfoId","0");
                intent.putExtra("category","1");
                intent.putExtra("full","0");
                intent.putExtra("areaid",areaid);
                startActivity(intent);

                break;
            // Opens the hotline confirmation dialog.
            case  R.id.tv_zxa:
                dialogs();
                break;
        }
    }
    //dialog界面
    public void dialogs(){
        // The negative button has an empty listener, so pressing it only closes the dialog; the
        // positive button requests CALL_PHONE through AndPermission and dials only if it is
        // granted, and on denial nothing happens.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("24小时客服热线: 12300000000");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

             }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
//跳转拨号
                AndPermission.with(MainsearPackInfosActivity.this)
                        .runtime()
                        .permission("android.permission.CALL_PHONE")
                        .onDenied(permissions -> {

                        })
                        .onGranted(permissions -> {
                            callPhone("12300000000" );
                        })
                        .start();

            }
        });
        dialog.create().show();
    }
    //拨号方法
    public void callPhone(String s) {
        // ACTION_CALL places the call directly without the dialer's confirmation, which is why
        // dialogs requests CALL_PHONE before calling this.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + s);
        intent.setData(data);
        startActivity(intent);
    }
    //项目评价信息
    public void getinfo(String id) {
        // Turns each review entry into a CircleData and appends the batch to the shared list; the
        // local list shadows the field, so the field is reached as
        // MainsearPackInfosActivity.this.list below.
        api.getinsrance().phy_info_pj(MainsearPackInfosActivity.this, id, new ApiCallBack<ApiResponsePhyInfo>() {
            @Override
            public void onReqSuccess(Context cx, ApiResponsePhyInfo info) {
                if (info.getCode() == 1) {
                    info.getCount();
                    List<ApiResponsePhyInfo.userinfo> lists = info.getLists();
                    List<CircleData> list = new ArrayList<CircleData>();
                    List<String> imgli = new ArrayList<String>();
                    for (int i = 0; i < lists.size(); i++) {
                        CircleData cir = new CircleData();
                        // getPhone() is only logged, while CircleData's phone is set from
                        // getName(); star must be a decimal integer string for Integer.parseInt.
                        String user_id = lists.get(i).getPhone();
                        String content = lists.get(i).getContent();
                        String star = lists.get(i).getStar();
                        String create_time = lists.get(i).getCreate_time();
                        String phone = lists.get(i).getName();
                        String head = lists.get(i).getUesr_img();
                        List<String> imglist = lists.get(i).getImgList();
                        cir.setImageDatas(imglist);
                        cir.setPhone(phone);
                        cir.setContent(content);
                        cir.setStars(Integer.parseInt(star));
                        cir.setTime(create_time);
                        cir.setHead(head);
                        cir.setImageDatas(imglist);
                        list.add(cir);
                        Log.i("tryy",user_id+"/"+content+"/"+lists.get(i).getImgList());
                    }
                    // A non-empty batch is appended and the list view refreshed; an empty batch,
                    // like code 4 below, hides activityRoot and shows the no-data view.
                    if (list.size()>0){
                        MainsearPackInfosActivity.this.list.addAll(list);
                        friendsCirclesAdapter.notifyDataSetChanged();
                    }else{
                        activityRoot.setVisibility(View.GONE);
                        re_nodata.setVisibility(View.VISIBLE);
                    }

                }else  if (info.getCode()==4){
                    activityRoot.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);

                }else {
                    // Any other code shows the server's message as a toast.
                    toast(info.getMsg());
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                if (errorMsg.equals("tokenlose")){
                    showToast(R.string.token_tip);
                    SPUtils.remove(MainsearPackInfosActivity.this, "token");
                    Intent intent = new Intent(MainsearPackInfosActivity.this, LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else {
                    toast(errorMsg);
                }
            }
        });
    }
    //获取机构信息以及项目
    public void getjginfo(String id,String type){
        // The id here is the organisation id passed from init, not the item id.
        Log.i("phyjg",id+"/"+type);
        // A "tokenlose" failure opens the login screen. Any other error message is shown as a
        // toast.
        api.getinsrance().phy_info_jg(MainsearPackInfosActivity.this, id,type, new ApiCallBack<ApiResponsePhyOrg>() {
            @Override
            public void onReqSuccess(Context cx, ApiResponsePhyOrg info) {

                // There is no response-code check: the organisation views are filled from whatever
                // the response holds, and the star value must be a decimal integer string for
                // Integer.parseInt.
                Log.i("phy_img",info.getData().toString());
                shop_name.setText(info.getName());// 机构名称
                rb.setRating(Integer.parseInt(info.getStarts()));//评分
                tv_xz.setText(info.getXingzhi());
                tv_add.setText(info.getAdd());
                open_time.setText(info.getOpen_time());
                Glide.with(MainsearPackInfosActivity.this).load(info.getImg_pic()).into(org_pic);
                org_trod.setText(info.getOrg_tro());
                List<ApiResponsePhyOrg.phy> phyList = info.getPhyList();
                // Each entry becomes an Entity.phyinfolist with arguments in the order image,
                // name, price, sell, rating text, id, org id, type; the loop's id and type shadow
                // the method parameters.
                for (int i=0;i<phyList.size();i++){
                    String  img_path = phyList.get(i).getImg_path();
                    String  name = phyList.get(i).getName();
                    String  price=phyList.get(i).getPrice();
                    String sell = phyList.get(i).getSell();
                    String pingjia = phyList.get(i).getPingjia();
                    String org_id = phyList.get(i).getOrg_id();
                    String type = phyList.get(i).getType();
                    String id = phyList.get(i).getId();
                    Entity.phyinfolist phyinfolist = new Entity.phyinfolist(img_path, name, price, sell, pingjia, id, org_id, type);
                    mList.add(phyinfolist);
                    Log.i("phy_img",img_path);
                }

                // The adapter is attached only when mList has items, so an empty list leaves rc
                // with no adapter.
                if (mList.size()>0){
                    rc.setAdapter(adapter);
                }


            }
            @Override
            public void onReqFailed(String errorMsg) {
                if (errorMsg.equals("tokenlose")){
                    showToast(R.string.token_tip);
                    SPUtils.remove(MainsearPackInfosActivity.this, "token");
                    Intent intent = new Intent(MainsearPackInfosActivity.this, LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else {
                    toast(errorMsg);
                }
            }
        });
    }
    /**
     * onStart, onStop and onTrimMemory only delegate to the superclass.
     */
    protected void onStart() {
        super.onStart();
    }
    protected void onStop() {
        super.onStop();
    }
    /**
     * Clears the shared review list and destroys both AgentWeb instances created in init.
     */
    protected void onDestroy() {
        super.onDestroy();
        list.clear();
        magentWebProject.destroy();
        magentWeb.destroy();
    }
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * 圈子详情*/
    public class FriendsCirclesAdapter extends BaseAdapter {
        /**
         * Inner, non-static adapter for the review list; it reads the outer imageSize and loads
         * images with the outer activity as Glide context.
         */
        private LayoutInflater mInflater;
        /**
         * Passed to each ImageAdapter in getView; it stays false unless setScrolling is called.
         */
        private boolean scrolling = false;
        private List<CircleData>list;
        private Context context;






        public FriendsCirclesAdapter(Context context,List<CircleData>list) {
            mInflater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;

        }
        /**
         * A null list counts as empty, so the list view shows no rows.
         */
        public int getCount() {
            return list == null ? 0 : list.size();
        }
        public Object getItem(int position) {
            return list.get(position);
        }
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }
        public View getView(int position, View v, ViewGroup p) {
            // Views are recycled through the ViewHold tag. Every field is rebound on every call.
            ViewHold holder;
            if (v == null) {
                holder = new ViewHold();
                v = mInflater.inflate(R.layout.friend_circle_item, null);
                holder.gvPic = (MyGridView) v.findViewById(R.id.gridview);
                v.setTag(holder);
                holder.phone = v.findViewById(R.id.tv_name);
                holder.content = v.findViewById(R.id.tv_content);
                holder.rb = v.findViewById(R.id.ratingbar);
                holder.time = v.findViewById(R.id.tv_time);
                holder.im_pic = v.findViewById(R.id.im_pic);


            } else {
                holder = (ViewHold ) v.getTag();
            }
            holder.phone.setText(list.get(position).getPhone());
            holder.content.setText(list.get(position).getContent());
            holder.rb.setRating(list.get(position).getStars());
            holder.time.setText(list.get(position).getTime());
            // A missing head or the literal text "null" clears the image view, so a recycled row
            // does not keep the previous reviewer's avatar.
            if (list.get(position).getHead()!=null&&!list.get(position).getHead().equals("null")){
                Glide.with(MainsearPackInfosActivity.this).load(list.get(position).getHead()).into(holder.im_pic);
            } else {
                Glide.clear(holder.im_pic);
            }
            // With no images the grid is hidden; with one image it uses a single column sized from
            // StringUtil.getThumbSize's x value; with more it uses five full-width columns whose
            // cells use imageSize.
            if (list.get(position).getImageDatas() == null
                    || list.get(position).getImageDatas().size() == 0) {
                holder.gvPic.setVisibility(View.GONE);
            } else {
                holder.gvPic.setVisibility(View.VISIBLE);
                if (list.get(position).getImageDatas().size() == 1) {
                    holder.gvPic.setNumColumns(1);
                    holder.gvPic.getLayoutParams().width = StringUtil
                            .getThumbSize("" + list.get(position).getImageDatas().get(0)).x;
                } else {
                    holder.gvPic.setNumColumns(5);
                    holder.gvPic.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                }
                // A new ImageAdapter is built on every bind, carrying the current scrolling flag.
                ImageAdapter adapter = new ImageAdapter(context,
                        list.get(position).getImageDatas(), imageSize);
                adapter.setScrolling(isScrolling());
                holder.gvPic.setAdapter(adapter);
            }
            return v;
        }
        /**
         * Holds the row's views so a recycled row skips the findViewById lookups.
         */
        class ViewHold {
            TextView phone,content,time;
            RatingBar rb;
            MyGridView gvPic;
            RoundedImageView im_pic;
        }

        /**
         * The scrolling flag is read only when a new ImageAdapter is created in getView.
         */
        public boolean isScrolling() {
            return scrolling;
        }

        public void setScrolling(boolean scrolling) {
            this.scrolling = scrolling;
        }




    }
}
