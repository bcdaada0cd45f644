/*
 * Shows a list of contact entries, each row giving the name and mobile number of an
 * Entity.book_contact, with a delete button and an edit button. The adapter holds the caller's
 * list itself. removeData changes that list directly, while addData and refresh only notify the
 * RecyclerView and expect the caller to have changed the list already. Taps on delete go to
 * OnClickListener.setOnClick and taps on edit go to setOnItemClick, both with the row's current
 * adapter position. setOnClickListener must therefore be called before any row can be tapped.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.Entity;

import java.util.List;

public class SosddCtAdapter extends RecyclerView.Adapter<SosddCtAdapter.MyViewHolder> {
    private Context mContext;
     public OnClickListener onClickListener;
    List<Entity.book_contact> mLists;

    /**
     * Stores a reference to the given list, not a copy, so the caller's later changes show up in
     * the next count or bind.
     */
    public SosddCtAdapter(Context context, List<Entity.book_contact> lists) {
        mLists = lists;
        mContext = context;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener =onClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sos_add_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.name.setText(mLists.get(position).getName());
        holder.phone.setText(mLists.get(position).getMobileNo());
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public void refresh(int position) {
        notifyItemChanged(position);
    }

    /**
     * Only announces the insertion; the new entry must already be in the shared list at this index
     * so that getItemCount and onBindViewHolder see it.
     */
    public void addData(int position) {
        notifyItemInserted(position);
    }

    /**
     * The entry leaves the list before the notification, so the count read during the removal
     * animation already excludes it.
     */
    public void removeData(int position) {
        mLists.remove(position);
        notifyItemRemoved(position);
        notifyItemChanged(position);

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, phone,tv_delete,tv_edit;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            tv_edit = (TextView) view.findViewById(R.id.tv_edit);

            // getAdapterPosition is read when the tap happens, not when the holder is built, so a
            // recycled holder reports the row it currently shows.
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.setOnClick(view, getAdapterPosition());
                }
            });
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.setOnItemClick(view, getAdapterPosition());
                }
            });
        }
    }
    public interface OnClickListener {
        //监听动态按钮的监听事件
        void setOnClick(View view, int position);

        void setOnItemClick(View view, int postion);
    }
}
