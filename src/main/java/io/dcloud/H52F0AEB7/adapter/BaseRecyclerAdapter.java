/*
 * Generic RecyclerView adapter base that holds the backing list, an inflater, the screen width and
 * a shared item-click listener for subclasses. Subclasses supply onCreateViewHolder and
 * onBindViewHolder and read their rows through getItem. getItemCount treats a null list as empty,
 * and getItem returns null when the list is null.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mInfos = new ArrayList<>();
    protected int screenWidth = 0;//屏幕宽度
    public OnItemClickListener mItemListener;//点击事件
    /**
     * The passed list is kept by reference in place of the default empty ArrayList, so changes the
     * caller makes to it appear after a notify call.
     */
    public BaseRecyclerAdapter(Context mContext, List<T> mInfos) {
        this.mContext = mContext;
        this.mInfos = mInfos;
        this.mInflater = LayoutInflater.from(mContext);
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public void setOnItemClickListener(OnItemClickListener mItemListener) {
        this.mItemListener = mItemListener;
    }

    @Override
    public int getItemCount() {
        return mInfos != null ? mInfos.size() : 0;
    }

    public T getItem(int position) {
        return mInfos != null ? mInfos.get(position) : null;
    }

    public void clear() {
        mInfos.clear();
        notifyDataSetChanged();
    }

    public List<T> getLists() {
        return mInfos;
    }

    public void setLists(List<T> list) {
        this.mInfos = list;
    }
}
