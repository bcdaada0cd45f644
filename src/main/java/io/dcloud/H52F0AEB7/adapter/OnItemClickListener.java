/*
 * Callback that adapters invoke with the tapped view and its adapter position.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.view.View;

/**
 * 项点击接口
 */
public interface OnItemClickListener {
    /**
     * 项点击
     * @param view
     */
    void onItemClick(View view,int position);

    void setOnClick(View view, int position);

}
