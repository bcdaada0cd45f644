/*
 * Shows a history list that mixes day header rows with entry rows built from TemHisBean items.
 * getItemViewType chooses the header layout when isDay() is true, onCreateViewHolder builds the
 * matching HoldTitle or HoldItem, and onBindViewHolder fills in either the day text or the time
 * and the getWei(), getCon() and getBmi() texts. Entry rows are also coloured and given icons
 * according to the BMI, which is parsed from the same string that is shown. When a HoldItem is
 * created it records the layout's own text colours and icon visibility, and binding restores them
 * for a BMI in the middle band. This way a recycled row drops any colour left over from an earlier
 * high or low entry. Taps on an entry row go to OnClickListener.setOnClick.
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
import io.dcloud.H52F0AEB7.bean.TemHisBean;

import java.util.List;

public class TemHisAdapter extends RecyclerView.Adapter<TemHisAdapter.WatchRecordViewHold> {

    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Codes shared by getItemViewType and onCreateViewHolder; changing one place without the other
     * mismatches layouts and holders.
     */
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private List<TemHisBean> list;
    public OnClickListener onClickListener;
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public TemHisAdapter(Activity activity, List<TemHisBean> data) {
        this.activity = activity;
        this.list = data;
        this.inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public WatchRecordViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Returned only if the type matches neither code; this plain holder looks up no views, so
        // it cannot be bound.
        WatchRecordViewHold watchRecordViewHold = new WatchRecordViewHold(inflater.inflate(R.layout.tem_his_item, viewGroup, false));
        switch (i) {
            case VIEW_TYPE_TITLE:
                watchRecordViewHold = new HoldTitle(inflater.inflate(R.layout.hert_his_title, viewGroup, false));
                break;
            case VIEW_TYPE_ITEM:
                watchRecordViewHold = new HoldItem(inflater.inflate(R.layout.tem_his_item, viewGroup, false));
                break;
        }
        return watchRecordViewHold;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Example: an entry with isDay() true gets code 0 and the header layout; any other entry
        // gets 1 and the entry layout.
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
        TemHisBean responseHealthData = list.get(i);

        // Only HoldItem finds the entry views and only HoldTitle finds recordDailyTitle, so this
        // test must agree with getItemViewType for the same entry.
        if (!responseHealthData.isDay()) {
            //刷新bean
            watchRecordViewhold.tv_time.setText(responseHealthData.getTime());
            watchRecordViewhold.tv_fre.setText(responseHealthData.getWei());
            watchRecordViewhold.tv_tit.setText(responseHealthData.getCon());
            watchRecordViewhold.tv_freb.setText(responseHealthData.getBmi());
            // bt_vi is shown only when getType() is exactly the string "1". The getBmi() text must
            // parse as a number for the colouring below, or Double.parseDouble throws
            // NumberFormatException.
            if (responseHealthData.getType().equals("1")) {
                watchRecordViewhold.bt_vi.setVisibility(View.VISIBLE);
            } else {
                watchRecordViewhold.bt_vi.setVisibility(View.GONE);
            }
            //BMI
            double health = Double.parseDouble(responseHealthData.getBmi());

            // Above 23.9, weight and BMI turn red and both icons use the high drawable. Below 18.5
            // they turn orange and use the low drawable. For example, 24.0 counts as high and 18.4
            // as low. Values from 18.5 through 23.9 get back the layout's own colour and icon
            // visibility.
            if (health > 23.9) {
                //BMI 高
                watchRecordViewhold.tv_fre.setTextColor(Color.parseColor("#FA6979"));
                // Weight and BMI texts both get the same colour, so the two always signal one
                // state together.
                watchRecordViewhold.tv_freb.setTextColor(Color.parseColor("#FA6979"));
                // In each coloured branch both icons get the same drawable and are made visible,
                // so a row never shows a high icon beside a low one.
                watchRecordViewhold.img_high.setBackgroundResource(R.drawable.newplc_type_high);
                watchRecordViewhold.img_blow.setBackgroundResource(R.drawable.newplc_type_high);
                watchRecordViewhold.img_high.setVisibility(View.VISIBLE);
                watchRecordViewhold.img_blow.setVisibility(View.VISIBLE);
            } else if (health < 18.5) {
                //BMI 低
                watchRecordViewhold.tv_fre.setTextColor(Color.parseColor("#FDA060"));
                watchRecordViewhold.tv_freb.setTextColor(Color.parseColor("#FDA060"));
                watchRecordViewhold.img_high.setBackgroundResource(R.drawable.newplc_type_blow);
                watchRecordViewhold.img_blow.setBackgroundResource(R.drawable.newplc_type_blow);
                watchRecordViewhold.img_high.setVisibility(View.VISIBLE);
                watchRecordViewhold.img_blow.setVisibility(View.VISIBLE);
            } else {
                // Restores the values saved when the holder was built. Without this, a holder
                // reused from a row with BMI 24.5 would keep red text and visible icons when bound
                // to a row with 21.0.
                watchRecordViewhold.tv_fre.setTextColor(watchRecordViewhold.freColors);
                watchRecordViewhold.tv_freb.setTextColor(watchRecordViewhold.frebColors);
                watchRecordViewhold.img_high.setVisibility(watchRecordViewhold.imgHighVis);
                watchRecordViewhold.img_blow.setVisibility(watchRecordViewhold.imgBlowVis);
            }

        } else {
            watchRecordViewhold.recordDailyTitle.setText(responseHealthData.getDay());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class WatchRecordViewHold extends RecyclerView.ViewHolder {
        TextView tv_fre,tv_time,tv_tit,bt_vi,tv_freb;
        TextView recordDailyTitle;
        ImageView img_high,img_blow;
        LinearLayout ly_all;
        /**
         * Layout defaults kept per holder so that the middle BMI band can undo colours and
         * visibility set while binding an earlier row.
         */
        ColorStateList freColors, frebColors;
        int imgHighVis, imgBlowVis;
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
            tv_freb = itemView.findViewById(R.id.tv_freb);
            tv_tit = itemView.findViewById(R.id.tv_tit);
            bt_vi = itemView.findViewById(R.id.bt_vi);
            img_high = itemView.findViewById(R.id.img_high);
            img_blow = itemView.findViewById(R.id.img_blow);
            // Captured here, before the first bind, because afterwards the views may already carry
            // a BMI colour and would no longer report the layout's own values.
            freColors = tv_fre.getTextColors();
            frebColors = tv_freb.getTextColors();
            imgHighVis = img_high.getVisibility();
            imgBlowVis = img_blow.getVisibility();
            // Reads the listener at tap time, so setOnClickListener must be called before any
            // entry row is tapped.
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
