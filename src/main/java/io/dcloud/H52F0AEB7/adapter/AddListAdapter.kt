/*
 * Shows Entity.addmangeb records as qxyxmain_info_item rows in a RecyclerView. onCreateViewHolder
 * inflates each row, and onBindViewHolder fills it through ViewHolder.bindMain and sets a click
 * handler that passes the row position to the lambda held in mListener. setOnItemClickListener can
 * be called before or after binding, because the lambda is only read when a click happens.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity
import kotlinx.android.synthetic.main.qxyxmain_info_item.view.*

class AddListAdapter(
    var context: Context,
    var list: List<Entity.addmangeb>) : RecyclerView.Adapter<AddListAdapter.ViewHolder>() {
    // Stays null until setOnItemClickListener runs, and the safe call makes clicks before then do
    // nothing.
    var mListener: ((Int) -> Unit)? = null



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMain(list,position)
        holder.itemView.setOnClickListener {
            mListener?.invoke(position)
        }
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.qxyxmain_info_item, parent, false))
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindMain(list: List<Entity.addmangeb>, position: Int) {
         val name=list[position].name
            val tel=list[position].tel
            val mod=list[position].mod
            val pro=list[position].pro
            val add=list[position].add
            // pro and add are joined with no separator, so "X" and "Y" show as "XY".
            val adds=pro+add

            // Only mod equal to "1" shows tv_mod and pads the address with a run of spaces. Both
            // branches set visibility and text, so a recycled row never keeps the previous state.
            if(mod=="1"){
                itemView.tv_mod.visibility=View.VISIBLE
                itemView.tv_add.text="               "+adds
            }else{
                itemView.tv_mod.visibility=View.GONE
                itemView.tv_add.text=adds
            }
            itemView.tv_name.text=name
            itemView.tv_tel.text=tel
        }

    }
}
