/*
 * Binds Entity.kylist records to rows inflated from qxyxmaininfo_layout. Each row shows a Glide
 * image in a RoundedImageView, the title as the name and the des text as the content. Clicks
 * forward the bound position to the optional mListener, which setOnItemClickListener assigns.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity

class QxYxMainInfoAdapter(var context: Context, var list: List<Entity.kylist>) : RecyclerView.Adapter<QxYxMainInfoAdapter.ViewHolder>() {


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list, position)

        // Clicks do nothing while mListener is null, because the lambda reads it at click time.
        holder.itemView.setOnClickListener { mListener?.invoke(position) }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.qxyxmaininfo_layout, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.kylist>, position: Int) {
            val img_path = list[position].img
            val name = list[position].title
            val price = list[position].des
            // An empty des shows a fixed placeholder message instead. Either way the text is set,
            // so a recycled row never keeps the previous item's text.
            if (price.length > 0) {

                itemView.findViewById<TextView>(R.id.tv_content).text = price

            } else {
                itemView.findViewById<TextView>(R.id.tv_content).text = "此用户没有填写评价"
            }
            Glide.with(App.applicationContext)
                    .load(img_path)
                    .into(itemView.findViewById<RoundedImageView>(R.id.img_head))

            itemView.findViewById<TextView>(R.id.tv_name).text = name



        }

    }

    /**
     * Assigned only through setOnItemClickListener.
     */
    var mListener: ((Int) -> Unit)? = null

    public fun setOnItemClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }
}
