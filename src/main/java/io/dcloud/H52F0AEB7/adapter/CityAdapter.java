/*
 * Lists city names from Entity.citylist items held by the base adapter, one text row each, and
 * reports taps on a name through the base class's item listener with the row's current adapter
 * position.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.Entity;

import java.util.List;

public class CityAdapter extends BaseRecyclerAdapter<Entity.citylist> {
    Context context;
    LayoutInflater minflater;

    public CityAdapter(Context context, List<Entity.citylist> dataSource) {
        super(context, dataSource);
        this.context = context;
        minflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout_ attributes, and RecyclerView gives
        // the row default layout params.
        View view = minflater.inflate(R.layout.item_city_adapter, null);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityAdapter.ViewHodler mViewholder = (CityAdapter.ViewHodler) holder;
        Entity.citylist cited = getItem(position);
        mViewholder.name.setText(cited.getName());
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row index, so it changes whenever rows shift.
        return position;
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        TextView name;
        public ViewHodler(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            // Only the name text reacts to taps, so a tap elsewhere in the row is not reported.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemListener.onItemClick(v,getAdapterPosition());
                }
            });
        }
    }
}
