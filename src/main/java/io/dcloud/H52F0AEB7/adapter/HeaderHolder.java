/*
 * Holds one header row and finds its tv_header text view once, when the holder is created.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.R;

public class HeaderHolder extends RecyclerView.ViewHolder {

    public final TextView tv_header;

    public HeaderHolder(View itemView) {
        super(itemView);

        tv_header = itemView.findViewById(R.id.tv_header);
    }
}
