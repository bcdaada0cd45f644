/*
 * Lists Entity.blocks records as blocks_item rows, each with a type label, a signed amount and a
 * time. Binding goes through ViewHolder.bindMain, and a row click passes its position to the
 * lambda stored by setOnItemClickListener. The amount is cut to six decimals before it is shown,
 * and income decides both its sign and its color.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.util.DateUtil
import kotlinx.android.synthetic.main.blocks_item.view.*
import java.math.BigDecimal

class BlocksAdapter(
    var context: Context,
    var list: List<Entity.blocks>) : RecyclerView.Adapter<BlocksAdapter.ViewHolder>() {
    var mListener: ((Int) -> Unit)? = null



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list,position)
        holder.itemView.setOnClickListener {
            mListener?.invoke(position)
        }
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.blocks_item, parent, false))
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.blocks>, position: Int) {
            // The first row hides vi_top with INVISIBLE, which keeps its space, and every other
            // row shows it. Setting it both ways resets recycled holders.
            if (position==0){
                itemView.vi_top.visibility=View.INVISIBLE
            }else{
                itemView.vi_top.visibility=View.VISIBLE
            }
            val income=list[position].income
            val type=list[position].type
            // ROUND_DOWN truncates toward zero instead of rounding: a coin of 0.1234569 becomes
            // 0.123456, and 2 becomes 2.000000, before DateUtil.subZeroAndDot is applied.
            val coin=BigDecimal(list[position].coin).setScale(6, BigDecimal.ROUND_DOWN).toString()
            val rvalue = DateUtil.subZeroAndDot(coin)
            Log.i("mainblock","shuju"+list[position].coin+"/"+rvalue)
            // Types 1, 2 and 3 each get a fixed label, and any other value falls to the fourth
            // label.
            when (type) {
                1 -> itemView.tv_type.text="浏览文章"
                2 -> itemView.tv_type.text="浏览视频"
                3 -> itemView.tv_type.text="测量"
                else -> itemView.tv_type.text="购买商品"
            }

            // Only income 0 gets a minus sign and the #F35C7D color. Any other value is shown with
            // a plus sign in #238DFD.
            if (income==0){
                itemView.tv_num.text="-"+rvalue
                itemView.tv_num.setTextColor(Color.parseColor("#F35C7D"))
            }else{
                itemView.tv_num.setTextColor(Color.parseColor("#238DFD"))
                itemView.tv_num.text="+"+rvalue
            }

            itemView.tv_time.text=list[position].time
        }

    }
}
