/*
 * Shows a list of places built from Entity.hotblist items, each with a name, address, distance and
 * image, inflated from item_mainb_adapter. Each ViewHodler looks up its views once. Binding fills
 * them from the base class's getItem and hides the distance block when the distance reads "0m".
 * Taps on the name or address text go to the item listener inherited from BaseRecyclerAdapter.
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

public class PhyAdapter extends BaseRecyclerAdapter<Entity.hotblist> {

    Context context;
    LayoutInflater minflater;
    public PhyAdapter(Context context, List<Entity.hotblist> list) {
        super(context, list );
        this.context=context;
        minflater=  LayoutInflater.from ( context );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so RecyclerView gives it default layout parameters
        // instead of ones resolved from the layout root's attributes.
        View view = minflater.inflate ( R.layout.item_mainb_adapter, null );
        ViewHodler hodler = new ViewHodler ( view );
        return hodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHodler hodler = (ViewHodler) holder;
        Entity.hotblist model = getItem ( position );
        hodler.name.setText ( model.getName  () );
        hodler.add.setText ( model.getAdress () );
        // INVISIBLE keeps the block's space so the rows stay aligned, and the else branch makes
        // the block visible again on a recycled row. getDistance must not return null, since
        // equals is called on it.
        if (model.getDistance().equals("0m")){
            hodler.lin_dis.setVisibility ( View.INVISIBLE );
        }else {
            hodler.lin_dis.setVisibility ( View.VISIBLE );
        }
        hodler.dis.setText ( model.getDistance () );

        // The banner drawable shows while Glide loads the image.
        Glide.with ( context ).load ( model.getImg () ).placeholder ( R.drawable.banner ).into ( hodler.img );
        int screenHight = context.getResources().getDisplayMetrics().widthPixels;
    }
    public class ViewHodler extends RecyclerView.ViewHolder{
        ImageView img;
        TextView name,add,dis;
        LinearLayout lin_dis;
        public ViewHodler(View itemView) {
            super ( itemView );
            img=(ImageView)itemView.findViewById ( R.id.img_head );
            name= (TextView)itemView.findViewById ( R.id.tv_name );
            add=  (TextView)itemView.findViewById ( R.id.tv_add );
            dis=(TextView)itemView.findViewById ( R.id.tv_juli );
            lin_dis=(LinearLayout)itemView.findViewById ( R.id.lin_dis );
            // Only the name and address views take clicks, and both report the same holder
            // position.
            name.setOnClickListener ( new View.OnClickListener ( ) {
                @Override
                public void onClick(View v) {
                    mItemListener.onItemClick ( v,getAdapterPosition() );
                }
            } );
            add.setOnClickListener ( new View.OnClickListener ( ) {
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
