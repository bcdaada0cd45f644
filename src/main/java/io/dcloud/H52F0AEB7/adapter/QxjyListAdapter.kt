/*
 * Binds Entity.qxjylist records to rows from qxjy_item_layout. Each row has a Glide image, a name,
 * a price, a star rating and the sell and eva texts. onBindViewHolder fills the row through
 * bindMain and wires a click that passes the position to mListener, which setOnItemClickListener
 * assigns.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.bumptech.glide.Glide
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity

class QxjyListAdapter(var context: Context, var list: List<Entity.qxjylist>) : RecyclerView.Adapter<QxjyListAdapter.ViewHolder>() {


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list, position)

        // Clicks are ignored until a listener is set, and the reported position is the one from
        // this bind.
        holder.itemView.setOnClickListener { mListener?.invoke(position) }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.qxjy_item_layout, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.qxjylist>, position: Int) {
            val img_path = list[position].img_path
            val name = list[position].name
            val price = list[position].price
            val sell = list[position].sell
            val stars = list[position].stars
            val eva = list[position].eva

            Glide.with(App.applicationContext)
                    .load(img_path)
                    .placeholder(R.drawable.banner)
                    .into(itemView.findViewById<ImageView>(R.id.img_head))
            itemView.findViewById<TextView>(R.id.tv_name).text = name
            // Prefixes the yuan sign and two spaces, so a price of 99 displays as ¥  99.
            itemView.findViewById<TextView>(R.id.tv_price).text ="¥  "+ price
            // RatingBar.rating takes a Float, so stars is converted before it is set.
            itemView.findViewById<RatingBar>(R.id.ratingbar).rating = stars.toFloat()
            itemView.findViewById<TextView>(R.id.tv_sell).text = sell
            itemView.findViewById<TextView>(R.id.tv_est).text = eva


        }

    }

    var mListener: ((Int) -> Unit)? = null

    public fun setOnItemClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }
}
