/*
 * Shows a RecyclerView list of Entity.doc_hisdeal rows from docwalhisdeal_item and sends row taps
 * to an optional callback. ViewHolder.bindMain loads each row's img with Glide and shows tel with
 * its middle digits hidden. The callback stored by setOnItemClickListener receives the tapped
 * row's position.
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
import kotlinx.android.synthetic.main.docwalhisdeal_item.view.*

class DocWaHisDealAdapter(var context: Context, var list:List<Entity.doc_hisdeal>):RecyclerView.Adapter<DocWaHisDealAdapter.ViewHolder>(){
    // Stays null until setOnItemClickListener runs, and taps do nothing until then.
    var mListener:((pos:Int) -> Unit)? = null
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder){
            bindMain(list,position)
            itemView.setOnClickListener{
                mListener?.let { it(position) }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return  ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.docwalhisdeal_item,parent,false))

    }
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        fun bindMain(list: List<Entity.doc_hisdeal>, position: Int) {
            if(list[position].isMy){
                itemView.tv_isme.visibility= View.VISIBLE
            }else{
                // GONE removes the label's space entirely, unlike the INVISIBLE used in the other
                // item adapters.
                itemView.tv_isme.visibility= View.GONE
            }
            // Glide is tied to the application context, so the load follows the app's lifecycle
            // rather than the hosting screen's.
            Glide.with(App.applicationContext).load(list[position].img).into(itemView.img_head)
            val tel:String=list[position].tel
            // Mask the middle four digits of an 11-digit phone number
            var tem_tel=""
            if(list[position].tel.length==11){
                // For example, 13812345678 becomes 138****5678: indexes 0 to 2 and 7 to 10 are
                // kept.
                tem_tel=tel.substring(0,3)+"****"+tel.substring(7,11)
            }
            itemView.tv_name.text=list[position].name
            itemView.tv_pernum.text=list[position].per_num
            itemView.tv_tel.text=tem_tel
            itemView.tv_ordernum.text=list[position].order_num
            itemView.tv_time.text=list[position].cret_time
            itemView.tv_money.text=list[position].money
        }


    }


    fun setOnItemClickListener(listener: (pos: Int) -> Unit) {
        mListener = listener
    }
}
