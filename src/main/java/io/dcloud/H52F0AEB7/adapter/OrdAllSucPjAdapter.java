/*
 * Shows review pictures for Entity.citylist items, using each item's getName() as the image source
 * handed to Glide. Every bound picture is forced square, with a side of one fifth of the screen
 * width less 30 px. Taps on a picture go to the inherited item listener with the row's current
 * position. remove deletes an entry from the list given to the constructor and refreshes the view.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.util.utils;

import java.util.List;

public class OrdAllSucPjAdapter extends BaseRecyclerAdapter<Entity.citylist> {
    Context context;
    List<Entity.citylist> lists;
    LayoutInflater minflater;

    public OrdAllSucPjAdapter(Context context, List<Entity.citylist> lists) {
        super(context, lists);
        this.context=context;
        this.lists=lists;
        minflater = LayoutInflater.from(context);

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = minflater.inflate(R.layout.order_paypj_adapter, null);
        return new ViewHodler(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHodler hodler= (ViewHodler) holder;
        Entity.citylist entity=getItem(position);
        Glide.with(context).load(entity.getName()).into(hodler.img);
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;//屏幕宽度
        // Example: a 1080 px wide screen gives (1080-30)/5 = 210 px; integer division drops any
        // remainder, e.g. 720 px gives 690/5 = 138.
        int img_wh=(width-30)/5;
        // This cast requires pj_img's parent in order_paypj_adapter to be a LinearLayout.
        LinearLayout.LayoutParams image_wh = (LinearLayout.LayoutParams) hodler.img.getLayoutParams();
        image_wh.width=img_wh;
        image_wh.height=img_wh;
        hodler.img.setLayoutParams(image_wh);
        Log.i("wh",utils.dip2px(mContext,width-30)+"/"+img_wh);
    }
    /**
     * 根据数据索引位置移除子项
     *
     * @param position
     * 索引位置
     */
    public void remove(int position) {
        // position must be in 0..size-1, or List.remove throws IndexOutOfBoundsException.
        lists.remove(position);
        notifyItemRemoved(position);//通知移除postion位置的条目
        // notifyDataSetChanged rebinds every row, so rows after the removed one pick up their new
        // positions and ids.
        notifyDataSetChanged();//通知数据改变，刷新列表
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHodler extends RecyclerView.ViewHolder{
        ImageView img;
        public ViewHodler(View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.pj_img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemListener.onItemClick(view,getAdapterPosition());
                }
            });

        }
    }

}
