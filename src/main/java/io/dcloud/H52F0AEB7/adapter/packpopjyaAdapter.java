/*
 * Shows discount entries of type Entity.pack_avaidis, which it reads through the base adapter's
 * getItem. Each row shows the category, reduction, minimum-spend text, area, end date and
 * combinability text, plus an end-soon marker and an image chosen by getScale(). Rows in the
 * storewide category are drawn in red and all other categories in blue. Row taps go to the base
 * class's mItemListener with the tapped position.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class packpopjyaAdapter extends BaseRecyclerAdapter<Entity.pack_avaidis> {
    Context context;
    LayoutInflater minflater;
    List<Entity.pack_avaidis> mList = new ArrayList<>();
    /**
     * The same list goes to the base class, which getItem reads when binding.
     */
    public packpopjyaAdapter(Context context, List<Entity.pack_avaidis> mList) {
        super(context,mList);
        this.context = context;
        this.mList = mList;
        minflater = LayoutInflater.from(context);
    }
    public void resf(int position) {
        notifyItemChanged(position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root layout's layout_ parameters are not resolved against the
        // RecyclerView.
        View v = minflater.inflate(R.layout.item_dis_jypop,null);
        return new packpopjyaAdapter.ViewHodler(v);
    }
    /**
     * Context.getColor(int) only exists from API 23, which is why this method needs the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHodler hodler = (ViewHodler)holder;
        Entity.pack_avaidis avaidis = getItem(position);
        // Only an exact match with the storewide label gets the red background and text; any other
        // category name gets the blue styling.
        if (avaidis.getCategoryName().equals("全场通用")) {
            hodler.tv_name.setBackgroundResource(R.drawable.sp_red_bg_red);
            hodler.tv_redpack.setTextColor(context.getColor(R.color.light_red));
            hodler.tv_rmb.setTextColor(context.getColor(R.color.light_red));
        } else {
            hodler.tv_name.setBackgroundResource(R.drawable.sp_blue_bg_blue);
            hodler.tv_redpack.setTextColor(context.getColor(R.color.blue));
            hodler.tv_rmb.setTextColor(context.getColor(R.color.blue));
        }
        hodler.tv_name.setText(avaidis.getCategoryName());
        hodler.tv_redpack.setText(avaidis.getReduce()+"");
        hodler.tv_con.setText("满"+avaidis.getFull()+"元可用");
        hodler.tv_area.setText(avaidis.getAreaName()+"范围内使用");
        // The end time must have at least ten characters, or substring throws; it is expected in
        // yyyy-MM-dd HH:mm:ss form, as parsed below.
        hodler.tv_time.setText("有效期至"+avaidis.getEndTime().substring(0,10));
        // Any nonzero getShare() counts as combinable with other offers; only zero gives the
        // non-combinable text.
        if (avaidis.getShare() != 0) {
            hodler.tv_share.setText("可与其他优惠活动同时享受");
        } else {
            hodler.tv_share.setText("不与其他优惠活动同时享受");
        }
        // Both times are cut to whole seconds so that their difference can be compared with one
        // day. Example: an end ten hours away gives 36000, which is under 86400, so the marker
        // shows. An end two days away gives 172800 and hides it. An end already past gives a
        // negative difference and also shows it.
        long vis = DateUtil.getStringToDate(avaidis.getEndTime(),"yyyy-MM-dd HH:mm:ss")/1000;
        long vis2 = DateUtil.getCurTimeLong()/1000;
        hodler.tv_time.setText("有效期至"+DateUtil.getday(vis*1000));
        if ((vis-vis2) < 60*60*24 ) {
            hodler.img_use_time.setVisibility(View.VISIBLE);
        } else {
            hodler.img_use_time.setVisibility(View.GONE);
        }
        // getScale() chooses between the packpopyes and packpopno backgrounds for the imgvis
        // image.
        if (avaidis.getScale()) {
            hodler.imgvis.setBackgroundResource(R.drawable.packpopyes);
        } else {
            hodler.imgvis.setBackgroundResource(R.drawable.packpopno);
        }

    }
    public  class ViewHodler extends RecyclerView.ViewHolder{
        LinearLayout ly_all;
        TextView tv_name,tv_rmb,tv_redpack,tv_con,tv_area,tv_time,tv_share;
        ImageView img_use_time,imgvis;
        public ViewHodler(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_rmb = itemView.findViewById(R.id.tv_rmb);
            tv_redpack = itemView.findViewById(R.id.tv_redpack);
            tv_con = itemView.findViewById(R.id.tv_con);
            tv_area = itemView.findViewById(R.id.tv_area);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_share = itemView.findViewById(R.id.tv_share);
            img_use_time = itemView.findViewById(R.id.img_use_time);
            imgvis = itemView.findViewById(R.id.imgvis);
            ly_all = itemView.findViewById(R.id.ly_all);
            // Reads the position at tap time and hands it to the base class's mItemListener.
            ly_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemListener.setOnClick(view,getAdapterPosition());
                }
            });

        }
    }
    /**
     * The id equals the position, so a row's id changes whenever rows before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
