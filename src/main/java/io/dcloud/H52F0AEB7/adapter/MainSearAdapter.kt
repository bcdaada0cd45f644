/*
 * Shows a list of Entity.kylist entries, one main_sear_item row each, and reports taps by row
 * position. RecyclerView sizes the list with getItemCount, inflates rows in onCreateViewHolder,
 * and in onBindViewHolder hands the whole list and the position to ViewHolder.bindMain before
 * attaching a click handler that forwards the position to mListener.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity

/**
 * 搜索结果列表
 */



class MainSearAdapter(var context: Context,var list :MutableList<Entity.kylist>): RecyclerView.Adapter<MainSearAdapter.ViewHolder>() {
    /**
     * Stays null until setOnItemClickListener runs; the ?. call then makes taps do nothing.
     */
    var mListener: ((Int) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list,position)
        // The handler is replaced on every bind, so a reused row reports the position it was last
        // bound at.
        holder.itemView.setOnClickListener {
            mListener?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.main_sear_item, parent, false))
    }

    fun setOnItemClickListener(listener: (Int) -> Unit){
        mListener =listener
    }


    class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView){

        /**
         * position must lie in 0 until list.size or get throws; the entry's img field is put into
         * tv_content as plain text.
         */
        fun bindMain(list :MutableList<Entity.kylist>,position: Int){
            var img=list.get(position).img
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_content).text=img

        }
    }
}
