/*
 * Shows a history list that mixes day header rows with entry rows built from TemsHisBean items.
 * getItemViewType picks the header layout when an entry's isDay() is true and the entry layout
 * otherwise. onCreateViewHolder builds a HoldTitle or a HoldItem for that type, and
 * onBindViewHolder fills in either the day text or the time and getTem() text. Each holder
 * subclass looks up only its own views, so the type chosen for a position and the branch taken
 * when binding must agree; both read isDay() from the same entry. Taps on an entry row go to
 * OnClickListener.setOnClick with the row's position.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.TemsHisBean;

import java.util.List;

public class StepHisAdapter extends RecyclerView.Adapter<StepHisAdapter.WatchRecordViewHold> {

    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Codes returned by getItemViewType and switched on in onCreateViewHolder; the two places must
     * use the same values.
     */
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private List<TemsHisBean> list;
    public OnClickListener onClickListener;
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public StepHisAdapter(Activity activity, List<TemsHisBean> data) {
        this.activity = activity;
        this.list = data;
        this.inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public WatchRecordViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // This plain holder is what gets returned if the type matches neither code; it looks up no
        // views, so only the two known codes give holders that can be bound.
        WatchRecordViewHold watchRecordViewHold = new WatchRecordViewHold(inflater.inflate(R.layout.step_his_item, viewGroup, false));
        switch (i) {
            case VIEW_TYPE_TITLE:
                watchRecordViewHold = new HoldTitle(inflater.inflate(R.layout.hert_his_title, viewGroup, false));
                break;
            case VIEW_TYPE_ITEM:
                watchRecordViewHold = new HoldItem(inflater.inflate(R.layout.step_his_item, viewGroup, false));
                break;
        }
        return watchRecordViewHold;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Example: an entry whose isDay() is true gets code 0 and the header layout; every other
        // entry gets 1 and the entry layout.
        if (list.get(position).isDay()) {
            type = VIEW_TYPE_TITLE;
        } else {
            type = VIEW_TYPE_ITEM;
        }
        return type;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull WatchRecordViewHold watchRecordViewhold, int i) {
        TemsHisBean responseHealthData = list.get(i);

        // Only HoldItem sets tv_time and tv_fre, and only HoldTitle sets recordDailyTitle, so this
        // test must give the same answer as getItemViewType did for this entry.
        if (!responseHealthData.isDay()) {
            //刷新bean
            watchRecordViewhold.tv_time.setText(responseHealthData.getTime());
            watchRecordViewhold.tv_fre.setText(responseHealthData.getTem());
        } else {
            watchRecordViewhold.recordDailyTitle.setText(responseHealthData.getDay());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Declares the fields of both row kinds; each subclass fills only the ones its own layout has,
     * and the rest stay null.
     */
    class WatchRecordViewHold extends RecyclerView.ViewHolder {
        TextView tv_fre,tv_time;
        TextView recordDailyTitle;
        LinearLayout ly_all;
        WatchRecordViewHold(@NonNull View view) {
            super(view);
        }
    }

    public class HoldTitle extends WatchRecordViewHold {
        HoldTitle(@NonNull View view) {
            super(view);
            recordDailyTitle = view.findViewById(R.id.daily_name);
        }
    }

    public class HoldItem extends WatchRecordViewHold {
        HoldItem(@NonNull View view) {
            super(view);
            ly_all = itemView.findViewById(R.id.ly_all);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_fre = itemView.findViewById(R.id.tv_fre);
            // The listener field is read at tap time, so setOnClickListener must have been called
            // before an entry row is tapped.
            ly_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.setOnClick(view, getAdapterPosition());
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
