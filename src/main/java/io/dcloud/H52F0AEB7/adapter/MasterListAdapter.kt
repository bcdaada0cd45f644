/*
 * Fills master_list_layout rows from Entity.masterleadlist entries as a wide cover image, a title,
 * a browse count and a creation time, and reports taps by position. Before loading the cover,
 * bindMain sizes the head image to the screen width less 15dp on each side, with height in a
 * 345:194 ratio, so every row's image has the same shape whatever the source picture is. Row
 * count, inflation and click wiring follow the usual adapter path: onBindViewHolder hands the list
 * and position to bindMain, then routes clicks to the listener set through setOnItemClickListener.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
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

/**
 * 大师列表子项
 */



class MasterListAdapter(var context: Context,var list :MutableList<Entity.masterleadlist>): RecyclerView.Adapter<MasterListAdapter.ViewHolder>() {
    /**
     * Null until setOnItemClickListener is called, so taps do nothing before then.
     */
    var mListener: ((Int) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list,position)
        holder.itemView.setOnClickListener {
            mListener?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.master_list_layout, parent, false))
    }

    fun setOnItemClickListener(listener: (Int) -> Unit){
        mListener =listener
    }



    class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView) {

        fun bindMain(list :MutableList<Entity.masterleadlist>,position: Int){
            var img_path=list.get(position).img_path
            var title=list.get(position).title
            var content=list.get(position).content
            var brow_num=list.get(position).brow_num
            var create_on=list.get(position).create_on


            // The !! throws NullPointerException if App.applicationContext is still null when a
            // row binds.
            val dm = App.applicationContext!!.resources.displayMetrics
            // Example: a 1080px-wide screen where dip2px turns 30dp into 90px gives 990px.
            val screenWidth = dm.widthPixels-utils.dip2px(App.applicationContext,15*2f)
            val screenHeight = dm.heightPixels
            // The cast holds only while the image's parent in master_list_layout is a
            // LinearLayout; otherwise it throws ClassCastException.
            val lp = itemView.findViewById<ImageView>(com.dueeeke.dkplayer.R.id.img_head).layoutParams as LinearLayout.LayoutParams
            //填充宽度，高度按 345:194 比例

            lp.height = screenWidth*194/345
            lp.width = screenWidth
            // Assigning the params back makes the view request a new layout at the new size.
            itemView.findViewById<ImageView>(com.dueeeke.dkplayer.R.id.img_head).layoutParams = lp

            Glide.with(App.applicationContext)
                .load(img_path)
                .into(itemView.findViewById<ImageView>(com.dueeeke.dkplayer.R.id.img_head))
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_content).text=title
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_brow_num).text=brow_num
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_time).text=create_on

        }
    }
}
