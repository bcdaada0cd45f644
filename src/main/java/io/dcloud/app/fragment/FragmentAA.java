/*
 * Home screen fragment that locates the user, resolves the located province and city to a stored
 * area id, and fills the page from a home-feed request: an image banner, a video banner, up to two
 * recommended organizations and a list of at most five nearby organizations. The flow runs
 * onStart, then permission and GPS checks, then the location listener, then getpro, then getcity,
 * which stores "areaid". getinfo reads that id with the stored coordinates, so a newly resolved
 * area shows up on the next getinfo call, from onStart or a pull-to-refresh. Clicks on the tiles
 * and labels open other screens, and the ly_ky tile first checks the account with the server.
 */
package io.dcloud.app.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import com.lzj.gallery.library.views.BannerViewPager;
import com.yanzhenjie.permission.AndPermission;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.Manager.DocManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.Hotbadapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.ApiResponseCity;
import io.dcloud.H52F0AEB7.module.ApiResponseCityLocal;
import io.dcloud.H52F0AEB7.module.ApiResponseHome;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.CityLocActivity;
import io.dcloud.app.more.DocsMainActivity;
import io.dcloud.app.more.DoctorsActivity;
import io.dcloud.app.more.HotorgListActivity;
import io.dcloud.app.more.KyyzActivity;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.app.more.MainSearchActivity;
import io.dcloud.app.more.MasterLeadActivity;
import io.dcloud.app.more.PhyPacksActivity;
import io.dcloud.app.more.PlayActivity;
import io.dcloud.app.more.QxYxActivity;
import io.dcloud.app.more.QxjyActivity;
import io.dcloud.app.more.RecOrgInfoActivity;
import io.dcloud.app.more.RecOrgJyInfoActivity;
import io.dcloud.app.more.RecorgListActivity;
import io.dcloud.H52F0AEB7.util.DoubleButtonDialog;
import io.dcloud.H52F0AEB7.util.DoubleClickUtil;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.LocationService;
import io.dcloud.H52F0AEB7.util.LogUtil;
import io.dcloud.H52F0AEB7.util.NotificationUtil;
import io.dcloud.H52F0AEB7.util.PermissionsPageUtils;
import io.dcloud.H52F0AEB7.util.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the static tiles, as the button listener of the permission
 * dialog, and as the pull-to-refresh listener. All views are looked up in init, so no handler may
 * run before onActivityCreated.
 */
public class FragmentAA extends Fragment implements View.OnClickListener, DoubleButtonDialog.IOnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    BannerViewPager vp;
    BannerViewPager vpb;
    private View mBaseView;
    private ImageView img_rec_a;
    private TextView tv_rec_a;
    private ImageView img_rec_b;
    private TextView tv_rec_b;
    private TextView tv_city;
    private TextView tv_hot_org;
    /**
     * Full image URLs for the top banner. Once filled it also serves as a "first load done" flag:
     * getinfo rebuilds neither banner while it holds anything.
     */
    private List<String> urlList;
    /**
     * Full URLs of each video's image, in the server's order. The video banner's click handler
     * maps a page position back to the same index in the response's video list.
     */
    private List<String> videoList;
    /**
     * Backing list of the nearby-organization adapter, shared by reference with it. It is cleared
     * in onStart and before each refresh, so every getinfo response appends to an empty list.
     */
    private List<Entity.hotblist> mList;
    private LinearLayoutManager layoutManager;
    private Hotbadapter adapter;
    private RecyclerView rc;
    private RelativeLayout img_head;
    private LinearLayout lyheal, lyqxjy, lyky, ly_qxyx;
    /**
     * Set on every location fix, even when the fix has no city, and used to decide whether
     * locating must continue.
     */
    private String city;
    private String province;
    private SwipeRefreshLayout srl_simple;
    private LoadingImgView loading_img;
    private LinearLayout loading_layout;
    private TextView loading_tv;
    private TextView ed_sea;
    private LocationService locationService;
    private NestedScrollView nes;
    /**
     * Text forms of the latest fix, used only for logging. The stored values come straight from
     * the BDLocation doubles.
     */
    private String mLatitudeStr;
    private String mLongitudeStr;
    private TextView tv_master;
    private TextView tv_rec_org;
    /**
     * Created lazily on the first denial of the location permission and reused after that. onStop
     * and a later grant dismiss it if it is showing.
     */
    private DoubleButtonDialog permissDialog;
    private LinearLayout ly_tj_l, ly_tj_r;

    /**
     * Receives fixes from LocationService. A fix without a city restarts the service, and the
     * first fix with a city stops it, shows the city, stores the coordinates and names, then
     * starts the province lookup.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        // Counts the fixes received over the listener's lifetime, including those without a city.
        // It only appears in the log line.
        int count = 0;

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            mLatitudeStr = Double.toString(bdLocation.getLatitude());
            mLongitudeStr = Double.toString(bdLocation.getLongitude());
            count++;
            province = bdLocation.getProvince();
            city = bdLocation.getCity();
            // Both conditions are needed before stopping. A null city means the fix has no address
            // yet, so the else branch restarts locating until one arrives.
            if (city != null && locationService != null) {
                tv_city.setText(city);
                locationService.stop();
                Log.d("iipp", "onReceiveLocation: 纬度" + mLatitudeStr + "经度 " + mLongitudeStr + "/" + city + "/" + province + "/" + count);
                // The coordinates are stored as doubles under "latitudes" and "longitudes".
                // getinfo later reads them back under the same keys and passes them to the
                // home-feed request.
                SPUtils.put("latitudes", bdLocation.getLatitude());
                SPUtils.put("longitudes", bdLocation.getLongitude());
                // The city goes under two keys. "citys" is the one onStart shows and getcity
                // matches against, while "city" is only written here.
                SPUtils.put("citys", bdLocation.getCity());
                SPUtils.put("city", bdLocation.getCity());
                SPUtils.put("province", province);
                // Must come after the "province" put above, because getpro matches server province
                // names against that stored value.
                getpro();
            } else {
                // no city yet, keep locating
                locationService.start();
            }
        }
    };

    /**
     * Inflates without a parent, so the layout's root layout parameters are not applied against
     * the container. View lookup waits for onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragmentaa, null);
        return mBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs both the inflated mBaseView and a live activity, which is why it runs here
        // rather than in onCreateView.
        init();
    }

    /**
     * Binds every view, attaches click handlers, builds the location service and the adapter, and
     * sizes the top banner. It must finish before onStart, which calls getinfo and starts the
     * location service.
     */
    public void init() {
        ed_sea = (TextView) mBaseView.findViewById(R.id.ed_sea);
        ed_sea.setOnClickListener(this);
        img_head = mBaseView.findViewById(R.id.img_head);
        img_head.setOnClickListener(this);
        lyheal = mBaseView.findViewById(R.id.lyheal);
        lyheal.setOnClickListener(this);
        lyqxjy = mBaseView.findViewById(R.id.ly_qxjy);
        lyqxjy.setOnClickListener(this);
        lyky = mBaseView.findViewById(R.id.ly_ky);
        lyky.setOnClickListener(this);
        ly_qxyx = mBaseView.findViewById(R.id.ly_qxyx);
        ly_qxyx.setOnClickListener(this);
        // Built on the application context rather than the activity, with mListener registered
        // before any start call. Fixes therefore always reach this fragment's handler.
        locationService = new LocationService(App.applicationContext);
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        urlList = new ArrayList<>();
        videoList = new ArrayList<>();
        mList = new ArrayList<>();
        vp = mBaseView.findViewById(R.id.vp);
        vpb = mBaseView.findViewById(R.id.vpb);
        tv_city = mBaseView.findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        //初始化刷新
        srl_simple = (SwipeRefreshLayout) mBaseView.findViewById(R.id.srl_simple);
        srl_simple.setOnRefreshListener(this);
        srl_simple.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);
        //加载动画
        loading_img = (LoadingImgView) mBaseView.findViewById(R.id.loading_imga);
        loading_layout = (LinearLayout) mBaseView.findViewById(R.id.loading_layouta);
        loading_tv = (TextView) mBaseView.findViewById(R.id.loading_tva);
        nes = (NestedScrollView) mBaseView.findViewById(R.id.nes);
        tv_master = mBaseView.findViewById(R.id.tv_master);
        tv_master.setOnClickListener(this);
        tv_rec_org = mBaseView.findViewById(R.id.tv_rec_org);
        tv_rec_org.setOnClickListener(this);
        //推荐
        img_rec_a = mBaseView.findViewById(R.id.img_rec_a);
        tv_rec_a = mBaseView.findViewById(R.id.tv_rec_a);
        img_rec_b = mBaseView.findViewById(R.id.img_rec_b);
        tv_rec_b = mBaseView.findViewById(R.id.tv_rec_b);
        ly_tj_l = mBaseView.findViewById(R.id.ly_tj_l);
        ly_tj_r = mBaseView.findViewById(R.id.ly_tj_r);

        //热门机构列表
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc = (RecyclerView) mBaseView.findViewById(R.id.rc);
        rc.setLayoutManager(layoutManager);
        // Nested scrolling is off because the list sits inside the NestedScrollView. The outer
        // view scrolls as a whole while the list lays out every row.
        rc.setHasFixedSize(true);
        rc.setNestedScrollingEnabled(false);
        // The adapter is created here but only attached in getinfo once the list has items. Until
        // then the RecyclerView has no adapter.
        adapter = new Hotbadapter(getActivity(), mList);
        tv_hot_org = mBaseView.findViewById(R.id.tv_hot_org);
        tv_hot_org.setOnClickListener(this);
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // Width is the screen width less a 30dp margin. For example, on a 1080px screen where 30dp
        // comes to 90px, width is 990 and the height below is 990*175/345 = 502 after integer
        // division.
        int with = dm.widthPixels - utils.dip2px(getActivity(), 30);
        int height = dm.heightPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vp.getLayoutParams();
        // banner keeps a 345:175 aspect ratio
        params.height = with * 175 / 345;
        params.width = with;
        vp.setLayoutParams(params);
        // Rows of the nearby list open RecOrgInfoActivity for the tapped row's id and organization
        // type, always with state "2".
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent it = new Intent(getActivity(), RecOrgInfoActivity.class);
                // position indexes mList directly, so mList must not change without notifying the
                // adapter. onStart and the refresh runnable both call notifyDataSetChanged right
                // after clearing.
                it.putExtra("id", mList.get(position).getId());
                it.putExtra("type", mList.get(position).getOrg_type());
                it.putExtra("state", "2");
                startActivity(it);
            }

            @Override
            public void setOnClick(View view, int position) {

            }
        });

    }

    /**
     * Reports only whether the GPS provider is enabled. Network-based location does not count, so
     * a device with GPS off gets the GPS dialog even if other providers work.
     */
    private boolean isopen() {
        LocationManager locationManager
                = (LocationManager) App.applicationContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(gps) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Shows the dialog only when GPS is off, and it cannot be dismissed by back or outside taps.
     * The user either opens location settings or closes the app.
     */
    private void initGPS() {
        final LocationManager locationManager
                = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            builder.setMessage("请打开GPS定位服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 opens system location settings. When the user returns,
                    // onStart runs again and repeats the GPS check.
                    startActivityForResult(intent, 0); //此为设置完成后返回到获取界面
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Cancel sends the task to the background and finishes the hosting activity,
                    // so the home screen cannot be used with GPS off.
                    getActivity().moveTaskToBack(true);
                    getActivity(). finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Its left button calls leftButtonClick, which closes the app, and its right button calls
     * rightButtonClick, which opens the permission settings page.
     */
    private void initPermissDialog() {
        permissDialog = new DoubleButtonDialog(getActivity(), "温馨提示", "请打开定位权限," +
                "请前往设置开启权限，否则将无法正常运行", "取消", "立即设置");
        permissDialog.setOnClickListener(this);
    }

    /**
     * Fetches the server's province list and calls getcity for each entry whose name is contained
     * in the stored province. For example, a stored province whose text includes an entry's
     * shorter name matches that entry. Every match starts its own getcity request, and a failure
     * or a non-1 code does nothing.
     */
    public void getpro() {
        api.getinsrance().getCity(getActivity(), new ApiCallBack<ApiResponseCity>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseCity result) {
                int code = result.getCode();
                if (code == 1) {
                    List<ApiResponseCity.city> list = result.getCityList();
                    for (int i = 0; i < list.size(); i++) {

                        ApiResponseCity.city cty = list.get(i);
                        String n = cty.getName();
                        String id = cty.getId();
                        // A substring test rather than equality, so the located province may carry
                        // extra words around the server's name and still match.
                        if (SPUtils.get("province", "").contains(n)) {
                            Log.i("areid", "pro" + n + "/" + id);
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


    /**
     * 获取首页广告，视频等
     */
    public void getinfo() {
        // The area id comes from getcity, and the coordinates from the location listener. Before
        // either has run, the defaults passed here are what get sent.
        String id = SPUtils.get("areaid", "");
        String lat = SPUtils.get("latitudes", "");
        String lo = SPUtils.get("longitudes", "");
        Log.i("yyuu", id + "/" + lat + "/" + lo);
        // Longitude is passed before latitude in this call.
        api.getinsrance().get_homeList(getActivity(), id,lo,lat, new ApiCallBack<ApiResponseHome>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseHome result) {
                LogUtil.e("ooppp", result.getData().toString());
                // Any success response hides the loading layout and ends the refresh spinner, even
                // one whose code is not 1.
                loadSuccess();
                srl_simple.setRefreshing(false);
                int code = result.getCode();
                if (code == 1) {
                    List<ApiResponseHome.banner> list = result.getBannerList();
                    // banners and videos are only set up on the first load
                    if (urlList.size() <= 0) {
                        for (int i = 0; i < list.size(); i++) {
                            ApiResponseHome.banner bn = list.get(i);
                            String img = bn.getimgPath();
                            urlList.add("http://app-server.example" + img);
                        }
                        // The image banner is only configured when at least one URL was built, and
                        // its clicks are ignored.
                        if (urlList.size() > 0) {
                            vp.initBanner(urlList, false).addPageMargin(0, 0).addPoint(urlList.size()).addPointBottom(7).addStartTimer(5).finishConfig().addBannerListener(new BannerViewPager.OnClickBannerListener() {
                                @Override
                                public void onBannerClick(int position) {
                                }
                            });
                        }

                        // Held as final so the banner's click handler can read the id at the
                        // tapped position after this callback returns.
                        final List<ApiResponseHome.video> videolist = result.getVideoList();
                        videoList.clear();

                        for (int i = 0; i < videolist.size(); i++) {
                            ApiResponseHome.video vi = videolist.get(i);
                            String title = vi.getTitle();
                            String imgpath = vi.getImg_path();
                            String videopath = vi.getVideo_path();
                            vi.getId();

                            String imgurl = "http://app-server.example" + imgpath;
                            String urlvideo = "http://app-server.example" + videopath;
                            // Only the image path goes into the banner list. The video path is
                            // used through the id handed to PlayActivity.
                            videoList.add("http://app-server.example" + imgpath);
                        }
                        if (videoList.size() > 0) {
                            vpb.initBanner(videoList, true).addPageMargin(5, 50)
                                    .addPointBottom(7)
                                    .addStartTimer(8).addRoundCorners(12).finishConfig().addBannerListener(new BannerViewPager.OnClickBannerListener() {
                                @Override
                                public void onBannerClick(int position) {
                                    Intent ait = new Intent(getActivity(), PlayActivity.class);
                                    // The position is used as an index into videolist, which works
                                    // because videoList was filled in the same order with one
                                    // entry per video.
                                    ait.putExtra("id", videolist.get(position).getId());
                                    startActivity(ait);
                                }
                            });
                        }

                    }

                    //推荐视图
                    final List<ApiResponseHome.recomm> recomlist = result.getRecomList();
                    // With no recommendations the loop below never runs, so both slots are hidden here,
                    // before it rather than in it.
                    if (recomlist.isEmpty()) {
                        ly_tj_l.setVisibility(View.GONE);
                        ly_tj_r.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < recomlist.size(); i++) {
                        ApiResponseHome.recomm re = recomlist.get(i);
                        String img = re.getImage();
                        re.getId();
                        String orgname = re.getName();
                        re.getOrganization_type();
                        Log.i("mainarec", orgname + "/" + recomlist.size());
                        String imgpath = "http://app-server.example" + img;
                        // The branch depends on the list size, not on i, so each pass repeats the
                        // same slot setup. One item fills the left slot, and two or more fill both
                        // slots from items 0 and 1.
                        if (recomlist.size() > 0) {
                            if (recomlist.size() == 1) {

                                Glide.with(App.applicationContext).load(imgpath).into(img_rec_a);
                                tv_rec_a.setText(orgname);
                                ly_tj_l.setVisibility(View.VISIBLE);
                                // The right slot is INVISIBLE rather than GONE, so it keeps its
                                // space and the left slot keeps its position in the row.
                                ly_tj_r.setVisibility(View.INVISIBLE);
                                img_rec_a.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Type "1" opens RecOrgJyInfoActivity, and every other
                                        // type opens RecOrgInfoActivity with the same id and type
                                        // extras.
                                        if (recomlist.get(0).getOrganization_type().equals("1")) {
                                            Intent it = new Intent(getActivity(), RecOrgJyInfoActivity.class);
                                            it.putExtra("id", recomlist.get(0).getId());
                                            it.putExtra("type", recomlist.get(0).getOrganization_type());
                                            startActivity(it);

                                        } else if (recomlist.get(0).getOrganization_type().equals("2")) {
                                            Intent it = new Intent(getActivity(), RecOrgInfoActivity.class);
                                            it.putExtra("id", recomlist.get(0).getId());
                                            it.putExtra("type", recomlist.get(0).getOrganization_type());
                                            startActivity(it);
                                        } else {
                                            Intent it = new Intent(getActivity(), RecOrgInfoActivity.class);
                                            it.putExtra("id", recomlist.get(0).getId());
                                            it.putExtra("type", recomlist.get(0).getOrganization_type());
                                            startActivity(it);
                                        }
                                    }
                                });

                            } else if (recomlist.size() >= 2) {
                                Glide.with(App.applicationContext).load("http://app-server.example" + recomlist.get(0).getImage()).into(img_rec_a);
                                tv_rec_a.setText(recomlist.get(0).getName());
                                Glide.with(App.applicationContext).load("http://app-server.example" + recomlist.get(1).getImage()).into(img_rec_b);
                                tv_rec_b.setText(recomlist.get(1).getName());
                                ly_tj_l.setVisibility(View.VISIBLE);
                                ly_tj_r.setVisibility(View.VISIBLE);
                                img_rec_a.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (recomlist.get(0).getOrganization_type().equals("1")) {
                                            Intent it = new Intent(getActivity(), RecOrgJyInfoActivity.class);
                                            it.putExtra("id", recomlist.get(0).getId());
                                            it.putExtra("type", recomlist.get(0).getOrganization_type());
                                            startActivity(it);
                                        } else if (recomlist.get(0).getOrganization_type().equals("2")) {
                                            Log.i("recaa", recomlist.get(0).getId() + "/" + recomlist.get(0).getOrganization_type());
                                            Intent it = new Intent(getActivity(), RecOrgInfoActivity.class);
                                            it.putExtra("id", recomlist.get(0).getId());
                                            it.putExtra("type", recomlist.get(0).getOrganization_type());
                                            startActivity(it);
                                        } else {
                                            Intent it = new Intent(getActivity(), RecOrgInfoActivity.class);
                                            it.putExtra("id", recomlist.get(0).getId());
                                            it.putExtra("type", recomlist.get(0).getOrganization_type());
                                            startActivity(it);
                                        }
                                    }
                                });
                                img_rec_b.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (recomlist.get(1).getOrganization_type().equals("1")) {

                                        } else if (recomlist.get(1).getOrganization_type().equals("2")) {
                                            Intent it = new Intent(getActivity(), RecOrgInfoActivity.class);
                                            it.putExtra("id", recomlist.get(1).getId());
                                            it.putExtra("type", recomlist.get(1).getOrganization_type());
                                            startActivity(it);
                                        } else {

                                        }
                                    }
                                });
                            }

                        }

                    }

                    //机构列表

                    List<ApiResponseHome.hot> hotlist = result.getHotList();
                    // For example, a list of 8 adds items 0 to 4, and a list of 3 adds all three.
                    // Each entry becomes a row with the full image URL, name, address, distance
                    // text, id and type.
                    for (int i = 0; i < hotlist.size(); i++) {
                        if (hotlist.size() > 5) {
                            // show at most the first five
                            if (i < 5) {
                                ApiResponseHome.hot hot = hotlist.get(i);
                                String image = hot.getImage();
                                String name = hot.getName();
                                String address = hot.getAddress();
                                String juli = hot.getJuli();
                                String org_type = hot.getOrganization_type();
                                int id=hot.getId();
                                String s = "http://app-server.example" + image;
                                Entity.hotblist item = new Entity.hotblist(s, name, address, juli,id,org_type);
                                mList.add(item);
                                Log.i("juli", "aa" + juli);
                            }
                        } else {
                            ApiResponseHome.hot hot = hotlist.get(i);
                            String image = hot.getImage();
                            String name = hot.getName();
                            String address = hot.getAddress();
                            String juli = hot.getJuli();
                            String org_type = hot.getOrganization_type();
                            int  id=hot.getId();
                            String s = "http://app-server.example" + image;
                            Entity.hotblist item = new Entity.hotblist(s, name, address, juli,id,org_type);
                            mList.add(item);
                            Log.i("juli", "bb" + juli);
                        }

                    }
                    // The adapter is attached on each success and the list shown only when rows
                    // exist. An empty response hides the RecyclerView entirely.
                    if (mList.size() > 0) {
                        rc.setVisibility(View.VISIBLE);
                        rc.setAdapter(adapter);
                    } else {
                        rc.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                Log.i("iioo", "aa" + errorMsg);
                loadFailue();
                srl_simple.setRefreshing(false);
                Toast.makeText(getActivity(), R.string.net_tip_err, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Needs a stored "id". Without one the user is sent to login, and with one the server's check
     * code decides which page KyyzActivity loads, passing "type" "1" for an existing station
     * record or "2" for a new application.
     */
    public void app_check() {
        String id = SPUtils.get("id", "");
        // An empty id counts as logged out, the same as null.
        if (id != null && !id.isEmpty()) {
            api.getinsrance().kyyz_app_check(getActivity(), id, new ApiCallBack<ApiResponse>() {
                @Override
                public void onReqSuccess(Context context, ApiResponse result) {
                    int code = result.getCode();
                    Log.i("maina", code + id + "/" + result.getData());
                    if (code == 1) {
                        // Code 1 means a station record exists. Its id, name, phone and email come
                        // from the "stationmaster" object of the response data.
                        JSONObject jb = result.getData().optJSONObject("stationmaster");
                        String stationid = jb.optString("id");
                        String stationname = jb.optString("applyName");
                        String phone = jb.optString("phone");
                        String email = jb.optString("email");
                        String p, e;
                        // optString yields the text "null" for a JSON null, so that text is
                        // treated as a missing phone and sent as an empty string. Email is handled
                        // the same way below.
                        if (phone == null || "null".equals(phone)) {
                            p = "";
                        } else {
                            p = phone;
                        }

                        if (email == null || "null".equals(email)) {
                            e = "";
                        } else {
                            e = email;
                        }
                        Intent it = new Intent(getActivity(), KyyzActivity.class);
                        it.putExtra("url", "http://mobile-web.example/#/qualificationAudit");
                        it.putExtra("type", "1");
                        it.putExtra("id", stationid);
                        it.putExtra("applyName", stationname);
                        it.putExtra("phone", p);
                        it.putExtra("email", e);
                        startActivity(it);
                    } else if (code == 4) {
                        Intent it = new Intent(getActivity(), KyyzActivity.class);
                        it.putExtra("url", "http://mobile-web.example/#/kangyang");
                        it.putExtra("id", id);
                        it.putExtra("type", "2");
                        startActivity(it);

                    } else {
                        Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    //错误
                    if (errorMsg.equals("tokenlose")) {
                        Toast.makeText(getActivity(), R.string.token_tip, Toast.LENGTH_SHORT).show();
                        SPUtils.remove(getActivity(), "token");
                        Intent intent = new Intent(getActivity(), LogsinActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    } else {
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Same login redirect as an expired token, but nothing is removed because no user id
            // was found.
            Toast.makeText(getActivity(), R.string.log_tip, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), LogsinActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
    }

    /**
     * Left button of the permission dialog. It closes the app the same way the GPS dialog's cancel
     * does.
     */
    @Override
    public void leftButtonClick(Dialog dialog) {
        //取消
        getActivity().moveTaskToBack(true);
        getActivity().finish();
    }

    /**
     * Right button of the permission dialog. It opens the permission settings page, and the dialog
     * stays until onStop or a later grant dismisses it.
     */
    @Override
    public void rightButtonClick(Dialog dialog) {
        // 去开启
        PermissionsPageUtils page = new PermissionsPageUtils(getActivity());
        page.jumpPermissionPage();

    }


    /**
     * Created on the main thread with the fragment, so the delayed refresh runs on the UI thread.
     * onDestroy removes anything still queued.
     */
    private Handler mHandler = new Handler();

    /**
     * Each pull posts its own runnable 1500 ms later, and the spinner stays until getinfo's
     * callback turns it off.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(mRefresh, 1500);
    }

    private Runnable mRefresh = new Runnable() {

        @Override
        public void run() {
            // The list is cleared and the adapter notified before the request, so a tap cannot
            // index rows that are gone. Banners are not rebuilt because urlList is not cleared.
            mList.clear();
            adapter.notifyDataSetChanged();
            getinfo();

        }
    };

    @Override
    public void onClick(View view) {

        Intent it;
        switch (view.getId()) {
            case R.id.ed_sea:
                it = new Intent(getActivity(), MainSearchActivity.class);
                startActivity(it);
                break;
            case R.id.img_head:
                // Fast repeat taps on the head image are rejected with a toast instead of opening
                // a second screen.
                if (!DoubleClickUtil.isDoubleClick()) {
                    String type = DocManager.getinsrance().getDoc_jump();
                    Log.i("jump", "aa" + type);
                    // Only the value "1" opens DocsMainActivity. Null, the text "null" and any
                    // other value open DoctorsActivity.
                    if (type == null || type.equals("null")) {
                        it = new Intent(getActivity(), DoctorsActivity.class);
                        startActivity(it);
                    } else {
                        if (type.equals("1")) {
                            it = new Intent(getActivity(), DocsMainActivity.class);
                            startActivity(it);
                        } else {
                            it = new Intent(getActivity(), DoctorsActivity.class);
                            startActivity(it);
                        }

                    }
                } else {
                    Toast.makeText(getActivity(), R.string.tos_click_tit, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lyheal:
                it = new Intent(getActivity(), PhyPacksActivity.class);
                startActivity(it);
                break;
            case R.id.ly_qxjy:
                it = new Intent(getActivity(), QxjyActivity.class);
                startActivity(it);
                break;
            case R.id.ly_ky:
                // This tile opens nothing directly. app_check decides the target after a server
                // round trip.
                app_check();

                break;
            case R.id.ly_qxyx:
                it = new Intent(getActivity(), QxYxActivity.class);
                startActivity(it);
                break;
            case R.id.tv_city:
                it = new Intent(getActivity(), CityLocActivity.class);
                startActivity(it);
                break;
            case R.id.tv_master:
                it = new Intent(getActivity(), MasterLeadActivity.class);
                startActivity(it);
                break;
            case R.id.tv_rec_org:
                it = new Intent(getActivity(), RecorgListActivity.class);
                startActivity(it);
                break;
            case R.id.tv_hot_org:
                it = new Intent(getActivity(), HotorgListActivity.class);
                startActivity(it);
                break;
        }

    }

    /**
     * Shows the loading animation in place of the scroll content. loadSuccess and loadFailue are
     * the two ways back.
     */
    public void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_tv.setText(R.string.loading);
        nes.setVisibility(View.GONE);
    }

    public void loadSuccess() {
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        nes.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the loading layout on screen with a failed image and retry text, keeping the content
     * hidden.
     */
    public void loadFailue() {
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retryb);
        nes.setVisibility(View.GONE);
    }

    /**
     * Runs on every return to the screen, so city text, the home feed, notification, GPS and
     * permission checks repeat each time, and each permission grant restarts locating.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The stored text "null" is shown as an empty label, like a missing city.
        if (SPUtils.get("citys", "") != null && !SPUtils.get("citys", "").equals("null")) {
            tv_city.setText(SPUtils.get("citys", ""));
        } else {
            tv_city.setText("");
        }
        // Cleared before getinfo appends again, so returning to the screen does not duplicate the
        // nearby rows.
        mList.clear();
        adapter.notifyDataSetChanged();
        // The feed is only requested once an area id exists. On a first run it waits for the
        // location, then province, then city chain and a later start or refresh.
        if (SPUtils.get("areaid", "") != null && !SPUtils.get("areaid", "").equals("null")) {
            getinfo();
        }

        // When notifications are off, the user is sent to their settings and the GPS and location
        // steps are skipped for this start.
        if (!NotificationUtil.isNotificationEnabled(getActivity())) {
            NotificationUtil.goSet(getActivity());
        }else {
                if (!isopen()){
                    initGPS();
                }else {
                    //定位
                    AndPermission.with(getActivity()).runtime().permission(Manifest.permission.ACCESS_FINE_LOCATION)
                            .onDenied(permissions -> {
                                // The dialog is created on the first denial only, then shown again
                                // on later denials.
                                if (permissDialog == null) {
                                    initPermissDialog();
                                }
                                permissDialog.show();
                            }).onGranted(permissions -> {
                        // A grant after a denial closes the reminder dialog that is still open.
                        if (permissDialog != null && permissDialog.isShowing()) {
                            permissDialog.dismiss();
                        }

                        // Locating starts only here, after GPS and the permission are both
                        // confirmed. The listener stops it once a city arrives.
                        locationService.start();

                    }).start();
                }
        }



    }

    /**
     * Dismissing here keeps the dialog from staying attached while the fragment is not visible.
     * onStart shows it again if the permission is still denied.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (permissDialog != null && permissDialog.isShowing()) {
            permissDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        urlList.clear();
        videoList.clear();
        mList.clear();
        // Passing null removes every queued callback, including a pending refresh that would
        // otherwise call getinfo after destruction.
        mHandler.removeCallbacksAndMessages(null);
        locationService.stop();
    }

    /**
     * Loads the cities of the matched province and stores the id of the matching one under
     * "areaid". A failure or a non-1 code leaves the previous area id in place.
     */
    public void getcity(String id) {
        api.getinsrance().getCityLocal(getActivity(), id, new ApiCallBack<ApiResponseCityLocal>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseCityLocal result) {
                int code = result.getCode();
                if (code == 1) {
                    List<ApiResponseCityLocal.city> list = result.getCityList();

                    for (int i = 0; i < list.size(); i++) {
                        String n = list.get(i).getName();
                        String id = list.get(i).getId();
                        // match on the first two characters of the located city name
                        if (SPUtils.get("citys", "").substring(0, 2).equals(n.substring(0, 2))) {
                            // Each match overwrites the stored id, so when several cities share
                            // the first two characters the last one in the list wins.
                            SPUtils.put("areaid", id);
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

}
