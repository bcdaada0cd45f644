/*
 * Fills each row of a coupon list from Entity.dis_frglist items. The storewide coupon is drawn in
 * red and every other one in blue, and the row then shows the amount, spend threshold, area,
 * whether it combines with other offers, and the expiry date. An expiry marker appears when less
 * than a day remains. The action button reads either "use" or "claim", and claimable items flagged
 * by getScale have the button swapped for an animated image. mList refers to the same list handed
 * to the base class, and button taps go to the base class's mItemListener with the row's current
 * adapter position.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class qxyhpopaAdapter extends BaseRecyclerAdapter<Entity.dis_frglist> {
    Context context;
    List<Entity.dis_frglist> mList=new ArrayList<>();
    private Animation animation;
    LayoutInflater minflater;
    public qxyhpopaAdapter(Context context, List<Entity.dis_frglist> datas) {
        super(context,datas);
        this.context=context;
        this.mList=datas;
        minflater=LayoutInflater.from(context);
    }

    /**
     * Only redraws the row at position; remove changes the list without any notification of its
     * own, so the two are paired by callers.
     */
    public void resf(int position){
        notifyItemChanged(position);
    }
    public void remove(int position){
        mList.remove(position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =minflater.inflate(R.layout.item_yhdis_frg,null);
        return new ViewHodler(view);
    }
    /**
     * Context.getColor(int) exists only from API 23, which is why the method carries this
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHodler hodler= (ViewHodler) holder;
        Entity.dis_frglist dis = getItem(position);
        // Exact string match on the storewide name picks the red styling; any other name, even one
        // with extra spaces, falls through to blue.
        if(dis.getName().equals("全场通用")){
            hodler.tv_name.setBackgroundResource(R.drawable.sp_red_bg_red);
            hodler.tv_touse.setBackgroundResource(R.drawable.sp_red_bg_red);
            hodler.tv_redpack.setTextColor(context.getColor(R.color.light_red));
            hodler.tv_rmb.setTextColor(context.getColor(R.color.light_red));


        }else {
            hodler.tv_name.setBackgroundResource(R.drawable.sp_blue_bg_blue);
            hodler.tv_touse.setBackgroundResource(R.drawable.sp_blue_bg_blue);
            hodler.tv_redpack.setTextColor(context.getColor(R.color.blue));
            hodler.tv_rmb.setTextColor(context.getColor(R.color.blue));

        }
        hodler.tv_name.setText(dis.getName());
        hodler.tv_redpack.setText(dis.getRedpack());
        hodler.tv_con.setText("满"+dis.getCon()+"元可用");
        hodler.tv_area.setText(dis.getArea()+"范围内使用");
        // Share 1 means the coupon can be combined with other offers. Any other value means it
        // cannot.
        if(dis.getShare()==1){
            hodler.tv_share.setText("可与其他优惠活动同时享受");

        }else {
            hodler.tv_share.setText("不与其他优惠活动同时享受");

        }
        // The expiry is parsed with the pattern yyyy-MM-dd HH:mm:ss, and both times are cut to
        // whole seconds, so the gap computed below is in seconds.
        long sttime=DateUtil.getStringToDate(dis.getPer_time(),"yyyy-MM-dd HH:mm:ss")/1000;
        long cutime=DateUtil.getCurTimeLong()/1000;
        // Multiplying back by 1000 gives milliseconds with the sub-second part dropped.
        hodler.tv_time.setText("有效期至"+DateUtil.getday(sttime*1000));
        Log.i("time",sttime+"/"+cutime);

        // show the marker when less than a day remains
        long rs=sttime-cutime>=24*60*60?0:1;
        // Example: 90000 s left is at least 86400, so rs is 0 and the marker hides; 7200 s left,
        // or an already passed expiry giving a negative gap, makes rs 1 and shows it.
        if(rs==0){
            hodler.img_use_time.setVisibility(View.GONE);
        }else {
            hodler.img_use_time.setVisibility(View.VISIBLE);
        }
        // Holders are recycled, so visibility and any running animation left from a previous item
        // are reset first; without this, a reused "use" row could still show the animated image.
        hodler.tv_touse.setVisibility(View.VISIBLE);
        hodler.img_scale.clearAnimation();
        hodler.img_scale.setVisibility(View.GONE);
        if(dis.getMType()==0){
            hodler.tv_touse.setText("去使用");
        }else {
            hodler.tv_touse.setText("领取");
            if(dis.getScale()){
                hodler.tv_touse.setVisibility(View.GONE);
                hodler.img_scale.setVisibility(View.VISIBLE);
                // A new Animation is loaded on every such bind and stored in the shared field,
                // replacing the previous reference.
                animation= AnimationUtils.loadAnimation(context,R.anim.dis_get_scale);
                hodler.img_scale.startAnimation(animation);

            }
        }

    }

    /**
     * IDs equal positions, so they follow the slot, not the item; after a removal, every later
     * item's ID shifts down by one.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Looks up the row's views once per holder; img_scale is found under the id imgvis.
     */
    public class ViewHodler extends RecyclerView.ViewHolder{
       TextView tv_name, tv_redpack, tv_con, tv_area, tv_time, tv_share, tv_touse,tv_rmb;
       ImageView img_use_time,img_scale;
        public ViewHodler(final View itemView) {
            super(itemView);

            tv_name=itemView.findViewById(R.id.tv_name);
            tv_redpack=itemView.findViewById(R.id.tv_redpack);
            tv_con=itemView.findViewById(R.id.tv_con);
            tv_area=itemView.findViewById(R.id.tv_area);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_share=itemView.findViewById(R.id.tv_share);
            tv_touse=itemView.findViewById(R.id.tv_touse);
            tv_rmb=itemView.findViewById(R.id.tv_rmb);
            img_use_time=itemView.findViewById(R.id.img_use_time);
            img_scale=itemView.findViewById(R.id.imgvis);
            tv_touse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // getAdapterPosition is read at tap time, so it follows moves, and it is
                   // RecyclerView.NO_POSITION (-1) while the row is being removed.
                   mItemListener.setOnClick(view,getAdapterPosition());
                }
            });
        }
    }
}
