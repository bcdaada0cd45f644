/*
 * Shows Entity.phyinfolist items as rows built from rec_org_layout. Each row has an image loaded
 * with Glide, a name, a price and the sell and pj fields. onBindViewHolder passes the list and
 * position to ViewHolder.bindMain. It also wires a click handler that reports the position to the
 * callback stored by setOnItemClickListener.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity

class RecorgAdapter(var context: Context, var list: List<Entity.phyinfolist>) : RecyclerView.Adapter<RecorgAdapter.ViewHolder>() {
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

    override fun getItemCount() = list.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rec_org_layout, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.phyinfolist>, position: Int) {
            var img=list[0+position].img
            var name = list[0 + position].name
            var price = list[0 + position].price
            var sell = list[0 + position].sell
            var est = list[0 + position].pj

            // Glide gets the application context rather than the row's context, so the load
            // request follows the application lifecycle instead of an activity's.
            Glide.with(App.applicationContext).load(img).into(itemView.findViewById<ImageView>(com.dueeeke.dkplayer.R.id.img_head))
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_name).text = name
            // The price is shown after a yuan sign and a space; for example, a price of 30 reads
            // "￥ 30".
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_price).text = "￥ "+price
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_sell).text = sell
            // Every field is reassigned on each bind, so a recycled row shows nothing from its
            // previous item.
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_est).text = est

        }


    }
}
