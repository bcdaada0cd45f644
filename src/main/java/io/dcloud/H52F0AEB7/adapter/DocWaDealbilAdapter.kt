/*
 * Shows a RecyclerView list of Entity.hotblists rows and sends row taps to an optional callback.
 * Each row is inflated from docwaltdealbil_item and filled by ViewHolder.bindMain. The callback
 * from setOnItemClickListener is read at tap time, so it can be set before or after the list is
 * shown.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity
import kotlinx.android.synthetic.main.docwaltdealbil_item.view.*

class DocWaDealbilAdapter(var context: Context, var list:List<Entity.hotblists>):RecyclerView.Adapter<DocWaDealbilAdapter.ViewHolder>(){
    // Null until setOnItemClickListener is called, and taps do nothing while it is null.
    var mListener:((pos:Int) -> Unit)? = null
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder){
            bindMain(list,position)
            itemView.setOnClickListener{
                // Passes the position captured when this row was last bound.
                mListener?.let { it(position) }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return  ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.docwaltdealbil_item,parent,false))

    }
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        fun bindMain(list: List<Entity.hotblists>, position: Int) {
            itemView.tv_name.text=list[position].name
            itemView.tv_price.text=list[position].img
            itemView.tv_getmoney.text=list[position].adress+"单"
            itemView.tv_timea.text=list[position].distance
            if(list[position].isMy){
                itemView.img_me.visibility= View.VISIBLE
            }else{
                // INVISIBLE keeps the marker's space, so rows line up whether or not it shows.
                itemView.img_me.visibility= View.INVISIBLE
            }
        }


    }



    fun setOnItemClickListener(listener: (pos: Int) -> Unit) {
        mListener = listener
    }
}
