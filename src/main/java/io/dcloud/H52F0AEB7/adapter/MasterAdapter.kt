/*
 * Fills master_layout rows from Entity.masterleadlist entries with an image loaded through Glide
 * from img_path, plus the title, the HTML-decoded content, the browse count and the creation time.
 * RecyclerView takes the row count from the constructor list, inflates each row in
 * onCreateViewHolder, then binds it in onBindViewHolder. That method passes the list and the
 * position to ViewHolder.bindMain and attaches a click handler that forwards the position to the
 * listener set by setOnItemClickListener. The list is a public var read at bind time, so changing
 * it needs an adapter notify call for the rows to update.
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
import io.dcloud.H52F0AEB7.util.HtmlUtil

/**
 * 大师适配器
 */



class MasterAdapter(var context: Context,var list :MutableList<Entity.masterleadlist>): RecyclerView.Adapter<MasterAdapter.ViewHolder>() {
    /**
     * Null until setOnItemClickListener is called, and taps on rows are ignored while it is null.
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
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.master_layout, parent, false))
    }

    fun setOnItemClickListener(listener: (Int) -> Unit){
        mListener =listener
    }

    class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView) {

        /**
         * Each field is read again through list.get(position), so an out-of-range position throws
         * IndexOutOfBoundsException.
         */
        fun bindMain(list :MutableList<Entity.masterleadlist>,position: Int) {
            var img_path=list.get(position).img_path
            var title=list.get(position).title
            var content=list.get(position).content
            var brow_num=list.get(position).brow_num
            var create_on=list.get(position).create_on

            // Only content goes through HtmlUtil.htmlDecode, and only the result reaches tv_add;
            // title, brow_num and create_on are shown unchanged.
            var es=  HtmlUtil.htmlDecode(content)

            // The request is made with the application context, not the row's view or activity, so
            // it is not tied to an activity lifecycle; loading into a reused ImageView replaces
            // that view's earlier request.
            Glide.with(App.applicationContext)
                .load(img_path)
                .into(itemView.findViewById<ImageView>(com.dueeeke.dkplayer.R.id.img_head))
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_name).text=title
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_add).text= es
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_brow_num).text=brow_num
            itemView.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_time).text=create_on

        }
    }
}
