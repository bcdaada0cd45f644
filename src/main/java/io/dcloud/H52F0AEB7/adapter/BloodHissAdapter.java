/*
 * Binds integer high and low blood pressure readings with a time into rows of a shared row layout.
 * The vertical place of each value's label follows from the reading itself, and the first row gets
 * labelled text and tighter offsets. A red or teal colour, plus a matching marker background,
 * shows whether each reading is inside its range. Items come from the base adapter. Taps on a
 * row's container go to the base class's listener with the row's current adapter position.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.Entity;

import java.util.List;

public class BloodHissAdapter extends BaseRecyclerAdapter<Entity.bloodlist> {

    Context context;
    LayoutInflater minflater;
    public BloodHissAdapter(Context context, List<Entity.bloodlist> dataSource) {
        super(context, dataSource);
        this.context = context;
        minflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root view's layout_ attributes are dropped, and
        // RecyclerView applies its own default params.
        View view = minflater.inflate(R.layout.hert_his_adapter, null);
        return new BloodHissAdapter.ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BloodHissAdapter.ViewHodler mViewholder = (BloodHissAdapter.ViewHodler) holder;
        Entity.bloodlist mentity = getItem(position);
        // Both readings must be plain integer strings, because a null or non-numeric value makes
        // parseInt throw NumberFormatException while the row binds.
        int high = Integer.parseInt(mentity.getBl_he());
        int blow = Integer.parseInt(mentity.getBl_blo());

        // Bare numbers are the default text; only position 0 replaces them with a label, a CRLF
        // break and the number.
        mViewholder.tv_hei.setText(high + "");
        mViewholder.tv_blo.setText(blow + "");
        mViewholder.tv_time.setText(mentity.getTime());

        // Each branch writes both margins, which keeps a recycled holder from carrying another
        // row's offsets. The first row uses offsets of 30, and later rows use 60 and 70.
        if(position == 0){
            mViewholder.tv_hei.setText("高压\r\n"+high);
            mViewholder.tv_blo.setText("低压\r\n"+blow);

            //低压的
            LinearLayout.LayoutParams paramsblow = (LinearLayout.LayoutParams) mViewholder.tv_blo.getLayoutParams();
            // The low label's bottom margin equals the reading plus 30 pixels, so blow = 70 gives
            // 100. This relies on tv_blo's parent being a LinearLayout for the cast.
            paramsblow.bottomMargin = blow+30;
            mViewholder.tv_blo.setLayoutParams(paramsblow);
            //高压的
            LinearLayout.LayoutParams paramshei = (LinearLayout.LayoutParams) mViewholder.tv_hei.getLayoutParams();
            // The top margin shrinks as the high reading rises, which lifts the label. For
            // example, high = 150 gives 300 - 150 + 30 = 180.
            paramshei.topMargin = 300-high+30;
            mViewholder.tv_hei.setLayoutParams(paramshei);

        }else {
            //低压的
            LinearLayout.LayoutParams paramsblow = (LinearLayout.LayoutParams) mViewholder.tv_blo.getLayoutParams();
            // For rows after the first, blow = 70 gives a bottom margin of 130.
            paramsblow.bottomMargin = blow+60;
            mViewholder.tv_blo.setLayoutParams(paramsblow);
            //高压的
            LinearLayout.LayoutParams paramshei = (LinearLayout.LayoutParams) mViewholder.tv_hei.getLayoutParams();
            // For rows after the first, high = 150 gives a top margin of 300 - 150 + 70 = 220.
            paramshei.topMargin = 300-high+70;
            mViewholder.tv_hei.setLayoutParams(paramshei);
        }
        //高压的
        if(high > 140){
            mViewholder.img_hei.setBackgroundResource(R.drawable.hert_his_red);
            mViewholder.tv_hei.setTextColor(Color.parseColor("#F35C6D"));
        }else if (high < 90){
            mViewholder.img_hei.setBackgroundResource(R.drawable.hert_his_red);
            mViewholder.tv_hei.setTextColor(Color.parseColor("#F35C6D"));
        }else {
            mViewholder.img_hei.setBackgroundResource(R.drawable.hert_his_green);
            mViewholder.tv_hei.setTextColor(Color.parseColor("#05C1AC"));
        }
        //低压的
        if(blow<60){
            mViewholder.img_blo.setBackgroundResource(R.drawable.hert_his_red);
            mViewholder.tv_blo.setTextColor(Color.parseColor("#F35C6D"));
        }else if (blow>90){
            mViewholder.img_blo.setBackgroundResource(R.drawable.hert_his_red);
            mViewholder.tv_blo.setTextColor(Color.parseColor("#F35C6D"));
        }else {
            mViewholder.img_blo.setBackgroundResource(R.drawable.hert_his_green);
            mViewholder.tv_blo.setTextColor(Color.parseColor("#05C1AC"));
        }
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    /**
     * Caches the row's views once and wires the tap handler when the holder is built.
     */
    public class ViewHodler extends RecyclerView.ViewHolder {
        ImageView img_hei,img_blo;
        TextView tv_hei,tv_blo,tv_time;
        LinearLayout ly_all;

        public ViewHodler(View itemView) {
            super(itemView);
            img_hei= (ImageView) itemView.findViewById(R.id.img_hei);
            img_blo= (ImageView) itemView.findViewById(R.id.img_blo);
            tv_hei= (TextView) itemView.findViewById(R.id.tv_hei);
            tv_blo= (TextView) itemView.findViewById(R.id.tv_blo);
            ly_all= (LinearLayout) itemView.findViewById(R.id.ly_all);
            tv_time=itemView.findViewById(R.id.tv_time);

            ly_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row was bound.
                    mItemListener.onItemClick(v,getAdapterPosition());
                }
            });

        }
    }


}
