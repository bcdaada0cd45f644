/*
 * Lists discounted items as RecyclerView rows built from the same dis_frg_lim layout as
 * DisHisLimAdapter, and it binds rows the same way. The picture loads through Glide and the name,
 * sale price, original price and saving are filled in. A line view is sized from the
 * original-price text, and the picture is resized by category. Data and mItemListener live in
 * BaseRecyclerAdapter. A tap on tv_touse sends the row position to that listener.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.util.utils;

import java.util.ArrayList;
import java.util.List;

public class DisHisUnaAdapter extends BaseRecyclerAdapter<Entity.dis_hislim> {
    LayoutInflater minflater;
    Context context;
    List<Entity.dis_hislim> mList;
    private Animation animation;
    /**
     * The base class keeps the list used by getItem; mList refers to the same caller-owned list.
     */
    public DisHisUnaAdapter(Context context, List<Entity.dis_hislim> list){
        super(context,list);
        this.context=context;
        this.mList=new ArrayList<>();
        this.mList = list;
        minflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view =minflater.inflate(R.layout.dis_frg_lim,null);
        return new ViewHodler(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHodler hodler= (ViewHodler) viewHolder;
        final Entity.dis_hislim item=getItem(position);

        // Glide shows the banner drawable until the image arrives, or in its place if loading
        // fails.
        Glide.with(context).load(item.getImg()).placeholder(R.drawable.banner).into(hodler.img_pic);
        hodler.tv_name.setText(item.getName());
        hodler.tv_price.setText(item.getSub_pric());
        hodler.tv_pass_pri.setText(item.getMod_pric());
        // The saving reads "立省" ("save") followed by the redpack value.
        hodler.tv_sub_pri.setText("立省"+item.getRedpack());

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        // The cast holds only while vi_line sits in a RelativeLayout in dis_frg_lim; any other
        // parent throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hodler.vi_line.getLayoutParams();
        lp.height=3;
        // Width grows by 20 px per character of the original-price text, and height is fixed at 3
        // px. For example, a 5-character price such as "99.90" gives 100 px.
        lp.width= hodler.tv_pass_pri.getText().toString().length()*20;
        hodler.vi_line.setLayoutParams(lp);
        // Category 3 gets a 55-wide by 75-high image through utils.dip2px, and any other category
        // 80 by 75. Setting both cases clears any size left over on a recycled holder.
        if (item.getCategory() == 3) {
            FrameLayout.LayoutParams lpp = (FrameLayout.LayoutParams) hodler.img_pic.getLayoutParams();
            lpp.height=utils.dip2px(context,75);
            lpp.width=utils.dip2px(context,55);
            hodler.img_pic.setLayoutParams(lpp);
        } else {
            FrameLayout.LayoutParams lpp = (FrameLayout.LayoutParams) hodler.img_pic.getLayoutParams();
            lpp.height=utils.dip2px(context,75);
            lpp.width=utils.dip2px(context,80);
            hodler.img_pic.setLayoutParams(lpp);
        }

    }
    /**
     * Position doubles as the item id, so ids are not stable when items are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Looks up the row's views once, when the holder is created, and reuses them on every bind.
     */
    public class ViewHodler extends RecyclerView.ViewHolder {
        private ImageView img_pic;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_pass_pri;
        private View vi_line;
        private TextView tv_sub_pri;
        private TextView tv_touse;
        public ViewHodler(final View itemView) {
            super(itemView);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_price = (TextView)itemView.findViewById(R.id.tv_price);
            tv_pass_pri = (TextView)itemView.findViewById(R.id.tv_pass_pri);
            vi_line = (View)itemView.findViewById(R.id.vi_line);
            tv_sub_pri = (TextView)itemView.findViewById(R.id.tv_sub_pri);
            tv_touse=(TextView)itemView.findViewById(R.id.tv_touse);
            // getAdapterPosition is called at tap time, so the listener gets the row's current
            // index.
            tv_touse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemListener.setOnClick(view,getAdapterPosition());
                }
            });
        }
    }
}
