/*
 * Lists Entity.dis_hislist records as dis_his_item rows in a RecyclerView. ViewHolder.bindMain
 * writes the name and redpack, a condition text built around con, an area text, an expiry date and
 * a share text, then picks one of two background images. A row click passes its position to the
 * lambda set through setOnItemClickListener, and nothing happens if no lambda was set.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.util.DateUtil
import kotlinx.android.synthetic.main.dis_his_item.view.*

class DisHisAdapter(
    var context: Context,
    var list: List<Entity.dis_hislist>) : RecyclerView.Adapter<DisHisAdapter.ViewHolder>() {
    var mListener: ((Int) -> Unit)? = null



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list,position)
        holder.itemView.setOnClickListener {
            mListener?.invoke(position)
        }
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dis_his_item, parent, false))
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.dis_hislist>, position: Int) {

            itemView.tv_name.text = list[position].name
            itemView.tv_redpack.text = list[position].redpack
            itemView.tv_con.text = "满"+list[position].con+"可用"
            itemView.tv_area.text = list[position].area+"范围内使用"
            // per_time is parsed with the pattern yyyy-MM-dd HH:mm:ss, and the parsed date is
            // formatted by DateUtil.getday, which puts it after a fixed prefix.
            val date = DateUtil.getStringToDate(list[position].per_time, "yyyy-MM-dd HH:mm:ss")
            itemView.tv_time.text = "有效期至"+DateUtil.getday(date)

            // Only share equal to 1 selects the first text, and 0 or any other value selects the
            // second. Both branches set the text, so recycled rows are always overwritten.
            if (list[position].share==1){
                itemView.tv_share.text="可与其他优惠活动同时享受"
            }else{
                itemView.tv_share.text="不与其他优惠活动同时享受"
            }

            // isInvalid being 1 picks dishisover, and anything else picks dishisused. The
            // background is set on every bind so a recycled row never keeps the previous image.
            if (list[position].isInvalid==1){
                itemView.imgvis.setBackgroundResource(R.drawable.dishisover)
            }else{
                itemView.imgvis.setBackgroundResource(R.drawable.dishisused)
            }

        }

    }
}
