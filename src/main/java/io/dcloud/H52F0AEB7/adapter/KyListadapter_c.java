/*
 * Presents Entity.kylist entries from the base adapter's list in ky_layout rows with an image, a
 * title and a description. onBindViewHolder reads each entry with getItem and fills all three
 * views. A tap on the image is passed to mItemListener with the row's position at tap time.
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

public class KyListadapter_c extends BaseRecyclerAdapter<Entity.kylist> {

    Context context;
    LayoutInflater minflater;

    public KyListadapter_c(Context context, List<Entity.kylist> classifyLists) {
        super(context, classifyLists);
        this.context = context;
        minflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is given, so the root's layout_* attributes are not applied and the layout
        // manager's defaults are used when the row is added.
        View inflate = minflater.inflate(R.layout.ky_layout, null);
        ViewHodler holder = new ViewHodler(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHodler viewHodler = (ViewHodler) holder;
        Entity.kylist item = getItem(position);
        viewHodler.tit.setText(item.getTitle());
        viewHodler.des.setText(item.getDes());
        // Glide loads the entry's image into the row on every bind, overwriting what a reused row
        // held.
        Glide.with(context).load(item.getImg()).into(viewHodler.img);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tit, des;

        public ViewHodler(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tit = itemView.findViewById(R.id.tv_tit);
            des = itemView.findViewById(R.id.tv_des);
            // Only the image listens for taps; getAdapterPosition gives the row's current
            // position, not the one from its last bind.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
