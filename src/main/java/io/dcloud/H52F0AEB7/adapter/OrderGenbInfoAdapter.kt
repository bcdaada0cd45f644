/*
 * Shows a list of Entity.order_genb_list entries in a RecyclerView, one order_genb_info_item row
 * per entry, and reports row taps to a callback. onCreateViewHolder inflates a row,
 * onBindViewHolder has the ViewHolder copy ten fields of the entry into the row's text views and
 * attaches a click handler, and mListener is the shared slot that setOnItemClickListener fills and
 * that handler reads.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity

import kotlinx.android.synthetic.main.order_genb_info_item.view.*

class OrderGenbInfoAdapter(var context: Context, var list: List<Entity.order_genb_list>) : RecyclerView.Adapter<OrderGenbInfoAdapter.ViewHolder>() {
    // Stays null until setOnItemClickListener is called, and taps before then do nothing because
    // it is only reached through a safe call.
    var mListener: ((Int) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list, position)
        // A new handler replaces the recycled view's old one on every bind, so the row reports the
        // index it was last bound to.
        holder.itemView.setOnClickListener {
            mListener?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.order_genb_info_item, parent, false)
        return ViewHolder(view)
    }

    fun setOnItemClickListener(listener: ((Int) -> Unit)) {
        mListener = listener
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Indexes the list directly, so position must lie in 0 until list.size, and each text view
         * simply shows whatever the matching field holds.
         */
        fun bindMain(list: List<Entity.order_genb_list>, position: Int) {
            itemView.tv_jc_name.text = list[position].name
            itemView.tv_jc_tel.text = list[position].tel
            itemView.tv_jc_id.text = list[position].id_card
            itemView.tv_jc_sex.text = list[position].sex
            itemView.tv_yy_time.text = list[position].time
            itemView.tv_cy_time.text = list[position].iscy
            itemView.tv_asa.text = list[position].ismailadd
            itemView.tv_iop.text = list[position].ismailreport
            itemView.qqw.text = list[position].cy_add
            itemView.asdad.text = list[position].mail_add
        }
    }
}
