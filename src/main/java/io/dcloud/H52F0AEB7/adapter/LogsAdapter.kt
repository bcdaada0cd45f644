/*
 * Displays Entity.logslists entries as a vertical log of day, time and content. The first row is
 * styled differently from the rest, and each row's separator follows its state field. Rows come
 * from logs_layout through onCreateViewHolder. onBindViewHolder calls ViewHolder.bindMain and sets
 * a click handler that forwards the position to the optional mListener.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity

class LogsAdapter(var context: Context, var list: List<Entity.logslists>) : RecyclerView.Adapter<LogsAdapter.ViewHolder>() {
    var mListener: ((Int) -> Unit)? = null
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list, position)
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (mListener != null) {
                // Reports the position captured when this row was bound, and taps are dropped
                // while mListener is null.
                mListener!!.invoke(position)
            }

        })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.logs_layout, parent, false)

        return ViewHolder(v)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.logslists>, position: Int) {
            val day = list.get(position).day
            val time = list.get(position).time
            val content = list.get(position).content
            // Position 0 gets the vz_logs_delivery icon, the "#05C1AC" text color and a 20-pixel
            // top margin on day and content. Every other row gets logs_crli, "#B1B1B1" and 10
            // pixels. Both branches set all of these because holders are recycled, so a row first
            // bound at position 0 would otherwise keep the highlight when reused lower down.
            if (position == 0) {
                itemView.findViewById<ImageView>(R.id.img).setBackgroundResource(R.drawable.vz_logs_delivery)
                itemView.findViewById<TextView>(R.id.tv_day).setTextColor(Color.parseColor("#05C1AC"))
                itemView.findViewById<TextView>(R.id.tv_time).setTextColor(Color.parseColor("#05C1AC"))
                itemView.findViewById<TextView>(R.id.tv_content).setTextColor(Color.parseColor("#05C1AC"))
                // The cast assumes tv_day sits inside a LinearLayout and throws ClassCastException
                // otherwise. The changed params are assigned back so the view picks up the new
                // margin.
                var params=itemView.findViewById<TextView>(R.id.tv_day).layoutParams as LinearLayout.LayoutParams
                params.topMargin=20
                itemView.findViewById<TextView>(R.id.tv_day).layoutParams=params
                var params2=itemView.findViewById<TextView>(R.id.tv_content).layoutParams as LinearLayout.LayoutParams
                params2.topMargin=20
                itemView.findViewById<TextView>(R.id.tv_content).layoutParams=params2
            } else {
                itemView.findViewById<ImageView>(R.id.img).setBackgroundResource(R.drawable.logs_crli)
                itemView.findViewById<TextView>(R.id.tv_day).setTextColor(Color.parseColor("#B1B1B1"))
                itemView.findViewById<TextView>(R.id.tv_time).setTextColor(Color.parseColor("#B1B1B1"))
                itemView.findViewById<TextView>(R.id.tv_content).setTextColor(Color.parseColor("#B1B1B1"))
                var params=itemView.findViewById<TextView>(R.id.tv_day).layoutParams as LinearLayout.LayoutParams
                params.topMargin=10
                itemView.findViewById<TextView>(R.id.tv_day).layoutParams=params
                var params2=itemView.findViewById<TextView>(R.id.tv_content).layoutParams as LinearLayout.LayoutParams
                params2.topMargin=10
                itemView.findViewById<TextView>(R.id.tv_content).layoutParams=params2
            }
            itemView.findViewById<TextView>(R.id.tv_day).text = day
            itemView.findViewById<TextView>(R.id.tv_time).text = time
            itemView.findViewById<TextView>(R.id.tv_content).text = content
            // The separator shows only when state equals the string "0". Any other value hides it,
            // so state "1", for example, gives GONE.
            if (list.get(position).state=="0"){
                itemView.findViewById<View>(R.id.vi_line).visibility=View.VISIBLE
            }else {
                itemView.findViewById<View>(R.id.vi_line).visibility=View.GONE
            }

        }
    }
}
