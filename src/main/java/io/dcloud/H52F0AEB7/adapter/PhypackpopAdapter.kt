/*
 * Lists Entity.cityslist entries as phy_pack_pop_item rows showing each name, and highlights
 * entries whose state is "1". The adapter inflates rows, binds them through ViewHolder.bindMain
 * and reports taps as the list index to the callback stored by setOnItemClickListener.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity

import kotlinx.android.synthetic.main.phy_pack_pop_item.view.*

class PhypackpopAdapter(var context: Context, var list: List<Entity.cityslist>) : RecyclerView.Adapter<PhypackpopAdapter.ViewHolder>() {
    var mListener: ((Int) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list,position)
        holder.itemView.setOnClickListener {
            // The index passed on is the position from this bind, read against the same list the
            // adapter was built with.
            mListener?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.phy_pack_pop_item, parent, false)
        return ViewHolder(view)
    }

    fun setOnItemClickListener(listener: ((Int) -> Unit)) {
        mListener = listener
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.cityslist>, position: Int) {
            itemView.tv_name.text = list[position].name

            // Both branches set background and text color, which a recycled row needs so that it
            // does not keep the other state's styling; any other state, null included, takes the
            // white branch.
            if (list[position].state == "1"){
                itemView.tv_name.setBackgroundResource(R.drawable.sp_gren_all_5)
                itemView.tv_name.setTextColor(App.applicationContext.resources.getColor(R.color.white))
            }else{
                // Here the background is a color resource rather than a drawable, which
                // setBackgroundResource also accepts.
                itemView.tv_name.setBackgroundResource(R.color.white)
                itemView.tv_name.setTextColor(App.applicationContext.resources.getColor(R.color.my_top_tv))
            }
        }
    }
}
