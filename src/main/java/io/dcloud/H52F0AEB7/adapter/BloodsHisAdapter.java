/*
 * Shows a blood pressure history in which day header rows are mixed with reading rows, and each
 * item's isDay flag picks the row kind. getItemViewType maps that flag to one of two view types.
 * onCreateViewHolder builds the matching holder subclass, and onBindViewHolder branches on the
 * same flag, so it only touches the fields that subclass filled. Reading rows show the high and
 * low values with warning colours and markers when a value leaves its range, and fall back to the
 * defaults captured when the row was inflated. Taps on a reading row reach the listener set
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
import io.dcloud.H52F0AEB7.bean.BloodHisBean;

import java.util.List;

public class BloodsHisAdapter extends RecyclerView.Adapter<BloodsHisAdapter.WatchRecordViewHold> {
    private Activity activity;
    private List<BloodHisBean> list;
    private LayoutInflater inflater;
    /**
     * These two values are the only types getItemViewType returns, and onCreateViewHolder switches
     * on them.
     */
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * The row tap handler calls this field directly, so it has to be set before a reading row can
     * be tapped.
     */
    public OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public BloodsHisAdapter(Activity activity, List<BloodHisBean> list) {
        this.activity = activity;
        this.list = list;
        this.inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public WatchRecordViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The holder built here is returned only for a view type other than the two constants. For
        // types 0 and 1 it is replaced by the matching subclass.
        WatchRecordViewHold holder = new WatchRecordViewHold(inflater.inflate(R.layout.bloods_his_item, parent, false));
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                holder = new HoldTitle(inflater.inflate(R.layout.hert_his_title, parent, false));
                break;
            case VIEW_TYPE_ITEM:
                holder = new HoldItem(inflater.inflate(R.layout.bloods_his_item, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position).isDay()) {
            return VIEW_TYPE_TITLE;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull WatchRecordViewHold holder, int position) {
        BloodHisBean blBean = list.get(position);
        // Branching on isDay, the same test getItemViewType uses, guarantees the holder here is a
        // HoldItem for readings and a HoldTitle for headers. Each subclass fills only its own
        // fields, and the other fields stay null.
        if (!blBean.isDay()) {
            holder.tv_time.setText(blBean.getTime());
            holder.tv_fre.setText(blBean.getBlo_hei());
            holder.tv_freb.setText(blBean.getBlo_blo());
            holder.tv_tit.setText(blBean.getContent());
            // The marker view is shown only for type "1". A null type throws NullPointerException
            // here.
            if (blBean.getType().equals("1")) {
                holder.bt_vi.setVisibility(View.VISIBLE);
            } else {
                holder.bt_vi.setVisibility(View.GONE);
            }
            // The values are shown as raw text first and parsed afterwards, so a non-integer value
            // throws NumberFormatException once its text is already set.
            int high = Integer.parseInt(blBean.getBlo_hei());
            int blow = Integer.parseInt(blBean.getBlo_blo());
            // A high reading above 140 gets the high marker in #FA6979, and one below 90 gets the
            // low marker in #FDA060. For 90 to 140 inclusive, the holder's captured colours and
            // visibility are restored, so a recycled row does not keep a warning from an earlier
            // item.
            if (high > 140) {
                holder.tv_fre.setTextColor(Color.parseColor("#FA6979"));
                holder.img_high.setBackgroundResource(R.drawable.newplc_type_high);
                holder.img_high.setVisibility(View.VISIBLE);
            } else if (high < 90) {
                holder.tv_fre.setTextColor(Color.parseColor("#FDA060"));
                holder.img_high.setBackgroundResource(R.drawable.newplc_type_blow);
                holder.img_high.setVisibility(View.VISIBLE);
            } else {
                holder.tv_fre.setTextColor(holder.freColors);
                holder.img_high.setVisibility(holder.highVis);
            }
            // Diastolic works the same way: above 90 gets the high marker, below 60 the low one.
            // Readings of 60–90 restore the layout's default color and marker visibility.
            if (blow > 90) {
                holder.tv_freb.setTextColor(Color.parseColor("#FA6979"));
                holder.img_blow.setBackgroundResource(R.drawable.newplc_type_high);
                holder.img_blow.setVisibility(View.VISIBLE);
            } else if (blow < 60) {
                holder.tv_freb.setTextColor(Color.parseColor("#FDA060"));
                holder.img_blow.setBackgroundResource(R.drawable.newplc_type_blow);
                holder.img_blow.setVisibility(View.VISIBLE);
            } else {
                holder.tv_freb.setTextColor(holder.frebColors);
                holder.img_blow.setVisibility(holder.blowVis);
            }
        } else {
            // Header rows only show the day text taken from the item.
            holder.recordDailyTitle.setText(blBean.getDay());
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The shared holder declares the fields of both row kinds so onBindViewHolder can use one
     * holder type. Its own constructor looks up no views.
     */
    class WatchRecordViewHold extends RecyclerView.ViewHolder {
        LinearLayout ly_all;
        ImageView img_high,img_blow;
        TextView tv_time;
        TextView tv_fre,tv_freb,tv_tit,bt_vi,recordDailyTitle;
        /**
         * These default colours and visibilities are recorded right after inflation, and the
         * in-range branches restore them.
         */
        ColorStateList freColors, frebColors;
        int highVis, blowVis;

        WatchRecordViewHold(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class HoldTitle extends WatchRecordViewHold {
        HoldTitle(@NonNull View itemView) {
            super(itemView);
            // A header row only needs the day title view.
            recordDailyTitle = itemView.findViewById(R.id.daily_name);
        }
    }

    public class HoldItem extends WatchRecordViewHold {
        HoldItem(@NonNull View itemView) {
            super(itemView);
            ly_all = (LinearLayout) itemView.findViewById(R.id.ly_all);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_fre=itemView.findViewById(R.id.tv_fre);
            tv_freb=itemView.findViewById(R.id.tv_freb);
            tv_tit=itemView.findViewById(R.id.tv_tit);
            bt_vi=itemView.findViewById(R.id.bt_vi);
            img_high=itemView.findViewById(R.id.img_high);
            img_blow=itemView.findViewById(R.id.img_blow);
            // These defaults are read before any bind has changed the views, so they reflect the
            // layout's own settings.
            freColors = tv_fre.getTextColors();
            frebColors = tv_freb.getTextColors();
            highVis = img_high.getVisibility();
            blowVis = img_blow.getVisibility();
            ly_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at tap time and passed to the listener.
                    onClickListener.setOnClick(v, getAdapterPosition());
                }
            });

        }
    }

    public interface OnClickListener {
        void setOnClick(View v, int p);

        void setOnItemClick(View v, int p);
    }

}
