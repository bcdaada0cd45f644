/*
 * Renders Entity.hotblist entries as rows with a circular image, a name, an adress and a distance,
 * and forwards row taps to an optional callback. onCreateViewHolder inflates hot_layout.
 * onBindViewHolder calls ViewHolder.bindMain to fill the row and sets a click handler that passes
 * the bound position to mListener.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.graphics.drawable.RoundedBitmapDrawable
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity

class Hotadapter(var context: Context, var list: List<Entity.hotblist>) : RecyclerView.Adapter<Hotadapter.ViewHolder>() {
    var mListener: ((Int) -> Unit)? = null
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list, position)
        // The lambda captures position as it was at bind time, so a click reports that index.
        // Nothing happens while mListener is null.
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
        val v = LayoutInflater.from(parent.context).inflate(R.layout.hot_layout, parent, false)

        return ViewHolder(v)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.hotblist>, position: Int) {
            val img = list.get(position).img
            val name = list.get(position).name
            val adress = list.get(position).adress
            val distance = list.get(position).distance
            // Glide loads img as a bitmap and center-crops it to the view. It hands the result to
            // this target instead of setting it directly. The request uses the application context
            // rather than the row's own context.
            Glide.with(App.applicationContext).load(img).asBitmap().centerCrop().into(object : BitmapImageViewTarget(itemView.findViewById<ImageView>(R.id.img_head)) {
                override fun setResource(resource: Bitmap) {
                    var circularBitmapDrawable: RoundedBitmapDrawable
                    // Wraps the bitmap in a drawable that draws as a circle, so each loaded image
                    // appears round. The !! throws if App.applicationContext is null.
                    circularBitmapDrawable = RoundedBitmapDrawableFactory.create(App.applicationContext!!.resources, resource)
                    circularBitmapDrawable.setCircular(true)
                    itemView.findViewById<ImageView>(R.id.img_head).setImageDrawable(circularBitmapDrawable)
                }
            })
            itemView.findViewById<TextView>(R.id.tv_name).text = name
            itemView.findViewById<TextView>(R.id.tv_add).text = adress
            itemView.findViewById<TextView>(R.id.tv_dis).text = distance
        }
    }
}
