/*
 * Lists reviews fetched from the server for the id held in DataManager. getinfo turns each
 * response entry into a CircleData and refills the list the adapter shares; FriendsCirclesAdapter
 * then draws each row with a masked phone number, the text, a read-only rating, the time and a
 * grid of image thumbnails. init has to run its steps in order: start the request, store the
 * screen metrics in SystemConfig, derive the thumbnail size from them, then attach the adapter. A
 * lost token clears the stored token and opens the login screen. getData appends randomly built
 * image lists taken from ImageUrl.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.Manager.DataManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.ImageAdapter;
import io.dcloud.H52F0AEB7.bean.CircleData;
import io.dcloud.H52F0AEB7.bean.ImageUrl;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponsePhyInfo;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.H52F0AEB7.util.MyGridView;
import io.dcloud.H52F0AEB7.util.NormalUtil;
import io.dcloud.H52F0AEB7.util.StringUtil;
import io.dcloud.H52F0AEB7.widget.SystemConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhyInfoBFragment extends Fragment {
    private View baseView;
    private ListView listView;
    private FriendsCirclesAdapter friendsCirclesAdapter;
    /**
     * The adapter holds this same instance, so the list's contents are updated in place and the
     * instance is never replaced.
     */
    private List<CircleData> list = new ArrayList<CircleData>();
    /**
     * Side length of a thumbnail in pixels. init computes it, and every ImageAdapter built in
     * getView receives it.
     */
    private int imageSize = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseView=inflater.inflate(R.layout.phyinfo_item_b,null);
        return baseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }
    private void init() {
        listView=baseView.findViewById(R.id.content_view);
        getinfo();
        // Must run before the next line, which reads the screen width that this call stores in
        // SystemConfig.
        getScreenData();
        // Integer division truncates. For example, with a width of 1080 and dip2px results of 270
        // and 15, the size is (1080 - 270 - 30) / 5 = 156 pixels per column in the five-column
        // grid.
        imageSize = (SystemConfig.getWidth() - NormalUtil.dip2px(getActivity(), 90f)
        - NormalUtil.dip2px(getActivity(), 5f) * 2) / 5;
        friendsCirclesAdapter = new FriendsCirclesAdapter(getActivity(), list);
        listView.setAdapter(friendsCirclesAdapter);
    }

    public void getinfo() {
        String dis_id= DataManager.getinsrance().getDis_id();
        Log.i("dis_id",dis_id);
        api.getinsrance().phy_info_pj(getActivity(), dis_id, new ApiCallBack<ApiResponsePhyInfo>() {
            @Override
            public void onReqSuccess(Context context, ApiResponsePhyInfo apiResponsePhyInfo) {
                // Only code 1 counts as success; any other code shows the server's message as a
                // toast.
                if (apiResponsePhyInfo.getCode() == 1) {
                    apiResponsePhyInfo.getCount();
                    List<ApiResponsePhyInfo.userinfo> userinfo = apiResponsePhyInfo.getLists();
                    List<CircleData> list = new ArrayList<CircleData>();
                    for (int i = 0; i <userinfo.size(); i++) {
                        CircleData circ=new CircleData();
                        String phone=userinfo.get(i).getPhone();
                        String content=userinfo.get(i).getContent();
                        String star=userinfo.get(i).getStar();
                        String time=userinfo.get(i).getCreate_time();
                        circ.setImageDatas(userinfo.get(i).getImgList());
                        circ.setPhone(phone);
                        circ.setContent(content);
                        // A star value that is not an integer makes parseInt throw, which ends the
                        // callback before the shared list is refilled.
                        circ.setStars(Integer.parseInt(star));
                        circ.setTime(time);
                        list.add(circ);
                        Log.i("tryy",phone+"/"+content+"/"+userinfo.get(i).getImgList());
                    }
                    // Refills the adapter's list in place and never replaces it, so the adapter
                    // keeps the same instance.
                    PhyInfoBFragment.this.list.clear();
                    PhyInfoBFragment.this.list.addAll(list);
                    friendsCirclesAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), apiResponsePhyInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorString) {
                // The sentinel "tokenlose" removes the saved token and starts LogsinActivity; with
                // FLAG_ACTIVITY_CLEAR_TOP, activities above an existing instance of it are closed.
                if (errorString.equals("tokenlose")) {
                    Toast.makeText(getActivity(), R.string.token_tip, Toast.LENGTH_SHORT).show();
                    SPUtils.remove(getActivity(), "token");
                    Intent intent = new Intent(getActivity(), LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), errorString, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获得当前屏幕数据
     */
    public void getScreenData() {
        // 获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        // Relies on getActivity() being non-null, which holds when this is called from
        // onActivityCreated.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The status bar height is stored together with the screen size for other SystemConfig
        // readers.
        int top = SystemConfig.getStatusHeight(getActivity());
        SystemConfig.setHight(screenHeight);
        SystemConfig.setWidth(screenWidth);
        SystemConfig.setTop(top);
    }

    /**
     * 延时加载模拟数据
     */
    public void doInitData() {
        // new Handler() binds to the calling thread's Looper, so the runnable runs on that thread
        // after 55 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                getData(false);
            }
        }, 55);
    }
    public void getData(boolean isRefresh) {
        // 模拟获取的数据
        if (getActivity() == null) {
            return;
        }
        List<CircleData> list = new ArrayList<CircleData>();
        for (int i = 0; i < 10; i++) {
            CircleData circ=new CircleData();
            Random random = new Random();
            // nextInt(7) gives 0 to 6 images per entry. This local variable shadows the imageSize
            // field.
            int imageSize = random.nextInt(7);
            List<String> imgDatas = new ArrayList<String>();
            for (int j = 0; j < imageSize; j++) {
                int randomInt = random.nextInt(ImageUrl.imgUrls.length);
                imgDatas.add(ImageUrl.imgUrls[randomInt]);
            }
            circ.setImageDatas(imgDatas);
            list.add(circ);
        }
        // Appends to the shared list, whereas getinfo clears it and refills it.
        this.list.addAll(list);
        friendsCirclesAdapter.notifyDataSetChanged();
    }

    public class FriendsCirclesAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        private List<CircleData> list;
        private boolean scrolling = false;

        public FriendsCirclesAdapter(Context context, List<CircleData> list) {
            mInflater = LayoutInflater.from(context);
            // Stores a reference rather than a copy, so clear/addAll on the fragment's list shows
            // up after notifyDataSetChanged.
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }


        @Override
        public long getItemId(int arg0) {
            // The row position is used as the id, so ids are not stable when the list is refilled.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 声明变量

            ViewHold vh = null;
            View v = null;
            // 缓存中没有数据
            if (convertView == null) {
                // 通过LayoutInflater实例化布局
                vh = new ViewHold();
                v = mInflater.inflate(R.layout.friend_circle_item, null);
                vh.gvPic = (MyGridView) v.findViewById(R.id.gridview);
                // The holder is stored as the view's tag so that a recycled convertView can reuse
                // its child lookups.
                v.setTag(vh);
                vh.phone = (TextView) v.findViewById(R.id.tv_name);
                vh.content = (TextView) v.findViewById(R.id.tv_content);
                vh.rb = (RatingBar) v.findViewById(R.id.ratingbar);
                vh.time = (TextView) v.findViewById(R.id.tv_time);
            } else {
                // 缓存中存在数据
                vh = (ViewHold) convertView.getTag();
                v = convertView;
            }
            // 手机号中间四位打码显示
            String phon=list.get(position).getPhone().substring(0, 3)+"****"+list.get(position).getPhone().substring(7, 11);
            vh.phone.setText(phon);
            vh.content.setText(list.get(position).getContent());
            vh.rb.setRating(list.get(position).getStars());
            // Disabled so the rating is shown but cannot be changed.
            vh.rb.setEnabled(false);
            vh.time.setText(list.get(position).getTime());

            // A null or empty image list hides the grid; the VISIBLE branch shows it again,
            // because the row may be recycled.
            if (list.get(position).getImageDatas() == null || list.get(position).getImageDatas().size() == 0) {
                vh.gvPic.setVisibility(View.GONE);
            } else {
                vh.gvPic.setVisibility(View.VISIBLE);
                if (list.get(position).getImageDatas().size() == 1) {
                    // 动态的修改imgGridview 的宽
                    // 如果只有一张图片那么设置一列
                    vh.gvPic.setNumColumns(1);
                    // With a single image, the grid is one column wide and its width is set to the
                    // x of the thumbnail size StringUtil derives from that image's string.
                    vh.gvPic.getLayoutParams().width = StringUtil.getThumbSize("" + list.get(position).getImageDatas().get(0)).x;
                } else
                // 动态的修改imgGridview 的宽
                {
                    // 如果多张图片那么设置五列
                    vh.gvPic.setNumColumns(5);
                    // For several images the grid fills the row width, which matches the
                    // five-column imageSize computed in init.
                    vh.gvPic.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // Each bind creates a fresh ImageAdapter and passes it the current scrolling flag.
                ImageAdapter imageAdapter = new ImageAdapter(context, list.get(position).getImageDatas(), imageSize);
                imageAdapter.setScrolling(isScrolling());
                vh.gvPic.setAdapter(imageAdapter);
            }
            return v;
        }

        class ViewHold {
            TextView phone;
            TextView content;
            TextView time;
            MyGridView gvPic;
            RatingBar rb;

        }

        /**
         * getView reads this flag only when it binds a row, so a change affects only rows bound
         * afterwards.
         */
        public boolean isScrolling() {
            return scrolling;
        }

        public void setScrolling(boolean scrolling) {
            this.scrolling = scrolling;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PhyInfoBFragment");//统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhyInfoBFragment");
    }
}
