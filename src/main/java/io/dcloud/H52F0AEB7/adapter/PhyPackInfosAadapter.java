/*
 * Lists package entries built from Entity.phyinfolist items, each with a name, price, sales text,
 * rating text and image, inflated from phy_info_adapter. The adapter keeps its own reference to
 * the constructor's list in mList and uses its size to hide the divider view under the last row.
 * Tapping a row's ly_all container sends the view and position to the item listener inherited from
 * BaseRecyclerAdapter.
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

import java.util.ArrayList;
import java.util.List;

public class PhyPackInfosAadapter extends BaseRecyclerAdapter<Entity.phyinfolist> {

    Context context;
    LayoutInflater minflater;
    List<Entity.phyinfolist> mList = new ArrayList<> (  );
    public PhyPackInfosAadapter(Context context, List<Entity.phyinfolist> list) {
        super(context, list);
        // mList is the same object as the constructor argument, so its size follows any changes
        // the caller makes to that list.
        this.mList= list;
        this.context=context;
        minflater=  LayoutInflater.from ( context );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so it gets default layout parameters rather than
        // those of the layout root.
        View view = minflater.inflate ( R.layout.phy_info_adapter, null );
        ViewHodler hodler = new ViewHodler ( view );
        return hodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHodler hodler = (ViewHodler) holder;
        Entity.phyinfolist model = getItem ( position );
        hodler.name.setText ( model.getName  () );
        // A price of "128" is shown as "¥ 128".
        hodler.price.setText ( "¥ " + model.getPrice () );
        hodler.sell.setText ( model.getSell () );
        hodler.pingjia.setText ( model.getPj () );
        Glide.with ( context ).load ( model.getImg () ).placeholder ( R.drawable.banner ).into ( hodler.img );

        // For a 4-item list, position 3 hides vi_vis and positions 0 to 2 show it. Setting VISIBLE
        // explicitly undoes the hide on a recycled holder that last showed the final row.
        if (position ==mList.size ()-1){

            hodler.vi_vis.setVisibility ( View.GONE );
        } else {
            hodler.vi_vis.setVisibility ( View.VISIBLE );
        }

    }
    public class ViewHodler extends RecyclerView.ViewHolder{
        ImageView img;
        TextView name,price,sell,pingjia;
        private LinearLayout ly_all;
        private View vi_vis;

        public ViewHodler(View itemView) {
            super ( itemView );
            img=(ImageView)itemView.findViewById ( R.id.img_head );
            name= (TextView)itemView.findViewById ( R.id.tv_name );
            price=  (TextView)itemView.findViewById ( R.id.tv_price );
            sell=(TextView)itemView.findViewById ( R.id.tv_sell );
            pingjia=(TextView)itemView.findViewById ( R.id.tv_est );
            ly_all=itemView.findViewById ( R.id.ly_all );
            vi_vis = itemView.findViewById ( R.id.vi_vis );
            ly_all.setOnClickListener ( new View.OnClickListener ( ) {
                @Override
                public void onClick(View v) {
                    mItemListener.onItemClick ( v,getAdapterPosition() );
                }
            } );
            // A view keeps only one click listener, so this registration replaces the one above;
            // both forward the same view and position.
            ly_all.setOnClickListener ( new View.OnClickListener ( ) {
                @Override
                public void onClick(View v) {
                    mItemListener.onItemClick ( v,getAdapterPosition() );
                }
            } );
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
