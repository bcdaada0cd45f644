/*
 * Lists Entity.citylist entries by name, inflating newdoc_ver_popr for each row. A tap sends the
 * row position to the function set through setOnItemClickListener. Binding only writes the name,
 * so there is no per-item styling to reset when rows are recycled.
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

class RcrAdapter(var context: Context, var list: List<Entity.citylist>) : RecyclerView.Adapter<RcrAdapter.ViewHolder>() {
    /**
     * Null until setOnItemClickListener runs, and taps before that are dropped by the safe call.
     */
    var mListener: ((Int) -> Unit)? = null
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list, position)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mListener?.invoke(position)
            }

        })
    }

    /**
     * The row count follows the list size, so an empty list shows no rows and never calls the
     * listener.
     */
    override fun getItemCount() = list.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.newdoc_ver_popr, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.citylist>, position: Int) {
            var name = list[0 + position].name
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_name).text = name
        }


    }
}
