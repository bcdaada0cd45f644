/*
 * Runs a home screen fragment with four jobs: finding the user's position, turning it into an area
 * id, fetching one home payload and drawing it. After location permission is granted, mListener
 * stores the coordinates and the city in SPUtils, then getpro and getcity match that text against
 * server lists to store an area id. getinfo then sends the stored area id and coordinates and
 * fills an image banner, a video banner, up to two recommended cards and a list of at most five
 * entries. onStart starts this chain each time the fragment starts, and swipe refresh reloads the
 * home payload after a delay. Banner taps route through gotoInfo by jump type, and each selected
 * banner image also tints the header background with its most frequent colour.
 */
package io.dcloud.app.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lzj.gallery.library.views.BannerViewPager;
import com.yanzhenjie.permission.AndPermission;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.app.R;
import io.dcloud.H52F0AEB7.Manager.AddManager;
import io.dcloud.H52F0AEB7.Manager.DataManager;
import io.dcloud.H52F0AEB7.Manager.DocManager;
import io.dcloud.H52F0AEB7.adapter.Hotbadapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.listener.OnPageChangeListener;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.ApiResponseCity;
import io.dcloud.H52F0AEB7.module.ApiResponseCityLocal;
import io.dcloud.H52F0AEB7.module.ApiResponseHome;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.BlockMainActivity;
import io.dcloud.app.more.CityLocActivity;
import io.dcloud.app.more.DocsMainActivity;
import io.dcloud.app.more.DoctorsActivity;
import io.dcloud.app.more.HotorgListActivity;
import io.dcloud.app.more.KyyzActivity;
import io.dcloud.app.more.LogbinActivity;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.app.more.MainSearchActivity;
import io.dcloud.app.more.MasterArtinfoActivity;
import io.dcloud.app.more.MasterLeadActivity;
import io.dcloud.app.more.NatActivity;
import io.dcloud.app.more.NewDocApplyActivity;
import io.dcloud.app.more.NewDocHealFailActivity;
import io.dcloud.app.more.NewDocNutFailActivity;
import io.dcloud.app.more.NewDocerFailActivity;
import io.dcloud.app.more.NewDoctorActivity;
import io.dcloud.app.more.PhyPackInfosActivity;
import io.dcloud.app.more.PhyPacksActivity;
import io.dcloud.app.more.PlayActivity;
import io.dcloud.app.more.QxYxActivity;
import io.dcloud.app.more.QxYxInfoActivity;
import io.dcloud.app.more.QxjyActivity;
import io.dcloud.app.more.QxjyInfoActivity;
import io.dcloud.app.more.RecOrgInfoActivity;
import io.dcloud.app.more.RecOrgJyInfoActivity;
import io.dcloud.app.more.RecorgListActivity;
import io.dcloud.app.more.bannersActivity;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.DoubleButtonDialog;
import io.dcloud.H52F0AEB7.util.DoubleClickUtil;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.LocationService;
import io.dcloud.H52F0AEB7.util.LogUtil;
import io.dcloud.H52F0AEB7.util.PermissionsPageUtils;
import io.dcloud.app.view.BannerViewPagermain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentA extends Fragment implements View.OnClickListener, DoubleButtonDialog.IOnClickListener, SwipeRefreshLayout.OnRefreshListener, OnPageChangeListener {
    private TextView tv_city, ed_sea,tv_master,tv_hot_org,tv_rec_org;
    private ImageView img_rec_a, img_rec_b, img_top_hide,img_top_bg,img_top_bot,img_active;
    private LinearLayoutManager layoutManager;
    private RecyclerView rc;
    private String mLatitudeStr, mLongitudeStr, province, city;
    private List<String> urlList, videoList;
    private RelativeLayout img_head;
    private Hotbadapter adapter;
    private CardView card_hotline, card_tjorg;
    private SwipeRefreshLayout srl_simple;
    private LoadingImgView loading_img;
    private LinearLayout ly_block,loading_layout, lyheal, lyqxjy, lyky, ly_qxyx, ly_tj_l, ly_tj_r;
    private TextView loading_tv;
    private NestedScrollView nes;
    private View mBaseView,vi_top_bg;
    private boolean isMethod1 = false;
    private LocationService locationService;
    private List<Entity.hotblist> mList;
    BannerViewPagermain vp;
    BannerViewPager vpb;
    private List<Entity.mainjump> urlsList;
    //权限弹框
    private DoubleButtonDialog permissDialog;
    /**
     * Gets location fixes from the location service. Once a fix carries a city and DataManager
     * reports no state, it shows and stores the position, stops the service and starts the
     * province and city lookups. A fix without a city restarts the service and waits for the next
     * fix.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        int count=0;
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The coordinate strings and province are kept in fields, but the later lookups read
            // their values back from SPUtils instead.
            mLatitudeStr = Double.toString(location.getLatitude());
            mLongitudeStr = Double.toString(location.getLongitude());
            count++;
            province = location.getProvince();
            city = location.getCity();
            // Without a city name the matching in getpro and getcity has nothing to compare, so
            // only fixes that carry a city go on.
            if (city != null &&locationService!=null) {
                Log.d("iipp", "onReceiveLocation: 纬度b");
                // Stopping the service here keeps only the first usable fix, so the lookup chain
                // runs once per start of the service.
                if (DataManager.getinsrance().getState() == null) {
                    tv_city.setText(city);
                    locationService.stop();
                    Log.d("iipp", "onReceiveLocation: 纬度" + mLatitudeStr+"经度 "+mLongitudeStr+"/"+city+"/"+province+"/"+location.getCountryCode()+"/"+location.getCityCode()+"/"+location.getAdCode());
                    // Coordinates are saved as doubles, and getinfo reads them back from the same
                    // keys when it builds the home request. Both "citys" and "city" get the same
                    // value.
                    SPUtils.put("latitudes", location.getLatitude());
                    SPUtils.put("longitudes", location.getLongitude());
                    SPUtils.put("citys", location.getCity());
                    SPUtils.put("city", location.getCity());
                    SPUtils.put("province", province);
                    // Starts the province lookup, which leads through getcity to a second getinfo
                    // call with the new area id.
                    getpro();
                } else {
                    tv_city.setText(SPUtils.get("citys", ""));
                }
            }else {
                // Calling start again keeps the service asking for fixes until one with a city
                // arrives.
                locationService.start();
                Log.d("iipp", "onReceiveLocation: 纬度a"+city+"/"+locationService);
            }
        }
    };
    /**
     * jumptypes holds the jump type of a banner that needed login and was tapped while logged out,
     * and pos holds that banner's index. onStart reads both to resume the jump once the user has
     * logged in.
     */
    int jumptypes=0,pos=0;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragmentas, null);
        return mBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("ddff","onActivityCreated");
        // The views can only be looked up once onCreateView has returned mBaseView, so init runs
        // here.
        init();

    }

    /**
     * Looks up and wires every view, builds a new location service, creates the empty lists that
     * getinfo fills and sizes the image banner. It starts no network request, because onStart
     * starts the loading.
     */
    public void init() {
        ed_sea = (TextView) mBaseView.findViewById(R.id.ed_sea);
        ed_sea.setOnClickListener(this);
        img_head = (RelativeLayout) mBaseView.findViewById(R.id.img_head);
        img_head.setOnClickListener(this);
        img_top_bg = (ImageView) mBaseView.findViewById(R.id.img_top_bg);
        img_top_bot = (ImageView) mBaseView.findViewById(R.id.img_top_bot);
        vi_top_bg = mBaseView.findViewById(R.id.vi_top_bg);
        lyheal = (LinearLayout) mBaseView.findViewById(R.id.lyheal);
        lyheal.setOnClickListener(this);
        lyqxjy = (LinearLayout) mBaseView.findViewById(R.id.ly_qxjy);
        lyqxjy.setOnClickListener(this);
        lyky = (LinearLayout) mBaseView.findViewById(R.id.ly_ky);
        lyky.setOnClickListener(this);
        ly_qxyx = (LinearLayout) mBaseView.findViewById(R.id.ly_qxyx);
        ly_qxyx.setOnClickListener(this);
        // Stops any service left from an earlier call before a new one replaces it, so the old one
        // does not keep sending fixes to mListener.
        if (locationService != null) {
            locationService.stop();
        }
        // Built on the application context so the service does not hold on to the fragment's
        // activity.
        locationService = new LocationService(App.applicationContext);
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        // urlList and urlsList are filled in step by getinfo, so index i in one and index i in the
        // other describe the same banner. urlList feeds the pager and the colour picking, and
        // urlsList feeds the click routing.
        urlList = new ArrayList<>();
        urlsList = new ArrayList<>();
        videoList = new ArrayList<>();
        mList = new ArrayList<>();
        vp = (BannerViewPagermain) mBaseView.findViewById(R.id.vp);
        vpb = (BannerViewPager) mBaseView.findViewById(R.id.vpb);
        // Page changes on the image banner call back into onPageScrolled and onPageSelected, which
        // tint the header.
        vp.addOnPageChangeListener(this);
        tv_city = (TextView) mBaseView.findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        srl_simple = (SwipeRefreshLayout) mBaseView.findViewById(R.id.srl_simple);
        // A pull only posts mRefresh with a delay, and the spinner stops in either getinfo
        // callback.
        srl_simple.setOnRefreshListener(this);
        srl_simple.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);

        loading_img = (LoadingImgView) mBaseView.findViewById(R.id.loading_imga);
        loading_layout = (LinearLayout) mBaseView.findViewById(R.id.loading_layouta);
        loading_tv = (TextView) mBaseView.findViewById(R.id.loading_tva);

        nes = (NestedScrollView) mBaseView.findViewById(R.id.nes);

        tv_master = (TextView) mBaseView.findViewById(R.id.tv_master);
        tv_master.setOnClickListener(this);
        tv_rec_org = (TextView) mBaseView.findViewById(R.id.tv_rec_org);
        tv_rec_org.setOnClickListener(this);

        img_rec_a = (ImageView) mBaseView.findViewById(R.id.img_rec_a);
        tv_rec_a = (TextView) mBaseView.findViewById(R.id.tv_rec_a);
        img_rec_b = (ImageView) mBaseView.findViewById(R.id.img_rec_b);
        tv_rec_b = (TextView) mBaseView.findViewById(R.id.tv_rec_b);
        ly_tj_l = (LinearLayout) mBaseView.findViewById(R.id.ly_tj_l);
        ly_tj_r = (LinearLayout) mBaseView.findViewById(R.id.ly_tj_r);

        ly_block = (LinearLayout)mBaseView.findViewById(R.id.ly_block);
        ly_block.setOnClickListener(this);
        img_top_hide = (ImageView) mBaseView.findViewById(R.id.img_top_hide);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc = (RecyclerView) mBaseView.findViewById(R.id.rc);
        rc.setLayoutManager(layoutManager);
        // The list sits inside the NestedScrollView, so nested scrolling is turned off and the
        // outer view does all the scrolling.
        rc.setHasFixedSize(true);
        rc.setNestedScrollingEnabled(false);
        // The adapter keeps a reference to mList, which is why getinfo clears and refills that
        // list in place and then calls notifyDataSetChanged.
        adapter = new Hotbadapter(getActivity(), mList);
        tv_hot_org=(TextView)mBaseView.findViewById(R.id.tv_hot_org);
        tv_hot_org.setOnClickListener(this);
        card_tjorg = (CardView) mBaseView.findViewById(R.id.card_tjorg);
        card_hotline = (CardView) mBaseView.findViewById(R.id.card_hotline);
        img_active = (ImageView)mBaseView.findViewById(R.id.img_active);
        img_active.setOnClickListener(this);
        // height is read but not used below, since only the screen width sizes the banner.
        DisplayMetrics metrics = (getActivity().getResources().getDisplayMetrics());
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vp.getLayoutParams();
        // Keeps the banner at a 345:175 width to height ratio using integer division. For a width
        // of 1080 px the height is 1080 * 175 / 345 = 547 px.
        layoutParams.height = width * 175 / 345;
        layoutParams.width = width;
        vp.setLayoutParams(layoutParams);

        // Each tap in the list passes the tapped entry's id, type and image URL to the detail
        // screen, using the position the adapter reports within mList.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), RecOrgJyInfoActivity.class);
                intent.putExtra("id", mList.get(position).getId());
                intent.putExtra("type", mList.get(position).getOrg_type());
                intent.putExtra("pic_url", mList.get(position).getImg());
                startActivity(intent);
            }

            @Override
            public void setOnClick(View view, int position) {

            }
        });
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the header
        // overlay keeps its layout state.
        if (Build.VERSION.SDK_INT >= 23) {
            nes.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Below 60 px the overlay stays fully transparent. From 60 px up, the alpha 1
                    // - (750 - scrollY) / 750 works out to scrollY / 750. For example, 60 px gives
                    // 0.08, 300 px gives 0.4 and 750 px gives a fully opaque header.
                    if (scrollY >= 60) {
                        vi_top_bg.setBackgroundColor(getResources().getColor(R.color.home_click));
                        vi_top_bg.setAlpha(1f - (750 - scrollY) / 750f);
                    } else {
                        vi_top_bg.setBackgroundColor(Color.TRANSPARENT);
                        vi_top_bg.setAlpha(0f);
                    }
                    Log.i("nes", scrollY + "/" + scrollX);
                }
            });
        }
    }
    //GPS是否开启
    private boolean isopen(){
        // Checks only the GPS provider, not network location, and reads the system service from
        // the application context.
        LocationManager lm = (LocationManager) App.applicationContext.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    //手机GPS
    private void initGPS(){
        //判断GPS模块是否开启，如果没有则提示开启
        LocationManager alm = (LocationManager)getActivity(). getSystemService(Context.LOCATION_SERVICE);
        // Shows a dialog only while the GPS provider is off. Because the dialog cannot be
        // cancelled, the user has to choose one of its two buttons.
        if ( !alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("请打开GPS定位服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 comes back through onActivityResult, which only passes it to
                    // the superclass, so nothing reloads on return from settings.
                    startActivityForResult(intent,0);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Choosing cancel stores the fixed all-area label as the city and loads the
                    // home payload with whatever area id and coordinates are already stored.
                    SPUtils.put("citys", "全国");
                    tv_city.setText(SPUtils.get("citys", ""));
                    getinfo();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }
    // 创建权限提示弹框
    private void initPermissDialog() {
        // Builds the permission prompt and sets this fragment as the handler of its buttons, which
        // makes leftButtonClick and rightButtonClick the two outcomes. onStart and onStop check
        // permissDialog for null because the dialog only exists after this method has run.
        permissDialog = new DoubleButtonDialog(getActivity(), "温馨提示",
                "请打开定位权限,请前往设置开启权限", "取消", "立即设置");
        permissDialog.setOnClickListener(this);

    }

    //获取省列表
    public void getpro() {
        // Fetches the full province list and starts getcity for each province whose name occurs
        // within the stored province text. Usually that is one match, but every match starts its
        // own city lookup. A reply code other than 1 ends the chain quietly.
        api.getinsrance().getCity(getActivity(), new ApiCallBack<ApiResponseCity>() {
            @Override
            public void onReqSuccess(Context mContext, ApiResponseCity city) {
                if (city.getCode() == 1) {
                    List<ApiResponseCity.city> list = city.getCityList();
                    for (int i = 0; i < list.size(); i++) {
                        ApiResponseCity.city data = list.get(i);
                        String name = data.getName();
                        String id = data.getId();
                        // The check is containment, not equality, so a server name matches when it
                        // appears anywhere inside the stored province text.
                        if (SPUtils.get("province", "").contains(name)) {
                            Log.i("areid", "pro" + name + "/" + id);
                            getcity(id);
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    //获取市
    public void getcity(String id) {
        // Fetches the cities of one province and matches them to the stored city by their first
        // two characters. Each match stores its id as "areaid" and reloads the home payload.
        api.getinsrance().getCityLocal(getActivity(), id, new ApiCallBack<ApiResponseCityLocal>() {
            @Override
            public void onReqSuccess(Context mContext, ApiResponseCityLocal city) {
                if (city.getCode() == 1) {
                    List<ApiResponseCityLocal.city> list = city.getCityList();
                    for (int i = 0; i < list.size(); i++) {
                        String name = list.get(i).getName();
                        String id = list.get(i).getId();
                        // Comparing only two leading characters lets names with and without a
                        // suffix match each other, but it also means that several cities sharing
                        // their first two characters each overwrite "areaid" and each start a
                        // request.
                        if (SPUtils.get("citys", "").substring(0, 2).equals(name.substring(0, 2))) {
                            SPUtils.put("areaid", id);
                            Log.i("areid", "pro" + name + "/" + id + "/" + list.size());
                            // Each match reloads at once, so the last matching city's id is the
                            // one left in SPUtils.
                            getinfo();
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    //获取首页信息
    public void getinfo() {
        // Every input comes from SPUtils rather than from fields, so a reload after a restart uses
        // the last stored area and coordinates. When permission is denied these are stored as
        // empty strings and sent that way.
        String areaid = SPUtils.get("areaid", "");
        String lat = SPUtils.get("latitudes", "");
        String lon = SPUtils.get("longitudes", "");
        Log.i("yyuu", areaid + "/" + lat + "/" + lon);
        // Parameter order is area id, longitude, then latitude.
        api.getinsrance().get_homeList(getActivity(), areaid, lon, lat, new ApiCallBack<ApiResponseHome>() {
            @Override
            public void onReqSuccess(Context mContext, ApiResponseHome apiResponseHome) {
                LogUtil.e("ooppp",apiResponseHome.getData().toString());
                // The loading overlay is cleared and the spinner stopped on any reply, including
                // replies whose code is not 1, which then leave the content as it was.
                loadSuccess();
                srl_simple.setRefreshing(false);
                if (apiResponseHome.getCode() == 1) {
                    List<ApiResponseHome.banner> list = apiResponseHome.getBannerList();
                    // Banners are built only while urlList is empty, which is true on the first
                    // reply after init. Later refreshes skip both banners and their click
                    // handlers, so only the cards and the list below are updated.
                    if (urlList.size() <= 0) {
                        for (int i = 0; i < list.size(); i++) {
                            ApiResponseHome.banner data = list.get(i);
                            String s = data.getimgPath();
                            String type = data.getJumpType();
                            String id = data.getJumpId();
                            String url = data.getFunUrl();
                            String is = data.getIsLog();
                            // Each banner's relative path is joined to the fixed resource host
                            // prefix, and the entity keeps the jump type, jump id, page URL and
                            // login flag for the click handler.
                            Entity.mainjump banners = new Entity.mainjump("http://res.example" + s,type,id,url,is);
                            urlsList.add(banners);
                            urlList.add("http://res.example" + s);
                            Log.i("ttrrimg", "http://res.example" + s);
                        }
                        // The point count comes from urlList, so it equals the number of banners
                        // added in the loop above. The timer argument drives auto paging, and
                        // onDestroy stops it.
                        vp.initBanner(urlList, false).addPageMargin(0, 0)
                                .addPoint(urlList.size())
                                .addPointBottom(7)
                                .addStartTimer(6)
                                .addRoundCorners(8)
                                .finishConfig()
                                .addBannerListener(new BannerViewPagermain.OnClickBannerListener() {
                                    @Override
                                    public void onBannerClick(int i) {
                                        String img = urlsList.get(i).getImg();
                                        String type = urlsList.get(i).getType();
                                        String id = urlsList.get(i).getId();
                                        String url = urlsList.get(i).getUrl();
                                        String is = urlsList.get(i).isLog();
                                        Log.i("ooiio","is"+is);
                                        String token = SPUtils.get("token", "");
                                        // A login flag of "1" requires a stored token longer than
                                        // 10 characters, and every other flag value jumps straight
                                        // through gotoInfo.
                                        if (is.equals("1")){
                                            //需要登录
                                            if (token!=null&&token.length()>10){
                                                gotoInfo(img, type, id, url);
                                            }else {
                                                // parseInt runs on the jump type, and onStart only
                                                // resumes jumps whose value is above 5. A type "6"
                                                // or "7" banner is therefore reopened after login,
                                                // while a type "3" banner only opens the login
                                                // screen. A type that is not a number makes parseInt
                                                // throw.
                                                jumptypes=Integer.parseInt(type);
                                                pos=i;
                                                startActivity(new Intent(getActivity(), LogbinActivity.class));
                                            }
                                        }else {
                                            gotoInfo(img, type, id, url);
                                        }

                                    }
                                });
                        // The video list is read only in this first build branch, so the video
                        // banner is set up once together with the image banner.
                        List<ApiResponseHome.video> videolist = apiResponseHome.getVideoList();
                        videoList.clear();
                        for (int i = 0; i < videolist.size(); i++) {
                            ApiResponseHome.video vide = videolist.get(i);
                            String s = vide.getTitle();
                            String img = vide.getImg_path();
                            String url = vide.getVideo_path();
                            String id = vide.getId();

                            String u = "http://res.example" + img;
                            String uv = "http://res.example" + url;
                            // Only cover images go to the pager, and a tap passes the raw video id
                            // from the response list at the same position.
                            videoList.add("http://res.example" + img);
                        }
                        // The video pager is only set up when at least one video exists, so with
                        // zero videos it is never set up.
                        if (videoList.size()>0){
                            vpb.initBanner(videoList, true).addPageMargin(5,50)
                                    .addPointBottom(7)
                                    .addStartTimer(8)
                                    .addRoundCorners(12)
                                    .finishConfig()
                                    .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                                        @Override
                                        public void onBannerClick(int position) {
                                            Intent intent = new Intent(getActivity(), PlayActivity.class);
                                            intent.putExtra("id", videolist.get(position).getId());
                                            startActivity(intent);
                                        }
                                    });
                        }

                    }
                    // Only the first two recommendations are shown. Any extra items only add more
                    // passes of the same setup.
                    List<ApiResponseHome.recomm> recomlist = apiResponseHome.getRecomList();
                    // The cards are set up inside the loop, so with n items the same setup runs n
                    // times. With an empty list the body never runs, so the card is hidden before
                    // the loop.
                    if (recomlist.size() <= 0) {
                        card_tjorg.setVisibility(View.GONE);
                        ly_tj_l.setVisibility(View.GONE);
                        ly_tj_r.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < recomlist.size(); i++) {
                        ApiResponseHome.recomm data = recomlist.get(i);
                        String img = data.getImage();
                        data.getId();
                        String org_name = data.getName();
                        String type = data.getOrganization_type();
                        Log.i("mainarec", org_name + "/" + recomlist.size());
                        String urla = "http://res.example" + img;
                        // Inside the loop the size is always at least 1, so this test always
                        // passes and the card is made visible.
                        if (recomlist.size() > 0) {
                            card_tjorg.setVisibility(View.VISIBLE);
                            // With exactly one item the right slot is set INVISIBLE rather than
                            // GONE, so it keeps its space and the left card keeps half the width.
                            if (recomlist.size() == 1) {
                                Glide.with(App.applicationContext).load(urla).into(img_rec_a);
                                tv_rec_a.setText(org_name);
                                ly_tj_l.setVisibility(View.VISIBLE);
                                // img_rec_b keeps any click listener set by an earlier reply, but
                                // its slot is invisible here.
                                ly_tj_r.setVisibility(View.INVISIBLE);
                                img_rec_a.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Organization type "1" opens RecOrgJyInfoActivity, and
                                        // every other value, including "2", opens
                                        // RecOrgInfoActivity with the same extras.
                                        if (recomlist.get(0).getOrganization_type().equals("1")) {
                                            Intent intent = new Intent(getActivity(), RecOrgJyInfoActivity.class);
                                            intent.putExtra("id", recomlist.get(0).getId());
                                            intent.putExtra("type", recomlist.get(0).getOrganization_type());
                                            intent.putExtra("pic_url", urla);
                                            startActivity(intent);
                                        } else if (recomlist.get(0).getOrganization_type().equals("2")) {
                                            Intent intent = new Intent(getActivity(), RecOrgInfoActivity.class);
                                            intent.putExtra("id", recomlist.get(0).getId());
                                            intent.putExtra("type", recomlist.get(0).getOrganization_type());
                                            intent.putExtra("pic_url", urla);
                                            startActivity(intent);
                                            Log.i("uuyy",urla);
                                        } else {
                                            Intent intent = new Intent(getActivity(), RecOrgInfoActivity.class);
                                            intent.putExtra("id", recomlist.get(0).getId());
                                            intent.putExtra("type", recomlist.get(0).getOrganization_type());
                                            intent.putExtra("pic_url", urla);
                                            startActivity(intent);
                                            Log.i("uuyy",urla);
                                        }
                                    }
                                });
                            } else if (recomlist.size() >= 2) {
                                // With two or more items, items 0 and 1 fill the left and right
                                // slots, each image URL being built with the same prefix.
                                Glide.with(App.applicationContext).load("http://res.example" + recomlist.get(0).getImage()).into(img_rec_a);
                                tv_rec_a.setText(recomlist.get(0).getName());
                                Glide.with(App.applicationContext).load("http://res.example" + recomlist.get(1).getImage()).into(img_rec_b);
                                tv_rec_b.setText(recomlist.get(1).getName());
                                ly_tj_l.setVisibility(View.VISIBLE);
                                ly_tj_r.setVisibility(View.VISIBLE);

                                img_rec_a.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (recomlist.get(0).getOrganization_type().equals("1")) {
                                            Intent intent = new Intent(getActivity(), RecOrgJyInfoActivity.class);
                                            intent.putExtra("id", recomlist.get(0).getId());
                                            intent.putExtra("type", recomlist.get(0).getOrganization_type());
                                            intent.putExtra("pic_url", "http://res.example" + recomlist.get(0).getImage());
                                            startActivity(intent);
                                        } else if (recomlist.get(0).getOrganization_type().equals("2")) {
                                            Log.i("recaa", recomlist.get(0).getId() + "/" + recomlist.get(0).getOrganization_type());
                                            Intent intent = new Intent(getActivity(), RecOrgInfoActivity.class);
                                            intent.putExtra("id", recomlist.get(0).getId());
                                            intent.putExtra("type", recomlist.get(0).getOrganization_type());
                                            intent.putExtra("pic_url", "http://res.example" + recomlist.get(0).getImage());
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity(), RecOrgInfoActivity.class);
                                            intent.putExtra("id", recomlist.get(0).getId());
                                            intent.putExtra("type", recomlist.get(0).getOrganization_type());
                                            intent.putExtra("pic_url", "http://res.example" + recomlist.get(0).getImage());
                                            startActivity(intent);
                                        }
                                    }
                                });
                                // Uses the same type routing as the left card, but for item 1.
                                img_rec_b.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (recomlist.get(1).getOrganization_type().equals("1")) {
                                            Intent intent = new Intent(getActivity(), RecOrgJyInfoActivity.class);
                                            intent.putExtra("id", recomlist.get(1).getId());
                                            intent.putExtra("type", recomlist.get(1).getOrganization_type());
                                            intent.putExtra("pic_url", "http://res.example" + recomlist.get(1).getImage());
                                            startActivity(intent);
                                        } else if (recomlist.get(1).getOrganization_type().equals("2")) {
                                            Intent intent = new Intent(getActivity(), RecOrgInfoActivity.class);
                                            intent.putExtra("id", recomlist.get(1).getId());
                                            intent.putExtra("type", recomlist.get(1).getOrganization_type());
                                            intent.putExtra("pic_url", "http://res.example" + recomlist.get(1).getImage());
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity(), RecOrgInfoActivity.class);
                                            intent.putExtra("id", recomlist.get(1).getId());
                                            intent.putExtra("type", recomlist.get(1).getOrganization_type());
                                            intent.putExtra("pic_url", "http://res.example" + recomlist.get(1).getImage());
                                            startActivity(intent);
                                        }


                                    }
                                });

                            }

                        }
                    }
                    // The hot list is rebuilt from scratch on every successful reply, including
                    // refreshes.
                    List<ApiResponseHome.hot> hotlist = apiResponseHome.getHotList();
                    mList.clear();
                    for (int i = 0; i < hotlist.size(); i++) {
                        // Caps the list at five entries. With 8 items the first five are added and
                        // three are skipped, while with 3 items all three are added through the
                        // else branch.
                        if (hotlist.size()>5) {
                            if (i<5){
                                ApiResponseHome.hot data = hotlist.get(i);
                                String img = data.getImage();
                                String name = data.getName();
                                String add = data.getAddress();
                                String juli = data.getJuli();
                                String org_type = data.getOrganization_type();
                                int id = data.getId();
                                Entity.hotblist item = new Entity.hotblist("http://res.example" + img, name, add, juli, id, org_type);
                                // Entries are appended to a list that is cleared when this
                                // reply arrives, so an overlapping request replaces the
                                // entries instead of adding after them.
                                mList.add(item);
                                Log.i("juli","aa"+juli);
                            }
                        }else {
                            ApiResponseHome.hot data = hotlist.get(i);
                            String img = data.getImage();
                            String name = data.getName();
                            String add = data.getAddress();
                            String juli = data.getJuli();
                            String org_type = data.getOrganization_type();
                            int id = data.getId();
                            Entity.hotblist item = new Entity.hotblist("http://res.example" + img, name, add, juli, id, org_type);
                            mList.add(item);
                            Log.i("juli","bb"+juli);
                        }
                    }
                    // Notifies the adapter before any check, so it also sees the list become
                    // empty.
                    adapter.notifyDataSetChanged();
                    if (mList.size() > 0) {
                        rc.setVisibility(View.VISIBLE);
                        card_hotline.setVisibility(View.VISIBLE);
                        // The adapter is attached only once the list has entries. Calling
                        // setAdapter again with the same adapter rebinds it.
                        rc.setAdapter(adapter);
                    } else {
                        card_hotline.setVisibility(View.GONE);
                        rc.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request shows the failure state in the loading layout and stops the
                // pull spinner, so a retry needs another pull or a restart.
                Log.i("iioo", "aa" + errorMsg);
                loadFailue();
                srl_simple.setRefreshing(false);
                Toast.makeText(App.applicationContext, R.string.net_tip_err, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Checks the stored user id and either asks the server for the user's status or, without an
     * id, sends the user to login. The reply code picks the screen: 1 opens the page with the data
     * from "stationmaster", 4 opens the other page, and any other code shows the server message.
     */
    public void app_check() {
        String id = SPUtils.get("id", "");
        // A null or empty id counts as not logged in here.
        if (id != null && !id.isEmpty()) {
            // The captured id is the stored user id, which the code 4 branch passes on.
            api.getinsrance().kyyz_app_check(getActivity(), id, new ApiCallBack<ApiResponse>() {
                @Override
                public void onReqSuccess(Context mContext, ApiResponse apiResponse) {
                    int code = apiResponse.getCode();
                    Log.i("maina", code + id + "/" + apiResponse.getData());
                    if (code == 1) {
                        Intent intent1 = new Intent(getActivity(), KyyzActivity.class);
                        // In the code 1 branch the local id read from "stationmaster" hides the
                        // outer user id, so that screen gets the stationmaster id instead.
                        JSONObject object = apiResponse.getData().optJSONObject("stationmaster");
                        String  id = object.optString("id");
                        String  applyName = object.optString("applyName");
                        String  phone = object.optString("phone");
                        String  email = object.optString("email");
                        phone=phone==null||phone=="null"?"":phone;
                        email=email==null||email=="null"?"":email;
                        intent1.putExtra("url", "http://h5.example/#/qualificationAudit");
                        intent1.putExtra("type", "1");
                        intent1.putExtra("id", id);
                        intent1.putExtra("applyName", applyName);
                        intent1.putExtra("phone", phone);
                        intent1.putExtra("email", email);
                        startActivity(intent1);
                    } else if (code == 4) {
                        // Type "2" carries only the stored user id, with no applicant fields.
                        Intent intent1 = new Intent(getActivity(), KyyzActivity.class);
                        intent1.putExtra("url", "http://h5.example/#/kangyang");
                        intent1.putExtra("id", id);
                        intent1.putExtra("type", "2");
                        startActivity(intent1);
                    } else {
                        Toast.makeText(getActivity(), apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    // A "tokenlose" error removes the stored token and reopens login with
                    // CLEAR_TOP. Any other error text is shown as it is.
                    if (errorMsg.equals("tokenlose")) {
                        Toast.makeText(getActivity(), R.string.token_tip, Toast.LENGTH_SHORT).show();
                        SPUtils.remove(getActivity(), "token");
                        Intent intent1 = new Intent(getActivity(), LogsinActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                    } else {
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.log_tip, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), LogsinActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * The prompt's left button drops location use. It stores the all-area label, clears the area
     * id and coordinates, and reloads, which is the same state that onStart's onDenied handler
     * sets.
     */
    @Override
    public void leftButtonClick(Dialog dialog) {
        SPUtils.put("citys", "全国");
        SPUtils.put("areaid", "");
        SPUtils.put("latitudes", "");
        SPUtils.put("longitudes", "");
        tv_city.setText(SPUtils.get("citys", ""));
        dialog.dismiss();
        getinfo();
    }

    @Override
    public void rightButtonClick(Dialog dialog) {
        // The right button only opens the system permission page, and the prompt stays open until
        // onStart or onStop dismisses it.
        new PermissionsPageUtils(getActivity()).jumpPermissionPage();
    }

    /**
     * Loads the stored doctor record and opens the screen that matches its authentication value.
     * "0", "1" and "2" each open one screen, and any other value opens one of three failure
     * screens chosen by doctorType, each with the details needed to edit and resubmit. A reply
     * code other than 1 only shows the server message.
     */
    public void getdocinfo(String id) {
        api.getinsrance().doc_ver_fail_getinfo(getActivity(), id, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context mContext, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 1) {
                    Log.i("docinfo", apiResponse.getData() + "/" + apiResponse.getCode());

                    try {
                        // The data is parsed again from its string form, and a parse failure is
                        // only printed, so the user sees nothing.
                        JSONObject object = new JSONObject(apiResponse.getData().toString());
                        // Every field comes from the nested "doctor" object. optString returns an
                        // empty string for a missing key, and such a value falls into the else
                        // branches below.
                        String authentication = object.optJSONObject("doctor").optString("authentication");
                        String doctorType = object.optJSONObject("doctor").optString("doctorType");
                        String failDetails = object.optJSONObject("doctor").optString("failDetails");
                        String doctorNameSt = object.optJSONObject("doctor").optString("doctorNameSt");
                        String doctorName = object.optJSONObject("doctor").optString("doctorName");
                        String doctorDetailsJson = object.optJSONObject("doctor").optString("doctorDetailsJson");
                        String areasExpertise = object.optJSONObject("doctor").optString("areasExpertise");
                        String parentInvitationCode = object.optJSONObject("doctor").optString("parentInvitationCode");
                        // The doctor name is saved before routing, so the next screens can read it
                        // from DocManager.
                        DocManager.getinsrance().setDoc_name(getActivity(),doctorName);
                        Log.i("docinfo", authentication + "/" + doctorType + "/" + areasExpertise);
                        if (authentication != null) {
                            if (authentication.equals("0")) {
                                //可跳转到完善信息界面
                                Intent intent = new Intent(getActivity(), NewDoctorActivity.class);
                                intent.putExtra("id", DocManager.getinsrance().getId());
                                startActivity(intent);
                            } else if (authentication.equals("1")) {
                                //去申请界面
                                Intent intent = new Intent(getActivity(), NewDocApplyActivity.class);
                                intent.putExtra("id", DocManager.getinsrance().getId());
                                startActivity(intent);
                            } else if (authentication.equals("2")) {
                                //你的资质已通过，去功能界面
                                Intent intent = new Intent(getActivity(), DocsMainActivity.class);
                                intent.putExtra("id", DocManager.getinsrance().getId());
                                startActivity(intent);
                            } else {//去医师失败页面
                                // The failure screens get the id passed into this method, while
                                // the screens above get DocManager's id.
                                if (doctorType.equals("1")) {
                                    Intent intent = new Intent(getActivity(), NewDocerFailActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("fail", failDetails);
                                    intent.putExtra("docname", doctorName);
                                    intent.putExtra("js", doctorDetailsJson);
                                    intent.putExtra("exp", areasExpertise);
                                    intent.putExtra("doctorNameSt", doctorNameSt);
                                    intent.putExtra("invitationCode", parentInvitationCode);
                                    startActivity(intent);
                                } else if (doctorType.equals("2")) {
                                    Intent intent = new Intent(getActivity(), NewDocHealFailActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("fail", failDetails);
                                    intent.putExtra("docname", doctorName);
                                    intent.putExtra("js", doctorDetailsJson);
                                    intent.putExtra("exp", areasExpertise);
                                    intent.putExtra("doctorNameSt", doctorNameSt);
                                    intent.putExtra("invitationCode", parentInvitationCode);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), NewDocNutFailActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("fail", failDetails);
                                    intent.putExtra("docname", doctorName);
                                    intent.putExtra("js", doctorDetailsJson);
                                    intent.putExtra("exp", areasExpertise);
                                    intent.putExtra("doctorNameSt", doctorNameSt);
                                    intent.putExtra("invitationCode", parentInvitationCode);
                                    startActivity(intent);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getActivity(), apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * mHandler is the Handler used by both the refresh delay and pickColor's result posting, and
     * onDestroy clears everything pending on it.
     */
    private Handler mHandler = new Handler();
    /**
     * Shows the stored city and reloads the home payload. onRefresh queues it with a delay, and
     * onDestroy removes it if it is still pending.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            tv_city.setText(SPUtils.get("citys", ""));
            getinfo();
        }
    };

    @Override
    public void onRefresh() {
        // Each pull adds another pending run, so several pulls inside 1.5 s each start a request.
        mHandler.postDelayed(mRefresh, 1500);
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id. Most views open one screen, while the header and the ly_ky block
        // take the extra steps below.
        switch (v.getId()) {
            case R.id.ed_sea:
                startActivity(new Intent(getActivity(), MainSearchActivity.class));
                break;
            case R.id.tv_city:
                startActivity(new Intent(getActivity(), CityLocActivity.class));
                break;
            case R.id.img_head:
                // The double tap guard stops a second fast tap from starting a second request or
                // screen, and shows a notice instead.
                if (!DoubleClickUtil.isDoubleClick()) {
                    String jump = DocManager.getinsrance().getDoc_jump();
                    String id = DocManager.getinsrance().getId();
                    Log.i("jump", "aa" + jump);
                    // A missing jump value, or the string "null", means the route is not yet
                    // known. A stored doctor id then asks the server through getdocinfo, and
                    // without an id the doctor list opens. Any other value goes straight to the
                    // doctor main screen.
                    if (jump == null || jump.equals("null")) {
                        if (id != null) {
                            getdocinfo(id);
                        } else {
                            startActivity(new Intent(getActivity(), DoctorsActivity.class));
                        }
                    } else {
                        startActivity(new Intent(getActivity(), DocsMainActivity.class));
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.tos_click_tit, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_master:
                startActivity(new Intent(getActivity(), MasterLeadActivity.class));
                break;
            case R.id.lyheal:
                startActivity(new Intent(getActivity(), PhyPacksActivity.class));
                break;
            case R.id.ly_qxjy:
                startActivity(new Intent(getActivity(), QxjyActivity.class));
                break;
            case R.id.ly_ky:
                // Goes through the server status check instead of opening a screen directly.
                app_check();
                break;
            case R.id.ly_qxyx:
                startActivity(new Intent(getActivity(), QxYxActivity.class));
                break;
            case R.id.tv_rec_org:
                startActivity(new Intent(getActivity(), RecorgListActivity.class));
                break;
            case R.id.tv_hot_org:
                startActivity(new Intent(getActivity(), HotorgListActivity.class));
                break;
            case R.id.img_active:
                startActivity(new Intent(getActivity(), NatActivity.class));
                break;
            case R.id.ly_block:
                startActivity(new Intent(getActivity(), BlockMainActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Logs the colour of the pixel at (60, 50) of the given bitmap as hex and as red, green and
     * blue parts. The bitmap must be at least 61 by 51 pixels or getPixel throws.
     */
    public void getcolor(String urls, Bitmap bitmap) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888; // 默认值是ARGB_8888
        Bitmap bmp = BitmapFactory.decodeFile("/mnt/sdcard/test2.png", opts);
        //获得该点的颜色
        int colorAccurate = bitmap.getPixel(60, 50);
        Log.i("Value", "pixel: " + Integer.toHexString(colorAccurate));
        Log.i("Value", "rgb: r---" + Color.red(colorAccurate) + "  g-- " +
                Color.green(colorAccurate) + " b--" + Color.blue(colorAccurate));
    }

    /**
     * Shows the animated loading layout and hides the content.
     */
    public void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_tv.setText(R.string.loading);
        nes.setVisibility(View.GONE);
    }

    /**
     * Used by getinfo's success callback to stop the animation and show the content.
     */
    public void loadSuccess() {
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        nes.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the loading layout on screen with the failure image and the retry text, and keeps the
     * content hidden.
     */
    public void loadFailue() {
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retryb);
        nes.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on every start, including a return from login or settings, so the home payload is
     * reloaded each time the fragment becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        long currentTimeLong = DateUtil.getCurTimeLong();
        // The promo image is hidden once the current time in seconds passes a fixed cutoff, and
        // nothing here shows it again.
        if (currentTimeLong/1000>1596038390){
            img_active.setVisibility(View.GONE);
        }
        // Resumes a banner jump that was put off for login. Only types above 5 are stored for
        // this. jumptypes is reset before the token check, so if login did not succeed the jump is
        // dropped rather than tried again.
        if (jumptypes>5){
            jumptypes=0;
            String token = SPUtils.get("token", "");
            if (token!=null&&token.length()>10){
                gotoInfo(urlsList.get(pos).getImg(), urlsList.get(pos).getType(), urlsList.get(pos).getId(), urlsList.get(pos).getUrl());
            }
        }



        Log.i("ddff","onStart");
        // With no DataManager state the location path runs through a runtime permission request.
        // Otherwise the stored city is shown and the payload reloads without asking for location.
        if (DataManager.getinsrance().getState() == null) {
            // AndPermission calls back with one of the two outcomes below, and both end in
            // getinfo, so a load starts either way.
            AndPermission.with(getActivity())
                    .runtime()
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .onDenied(permission -> {
                        // Denial stores the all-area label and clears the area id and coordinates,
                        // so the payload request carries empty location values.
                        Log.i("ddff","onDenied");
                        SPUtils.put("citys", "全国");
                        SPUtils.put("areaid", "");
                        SPUtils.put("latitudes", "");
                        SPUtils.put("longitudes", "");
                        tv_city.setText(SPUtils.get("citys", ""));
                        getinfo();
                    })
                    .onGranted(permissions -> {
                        Log.i("ddff","onGranted");
                        if (permissDialog != null && permissDialog.isShowing()) {
                            permissDialog.dismiss();
                        }
                        // Starting the service starts mListener, whose first usable fix starts the
                        // lookup chain and a second getinfo with the new area id. The getinfo call
                        // below loads at once with the area stored last time.
                        locationService.start();
                        tv_city.setText(SPUtils.get("citys", ""));
                        getinfo();
                    })
                    .start();

        } else {
            // State is set, so the stored city and area are used without a new fix.
            Log.i("ddff","instancenull");
            tv_city.setText(SPUtils.get("citys", ""));
            getinfo();
        }
        Log.i("yyuu", "数据" + DataManager.getinsrance().getState());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("ddff","onStop");
        // Dismissing here keeps the prompt from staying attached after the fragment stops.
        if (permissDialog != null && permissDialog.isShowing()) {
            permissDialog.dismiss();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("ddff","onDestroy");
        // Clearing urlList means a fragment built again would have getinfo rebuild the banners.
        urlList.clear();
        videoList.clear();
        mList.clear();
        vp.stopTimer();
        vpb.stopTimer();
        // Stopping the service ends the fixes to mListener.
        locationService.stop();
        // Removes any pending mRefresh and any header tint result still waiting to be posted.
        mHandler.removeCallbacksAndMessages(null);
    }

    private TextView tv_rec_a, tv_rec_b;
    /**
     * Counts page selections. While it is still 0, onPageScrolled picks the tint so the first
     * banner tints the header before the user pages.
     */
    int num = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i("ooppq", "shujua"+position);
        // Once a page has been selected, scroll events stop picking colours, so each tint then
        // follows one page selection.
        if (num==0) {
            if (urlList.size() > 0) {
                pickColor(urlList.get(position));
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("ooppq", "shujub" + position+"/"+urlList.get(position));
        if (urlList.size() > 0) {
            // Increments on every selection, which permanently turns off the onPageScrolled path.
            num++;
            pickColor(urlList.get(position));
        }
    }

    /**
     * Loads the banner image as a bitmap at 1000 by 150 and finds its most frequent colour off the
     * main thread. It then posts a solid bitmap in that colour to the header background.
     */
    private void pickColor(String url){
        Glide.with(App.applicationContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>(1000,150) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Counting every pixel of a 1000 by 150 bitmap is 150,000 passes, so the work runs
                // on a new thread instead of the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //获得图片中每个像素点的颜色
                        ArrayList<Integer> pixelationList = getPicturePixel(resource);
                        //拿到出现次数最多的颜色作为主题色
                        Map<Integer, Integer> pixelationNumMap = new HashMap<>();
                        int maxNum = 0;
                        int mainPixelation = 0;
                        // Builds a count for each colour. The remove before put does not change
                        // the result, because put alone would replace the old count.
                        for (int i = 0; i < pixelationList.size(); i++) {
                            int pixelation = pixelationList.get(i);
                            if (pixelationNumMap.containsKey(pixelation)) {
                                int nowCount = pixelationNumMap.get(pixelation) + 1;
                                pixelationNumMap.remove(pixelation);
                                pixelationNumMap.put(pixelation, nowCount);
                            } else {
                                pixelationNumMap.put(pixelation, 1);
                            }
                        }
                        // Keeps the first colour with a strictly higher count. When counts tie,
                        // the winner depends on HashMap iteration order.
                        for (Map.Entry<Integer, Integer> entry : pixelationNumMap.entrySet()) {
                            int pixelation = entry.getKey();
                            int count = entry.getValue();
                            if (maxNum < count) {
                                maxNum = count;
                                mainPixelation = pixelation;
                            }
                        }
                        // Every counted value from getPicturePixel has alpha 0xFF and so is never
                        // 0. A 0 here means no colour was counted, for example an image that is
                        // all pure white or pure black.
                        if (mainPixelation == 0) {
                            return;
                        }
                        // The fill bitmap matches the header view's current size, and the view
                        // must already have been laid out with a non-zero size for createBitmap to
                        // succeed.
                        final Bitmap bg = Bitmap.createBitmap(img_top_bg.getWidth(), img_top_bg.getHeight(), Bitmap.Config.ARGB_8888);
                        bg.eraseColor(mainPixelation);
                        // Sets the image through mHandler so the view is only touched on the
                        // handler's looper thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                img_top_bg.setImageBitmap(bg);
                            }
                        });
                    }
                }).start();
            }
        });
    }
    /**
     * 遍历图片的所有像素点，获得每个像素点的颜色值（不含纯白、纯黑）
     *
     * @param bitmap 图片
     * @return 颜色值列表
     */
    public ArrayList<Integer> getPicturePixel(Bitmap bitmap) {
        // Reads all pixels into one array, row after row, with a stride of the bitmap width.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ArrayList<Integer> pixelationList = new ArrayList<>();

        //遍历像素点，将非纯白、纯黑的像素点放入list
        int red, green, blue;
        for (int i = 0; i < pixels.length; i++) {
            // Masks out each channel and drops alpha. For example, 0x80FF8000 gives red 255, green
            // 128 and blue 0, and Color.rgb rebuilds that as opaque 0xFFFF8000.
            red = (pixels[i] & 0x00FF0000) >> 16;
            green = (pixels[i] & 0x0000FF00) >> 8;
            blue = pixels[i] & 0x000000FF;
            int pixelation = Color.rgb(red, green, blue);

            // Color.rgb always sets alpha to 0xFF, so pure white and pure black equal Color.WHITE
            // and Color.BLACK. Both are left out of the count.
            if (pixelation != Color.WHITE && pixelation != Color.BLACK) {
                pixelationList.add(pixelation);
            }

        }
        return pixelationList;
    }


/**
 * Opens the detail screen for a banner's jump type: "1" to "5" take the jump id, while "6" and "7"
 * open a web page from the banner URL. Any other type does nothing. The img argument is not used
 * to route.
 */
public void gotoInfo(String img,String type,String id,String url){
    Log.i("goto","类型"+type+"id"+id);
    // Types "1" and "2" pass the same zero defaults for the full, redpack and coupon extras. Type
    // "1" also adds category "1".
    if (type.equals("1")) {
        Intent intent = new Intent(getActivity(), PhyPackInfosActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("full", "0");
        intent.putExtra("redpack", "0");
        intent.putExtra("couponInfoId", "0");
        intent.putExtra("category", "1");
        startActivity(intent);
    } else if (type.equals("2")) {
        Intent intent = new Intent(getActivity(), QxjyInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("full", "0");
        intent.putExtra("redpack", "0");
        intent.putExtra("couponInfoId", "0");
        startActivity(intent);
    } else if (type.equals("3")) {
        // Type "3" sets AddManager's type before opening the screen, and then passes category "3".
        AddManager.getinsrance().setType(getActivity(), "1");
        Intent intent = new Intent(getActivity(), QxYxInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("full", "0");
        intent.putExtra("redpack", "0");
        intent.putExtra("couponInfoId", "0");
        intent.putExtra("category", "3");
        startActivity(intent);
    } else if (type.equals("4")) {
        Intent intent = new Intent(getActivity(), PlayActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    } else if (type.equals("5")) {
        Intent intent = new Intent(getActivity(), MasterArtinfoActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }else if (type.equals("6")) {
        Intent intent = new Intent(getActivity(), bannersActivity.class);
        intent.putExtra("id", id);
        // Type "6" appends the stored user id as a userId query parameter. If the stored id is
        // empty, the page URL ends with an empty value.
        intent.putExtra("url", url+"?userId="+SPUtils.get("id", ""));
        startActivity(intent);
    }else if (type.equals("7")) {
        Intent intent = new Intent(getActivity(), bannersActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}

}
