/*
 * Lists Entity.orderals orders in a RecyclerView from order_alle_layout. Besides the order
 * details, each row has two panels, fr_pj and lin_pj, whose visibility follows the item's close
 * and vis strings. onBindViewHolder sets both visibilities, fills the text and loads the image
 * with Glide. The ViewHodler wires four tap targets once, at creation, to the four methods of the
 * adapter's OnClickListener, passing the row's adapter position. Tapping fr_pj hides it in place
 * before notifying, so what the row shows depends on the order of taps and binds: a later rebind
 * brings the panel back while close is still "1".
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.Entity;

import java.util.List;

public class OrderAlleAdapter extends BaseRecyclerAdapter<Entity.orderals> {

    int clickCount = 0;
    Context context;
    LayoutInflater minflater;
    /**
     * Must be set through setOnClickListener before any tap, because every handler in ViewHodler
     * calls it without a null check.
     */
    public OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    public OrderAlleAdapter(Context context, List<Entity.orderals> list) {
        super(context, list);
        this.context = context;
        minflater = LayoutInflater.from(context);
    }

    /**
     * setOnAllClick serves the whole row (lin_all), setOnItemClick serves tv_look_log,
     * setOnAddClick serves lin_pj and setOnClick serves fr_pj.
     */
    public interface OnClickListener {
        void setOnClick(View v, int pos);

        void setOnItemClick(View v, int pos);

        void setOnAllClick(View v, int pos);
        void setOnAddClick(View v, int pos);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = minflater.inflate(R.layout.order_alle_layout, parent, false);

        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHodler hod = (ViewHodler) holder;
        final Entity.orderals item = getItem(position);

        // vis and close must both be non-null, because equals is called on them. A null value
        // throws NullPointerException during bind.
        String vis = item.getVis();

        String ss = item.getClose();
        // "1" shows the panel on this row. Any other value hides it.
        if (ss.equals("1")) {
            hod.fr_pj.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the panel's space, so a row has the same height whether the panel
            // shows or not. Both branches set visibility because a recycled holder may still carry
            // its previous item's state.
            hod.fr_pj.setVisibility(View.INVISIBLE);
        }
        // vis drives lin_pj on its own, the same way close drives fr_pj. For example, close "1"
        // with vis "0" shows fr_pj and hides lin_pj.
        if (vis.equals("1")) {
            hod.lin_pj.setVisibility(View.VISIBLE);
        } else {
            hod.lin_pj.setVisibility(View.INVISIBLE);
        }
        // Logs both flags under the tag oopp as close/vis, for example "1/0".
        Log.i("oopp", ss + "/" + vis);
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
        // Ids are positions, so they are not stable when rows are inserted or removed.
        return i;
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        TextView tv_time;
        TextView tv_statue;
        ImageView img_head;
        TextView tv_content;
        TextView tv_price;
        TextView tv_num;
        TextView tv_tot_num;
        TextView tv_all_price;
        TextView tv_look_log;
        ImageView img_pj;
        FrameLayout fr_pj;
        private LinearLayout lin_pj;
        LinearLayout lin_all;

        public ViewHodler(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_statue = (TextView) view.findViewById(R.id.tv_statue);
            img_head = (ImageView) view.findViewById(R.id.img_head);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_tot_num = (TextView) view.findViewById(R.id.tv_tot_num);
            tv_all_price = (TextView) view.findViewById(R.id.tv_all_price);
            tv_look_log = (TextView) view.findViewById(R.id.tv_look_log);
            img_pj = (ImageView) view.findViewById(R.id.img_pj);
            fr_pj = (FrameLayout) view.findViewById(R.id.fr_pj);
            lin_pj = (LinearLayout) view.findViewById(R.id.lin_pj);
            lin_all = (LinearLayout) view.findViewById(R.id.lin_all);
            lin_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.setOnAllClick(v, getAdapterPosition());
                }
            });
            tv_look_log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.setOnItemClick(v, getAdapterPosition());
                }
            });
            // lin_pj can only be tapped while bind has left it VISIBLE, because an INVISIBLE view
            // receives no touch events.
            lin_pj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.setOnAddClick(v, getAdapterPosition());
                    Log.i("oopp", clickCount + "");

                }
            });
            fr_pj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GONE, unlike the INVISIBLE set in bind, also drops the panel's space. The
                    // panel is hidden before the listener runs, and the next bind with close "1"
                    // shows it again.
                    fr_pj.setVisibility(View.GONE);
                    onClickListener.setOnClick(v, getAdapterPosition());
                }
            });
        }
    }

}
