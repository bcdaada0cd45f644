/*
 * Binds a list of Entity.qxvzlist records to RecyclerView cards inflated from qxyxmain_layout.
 * Each card shows a Glide-loaded picture, the product name and the recommendation text.
 * onCreateViewHolder inflates a row, and onBindViewHolder fills it through ViewHolder.bindMain.
 * onBindViewHolder also attaches a click handler that reports the bound position to mListener. The
 * listener is read only at click time, so setOnItemClickListener may be called before or after the
 * adapter is attached.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.util.utils

class QxYxMainAdapter(var context: Context, var list: List<Entity.qxvzlist>) : RecyclerView.Adapter<QxYxMainAdapter.ViewHolder>() {


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list, position)

        // The lambda is rebuilt on every bind, so it carries the position of the current bind;
        // while mListener is null, clicks do nothing.
        holder.itemView.setOnClickListener { mListener?.invoke(position) }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.qxyxmain_layout, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.qxvzlist>, position: Int) {
            val img_path = list[position].recommendPicture
            val name = list[position].productName
            val price = list[position].recommendContent
            Glide.with(App.applicationContext)
                    .load(img_path)
                    .into(itemView.findViewById<ImageView>(R.id.img_head))
            itemView.findViewById<TextView>(R.id.tv_tit).text = name
            itemView.findViewById<TextView>(R.id.tv_con).text = price
            var stock: Int = 0
            stock = list.get(position).stock.toInt()
            // Stock above zero hides the vi and tv_no views, and zero or negative stock shows
            // both. Both branches set visibility because a recycled row otherwise keeps the state
            // of its previous item.
            if (stock > 0) {
                itemView.findViewById<View>(R.id.vi).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_no).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.vi).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_no).visibility = View.VISIBLE
            }
            val dm = App.applicationContext.resources.displayMetrics
            val w_screen = dm.widthPixels - utils.dip2px(App.applicationContext, 30f)
            val h_screen = dm.heightPixels
            var cardView: CardView
            cardView = itemView.findViewById<CardView>(R.id.card_vi)
            // card spans the screen width minus margins, keeping a 345:182 aspect ratio
            var layoutParams = cardView.layoutParams as LinearLayout.LayoutParams
            // Integer arithmetic: if 990 px remain after the margin, height = 990 * 182 / 345 =
            // 522 px, with the fraction truncated.
            layoutParams.height = w_screen * 182 / 345
            layoutParams.width = w_screen
            cardView = itemView.findViewById<CardView>(R.id.card_vi)
            cardView.layoutParams = layoutParams
        }

    }

    /**
     * Null until setOnItemClickListener runs.
     */
    var mListener: ((Int) -> Unit)? = null

    public fun setOnItemClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }
}
