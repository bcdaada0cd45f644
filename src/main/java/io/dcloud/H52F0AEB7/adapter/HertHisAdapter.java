/*
 * Renders a history list in which each HerthISBean is either a day title or a record row, choosing
 * the view type from isDay(). Title rows show only the day text. Record rows show time, frequency
 * and title, and color the frequency by its range. Both holder subclasses share one base holder
 * type, so a single onBindViewHolder handles both and reads only the fields the matching subclass
 * filled. Clicks on a record row's ly_all area go to the listener passed to setOnClickListener,
 * which has to be set before a row is tapped.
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
import io.dcloud.H52F0AEB7.bean.HerthISBean;

import java.util.List;

public class HertHisAdapter extends RecyclerView.Adapter<HertHisAdapter.WatchRecordViewHold> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    LayoutInflater inflater;
    private Activity activity;
    private List<HerthISBean> list;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Receives record-row clicks through setOnClick; it stays null until setOnClickListener is
     * called.
     */
    public OnClickListener onClickListener;

    public HertHisAdapter(Activity context, List<HerthISBean> list) {
        this.activity = context;
        this.list = list;
        this.inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public WatchRecordViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // This default holder is kept only if the type matches neither constant; getItemViewType
        // yields just these two, so one of the cases replaces it.
        WatchRecordViewHold holder = new WatchRecordViewHold(inflater.inflate(R.layout.hert_his_item, viewGroup, false));
        switch (type) {
            case VIEW_TYPE_TITLE:
                holder = new HoldTitle(inflater.inflate(R.layout.hert_his_title, viewGroup, false));
                break;
            case VIEW_TYPE_ITEM:
                holder = new HoldItem(inflater.inflate(R.layout.hert_his_item, viewGroup, false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        HerthISBean item = list.get(position);
        // Day entries become titles and all others become record rows; onBindViewHolder branches
        // on the same isDay() test, so the two must stay in step.
        return (item.isDay()) ? VIEW_TYPE_TITLE : VIEW_TYPE_ITEM;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull WatchRecordViewHold holder, int position) {
        HerthISBean bean = list.get(position);
        // Record rows use the views HoldItem found; recordDailyTitle is null in these holders.
        if (!bean.isDay()) {
            holder.tv_time.setText(bean.getTime());
            holder.tv_fre.setText(bean.getFre());
            holder.tv_tit.setText(bean.getTit());
            // getType() must not be null, since equals is called on it; only the exact string "1"
            // shows bt_vi.
            if (bean.getType().equals("1")) {
                holder.bt_vi.setVisibility(View.VISIBLE);
            } else {
                holder.bt_vi.setVisibility(View.GONE);
            }
            // The frequency text must be a plain integer, or parseInt throws NumberFormatException
            // and the bind fails; for example "120" gives 120.
            int i = Integer.parseInt(bean.getFre());
            // Above 100, for example 120, both frequency texts take the same highlight color and
            // the newplc_type_high icon is shown.
            if (i > 100) {
                holder.tv_fre.setTextColor(Color.parseColor("#F35C6D"));
                holder.tv_freb.setTextColor(Color.parseColor("#F35C6D"));
                holder.img_high.setBackgroundResource(R.drawable.newplc_type_high);
                holder.img_high.setVisibility(View.VISIBLE);

            } else if (i < 60) {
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
            // Title rows use only recordDailyTitle, which HoldTitle sets.
            holder.recordDailyTitle.setText(bean.getDay());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Base holder whose fields are filled by one subclass or the other; fields a subclass does not
     * set stay null, so binding code must read only those its view type sets.
     */
    class WatchRecordViewHold extends RecyclerView.ViewHolder {

        TextView recordDailyTitle;
        ImageView img_high;
        LinearLayout ly_all;
        TextView tv_time, tv_fre, tv_freb, tv_tit, bt_vi;
        /**
         * Layout defaults saved once per HoldItem and used to reset a recycled row.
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
            recordDailyTitle = itemView.findViewById(R.id.daily_name);
        }
    }

    public class HoldItem extends WatchRecordViewHold {

        HoldItem(@NonNull View itemView) {
            super(itemView);
            ly_all = itemView.findViewById(R.id.ly_all);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_fre = itemView.findViewById(R.id.tv_fre);
            tv_freb = itemView.findViewById(R.id.tv_freb);
            tv_tit = itemView.findViewById(R.id.tv_tit);
            bt_vi = itemView.findViewById(R.id.bt_vi);
            img_high = itemView.findViewById(R.id.img_high);
            // Read before any binding changes them, so they hold the layout's own colors and
            // visibility.
            freColors = tv_fre.getTextColors();
            frebColors = tv_freb.getTextColors();
            highVisibility = img_high.getVisibility();
            ly_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reads the row's position at tap time, which can differ
                    // from the position it was bound at after inserts or removals.
                    onClickListener.setOnClick(v, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Record-row clicks arrive through setOnClick with the tapped view and adapter position.
     */
    public interface OnClickListener {
        void setOnItemClick(View view, int pos);

        void setOnClick(View view, int pos);
    }
}
