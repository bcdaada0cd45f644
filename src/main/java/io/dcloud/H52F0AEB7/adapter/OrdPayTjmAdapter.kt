/*
 * Lists the name of each Entity.add_contact entry in a rec_org_tjm_layout row, next to a sequence
 * number that starts at 1. Clicks pass the row position to the listener set through
 * setOnItemClickListener.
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
 * 带序号的名称列表
 */



class OrdPayTjmAdapter(var context: Context,var list :MutableList<Entity.add_contact>): RecyclerView.Adapter<OrdPayTjmAdapter.ViewHolder>() {
    /**
     * Remains null until setOnItemClickListener is called, so taps are ignored before then.
     */
    var mListener: ((Int) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list,position)
        holder.itemView.setOnClickListener {
            mListener?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rec_org_tjm_layout, parent, false))
    }

    fun setOnItemClickListener(listener: (Int) -> Unit){
        mListener =listener
    }


    class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView){

        /**
         * position must be inside the list's bounds, or get throws.
         */
        fun bindMain(list :MutableList<Entity.add_contact>,position: Int){
            var name=list.get(position).name
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_pay).text=name
            // The number comes from the position, not from the entry, so the first row shows "1",
            // and rows renumber whenever they are rebound after the list changes order.
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_num).text=(position+1).toString()
        }
    }
}
