/*
 * Shows managed address entries (Entity.addmanges) in activity_add_mange_layout rows with name,
 * phone and the province text joined to the address text. Entries whose mod is "1" show the tv_mod
 * label and get their address padded with leading spaces. Delete taps go to the base listener's
 * onItemClick and edit taps to its setOnClick, each with the live adapter position. remove()
 * deletes from the same list object that the base class reads for counts and items.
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

public class AddManageAdapter extends BaseRecyclerAdapter<Entity.addmanges> {
    Context context;
    LayoutInflater minflater;
    /**
     * Holds the same list object passed to the base constructor, so removing through it changes
     * what getItemCount and getItem return.
     */
    List<Entity.addmanges> mList;

    /**
     * Deletes the entry, signals the removal for the row animation, then a full change so every
     * visible row rebinds; an index outside the list throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public AddManageAdapter(Context context, List<Entity.addmanges> mInfos) {
        super(context, mInfos);
        this.context = context;
        this.mList = mInfos;
        minflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = minflater.inflate(R.layout.activity_add_mange_layout, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHodler viewHodler = (ViewHodler) holder;
        Entity.addmanges beans = this.getItem(position);
        viewHodler.tv_name.setText(beans.getName());
        viewHodler.tv_tel.setText(beans.getTel());
        // Only the exact string "1" shows the label; a null mod throws NullPointerException, and
        // any other value hides the label and drops the padding.
        if (beans.getMod().equals("1")) {
            viewHodler.tv_mod.setVisibility(View.VISIBLE);
            // The leading spaces indent the address only while the label is visible.
            viewHodler.tv_add.setText("               " + beans.getPro() + beans.getAdd());
        } else {
            viewHodler.tv_mod.setVisibility(View.GONE);
            viewHodler.tv_add.setText(beans.getPro() + beans.getAdd());
        }

    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_tel;
        TextView tv_add;
        TextView tv_edit;
        TextView tv_mod;
        TextView tv_delete;

        public ViewHodler(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_tel = itemView.findViewById(R.id.tv_tel);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_mod = itemView.findViewById(R.id.tv_mod);
            tv_add = itemView.findViewById(R.id.tv_add);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemListener.onItemClick(v, getAdapterPosition());
                }
            });
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit taps use setOnClick and delete taps use onItemClick, so one listener
                    // tells the two actions apart by which method is called.
                    mItemListener.setOnClick(v, getAdapterPosition());
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
