/*
 * Renders order cards for Entity.orderallb with time, raw status text, a picture, description,
 * price, quantity and total. All of these are copied straight from the entity, with no
 * status-based styling. ViewHodler routes taps on the card and on the two bottom text views to the
 * OnClickListener registered through setOnClickListener, passing the live adapter position. That
 * listener has to be set before a tap arrives.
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

public class OrderAllbAdapter extends BaseRecyclerAdapter<Entity.orderallb> {
    Context context;
    List<Entity.orderallb> mList;
    LayoutInflater minflater;
    public OnClickListener onClickListener;
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public OrderAllbAdapter(Context context, List<Entity.orderallb> mList) {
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
        // position must be in 0..size-1, or List.remove throws IndexOutOfBoundsException.
        mList.remove(position);
        notifyItemRemoved(position);//通知移除postion位置的条目
        // notifyDataSetChanged rebinds every row, so rows after the removed one pick up their new
        // positions and ids.
        notifyDataSetChanged();//通知数据改变，刷新列表
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row root take RecyclerView layout
        // params, while RecyclerView itself attaches the view.
        View itemView = minflater.inflate(R.layout.order_allb_layout, parent,false);
        return new ViewHodler(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        final ViewHodler hodler= (ViewHodler) holder;
        Entity.orderallb entity=getItem(position);
        hodler.tv_time.setText(entity.getTime());
        // The status is shown exactly as stored, unlike the code-to-label mapping in
        // OrderAllaAdapter.
        hodler.tv_statue.setText(entity.getStatue());
        Glide.with(context).load(entity.getImg()).into(hodler.img_head);
        hodler.tv_content.setText(entity.getDes());
        hodler.tv_price.setText(entity.getPrice());
        hodler.tv_num.setText("X"+entity.getNum());
        // For getNum() = 2 this reads 共2件 (two items in total), while tv_num reads X2.
        hodler.tv_tot_num.setText("共"+entity.getNum()+"件");
        hodler.tv_all_price.setText(entity.getTot_price());

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHodler extends RecyclerView.ViewHolder{
        TextView tv_time,tv_statue,tv_content,tv_price,tv_num,tv_tot_num,tv_all_price,tv_look_log,tv_con_rec;
        ImageView img_head;
        LinearLayout lin_all;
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
            lin_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere on lin_all reports setOnAllClick with the position at tap
                    // time, which is RecyclerView.NO_POSITION while the row is being removed.
                    onClickListener.setOnAllClick(view,getAdapterPosition());
                }
            });
            tv_look_log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // tv_look_log always reports setOnItemClick; no bound state changes its
                    // meaning here.
                    onClickListener.setOnItemClick(view,getAdapterPosition());
                }
            });
            tv_con_rec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // tv_con_rec reports through setOnClick, whereas OrderAllaAdapter sends the
                    // same view's taps to setOnItemLongClick.
                    onClickListener.setOnClick(view,getAdapterPosition());
                }
            });
        }

    }
    /**
     * Callbacks for the three row actions; each one receives the adapter position read when the
     * tap happens.
     */
    public interface OnClickListener{
        void setOnAllClick(View view, int position);
        void setOnItemClick(View view,int position);
        void setOnClick(View view,int position);
    }
}
