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

/**
 * Rows of Entity.citylist names in add_city_item. A tap on tv_name reports the row position
 * through the base class's mItemListener.
 */
public class AddProAdapter extends BaseRecyclerAdapter<Entity.citylist> {
    Context context;
    LayoutInflater minflater;


    public AddProAdapter(Context context, List<Entity.citylist> mInfos) {
        super(context, mInfos);
        this.context = context;
        minflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = minflater.inflate(R.layout.add_city_item, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHodler viewHodler = (ViewHodler) holder;
        Entity.citylist beans = this.getItem(position);
        viewHodler.tv_name.setText(beans.getName());
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ViewHodler(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            // getAdapterPosition() gives the row's current index when tapped. It is NO_POSITION
            // (-1) if the row is being removed.
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnItemClickListener must have been called, because mItemListener is used
                    // without a null check.
                    mItemListener.onItemClick(v, getAdapterPosition());
                }
            });

        }
    }

    /**
     * The id is just the index, so it does not follow an item when it moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
