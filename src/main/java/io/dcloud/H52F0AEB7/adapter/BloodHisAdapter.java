/*
 * Shows a list of blood pressure readings, one RecyclerView row each, with a high value, a low
 * value and a time. onBindViewHolder parses both values as integers. It moves each value's label
 * by a margin computed from the reading, with larger offsets on every row except the first. It
 * then colours each marker and label red or green depending on whether the reading falls inside a
 * fixed range. Rows come from the base adapter's getItem, and a tap on a row's container is passed
 * to the listener inherited from that base class, together with the row's adapter position.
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

public class BloodHisAdapter extends BaseRecyclerAdapter<Entity.bloodlist>
{
    Context context;
    LayoutInflater minflater;

    public BloodHisAdapter(Context context, List<Entity.bloodlist> dataSource)
    {
        super(context, dataSource);
        this.context = context;
        minflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row is inflated without a parent, so the layout_ attributes on the XML root are not
        // applied and RecyclerView gives the row default layout params.
        View view = minflater.inflate(R.layout.hert_his_adapter, null);
        return new ViewHodler(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHodler mViewholder = (ViewHodler) holder;
        Entity.bloodlist mentity = getItem(position);
        // Integer.parseInt throws NumberFormatException when a value is null or not an integer
        // string, so each reading must hold digits only.
        int high = Integer.parseInt(mentity.getBl_he());
        int blow = Integer.parseInt(mentity.getBl_blo());
        // These plain texts hold for every row except the first, where the block below overwrites
        // them with labelled texts.
        mViewholder.tv_hei.setText(high + "");
        mViewholder.tv_blo.setText(blow + "");
        mViewholder.tv_time.setText(mentity.getTime());

        // The first row shows each value under its label with a CRLF break and uses smaller
        // offsets (30 instead of 60 or 70), apparently to leave room for the extra line. Both
        // branches set both margins, so a recycled holder never keeps another row's offsets.
        if(position == 0){
            mViewholder.tv_hei.setText("高压\r\n"+high);
            mViewholder.tv_blo.setText("低压\r\n"+blow);

            //低压的
            LinearLayout.LayoutParams paramsblow = (LinearLayout.LayoutParams) mViewholder.tv_blo.getLayoutParams();
            // The bottom margin grows with the low reading, in pixels: blow = 80 gives 80 + 30 =
            // 110. The cast requires tv_blo to sit directly inside a LinearLayout.
            paramsblow.bottomMargin = blow+30;
            mViewholder.tv_blo.setLayoutParams(paramsblow);
            //高压的
            LinearLayout.LayoutParams paramshei = (LinearLayout.LayoutParams) mViewholder.tv_hei.getLayoutParams();
            // A higher reading gives a smaller top margin, so the label rises. For example, high =
            // 120 gives 300 - 120 + 30 = 210. A reading above 330 would make the margin negative.
            paramshei.topMargin = 300-high+30;
            mViewholder.tv_hei.setLayoutParams(paramshei);

        }else {
            //低压的
            LinearLayout.LayoutParams paramsblow = (LinearLayout.LayoutParams) mViewholder.tv_blo.getLayoutParams();
            // For rows after the first, blow = 80 gives a bottom margin of 140.
            paramsblow.bottomMargin = blow+60;
            mViewholder.tv_blo.setLayoutParams(paramsblow);
            //高压的
            LinearLayout.LayoutParams paramshei = (LinearLayout.LayoutParams) mViewholder.tv_hei.getLayoutParams();
            // For rows after the first, high = 120 gives a top margin of 300 - 120 + 70 = 250.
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
            mViewholder.tv_hei.setTextColor(Color.parseColor("#8FEECB"));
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
            mViewholder.tv_blo.setTextColor(Color.parseColor("#8FEECB"));
        }

    }
    @Override
    public long getItemId(int position) {
        // The id is just the row index, so ids move when rows are inserted or removed.
        return position;
    }
    /**
     * Looks up the row's views once, when the holder is created, so onBindViewHolder can reuse
     * them without further findViewById calls.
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
                    // getAdapterPosition is read at tap time, so the position reported is the
                    // row's current one even if rows moved after binding.
                    mItemListener.onItemClick(v,getAdapterPosition());
                }
            });

        }
    }
}
