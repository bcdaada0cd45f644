/*
 * Shows Entity.ordphylist orders in a RecyclerView from order_phy_layout. Binding fills the order
 * number, name, price, count and total, and loads the image with Glide. The tv_per line is hidden
 * on every row. Each row has two tap targets, both sent to the mItemListener inherited from the
 * base adapter: tv_add goes through onItemClick and the ly_info block through setOnClick, so the
 * listener tells the two apart by which method is called.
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

public class OrderphyaAdapter extends BaseRecyclerAdapter<Entity.ordphylist> {

    Context context;
    LayoutInflater minflater;

    public OrderphyaAdapter(Context context, List<Entity.ordphylist> list) {
        super(context, list);
        this.context = context;
        minflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself. The parent is
        // passed only for layout params.
        View view = minflater.inflate(R.layout.order_phy_layout, parent, false);
        return new ViewHodler(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHodler hod = (ViewHodler) holder;
        Entity.ordphylist item = getItem(position);
        hod.order_num.setText(item.getOrder_num());
        Glide.with(context).load(item.getImg()).into(hod.img);
        hod.name.setText(item.getName());
        hod.price.setText(item.getPrice());
        // Hidden on every bind and never given text, so this row type never shows the tv_per line.
        hod.buy_per.setVisibility(View.GONE);
        hod.buy_num.setText("X" + item.getBuy_num());
        // For buy_num "4" the count lines read "X4" and "共4件商品".
        hod.shop_total.setText("共" + item.getBuy_num() + "件商品");
        hod.order_price.setText(item.getTot_price());



    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it is not stable across insertions or removals.
        return i;
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        TextView order_num;
        ImageView img;
        TextView name;
        TextView price;
        TextView buy_per;
        TextView buy_num;
        TextView shop_total;
        TextView order_price;
        TextView tv_pay;
        LinearLayout ly_info;


        public ViewHodler(View view) {
            super(view);
            order_num = (TextView) view.findViewById(R.id.tv_order);
            img = (ImageView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.tv_name);
            price = (TextView) view.findViewById(R.id.tv_price);
            buy_per = (TextView) view.findViewById(R.id.tv_per);
            buy_num = (TextView) view.findViewById(R.id.tv_num);
            shop_total = (TextView) view.findViewById(R.id.tv_total);
            order_price = (TextView) view.findViewById(R.id.tv_tot_price);
            tv_pay = (TextView) view.findViewById(R.id.tv_add);
            ly_info = (LinearLayout) view.findViewById(R.id.ly_info);
            // tv_pay holds the view with id tv_add. Its taps go through onItemClick, with the
            // position read at tap time.
            tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemListener.onItemClick(v, getAdapterPosition());
                }
            });
            ly_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ly_info taps go through setOnClick, not onItemClick, so the two targets
                    // reach the listener through different methods. The position is -1 if the item
                    // is being removed.
                    mItemListener.setOnClick(v, getAdapterPosition());

                }
            });

        }
    }

}
