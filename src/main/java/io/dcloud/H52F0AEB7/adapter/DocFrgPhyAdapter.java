/*
 * Shows organisation entries as RecyclerView rows built from item_doc_frg_phy, with data and
 * mItemListener held in BaseRecyclerAdapter. Each bind fills in the name, address, distance and
 * organisation type, and loads the image with Glide. Taps on the image and on the whole row both
 * send the row position to mItemListener.onItemClick.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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

public class DocFrgPhyAdapter extends BaseRecyclerAdapter<Entity.hotblist> {
    LayoutInflater minflater;
    Context context;
    /**
     * Views are looked up once per holder; a tap reads getAdapterPosition at tap time, so it gives
     * the row's current index.
     */
    public  class ViewHodler extends RecyclerView.ViewHolder {
        TextView name;
        ImageView img;
        TextView price;
        TextView tv_yh;
        TextView tv_sale;
        private LinearLayout ly_all;
        public ViewHodler(final View itemView) {
            super(itemView);
            ly_all=(LinearLayout)itemView.findViewById(R.id.ly_all);
            img = (ImageView) itemView.findViewById(R.id.img_head);
            name = (TextView)itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_add);
            tv_sale = (TextView)itemView.findViewById(R.id.tv_sale);
            tv_yh = (TextView)itemView.findViewById(R.id.tv_yh);
            // The image and the row share one callback, so the listener can tell them apart only
            // by the view argument.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemListener.onItemClick(view,getAdapterPosition());
                }
            });
            ly_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemListener.onItemClick(view,getAdapterPosition());
                }
            });
        }
    }

    public DocFrgPhyAdapter(Context context, List<Entity.hotblist> list){
        super(context,list);
        this.context=context;
        minflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=minflater.inflate(R.layout.item_doc_frg_phy,null);
        return  new ViewHodler(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHodler hodler= (ViewHodler) viewHolder;
        // The view fields are filled by data type, not by their names: the address goes into price
        // (tv_add), the distance into tv_sale and the organisation type into tv_yh.
        final Entity.hotblist item=getItem(position);
        hodler.name.setText(item.getName());
        hodler.price.setText(item.getAdress());
        hodler.tv_sale.setText(item.getDistance());
        hodler.tv_yh.setText(item.getOrg_type());
        // Glide is given no placeholder, so a recycled row may show its earlier image until the
        // new one loads.
        Glide.with(context).load(item.getImg()).into(hodler.img);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
    }

    /**
     * Ids are positions, so they follow list order, not the entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
