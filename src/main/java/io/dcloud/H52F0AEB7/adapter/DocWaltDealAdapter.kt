/*
 * Shows a RecyclerView list of Entity.docwlatdeal rows from docwaltdeal_item and reports taps
 * through an optional position callback. ViewHolder.bindMain fills the text fields and shows the
 * img_me marker only when isMy is true. It uses the state string to hide tv_timeb or to show
 * org_type followed by one of two suffixes.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity
import kotlinx.android.synthetic.main.docwaltdeal_item.view.*

class DocWaltDealAdapter(var context: Context, var list:List<Entity.docwlatdeal>):RecyclerView.Adapter<DocWaltDealAdapter.ViewHolder>(){
    // Null until setOnItemClickListener is called, and taps are ignored before then.
    var mListener:((pos:Int) -> Unit)? = null
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder){
            bindMain(list,position)
            itemView.setOnClickListener{
                // The position is the one captured when this row was bound.
                mListener?.let { it(position) }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return  ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.docwaltdeal_item,parent,false))

    }
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        fun bindMain(list: List<Entity.docwlatdeal>, position: Int) {
            itemView.tv_name.text=list[position].name
            itemView.tv_price.text=list[position].img
            itemView.tv_getmoney.text="+"+list[position].adress
            itemView.tv_timea.text=list[position].distance
            if(list[position].isMy){
                itemView.img_me.visibility= View.VISIBLE
            }else{
                itemView.img_me.visibility= View.INVISIBLE
            }

            // state is compared as a string: "1" hides tv_timeb and "2" appends one suffix to
            // org_type. Every other value, empty included, falls into the last branch with a
            // different suffix.
            var state=list[position].state
            if(state=="1"){
                // INVISIBLE rather than GONE, so the row keeps its height whichever branch runs.
                itemView.tv_timeb.visibility= View.INVISIBLE
            }else if(state=="2"){
                itemView.tv_timeb.visibility= View.VISIBLE
                itemView.tv_timeb.text=list[position].org_type+"结算"
            }else{
                itemView.tv_timeb.visibility= View.VISIBLE
                itemView.tv_timeb.text=list[position].org_type+"已退款"
            }

        }


    }


    fun setOnItemClickListener(listener: (pos: Int) -> Unit) {
        mListener = listener
    }
}
