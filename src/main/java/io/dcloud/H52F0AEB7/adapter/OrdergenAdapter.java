/*
 * Shows Entity.orderblist orders in a RecyclerView from order_gen_layout, one row per item.
 * onCreateViewHolder builds a ViewHodler that looks up each child view once. onBindViewHolder
 * fills the order number, name, time, price, counts and total, and Glide loads the item's image.
 * Taps on the ly_add container go to the mItemListener inherited from the base adapter, together
 * with the row's adapter position.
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

public class OrdergenAdapter extends BaseRecyclerAdapter<Entity.orderblist> {

    Context context;
    LayoutInflater minflater;

    public OrdergenAdapter(Context context, List<Entity.orderblist> list) {
        super(context, list);
        this.context = context;
        minflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent only
        // supplies the layout params.
        View view = minflater.inflate(R.layout.order_gen_layout, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHodler hod = (ViewHodler) holder;
        Entity.orderblist item = getItem(position);
        hod.order_num.setText(item.getOrder_num());
        Glide.with(context).load(item.getImg()).into(hod.img);
        hod.name.setText(item.getName());
        hod.time.setText(item.getTime());
        hod.price.setText(item.getPrice());
        // One getBuy_num value feeds three lines. For buy_num "5" they read "已售5", "X5" and
        // "共5件商品".
        hod.buy_per.setText("已售" + item.getBuy_num());
        hod.buy_num.setText("X" + item.getBuy_num());
        hod.shop_total.setText("共" + item.getBuy_num() + "件商品");
        hod.order_price.setText(item.getTot_price());

    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift whenever the list changes before a row.
        return i;
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        TextView order_num;
        ImageView img;
        TextView time;
        TextView name;
        TextView price;
        TextView buy_per;
        TextView buy_num;
        TextView shop_total;
        TextView order_price;
        TextView tv_pay;

        private LinearLayout ly_add;

        public ViewHodler(View view) {
            super(view);
            order_num = (TextView) view.findViewById(R.id.tv_order);
            img = (ImageView) view.findViewById(R.id.img);
            time = (TextView) view.findViewById(R.id.tv_time);
            name = (TextView) view.findViewById(R.id.tv_name);
            price = (TextView) view.findViewById(R.id.tv_price);
            buy_per = (TextView) view.findViewById(R.id.tv_per);
            buy_num = (TextView) view.findViewById(R.id.tv_num);
            shop_total = (TextView) view.findViewById(R.id.tv_total);
            order_price = (TextView) view.findViewById(R.id.tv_tot_price);
            tv_pay = (TextView) view.findViewById(R.id.tv_add);
            ly_add = (LinearLayout) view.findViewById(R.id.ly_add);
            // The listener is attached once per holder, not once per bind. The row it refers to is
            // found only when the tap happens.
            ly_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives -1 (NO_POSITION) if the row is tapped while its item
                    // is being removed.
                    mItemListener.onItemClick(v, getAdapterPosition());
                }
            });

        }
    }

}
