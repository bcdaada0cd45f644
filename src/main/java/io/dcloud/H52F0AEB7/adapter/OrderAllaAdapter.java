/*
 * Renders order cards for Entity.orderalla, showing time, a status label, a product picture,
 * description, unit price, quantity and total. onBindViewHolder maps the status code to a label, a
 * colour and the set of action buttons that appear. ViewHodler forwards taps on the card, on the
 * two bottom buttons and touches on the review row to the OnClickListener set through
 * setOnClickListener. That listener has to be set before any row is touched, because the handlers
 * call it directly.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.Entity;

import java.util.List;

public class OrderAllaAdapter extends BaseRecyclerAdapter<Entity.orderalla> {
    Context context;
    List<Entity.orderalla> mList;
    LayoutInflater minflater;
    public OnClickListener onClickListener;
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public OrderAllaAdapter(Context context, List<Entity.orderalla> mList) {
        super(context, mList);
        this.context=context;
        this.mList=mList;
        minflater = LayoutInflater.from(context);

    }
    /**
     * 根据数据索引位置移除子项
     *
     * @param position
     * 索引位置
     */
    public void remove(int position) {
        mList.remove(position);
        notifyItemRemoved(position);//通知移除postion位置的条目
        notifyDataSetChanged();//通知数据改变，刷新列表
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row root take RecyclerView layout
        // params, while RecyclerView itself attaches the view.
        View itemView = minflater.inflate(R.layout.order_alla_layout, parent,false);
        return new ViewHodler(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        final ViewHodler hodler= (ViewHodler) holder;
        Entity.orderalla entity=getItem(position);
        hodler.tv_time.setText(entity.getTime());
        // This raw status text is replaced by every branch below.
        hodler.tv_statue.setText(entity.getStatue());
        Glide.with(context).load(entity.getImg()).into(hodler.img_head);
        hodler.tv_content.setText(entity.getDes());
        hodler.tv_price.setText(entity.getPrice());
        // For getNum() = 3, the row shows X3 beside the price and 共3件 (3 items in total) in the
        // footer.
        hodler.tv_num.setText("X"+entity.getNum());
        hodler.tv_tot_num.setText("共"+entity.getNum()+"件");
        hodler.tv_all_price.setText(entity.getTot_price());
        // close is read only in the final branch, where it must be non-null; the log line accepts
        // null.
        String close=entity.getClose();
        Log.i("qqww",close+"aa");
        String statue=entity.getStatue();
        // statue must be non-null. Codes: 0 awaiting payment, 1 awaiting shipment, 2 awaiting
        // receipt, 3 and 4 closed, anything else completed. Every branch that shows lin_bot_all
        // sets each child state it relies on, so a recycled row keeps nothing from its previous
        // status.
        if(statue.equals("0")){
            hodler.tv_statue.setTextColor(Color.parseColor("#05C1AC"));
            hodler.tv_statue.setText("待付款");
            hodler.lin_bot_all.setVisibility(View.VISIBLE);
            hodler.lin_pj.setVisibility(View.GONE);
            // For unpaid orders the left button means cancel and the right means pay, yet the taps
            // reach the same listener methods as in other states.
            hodler.tv_look_log.setText("取消订单");
            hodler.tv_con_rec.setText("付款");
            hodler.tv_con_rec.setVisibility(View.VISIBLE);
        }else if(statue.equals("1")){
            hodler.tv_statue.setTextColor(Color.parseColor("#05C1AC"));
            hodler.tv_statue.setText("待发货");
            // Hiding the whole bottom bar makes any button or review state left from a recycled
            // row invisible.
            hodler.lin_bot_all.setVisibility(View.GONE);
        }else if(statue.equals("2")){
            hodler.tv_statue.setTextColor(Color.parseColor("#05C1AC"));
            hodler.tv_statue.setText("待收货");
            hodler.lin_bot_all.setVisibility(View.VISIBLE);
            hodler.lin_pj.setVisibility(View.GONE);
            // Awaiting receipt: the left button views logistics, the right confirms receipt, and
            // the review row stays hidden.
            hodler.tv_look_log.setText("查看物流");
            hodler.tv_con_rec.setText("确认收货");
            hodler.tv_con_rec.setVisibility(View.VISIBLE);

        }else if(statue.equals("3")){
            hodler.tv_statue.setTextColor(Color.parseColor("#B1B1B1"));
            hodler.tv_statue.setText("交易关闭");
            hodler.lin_bot_all.setVisibility(View.GONE);
        }else if(statue.equals("4")){
            hodler.tv_statue.setTextColor(Color.parseColor("#B1B1B1"));
            hodler.tv_statue.setText("交易关闭");
            hodler.lin_bot_all.setVisibility(View.GONE);
        }else{
            hodler.tv_statue.setTextColor(Color.parseColor("#B1B1B1"));
            hodler.tv_statue.setText("交易成功");
            hodler.lin_bot_all.setVisibility(View.VISIBLE);
            // This VISIBLE is provisional; the close check below sets the final visibility.
            hodler.lin_pj.setVisibility(View.VISIBLE);
            hodler.tv_con_rec.setVisibility(View.GONE);
            hodler.tv_look_log.setText("查看物流");

            // Example: a completed order with close "1" shows the review row; any other value
            // hides it.
            if(close.equals("1")){
                hodler.lin_pj.setVisibility(View.VISIBLE);
            }else{
                hodler.lin_pj.setVisibility(View.GONE);

            }

        }

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHodler extends RecyclerView.ViewHolder{
        TextView tv_time,tv_statue,tv_content,tv_price,tv_num,tv_tot_num,tv_all_price,tv_look_log,tv_con_rec;
        ImageView img_head;
        LinearLayout lin_all,lin_bot_all;
        private LinearLayout lin_pj;
        public ViewHodler(View itemView) {
            super(itemView);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_statue=itemView.findViewById(R.id.tv_statue);
            img_head=itemView.findViewById(R.id.img_head);
            tv_content=itemView.findViewById(R.id.tv_content);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_num=itemView.findViewById(R.id.tv_num);
            tv_tot_num=itemView.findViewById(R.id.tv_tot_num);
            tv_all_price=itemView.findViewById(R.id.tv_all_price);
            tv_look_log=itemView.findViewById(R.id.tv_look_log);
            tv_con_rec=itemView.findViewById(R.id.tv_con_rec);
            lin_all=itemView.findViewById(R.id.lin_all);
            lin_pj=itemView.findViewById(R.id.lin_pj);
            lin_bot_all=itemView.findViewById(R.id.lin_bot_all);
            lin_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere on lin_all reports setOnAllClick with the live adapter
                    // position.
                    onClickListener.setOnAllClick(view,getAdapterPosition());
                }
            });
            tv_look_log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The left button reports setOnItemClick whether it reads cancel order or view
                    // logistics, so the listener must check the item's status to tell them apart.
                    onClickListener.setOnItemClick(view,getAdapterPosition());
                }
            });
            tv_con_rec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The right button, labelled pay or confirm receipt, reports through
                    // setOnItemLongClick on an ordinary click.
                    onClickListener.setOnItemLongClick(view,getAdapterPosition());
                }
            });
            lin_pj.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    onClickListener.setOnAddClick(v,getAdapterPosition(),event);
                    // Returning false leaves the event unconsumed, so the view's own touch
                    // handling still runs; the event is passed on so the listener can check its
                    // action.
                    return false;
                }
            });
        }

    }
    /**
     * Callbacks for the four row actions; each one receives the adapter position at the time of
     * the touch.
     */
    public interface OnClickListener{
        void setOnAllClick(View view, int position);
        void setOnItemClick(View view,int position);
        void setOnItemLongClick(View view,int position);
        void setOnAddClick(View onView,int position,MotionEvent event);

}
}
