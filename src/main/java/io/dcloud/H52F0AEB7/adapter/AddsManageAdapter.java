/*
 * Variant of the address-entry list that reports taps through its own OnClickListener rather than
 * the base class listener. Delete, edit and whole-row taps each have a separate callback that
 * carries the view and the adapter position at tap time. Binding follows the mod rule: "1" shows
 * the tv_mod label and pads the address with spaces, and any other value hides the label. remove()
 * edits the list shared with the base class and then refreshes the RecyclerView.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.Entity;

import java.util.List;

public class AddsManageAdapter extends BaseRecyclerAdapter<Entity.addmanges> {
    Context context;
    LayoutInflater minflater;
    List<Entity.addmanges> mList;
    /**
     * Must be set through setOnClickListener before rows are tapped, because each click handler
     * below calls it without a null check.
     */
    public OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Removes from mList, the same object the base class counts, then signals the removal and a
     * full rebind; a stale or out-of-range index throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public AddsManageAdapter(Context context, List<Entity.addmanges> mInfos) {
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
        // Only the exact string "1" shows the label and pads the address; a null mod throws
        // NullPointerException.
        if (beans.getMod().equals("1")) {
            viewHodler.tv_mod.setVisibility(View.VISIBLE);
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
        LinearLayout lin_all;
        public ViewHodler(View itemView) {
            super(itemView);
            lin_all = itemView.findViewById(R.id.lin_all);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_tel = itemView.findViewById(R.id.tv_tel);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_mod = itemView.findViewById(R.id.tv_mod);
            tv_add = itemView.findViewById(R.id.tv_add);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.setOnItemClick(v,getAdapterPosition());
                }
            });
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.setOnClick(v, getAdapterPosition());
                }
            });
            // Taps on lin_all go to setOnAllClick, a callback kept separate from the edit and
            // delete ones.
            lin_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.setOnAllClick(v, getAdapterPosition());
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift after remove().
        return position;
    }
    /**
     * Callbacks for this adapter's three tap targets; each receives the tapped view and
     * getAdapterPosition() as read at tap time.
     */
    public interface OnClickListener{
        void setOnClick(View v,int position);//编辑

        void setOnItemClick(View v,int position);//删除
        void setOnAllClick(View v,int position);//点击整条信息
    }

}
