/*
 * Renders Entity.phypackslist entries as phypack_layout rows with an image, name, price, sell and
 * est text, and forwards row taps as the list index to an optional callback. onCreateViewHolder
 * inflates a row, onBindViewHolder fills it through ViewHolder.bindMain and sets the click
 * handler, and mListener holds whatever was passed to setOnItemClickListener.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity

import kotlinx.android.synthetic.main.phypack_layout.view.*

class PhyPackAdapter(var context: Context, var list: List<Entity.phypackslist>) : RecyclerView.Adapter<PhyPackAdapter.ViewHolder>() {
    var mListener: ((Int) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list, position)
        holder.itemView.setOnClickListener {
            // mListener is read when the tap happens, not at bind time, so a callback set after
            // rows are shown still receives taps.
            mListener?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.phypack_layout, parent, false)
        return ViewHolder(view)
    }

    fun setOnItemClickListener(listener: ((Int) -> Unit)) {
        mListener = listener
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.phypackslist>, position: Int) {
            val img_path = list[position].img_path
            val name = list[position].name
            val price = list[position].price
            val sell = list[position].sell
            val est = list[position].est



            // Glide is given the application context rather than the row's, so the request follows
            // the app's lifecycle and not that of the screen hosting the list.
            Glide.with(App.applicationContext).load(img_path).into(itemView.img_head)
            itemView.tv_name.text = name
            // The yen/yuan sign is followed by two spaces and the raw price value, so a price of
            // 199 shows as "¥  199".
            itemView.tv_price.text = "\u00a5  $price"
            itemView.tv_sell.text = sell
            itemView.tv_est.text = est

        }
    }
}
