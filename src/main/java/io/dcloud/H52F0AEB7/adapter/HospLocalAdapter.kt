/*
 * Shows a list of Entity.logslist entries as rows that each hold a day and a time, inflated from
 * hosp_local_item, and reports row taps to one optional callback. The adapter keeps the list and
 * the callback. onBindViewHolder fills each recycled row through ViewHolder.bindMain and attaches
 * a click handler that passes on the row's position.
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

class HospLocalAdapter(var context: Context, var list: List<Entity.logslist>) : RecyclerView.Adapter<HospLocalAdapter.ViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called, and taps before then are ignored.
     */
    var mListener: ((Int) -> Unit)? = null
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list, position)
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (mListener != null) {
                mListener!!.invoke(position)
            }

        })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.hosp_local_item, parent, false)
        return ViewHolder(v)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.logslist>, position: Int) {
            val day = list.get(position).day
            val time = list.get(position).time
            itemView.findViewById<TextView>(R.id.tv_name).text = day
            itemView.findViewById<TextView>(R.id.tv_des).text = time
            // Hides the separator under the last row only. Both branches set visibility because a
            // recycled holder can keep the state of the position it showed before.
            if (position == list.size - 1) {
                itemView.findViewById<View>(R.id.vi_line).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.vi_line).visibility = View.VISIBLE
            }

        }
    }
}
