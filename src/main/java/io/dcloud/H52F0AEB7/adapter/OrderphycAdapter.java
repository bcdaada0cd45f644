/*
 * Shows a list of order rows built from Entity.orderlist items, each inflated from
 * order_phyc_layout. onCreateViewHolder builds a ViewHodler that looks up the row's views once and
 * sends the row's click to the item listener inherited from BaseRecyclerAdapter. onBindViewHolder
 * then fills those views from the item at the bound position, which it gets from the base class's
 * getItem. Glide loads each product image into the row's ImageView without blocking the bind.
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

public class OrderphycAdapter extends BaseRecyclerAdapter<Entity.orderlist> {

    Context context;
    LayoutInflater minflater;
    public OrderphycAdapter(Context context, List<Entity.orderlist> list) {
        super( context, list );
        this.context=context;
        // The inflater is created once from the constructor's context and reused for every row.
        minflater=  LayoutInflater.from ( context );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's root layout parameters resolve
        // against the RecyclerView, and leaves attaching the row to the RecyclerView.
        View view = minflater.inflate ( R.layout.order_phyc_layout, parent,false );
        ViewHodler hodler = new ViewHodler ( view );
        return hodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHodler hodler = (ViewHodler) holder;
        Entity.orderlist model = getItem ( position );
        hodler.order_num.setText ( model.getOrder_num () );
        Glide.with ( context ).load ( model.getImg () ).into ( hodler.img );
        hodler.name.setText ( model.getName () );
        hodler.price.setText ( model.getPrice () );
        // The per-unit field is set to GONE on every bind, so it never appears in this list.
        hodler.buy_per.setVisibility ( View.GONE );
        // The quantity appears twice: with buy_num 3, this line shows "X3" and the next line shows
        // "共3件商品".
        hodler.buy_num.setText ( "X"+ model.getBuy_num () );
        hodler.shop_total.setText ( "共"+ model.getBuy_num ()+"件商品" );
        hodler.order_price.setText ( model.getTot_price () );
    }

    public class ViewHodler extends RecyclerView.ViewHolder{
        LinearLayout ly_all;
        TextView order_num,name,price,buy_per,buy_num,shop_total,order_price;
        ImageView img;

        TextView tv_pay;
        public ViewHodler(View itemView) {
            super ( itemView );
            order_num = (TextView)itemView.findViewById ( R.id.tv_order );
            img = (ImageView)itemView.findViewById ( R.id.img );
            name = (TextView)itemView.findViewById ( R.id.tv_name );
            price = (TextView)itemView.findViewById ( R.id.tv_price );
            buy_per = (TextView)itemView.findViewById ( R.id.tv_per );
            buy_num = (TextView)itemView.findViewById ( R.id.tv_num );
            shop_total = (TextView)itemView.findViewById ( R.id.tv_total );
            order_price = (TextView)itemView.findViewById ( R.id.tv_tot_price );
            tv_pay = (TextView)itemView.findViewById ( R.id.tv_add );
            ly_all= (LinearLayout)itemView.findViewById ( R.id.ly_all );
            ly_all.setOnClickListener ( new View.OnClickListener ( ) {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at the moment of the click, and
                    // it can be RecyclerView.NO_POSITION while the item is being removed.
                    // mItemListener comes from the base class and must be set before a row is
                    // tapped.
                    mItemListener.onItemClick ( v,getAdapterPosition() );
                }
            } );

        }
    }

    /**
     * Each id equals its position, so an id marks a slot in the list rather than a particular
     * order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
