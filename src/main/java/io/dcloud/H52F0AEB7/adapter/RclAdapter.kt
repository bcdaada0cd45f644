/*
 * Shows Entity.newdocpoplist items in a RecyclerView, one row per item, and reports taps to the
 * caller. onCreateViewHolder builds each row from newdoc_ver_popl. onBindViewHolder fills the row
 * through ViewHolder.bindMain and attaches a click handler that passes the row position to the
 * listener set with setOnItemClickListener. Each item's type field picks the row's background and
 * text colour.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity

class RclAdapter(var context: Context, var list: List<Entity.newdocpoplist>) : RecyclerView.Adapter<RclAdapter.ViewHolder>() {
    /**
     * Stays null until setOnItemClickListener runs, and the safe call below ignores taps until
     * then.
     */
    var mListener: ((Int) -> Unit)? = null
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list, position)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Reports the position this holder was last bound with; it does not look the
                // position up again at tap time.
                mListener?.invoke(position)
            }

        })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.newdoc_ver_popl, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.newdocpoplist>, position: Int) {
            var name = list[0 + position].name
            var type = list[0 + position].type
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_name).text = name
            // type 1 marks the highlighted entry
            if (type == 1) {
                // Both branches set the background and the text colour, because a recycled row
                // keeps its old styling otherwise. For example, a type 1 row reused for a type 0
                // item is reset to white.
                itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_name).setBackgroundResource(R.color.f6f7)
                itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_name).setTextColor(App.applicationContext.resources.getColor(R.color.blue))

            } else {
                itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_name).setBackgroundResource(R.color.white)
                itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_name).setTextColor(App.applicationContext.resources.getColor(R.color.a1212))
            }
        }


    }
}
