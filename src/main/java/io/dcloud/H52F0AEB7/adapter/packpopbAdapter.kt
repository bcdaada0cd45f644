/*
 * Shows each Entity.pack_avaidis in the list as one packpopb_item row and reports row taps to an
 * optional callback. onCreateViewHolder inflates the row, and onBindViewHolder has
 * ViewHolder.bindMain fill its text views from the entry at that position. The list is read live
 * by position, so getItemCount and binding always reflect its current contents.
 */
package io.dcloud.H52F0AEB7.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.util.DateUtil
import kotlinx.android.synthetic.main.packpopb_item.view.*

class packpopbAdapter(var context: Context,var list: MutableList<Entity.pack_avaidis>):RecyclerView.Adapter<packpopbAdapter.ViewHolder>(){
    // Stays null until setOnItemClickListener is called, so taps before then do nothing.
    var mListener: ((position: Int) -> Unit)? = null
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list,position)
        holder.itemView.setOnClickListener {
            // Passes the position captured at bind time, not the holder's current adapter
            // position.
            mListener?.invoke(position)
        }
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.packpopb_item, parent, false)
    )

    class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView) {
        @SuppressLint("ResourceAsColor")
        fun bindMain(list: MutableList<Entity.pack_avaidis>, position: Int) = with(itemView){
            tv_name.text=list[position].categoryName
            tv_redpack.text=list[position].reduce.toString()
            tv_con.text="满${list[position].full}元可用"
            tv_area.text="${list[position].areaName}范围内使用"
            //将结束时间字符串转为时间戳
            var time=DateUtil.getStringToDate(list[position].endTime, "yyyy-MM-dd HH:mm:ss")

            // The expiry text is built by DateUtil.getday from the timestamp parsed above.
            tv_time.text="有效期至${DateUtil.getday(time)}"
            tv_share.text="不与其他优惠活动同时享受"
        }
    }
    // Replaces any earlier listener, because only one callback is kept.
    fun setOnItemClickListener(listener: (position: Int) -> Unit) {
        this.mListener = listener
    }


}
