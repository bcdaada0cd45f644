/*
 * Shows the signed-in user's orders in a vertical list and lets each row open another screen. Each
 * onResume shows the loading panel, empties mList and calls getlist, and that call's async
 * callback rebuilds mList from the response. When it finishes, the callback switches to the list,
 * the no-data panel or the retry panel through loadSuccess and loadFailue. The four adapter
 * callbacks read the tapped row from mList, so that list has to stay in step with what the adapter
 * shows. setOnAddClick changes only the tenth constructor flag of each entry.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.OrderAlleAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResMyVzList;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.LogbinActivity;
import io.dcloud.app.more.LogsActivity;
import io.dcloud.app.more.OrderAllSucActy;
import io.dcloud.app.more.OrderAllSucPjActy;
import io.dcloud.app.more.QxYxActivity;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class OrderAlleFragment extends Fragment implements View.OnClickListener{
    private LinearLayoutManager layoutManager;
    private OrderAlleAdapter adapter;
    private View mBaseView;
    /**
     * The same list instance is given to the adapter in init and is afterwards only cleared,
     * appended to or set in place, never replaced, so the adapter and the click handlers always
     * index the same data.
     */
    private List<Entity.orderals> mList;
    private RecyclerView rc;
    private RelativeLayout re_nodata;
    private TextView tv_con;
    private LinearLayout loading_layout;
    private LoadingImgView loading_img;
    private TextView loading_tv;
    private Button loading_reload_btn;
    /**
     * Total count taken from the last response with code 1, starting at 0.
     */
    private int all_num=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.order_alle_fragment,null);
        return mBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here because onCreateView has already set mBaseView, and it must finish before
        // onResume, which uses mList and adapter.
        init();
    }

    public  void init(){
        loading_layout = (LinearLayout) mBaseView.findViewById(R.id.loading_layout);
        loading_img = (LoadingImgView) mBaseView.findViewById(R.id.loading_img);
        loading_tv = (TextView) mBaseView.findViewById(R.id.loading_tv);
        loading_reload_btn = (Button) mBaseView.findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);
        mList=new ArrayList<>();
        rc= (RecyclerView) mBaseView.findViewById(R.id.rc);
        tv_con= (TextView) mBaseView.findViewById(R.id.tv_con);
        tv_con.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        //设置方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //给RecyclerView设置布局管理器
        rc.setLayoutManager(layoutManager);
        rc.addItemDecoration(new RecycleViewDivider(getActivity(),LinearLayoutManager.VERTICAL,5));
        re_nodata= (RelativeLayout) mBaseView.findViewById(R.id.re_nodata);
        // The adapter is built over the empty mList but is only attached to rc in getlist, once a
        // response has at least one row.
        adapter = new OrderAlleAdapter(getActivity(),mList);
        adapter.setOnClickListener(new OrderAlleAdapter.OnClickListener() {
            @Override
            public void setOnClick(View view, int position) {
                // Opens OrderAllSucPjActy for the tapped row, sending the order id, vertical
                // product id, image and description; the description travels under the key "tit".
                Intent intent=new Intent(getActivity(), OrderAllSucPjActy.class);
                intent.putExtra("ordid",mList.get(position).getId());
                intent.putExtra("proid", mList.get(position).getVerticalProductId());
                intent.putExtra("img", mList.get(position).getImg());
                intent.putExtra("tit", mList.get(position).getDes());
                startActivity(intent);
                Log.i("yytt",mList.get(position).getImg()+"/"+mList.get(position).getDes());
            }

            @Override
            public void setOnItemClick(View view, int position) {
                // Sends the row's express code, courier number, express name and time to
                // LogsActivity.
                Intent intent=new Intent(getActivity(), LogsActivity.class);
                intent.putExtra("expCode",mList.get(position).getExpressCode());
                intent.putExtra("expNo", mList.get(position).getCourierNumber());
                intent.putExtra("expName", mList.get(position).getExpressName());
                intent.putExtra("time", mList.get(position).getTime());
                startActivity(intent);
            }

            @Override
            public void setOnAddClick(View view, int position) {

                // Selection is single: the tapped row gets flag "1" in the constructor's tenth
                // slot, or "2" again when it already had "1", and every other row gets "2". Every
                // entry is rebuilt from its own fields, changing only that flag. With 3 rows and
                // position 1 tapped, the flags become 2, 1, 2.
                for (int i = 0; i < mList.size(); i++) {
                    if (i==position){
                        String time=mList.get(position).getTime();
                        String statue=mList.get(position).getStatue();
                        String img=mList.get(position).getImg();
                        String des=mList.get(position).getDes();
                        String price=mList.get(position).getPrice();
                        String num=mList.get(position).getNum();
                        // Here i equals position, so this reads the same entry as the lines around
                        // it.
                        String tot_pice=mList.get(i).getTot_price();
                        String vis=mList.get(position).getVis();
                        String orputorid=mList.get(position).getId();
                        String expName=mList.get(position).getExpressName();
                        String expCode=mList.get(position).getExpressCode();
                        String courNum=mList.get(position).getCourierNumber();
                        String review=mList.get(position).getPj();
                        String protid=mList.get(position).getVerticalProductId();

                        // getClose() must not be null or equals throws; rows built by getlist
                        // always start with "2", so it is set for them.
                        Entity.orderals orderals=new Entity.orderals(time,statue,img,des,price,num,tot_pice,orputorid,vis,mList.get(position).getClose().equals("1") ? "2" : "1",expName,expCode,courNum,review,protid);
                        mList.set(position,orderals);
                    }else {
                        String time=mList.get(i).getTime();
                        String statue=mList.get(i).getStatue();
                        String img=mList.get(i).getImg();
                        String des=mList.get(i).getDes();
                        String price=mList.get(i).getPrice();
                        String num=mList.get(i).getNum();
                        String tot_pice=mList.get(i).getTot_price();
                        String vis=mList.get(i).getVis();
                        String orputorid=mList.get(i).getId();
                        String expName=mList.get(i).getExpressName();
                        String expCode=mList.get(i).getExpressCode();
                        String courNum=mList.get(i).getCourierNumber();
                        String review=mList.get(i).getPj();
                        String protid=mList.get(i).getVerticalProductId();

                        Entity.orderals orderals=new Entity.orderals(time,statue,img,des,price,num,tot_pice,orputorid,vis,"2",expName,expCode,courNum,review,protid);
                        mList.set(i,orderals);
                    }
                }
                // Entries are replaced through set rather than changed in place, so a full refresh
                // is needed to redraw every row's flag.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void setOnAllClick(View view, int position) {
                Intent intent=new Intent(getActivity(), OrderAllSucActy.class);
                intent.putExtra("id",mList.get(position).getId());
                intent.putExtra("img",mList.get(position).getImg());
                intent.putExtra("tit",mList.get(position).getDes());
                // The "pj" extra carries getVis(), which getlist fills from the response's
                // getIspj.
                intent.putExtra("pj",mList.get(position).getVis());
                intent.putExtra("ordid",mList.get(position).getId());
                intent.putExtra("proid",mList.get(position).getVerticalProductId());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_con:
                startActivity(new Intent(getActivity(), QxYxActivity.class));
                break;
            case R.id.loading_reload_btn:
                // Reload follows the same order as onResume. mList is cleared before the
                // fetch, as in onResume.
                loading();
                mList.clear();
                getlist(SPUtils.get("id",""),"","5");
                break;
        }
    }

    /**
     * Results arrive later in the callback; id, token and num_vz are passed to the API call
     * unchanged.
     */
    public void  getlist(String id,String token,String num_vz){
        api.getinsrance().qxvz_myordlist(getActivity(), id,token, num_vz, new ApiCallBack<ApiResMyVzList>() {
            @Override
            public void onReqSuccess(Context context, ApiResMyVzList rst) {
                // loadSuccess runs first and shows the list while hiding the no-data panel. The
                // branches below then override this for an empty result or code 4, and any other
                // code keeps this state.
                loadSuccess();
                  if (rst.getCode()==1){
                      all_num=rst.getCount();
                      // Clearing here as well means two responses that arrive back to back, such
                      // as from onResume and the reload button, do not stack their rows.
                      mList.clear();
                      List<ApiResMyVzList.useinfo> listd=rst.getmList();
                      for (int i = 0; i < listd.size(); i++) {
                         String time=listd.get(i).getTime();
                          String img=listd.get(i).getImg();
                          String des=listd.get(i).getTit();
                          String price=listd.get(i).getPrice();
                          String num=listd.get(i).getNum();
                          String tot_price=listd.get(i).getTot_price();
                          String id=listd.get(i).getId();
                          // getState fills the entry's status slot, and getIspj fills both the
                          // ninth slot (read back as getVis) and the review slot.
                          String ispj=listd.get(i).getState();
                          String ispj_no=listd.get(i).getIspj();
                          String expressName=listd.get(i).getExpressName();
                          String expressCode=listd.get(i).getExpressCode();
                          String courierNumber=listd.get(i).getCourierNumber();
                          String review=listd.get(i).getIspj();
                          String verticalProductId=listd.get(i).getVerticalProductId();

                         // Every row starts with flag "2", so after a reload no row has the "1"
                         // that setOnAddClick sets.
                         Entity.orderals orderals=new Entity.orderals(time,ispj,img,des,price,num,tot_price,id,ispj_no,"2",expressName,expressCode,courierNumber,review,verticalProductId);
                         mList.add(orderals);

                      }
                      if (mList.size()>0){
                          // setAdapter makes rc bind all rows again, so no separate notify is
                          // needed on this path.
                          rc.setAdapter(adapter);
                          re_nodata.setVisibility(View.GONE);
                          rc.setVisibility(View.VISIBLE);
                      }else{
                          re_nodata.setVisibility(View.VISIBLE);
                          rc.setVisibility(View.GONE);
                      }
                  } else if (rst.getCode()==4){
                      re_nodata.setVisibility(View.VISIBLE);
                      rc.setVisibility(View.GONE);
                  }

            }

            @Override
            public void onReqFailed(String reason) {
                // The callback can arrive after the fragment has left its activity, and returning
                // here keeps the Toast and Intent calls from running without a context.
                if (getActivity() == null) {
                    return;
                }
                loadFailue();
                // On "tokenlose" the stored token is removed, LogbinActivity is started with
                // FLAG_ACTIVITY_CLEAR_TOP and the host activity finishes; any other reason is
                // shown as a toast.
                if (reason.equals("tokenlose")){
                    Toast.makeText(getActivity(), R.string.token_tip, Toast.LENGTH_SHORT).show();
                    SPUtils.remove(getActivity(),"token");
                    Intent intent=new Intent(getActivity(), LogbinActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }else{
                    Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //设置加载起始页
    public void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        // INVISIBLE hides the retry button while keeping its space in the layout.
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }

    //加载成功隐藏加载页
    public void loadSuccess() {
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);
    }
    //加载失败显示加载重试面板
    public void loadFailue() {
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
        // Both the list and the no-data panel are hidden, so only the retry panel is visible.
        rc.setVisibility(View.GONE);
        re_nodata.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("uuii","onStarte");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("uuii","onResumee");
        loading();
        mList.clear();
        // Clearing and refreshing before the request starts removes the old rows while the new
        // ones load, because resuming always fetches again.
        adapter.notifyDataSetChanged();
        getlist(SPUtils.get("id",""),"","5");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("uuii","onDestroye");
        mList.clear();
    }
}
