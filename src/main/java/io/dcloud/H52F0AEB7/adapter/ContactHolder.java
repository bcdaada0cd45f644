package io.dcloud.H52F0AEB7.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.R;

/**
 * Holds a contact row's avatar and name (R.id.iv_header and R.id.tv_name), looked up once.
 */
public class ContactHolder extends RecyclerView.ViewHolder {

    public final ImageView iv_header;
    public final TextView tv_name;

    public ContactHolder(View itemView) {
        super(itemView);
        iv_header = itemView.findViewById(R.id.iv_header);
        tv_name = itemView.findViewById(R.id.tv_name);
    }
}
