/*
 * Lists coupons as RecyclerView rows, using the list and item listener held by
 * BaseRecyclerAdapter. Each bind picks a red or blue style from the coupon name. It shows an
 * expiry badge when less than a day is left. It then labels the action button "use" or "claim", or
 * swaps the button for an animated image. Views are recycled, so every bind resets the button, the
 * image and the animation before choosing a state. A tap on the button sends its position to
 * mItemListener. resf lets a caller redraw one row after changing that row's item.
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

/*所有优惠券*/
public class DisFrgAdapter extends BaseRecyclerAdapter<Entity.dis_frglist> {
    LayoutInflater minflater;
    Context context;
    List<Entity.dis_frglist> mList;
    private Animation animation;
    /**
     * The list is handed to the base class, and getItem reads rows from there. mList ends up
     * pointing at the same list the caller passed in.
     */
    public  DisFrgAdapter(Context context, List<Entity.dis_frglist> list){
        super(context,list);

        this.context=context;
        this.mList=new ArrayList<>();
        this.mList = list;
        minflater = LayoutInflater.from(context);
    }
    /**
     * Rebinds only the row at postion. For example, after a caller flips an item's scale flag,
     * this row switches between button and animation without redrawing the whole list.
     */
    public void resf(int postion){
        notifyItemChanged(postion);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view =minflater.inflate(R.layout.item_dis_frg,null);
        return new ViewHodler(view);
    }
    /**
     * Context.getColor, used below, exists only from API 23 (M).
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHodler hodler= (ViewHodler) viewHolder;
        final Entity.dis_frglist item=getItem(position);
        // Both branches set all four views, so a recycled row never keeps the other style's
        // colors.
        if(item.getName().equals("全场通用")){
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
        hodler.tv_name.setText(item.getName());
        hodler.tv_redpack.setText(item.getRedpack());
        hodler.tv_con.setText("满"+item.getCon()+"元可用");
        hodler.tv_area.setText(item.getArea()+"范围内使用");
        // A share value of 1 means the coupon can be combined with other offers. Any other value
        // means it cannot.
        if(item.getShare()==1){
            hodler.tv_share.setText("可与其他优惠活动同时享受");
        }else{
            hodler.tv_share.setText("不与其他优惠活动同时享受");
        }

        // The expiry string is parsed as "yyyy-MM-dd HH:mm:ss" into milliseconds and cut to
        // seconds, so it can be compared with the current time in seconds.
        long endtime=DateUtil.getStringToDate(item.getPer_time(),"yyyy-MM-dd HH:mm:ss")/1000;
        long daytime=DateUtil.getCurTimeLong()/1000;
        hodler.tv_time.setText("有效期至"+ DateUtil.getday(endtime*1000));
        Log.i("time",endtime+"/"+daytime);
        // Fewer than 86400 seconds (one day) left shows the badge. For example, expiry at noon
        // tomorrow seen at 18:00 today leaves 64800 seconds, so the badge shows. An expired coupon
        // gives a negative gap and also shows it.
        if(endtime-daytime<86400 ){
            hodler.img_use_time.setVisibility(View.VISIBLE);
        }else{
            hodler.img_use_time.setVisibility(View.GONE);
        }
        // Reset first: a recycled holder may have a hidden button or a running animation from its
        // last item.
        hodler.tv_touse.setVisibility(View.VISIBLE);
        hodler.img_scale.clearAnimation();
        hodler.img_scale.setVisibility(View.GONE);
        // Type 0 reads "去使用" (use); any other type reads "领取" (claim) and may animate instead.
        if (item.getMType() == 0) {
           hodler.tv_touse.setText("去使用");
        } else {
            hodler.tv_touse.setText("领取");
            //是否背景变化
            if(item.getScale()){
                hodler.tv_touse.setVisibility(View.GONE);
                hodler.img_scale.setVisibility(View.VISIBLE);
                // The animation is reloaded on every bind, and the shared field keeps only the
                // most recent one.
                animation= AnimationUtils.loadAnimation(context,R.anim.dis_get_scale);
                hodler.img_scale.startAnimation(animation);
            }
        }

    }

    /**
     * Ids are row positions, so an id follows the position, not the coupon, when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    public class ViewHodler extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_redpack;
        TextView tv_con;
        TextView tv_area;
        TextView tv_time;
        TextView tv_share;
        TextView tv_touse;
        TextView tv_rmb;
        ImageView img_use_time;
        ImageView img_scale;
        public ViewHodler(final View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_redpack = (TextView)itemView.findViewById(R.id.tv_redpack);
            tv_con = (TextView)itemView.findViewById(R.id.tv_con);
            tv_area = (TextView)itemView.findViewById(R.id.tv_area);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
            tv_share = (TextView)itemView.findViewById(R.id.tv_share);
            tv_touse = (TextView)itemView.findViewById(R.id.tv_touse);
            tv_rmb = (TextView)itemView.findViewById(R.id.tv_rmb);
            img_use_time = (ImageView)itemView.findViewById(R.id.img_use_time);
            img_scale = (ImageView)itemView.findViewById(R.id.imgvis);
            // Only the action button is clickable, and the position is read at tap time.
            tv_touse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemListener.setOnClick(view,getAdapterPosition());
                }
            });
        }
    }
}
