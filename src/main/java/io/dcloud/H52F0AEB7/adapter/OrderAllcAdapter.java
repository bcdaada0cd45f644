/*
 * Shows a list of orders in a RecyclerView, one row per Entity.orderall, inflated from
 * order_allc_layout. onCreateViewHolder builds a ViewHodler that looks up each child view once.
 * onBindViewHolder then copies the item at that position into those views, and Glide loads the
 * item's image into img_head. A tap on the row's ly_all container is passed, with the row's
 * adapter position, to the mItemListener the adapter inherits from its base class.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.Entity;

import java.util.List;

public class OrderAllcAdapter extends BaseRecyclerAdapter<Entity.orderall> {
    Context context;
    LayoutInflater minflater;

    public OrderAllcAdapter(Context context, List<Entity.orderall> list) {
        super(context, list);
        this.context = context;
        // The inflater is created once here and reused by every onCreateViewHolder call.
        minflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself. The parent is
        // passed only so that the row root's layout params are applied.
        View view = minflater.inflate(R.layout.order_allc_layout, parent, false);

        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHodler hod = (ViewHodler) holder;
        Entity.orderall item = getItem(position);
        hod.tv_time.setText(item.getTime());
        hod.tv_statue.setText(item.getStatue());
        Glide.with(context).load(item.getImg()).into(hod.img_head);
        hod.tv_content.setText(item.getDes());
        hod.tv_price.setText(item.getPrice());
        // The count appears twice. For num "3" this line reads "X3" and the total line below reads
        // "共3件".
        hod.tv_num.setText("X" + item.getNum());
        hod.tv_tot_num.setText("共" + item.getNum() + "件");
        hod.tv_all_price.setText(item.getTot_price());
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so a row's id changes whenever items before it are added or
        // removed.
        return i;
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        TextView tv_time;
        TextView tv_statue;
        ImageView img_head;
        TextView tv_content;
        TextView tv_price;
        TextView tv_num;
        TextView tv_tot_num;
        TextView tv_all_price;
        private LinearLayout ly_all;

        public ViewHodler(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_statue = (TextView) view.findViewById(R.id.tv_statue);
            img_head = (ImageView) view.findViewById(R.id.img_head);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_tot_num = (TextView) view.findViewById(R.id.tv_tot_num);
            tv_all_price = (TextView) view.findViewById(R.id.tv_all_price);
            ly_all = (LinearLayout) view.findViewById(R.id.ly_all);
            ly_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not captured at bind, so a recycled holder
                    // reports its current row. It is RecyclerView.NO_POSITION (-1) if the item was
                    // removed and layout has not yet caught up, and the listener gets that value
                    // unchanged.
                    mItemListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

}
