/*
 * Lists Entity.orderall orders in a RecyclerView using order_alld_layout. Each row has three tap
 * targets, routed to this adapter's own OnClickListener rather than the base adapter's listener.
 * The caller supplies that listener through setOnClickListener. Each ViewHodler registers its
 * click handlers once, at creation, and reports getAdapterPosition at tap time. onBindViewHolder
 * only fills the text and the Glide image. remove deletes an entry from the list kept in mList and
 * refreshes every row.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.Entity;

import java.util.List;

public class OrderAlldAdapter extends BaseRecyclerAdapter<Entity.orderall> {
    /**
     * Must be set before any row is tapped, because the three handlers in ViewHodler call it
     * without a null check.
     */
    public OnClickListener onClickListener;
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    /**
     * The same list reference that is handed to super, kept here so that remove can change it.
     */
    List<Entity.orderall> mList;
    Context context;
    LayoutInflater minflater;

    public OrderAlldAdapter(Context context, List<Entity.orderall> list) {
        super(context, list);
        this.context = context;
        this.mList = list;
        minflater = LayoutInflater.from(context);
    }
    /**
     * Each method matches one tap target: setOnAllClick for the whole row (lin_all),
     * setOnItemClick for tv_look_log and setOnClick for tv_con_rec.
     */
    public interface OnClickListener {
        void setOnClick(View v, int pos);
        void setOnItemClick(View v, int pos);
        void setOnAllClick(View v, int pos);
    }
    /**
     * pos must lie in 0..size-1, or List.remove throws IndexOutOfBoundsException.
     * notifyDataSetChanged rebinds every visible row, because every position after pos shifts down
     * by one.
     */
    public void remove(int pos){
        mList.remove(pos);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = minflater.inflate(R.layout.order_alld_layout, parent, false);

        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHodler hod = (ViewHodler) holder;
        Entity.orderall item = getItem(position);


        hod.tv_time.setText(item.getTime());
        hod.tv_statue.setText(item.getStatue());
        Glide.with(context).load(item.getImg()).into(hod.img_head);
        hod.tv_content.setText(item.getDes());
        hod.tv_price.setText(item.getPrice());
        hod.tv_num.setText("X" + item.getNum());
        // For num "2" the two count lines read "X2" and "共2件".
        hod.tv_tot_num.setText("共" + item.getNum() + "件");
        hod.tv_all_price.setText(item.getTot_price());
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so after remove every later row's id drops by one.
        return i;
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        LinearLayout lin_all;
        TextView tv_time;
        TextView tv_statue;
        ImageView img_head;
        TextView tv_content;
        TextView tv_price;
        TextView tv_num;
        TextView tv_tot_num;
        TextView tv_all_price;
        TextView tv_look_log;
        TextView tv_con_rec;

        public ViewHodler(View view) {
            super(view);
            lin_all = (LinearLayout) view.findViewById(R.id.lin_all);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_statue = (TextView) view.findViewById(R.id.tv_statue);
            img_head = (ImageView) view.findViewById(R.id.img_head);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_tot_num = (TextView) view.findViewById(R.id.tv_tot_num);
            tv_all_price = (TextView) view.findViewById(R.id.tv_all_price);
            tv_look_log = (TextView) view.findViewById(R.id.tv_look_log);
            tv_con_rec = (TextView) view.findViewById(R.id.tv_con_rec);

            lin_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time, so it stays correct after remove shifts
                    // the rows. It is -1 (NO_POSITION) while the tapped row's item is being
                    // removed.
                    onClickListener.setOnAllClick(v, getAdapterPosition());
                }
            });
            tv_look_log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.setOnItemClick(v, getAdapterPosition());
                }
            });
            tv_con_rec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.setOnClick(v, getAdapterPosition());
                }
            });
        }
    }

}
