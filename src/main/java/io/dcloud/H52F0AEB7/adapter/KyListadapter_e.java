/*
 * Shows a list of Entity.kylist rows, each with a title, a description and a picture, using the
 * ky_layout row layout. onCreateViewHolder builds a ViewHodler that looks up the three views once.
 * onBindViewHolder then fills them for each position from getItem. Only a tap on the picture is
 * reported, through the item listener inherited from BaseRecyclerAdapter.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.Entity;

import java.util.List;

public class KyListadapter_e extends BaseRecyclerAdapter<Entity.kylist> {
    Context context;
    LayoutInflater minflater;
    public KyListadapter_e(Context context, List<Entity.kylist> items) {
        super(context, items);
        this.context=context;
        minflater = LayoutInflater.from(context);

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = minflater.inflate(R.layout.ky_layout, null);
        return new ViewHodler(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHodler hodler= (ViewHodler) holder;
        Entity.kylist entity=getItem(position);
        hodler.tit.setText(entity.getTitle());
        hodler.des.setText(entity.getDes());
        // Glide loads getImg() asynchronously into img and ties the request to context.
        Glide.with(context).load(entity.getImg()).into(hodler.img);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so a row's id changes whenever rows before it move.
        return i;
    }
    public class ViewHodler extends RecyclerView.ViewHolder{
        TextView tit,des;
        ImageView img;
        public ViewHodler(View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
            tit=itemView.findViewById(R.id.tv_tit);
            des=itemView.findViewById(R.id.tv_des);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not bind time, so it follows later inserts
                    // or removals; while a row is being removed it can be
                    // RecyclerView.NO_POSITION.
                    mItemListener.onItemClick(view,getAdapterPosition());
                }
            });
        }
    }
}
