/*
 * Displays search matches, each a CNPinyinIndex wrapping a Contact, showing the contact's Chinese
 * name with the matched character range drawn in blue. setNewDatas replaces the contents of the
 * held list in place and then redraws every row.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.cn.CNPinyinIndex;
import io.dcloud.H52F0AEB7.search.Contact;

import java.util.List;

public  class SearchAdapter extends RecyclerView.Adapter<ContactHolder> {

    private final List<CNPinyinIndex<Contact>> contactList;

    public SearchAdapter(List<CNPinyinIndex<Contact>> contactList) {
        this.contactList = contactList;
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_main_item, parent, false));
    }


    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        final CNPinyinIndex<Contact> index = contactList.get(position);
        final Contact c = index.cnPinyin.data;
        holder.iv_header.setImageResource(c.imgUrl);
        final SpannableStringBuilder style = new SpannableStringBuilder(c.chinese());
        // index.start and index.end are character offsets into c.chinese(). For example, 0 and 2
        // colour the first two characters, and offsets past the text length make setSpan throw
        // IndexOutOfBoundsException.
        style.setSpan(new ForegroundColorSpan(Color.BLUE), index.start, index.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_name.setText(style);
    }

    public void setNewDatas(List<CNPinyinIndex<Contact>> indexList) {
        // The list object is kept and edited in place, so the list passed to the constructor
        // changes too. A null or empty indexList leaves no rows.
        contactList.clear();
        if (indexList != null && !indexList.isEmpty()) {
            contactList.addAll(indexList);
        }
        notifyDataSetChanged();
    }

}
