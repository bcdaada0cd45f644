/*
 * Renders a history list of OxyHisBean records, where entries flagged isDay become day title rows
 * (hert_his_title) and the rest become reading rows (blocs_his_item). getItemViewType picks the
 * row type, onCreateViewHolder builds the matching holder subclass, and onBindViewHolder fills in
 * either the day text or the reading fields. Reading rows colour the value and show a high or low
 * icon by comparing the parsed value against thresholds that depend on the state text. Taps on a
 * reading row go to the registered OnClickListener with the adapter position.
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

public class BlocHisAdapter extends RecyclerView.Adapter<BlocHisAdapter.WatchRecordViewHold> {
    private Activity activity;

    private List<OxyHisBean> list;

    private LayoutInflater inflater;

    private final static int VIEW_TYPE_TITLE = 0;

    private final static int VIEW_TYPE_ITEM = 1;

    /**
     * Set via setOnClickListener before reading rows are tapped; HoldItem calls it without a
     * check.
     */
    public OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public BlocHisAdapter(Activity activity, List<OxyHisBean> list) {
        this.activity = activity;
        this.list = list;
        this.inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public WatchRecordViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This first holder is replaced in both cases getItemViewType can return, so it is kept
        // only for some other viewType.
        WatchRecordViewHold holder = new WatchRecordViewHold(inflater.inflate(R.layout.blocs_his_item, parent, false));
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                holder = new HoldTitle(inflater.inflate(R.layout.hert_his_title, parent, false));
                break;
            case VIEW_TYPE_ITEM:
                holder = new HoldItem(inflater.inflate(R.layout.blocs_his_item, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Title and reading rows share one list; a day marker at index 0 followed by two readings
        // gives types 0, 1, 1.
        return list.get(position).isDay() ? VIEW_TYPE_TITLE : VIEW_TYPE_ITEM;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull WatchRecordViewHold watchRecordViewHold, int i) {
        OxyHisBean bean = list.get(i);
        // Reading row: the holder is a HoldItem with its fields found, while title holders leave
        // these fields null.
        if (!bean.isDay()) {
            watchRecordViewHold.tv_time.setText(bean.getTime());
            watchRecordViewHold.tv_fre.setText(bean.getPer());
            watchRecordViewHold.tv_tit.setText(bean.getContent());
            watchRecordViewHold.tv_state.setText(bean.getState());
            // bt_vi shows only when type is exactly "1"; a null type throws NullPointerException.
            if (bean.getType().equals("1")) {
                watchRecordViewHold.bt_vi.setVisibility(View.VISIBLE);
            } else {
                watchRecordViewHold.bt_vi.setVisibility(View.GONE);
            }
            // Restore the colours and icon visibility saved when the holder was created, since a
            // recycled holder may still carry the flag from an earlier out-of-range row.
            watchRecordViewHold.tv_fre.setTextColor(watchRecordViewHold.freColors);
            watchRecordViewHold.tv_freb.setTextColor(watchRecordViewHold.frebColors);
            watchRecordViewHold.img_high.setVisibility(watchRecordViewHold.highVisibility);
            // Fasting ("空腹") range: above 6.1 is flagged high, below 3.9 is flagged low, and 3.9
            // to 6.1 inclusive keeps the defaults; getPer must parse as a double, or
            // NumberFormatException is thrown.
            if (bean.getState().equals("空腹")) {
                double b = Double.parseDouble(bean.getPer());
                if (b > 6.1) {
                    watchRecordViewHold.tv_fre.setTextColor(Color.parseColor("#F35C6D"));
                    watchRecordViewHold.tv_freb.setTextColor(Color.parseColor("#F35C6D"));
                    watchRecordViewHold.img_high.setBackgroundResource(R.drawable.newplc_type_high);
                    watchRecordViewHold.img_high.setVisibility(View.VISIBLE);
                } else if (b < 3.9) {
                    watchRecordViewHold.tv_fre.setTextColor(Color.parseColor("#FDA060"));
                    watchRecordViewHold.tv_freb.setTextColor(Color.parseColor("#FDA060"));
                    watchRecordViewHold.img_high.setBackgroundResource(R.drawable.newplc_type_blow);
                    watchRecordViewHold.img_high.setVisibility(View.VISIBLE);
                }
            } else if (bean.getState().equals("餐前")) {
                // Before-meal ("餐前") uses the same range as fasting: 6.2 is flagged high and 3.8
                // low.
                double b = Double.parseDouble(bean.getPer());
                if (b > 6.1) {
                    watchRecordViewHold.tv_fre.setTextColor(Color.parseColor("#F35C6D"));
                    watchRecordViewHold.tv_freb.setTextColor(Color.parseColor("#F35C6D"));
                    watchRecordViewHold.img_high.setBackgroundResource(R.drawable.newplc_type_high);
                    watchRecordViewHold.img_high.setVisibility(View.VISIBLE);
                } else if (b < 3.9) {
                    watchRecordViewHold.tv_fre.setTextColor(Color.parseColor("#FDA060"));
                    watchRecordViewHold.tv_freb.setTextColor(Color.parseColor("#FDA060"));
                    watchRecordViewHold.img_high.setBackgroundResource(R.drawable.newplc_type_blow);
                    watchRecordViewHold.img_high.setVisibility(View.VISIBLE);
                }
            } else if (bean.getState().equals("餐后")) {
                // After-meal ("餐后") allows a wider range: 7.8 stays unflagged, 7.9 gets the high
                // colour and icon, and 4.3 gets the low ones.
                double b = Double.parseDouble(bean.getPer());
                if (b > 7.8) {
                    watchRecordViewHold.tv_fre.setTextColor(Color.parseColor("#F35C6D"));
                    watchRecordViewHold.tv_freb.setTextColor(Color.parseColor("#F35C6D"));
                    watchRecordViewHold.img_high.setBackgroundResource(R.drawable.newplc_type_high);
                    watchRecordViewHold.img_high.setVisibility(View.VISIBLE);
                } else if (b < 4.4) {
                    watchRecordViewHold.tv_fre.setTextColor(Color.parseColor("#FDA060"));
                    watchRecordViewHold.tv_freb.setTextColor(Color.parseColor("#FDA060"));
                    watchRecordViewHold.img_high.setBackgroundResource(R.drawable.newplc_type_blow);
                    watchRecordViewHold.img_high.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other state falls back to the 3.9 to 6.1 range, so 6.5 under an unlisted
                // state is flagged high.
                double b = Double.parseDouble(bean.getPer());
                if (b > 6.1) {
                    watchRecordViewHold.tv_fre.setTextColor(Color.parseColor("#F35C6D"));
                    watchRecordViewHold.tv_freb.setTextColor(Color.parseColor("#F35C6D"));
                    watchRecordViewHold.img_high.setBackgroundResource(R.drawable.newplc_type_high);
                    watchRecordViewHold.img_high.setVisibility(View.VISIBLE);
                } else if (b < 3.9) {
                    watchRecordViewHold.tv_fre.setTextColor(Color.parseColor("#FDA060"));
                    watchRecordViewHold.tv_freb.setTextColor(Color.parseColor("#FDA060"));
                    watchRecordViewHold.img_high.setBackgroundResource(R.drawable.newplc_type_blow);
                    watchRecordViewHold.img_high.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // Title row: only recordDailyTitle is set, from getDay().
            watchRecordViewHold.recordDailyTitle.setText(bean.getDay());
        }

    }

    @Override
    public int getItemCount() {
        // list must not be null, since size() is called on it directly.
        return list.size();
    }

    /**
     * Common holder type, so one onBindViewHolder signature serves both row kinds; each subclass
     * fills only the fields its own layout has.
     */
    class WatchRecordViewHold extends RecyclerView.ViewHolder {
        TextView recordDailyTitle;
        LinearLayout ly_all;
        TextView tv_time;
        TextView tv_state;
        TextView tv_fre;
        TextView tv_freb;
        TextView tv_tit;
        TextView bt_vi;
        ImageView img_high;
        /**
         * Text colours and icon visibility as inflated, kept so binding can reset a recycled row
         * before applying the range colours.
         */
        ColorStateList freColors;
        ColorStateList frebColors;
        int highVisibility;


        WatchRecordViewHold(@NonNull View itemView) {
            super(itemView);

        }
    }

    /**
     * 空腹等状态
     */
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
            // Take the snapshot of layout defaults here, once per holder, before any binding
            // changes them.
            freColors = tv_fre.getTextColors();
            frebColors = tv_freb.getTextColors();
            highVisibility = img_high.getVisibility();
            ly_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position counts title rows too, so it indexes the full list
                    // rather than the readings alone.
                    onClickListener.setOnClick(v, getAdapterPosition());
                }
            });

        }
    }

    public class HoldTitle extends WatchRecordViewHold {

        HoldTitle(@NonNull View itemView) {
            super(itemView);
            // Title holders bind only daily_name; all the reading fields stay null.
            recordDailyTitle = itemView.findViewById(R.id.daily_name);
        }
    }

    /**
     * Implemented by the host to receive reading-row taps.
     */
    public interface OnClickListener {
        void setOnClick(View v, int position);//点击

        void setOnItemClick(View v, int position);
    }
}
