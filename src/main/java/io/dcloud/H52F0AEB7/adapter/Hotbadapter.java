/*
 * Shows Entity.hotblist entries from the list given to BaseRecyclerAdapter, one hot_layout row
 * each with image, name, address and distance. Entries are read through the base class's getItem.
 * Taps on the name or the address go to its mItemListener with the tapped row's position. The
 * distance block is hidden when the distance text is exactly "0.0m".
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class Hotbadapter extends BaseRecyclerAdapter<Entity.hotblist> {

    Context context;
    LayoutInflater minflater;

    public Hotbadapter(Context context, List<Entity.hotblist> classifyLists) {
        super(context, classifyLists);
        this.context = context;
        minflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the root's layout_* attributes become LayoutParams.
        View inflate = minflater.inflate(R.layout.hot_layout, parent, false);
        ViewHodler holder = new ViewHodler(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHodler viewHodler = (ViewHodler) holder;
        Entity.hotblist item = getItem(position);
        viewHodler.name.setText(item.getName());
        viewHodler.add.setText(item.getAdress());
        // Logs each bound distance under the "jjll" tag.
        Log.i("jjll", "数据" + item.getDistance());
        // Only the exact text "0.0m" hides the block, so "0m" or "0.00m" still show it, and
        // getDistance() must not be null; INVISIBLE keeps the block's space, so the row layout
        // does not shift.
        if (item.getDistance().equals("0.0m")) {
            viewHodler.lin_dis.setVisibility(View.INVISIBLE);
        } else {
            // Set back to VISIBLE on every other bind, since a recycled holder may still be hidden
            // from an earlier "0.0m" entry.
            viewHodler.lin_dis.setVisibility(View.VISIBLE);
        }
        viewHodler.dis.setText(item.getDistance());
        // Glide loads into img_head on each bind, replacing whatever the recycled view showed.
        Glide.with(context).load(item.getImg()).into(viewHodler.img);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, add, dis;
        LinearLayout lin_dis;

        public ViewHodler(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_head);
            name = itemView.findViewById(R.id.tv_name);
            add = itemView.findViewById(R.id.tv_add);
            dis = itemView.findViewById(R.id.tv_dis);
            lin_dis = itemView.findViewById(R.id.lin_dis);
            // Name and address report through the same listener method, so the listener can tell
            // them apart only by the view passed in.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it reflects moves since the row was
                    // bound.
                    mItemListener.onItemClick(v, getAdapterPosition());
                }
            });
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
