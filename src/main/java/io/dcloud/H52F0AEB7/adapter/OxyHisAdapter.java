/*
 * Shows a history list that mixes day-heading rows with reading rows, built from OxyHisBean items.
 * getItemViewType picks the heading type when a bean's isDay is true, and onCreateViewHolder
 * inflates the matching holder subclass. onBindViewHolder then fills either the heading text or
 * the reading's time, value, title and state, and colours the value by where it falls against 95
 * and 100. Each reading holder stores its layout's original value colours and marker visibility,
 * so a recycled row can go back to them. Taps on reading rows go to the OnClickListener given
 * through setOnClickListener.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.OxyHisBean;

import java.util.List;

public class OxyHisAdapter extends RecyclerView.Adapter<OxyHisAdapter.WatchRecordViewHold> {

    /**
     * The adapter reads this list object directly, so the caller's changes to it show only after
     * the adapter is notified.
     */
    private List<OxyHisBean> list;
    private Activity activity;
    private LayoutInflater inflater;

    public OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public OxyHisAdapter(Activity activity, List<OxyHisBean> list) {
        this.activity = activity;
        this.list = list;
        inflater = LayoutInflater.from(activity);
    }

    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    @NonNull
    @Override
    public WatchRecordViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // This holder is returned only if viewType matches neither constant below. getItemViewType
        // produces only those two values, so each row gets a HoldTitle or a HoldItem.
        WatchRecordViewHold viewHold = new WatchRecordViewHold(inflater.inflate(R.layout.bloc_his_item, parent, false));
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                viewHold = new HoldTitle(inflater.inflate(R.layout.hert_his_title, parent, false));
                break;
            case VIEW_TYPE_ITEM:
                viewHold = new HoldItem(inflater.inflate(R.layout.bloc_his_item, parent, false));
                break;
            default:
                break;
        }
        return viewHold;
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position).isDay())
            return VIEW_TYPE_TITLE;
        else
            return VIEW_TYPE_ITEM;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull WatchRecordViewHold holder, int position) {

        OxyHisBean bean = list.get(position);
        // Which views exist depends on the holder type: a HoldTitle leaves the reading fields
        // null. This branch therefore depends on getItemViewType having chosen the holder from the
        // same isDay value.
        if (!bean.isDay()) {
            holder.tv_time.setText(bean.getTime());
            holder.tv_fre.setText(bean.getPer());
            holder.tv_tit.setText(bean.getContent());
            holder.tv_state.setText(bean.getState());
            // A type of exactly "1" shows bt_vi and any other value hides it, which also resets a
            // recycled row that showed it before.
            if (bean.getType().equals("1")) {
                holder.bt_vi.setVisibility(View.VISIBLE);
            } else {
                holder.bt_vi.setVisibility(View.GONE);
            }
            // getPer must be a whole-number string: "98" parses, but "98.5" or an empty string
            // throws NumberFormatException.
            int dai = Integer.parseInt(bean.getPer());
            // Above 100, both value views get one colour and img_high gets the high drawable.
            // Below 95, they get another colour and the low drawable. For example, "102" is high,
            // "93" is low, and "97" gets the layout's own colours and img_high state back.
            if (dai > 100) {
                holder.tv_fre.setTextColor(Color.parseColor("#FA6979"));
                holder.tv_freb.setTextColor(Color.parseColor("#FA6979"));
                holder.img_high.setBackgroundResource(R.drawable.newplc_type_high);
                holder.img_high.setVisibility(View.VISIBLE);
            } else if (dai < 95) {
                holder.tv_fre.setTextColor(Color.parseColor("#FDA060"));
                holder.tv_freb.setTextColor(Color.parseColor("#FDA060"));
                holder.img_high.setBackgroundResource(R.drawable.newplc_type_blow);
                holder.img_high.setVisibility(View.VISIBLE);
            } else {
                holder.tv_fre.setTextColor(holder.freColors);
                holder.tv_freb.setTextColor(holder.frebColors);
                holder.img_high.setVisibility(holder.highVisibility);
            }

        } else {
            holder.recordDailyTitle.setText(bean.getDay());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class WatchRecordViewHold extends RecyclerView.ViewHolder {
        LinearLayout ly_all;
        TextView tv_time, tv_state, tv_fre, tv_freb, tv_tit;
        TextView bt_vi;
        TextView recordDailyTitle;
        ImageView img_high;
        /**
         * Set in HoldItem from the freshly inflated layout, before any bind has changed them.
         */
        ColorStateList freColors, frebColors;
        int highVisibility;

        WatchRecordViewHold(@NonNull View itemView) {
            super(itemView);
        }
    }


    public class HoldTitle extends WatchRecordViewHold {

        HoldTitle(@NonNull View itemView) {
            super(itemView);
            // A heading holder looks up only the day label.
            recordDailyTitle = itemView.findViewById(R.id.daily_name);
        }
    }

    public class HoldItem extends WatchRecordViewHold {

        HoldItem(@NonNull View itemView) {
            super(itemView);

            ly_all = itemView.findViewById(R.id.ly_all);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_state = itemView.findViewById(R.id.tv_states);
            tv_fre = itemView.findViewById(R.id.tv_fre);
            tv_freb = itemView.findViewById(R.id.tv_freb);
            tv_tit = itemView.findViewById(R.id.tv_tit);
            bt_vi = itemView.findViewById(R.id.bt_vi);
            img_high = itemView.findViewById(R.id.img_high);
            // Reading these before the first bind records the layout's defaults. Without them, a
            // recycled row that last showed a high or low value would keep that colour and marker
            // when it later shows a value from 95 to 100.
            freColors = tv_fre.getTextColors();
            frebColors = tv_freb.getTextColors();
            highVisibility = img_high.getVisibility();
            ly_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener receives the tapped view and the row's current adapter
                    // position. Only reading rows register this click, so heading rows never
                    // report one, and the listener must be set before any tap.
                    onClickListener.setOnClick(v, getAdapterPosition());

                }
            });
        }
    }

    public interface OnClickListener {
        void setOnClick(View v, int pos);
        void setOnItemClick(View v, int pos);
    }
}
