/*
 * Loads a one-time list for the area id saved under "areaid" in SPUtils, using ky_list. The list
 * is shown in a vertical RecyclerView through KyListadapter. Setup runs once from
 * onActivityCreated. The adapter is attached only after a successful response adds at least one
 * row. Tapping a row opens KyInfoActivity with that row's id. onResume and onPause report page
 * start and end to MobclickAgent as "Fragment1". returnBitMap downloads an image on a new thread
 * into the shared bitmap field.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.KyListadapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponseKyList;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.KyInfoActivity;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Fragment1 extends Fragment {
    private List<Entity.kylist> mList_d_a;
    private RecyclerView rc_d_a;
    private KyListadapter adapter_d_a;
    private LinearLayoutManager layoutManager_d_a;
    /**
     * Written by the download thread started in returnBitMap.
     */
    Bitmap bitmap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment1,container,false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init finds the RecyclerView through the activity, so it needs this fragment's view to
        // exist already.
        init();
    }
    private void init(){
        mList_d_a = new ArrayList<>();
        // Searched in the whole activity, so the id rc_d_a must not match another view there
        // first.
        rc_d_a = (RecyclerView) getActivity().findViewById(R.id.rc_d_a);
        layoutManager_d_a = new LinearLayoutManager(getActivity());
        layoutManager_d_a.setOrientation(LinearLayoutManager.VERTICAL);
        rc_d_a.setLayoutManager(layoutManager_d_a);
        rc_d_a.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,40));//item间隔
        adapter_d_a = new KyListadapter(getActivity(), mList_d_a);
        // A click passes the row's string id through unchanged; setOnClick does nothing here.
        adapter_d_a.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getActivity(),KyInfoActivity.class);
                intent.putExtra("id",mList_d_a.get(postion).getId());
                startActivity(intent);

            }

            @Override
            public void setOnClick(View view, int postion) {

            }
        });
        String areaId = SPUtils.get("areaid", "");
        getlist(areaId);
    }
    public void getlist(String areaId){
        api.getinsrance().ky_list(getActivity(), areaId, new ApiCallBack<ApiResponseKyList>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseKyList response) {
                //加载成功
                if (getActivity() == null) {
                    return;
                }
                // Rows are appended to mList_d_a, the adapter's own list. The adapter is set only
                // if the list ends up non-empty, so with no rows the RecyclerView has no adapter.
                if(response.getCode() == 1){
                    List<ApiResponseKyList.kylist>  list = response.getmList();
                    for (int i = 0;i<list.size();i++){

                        String  img = list.get(i).getImg();
                        String title = list.get(i).getTitle();
                        String des =list.get(i).getDes();
                        String id =list.get(i).getId();

                        Entity.kylist hot = new Entity.kylist(img,title,des,id);
                        mList_d_a.add(hot);
                    }
                    if(mList_d_a.size()>0){
                        rc_d_a.setAdapter(adapter_d_a);
                    }
                }else{
                    Toast.makeText(getActivity(),response.getMsg(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                //加载失败
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),R.string.net_tip_err,Toast.LENGTH_SHORT).show();
            }
        });
    }
    public Bitmap returnBitMap(final String url){

        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl= null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // An invalid URL ends the thread without changing bitmap.
                    return;
                }
                try {
                    HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // Replaces the shared field with the decoded image. BitmapFactory.decodeStream
                    // gives null when the data cannot be decoded.
                    bitmap = BitmapFactory.decodeStream(is);

                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        return bitmap;
    }
    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause, so the time this page is visible is recorded under
        // "Fragment1".
        MobclickAgent.onPageStart("Fragment1");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Fragment1"); 
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the list the adapter reads from.
        mList_d_a.clear();
    }
}
