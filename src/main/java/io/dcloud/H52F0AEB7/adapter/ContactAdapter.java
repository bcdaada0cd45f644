/*
 * Shows contacts, each wrapped in a CNPinyin entry, as RecyclerView rows with sticky section
 * headers. The header methods key and label each row by its entry's getFirstChar value. Taps on a
 * row's name or image go, with the row's position, to the OnClickListener given to
 * setOnClickListener, so that listener must be set before rows can be tapped.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.cn.CNPinyin;
import io.dcloud.H52F0AEB7.search.Contact;
import io.dcloud.H52F0AEB7.stickyheader.StickyHeaderAdapter;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHoldera> implements StickyHeaderAdapter<HeaderHolder> {
    /**
     * The caller's list is kept as is, so changes made to it appear only after a notify call.
     */
    private final List<CNPinyin<Contact>> cnPinyinList;
    public OnClickListener onClickListener;
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ContactAdapter(List<CNPinyin<Contact>> cnPinyinList) {
        this.cnPinyinList = cnPinyinList;
    }

    @Override
    public int getItemCount() {
        return cnPinyinList.size();
    }

    @Override
    public ContactHoldera onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ContactHoldera(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_main_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ContactHoldera holder, int position) {
        Contact data = cnPinyinList.get(position).data;
        // imgUrl goes to setImageResource, so it must hold a drawable resource id.
        holder.iv_header.setImageResource(data.imgUrl);
        holder.tv_name.setText(data.name);
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose entries return the same first character get the same header id; if it is the
        // char 'B', the id is 66.
        return cnPinyinList.get(position).getFirstChar();
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        holder.tv_header.setText(String.valueOf(cnPinyinList.get(position).getFirstChar()));
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false));
    }


    /**
     * Position is read with getAdapterPosition at tap time, so it stays current after items move.
     */
    class ContactHoldera extends RecyclerView.ViewHolder {
        ImageView iv_header;
        TextView tv_name;

        public ContactHoldera(View itemView) {
            super(itemView);
            iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Name taps go to setOnClick and image taps to setOnItemClick, so the listener
                    // can tell them apart.
                    onClickListener.setOnClick(v,getAdapterPosition());
                }
            });
            iv_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.setOnItemClick(v,getAdapterPosition());
                }
            });
        }
    }
    public interface OnClickListener{
         void setOnClick(View v, int position);
         void setOnItemClick(View v, int position);

    }
}
