/*
 * Binds Entity.rec_orglist_list items to rows inflated from recorg_list_layout. Each row shows an
 * image loaded by Glide and four text fields: name, content, area and org_type. The bound position
 * goes to the function set by setOnItemClickListener, and a tap does nothing if no function is
 * set.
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

class RecorgListAdapter(var context: Context, var list: List<Entity.rec_orglist_list>) : RecyclerView.Adapter<RecorgListAdapter.ViewHolder>() {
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
     * The count reads the list at call time, so after list is replaced the caller must notify the
     * adapter for the change to show.
     */
    override fun getItemCount() = list.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recorg_list_layout, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.rec_orglist_list>, position: Int) {
            var img=list[0+position].img
            var name = list[0 + position].name
            var con = list[0 + position].content
            var area = list[0 + position].area
            var org_type = list[0 + position].org_type

            // The load is asynchronous, and calling into on the same ImageView replaces any load
            // still pending from the row's earlier item.
            Glide.with(App.applicationContext).load(img).into(itemView.findViewById<ImageView>(com.dueeeke.dkplayer.R.id.img_head))
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_name).text = name
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_con).text = con
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_area).text = area
            // All four text views are assigned on each bind, so a recycled row keeps none of its
            // previous item's text.
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_org_type).text = org_type

        }


    }
}
