/*
 * Lists contacts in a RecyclerView, each row showing a name and mobile number from the backing
 * ArrayList. Rows are inflated in onCreateViewHolder and filled by ViewHolder.bindMain, and a
 * click passes the row's index to the lambda set with setOnItemClickListener. removeData deletes
 * from that same list, so later binds and clicks see the shortened list.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity
import kotlinx.android.synthetic.main.sos_add_layout.view.*
import java.util.ArrayList

class SosddbCtAdapter (private val context: Context, private val list: ArrayList<Entity.add_contact>) : RecyclerView.Adapter<SosddbCtAdapter.ViewHolder>() {
	var listener: OnItemListener ? = null
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.sos_add_layout, parent,false)!!)
	}

	override fun getItemCount(): Int = list.size
	override fun onBindViewHolder(holder: ViewHolder, position: Int ) {
		holder.bindMain(list,position)
		// The position handed to the callback is the row's current adapter position.
		holder.itemView!!.setOnClickListener {
			val currentPosition = holder.adapterPosition
			// adapterPosition is NO_POSITION while the row is detached or a data change has not
			// yet been laid out, and such clicks are dropped.
			if (mListener != null && currentPosition != RecyclerView.NO_POSITION) {
				mListener?.invoke(currentPosition)
			}
		}
	}
	/**
	 * 自定义一个回调来实现Click事件
	 */

	var mListener: ((position: Int) -> Unit)? = null

	fun setOnItemClickListener(listener: (Int) -> Unit) {
		mListener = listener
	}
	/**
	 * position must lie in 0 until list.size or removeAt throws. The list shrinks before
	 * notifying, so getItemCount already agrees, and notifyItemChanged rebinds the row that moved
	 * up. For example, with three items removeData(1) leaves the old third item at index 1.
	 */
	fun removeData(position: Int) {
		list.removeAt(position);
		notifyItemRemoved(position);
		notifyItemChanged(position);
	}
	public fun setOnItemListener(onItemListener: OnItemListener) {
		listener = onItemListener;
	}
	/**
	 * 自定义`OnItemCLickListener`
	 */
	interface OnItemListener {
		fun onClick(v: View, position: Int);
	}

	/**
	 * 只需要自定义一个内部类，让它继承自 RecyclerView.ViewHolder 并且持有控件的引用：
	 */
	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		fun bindMain(list: List<Entity.add_contact>,position: Int) {
			itemView.tv_name.text=list[position].name
			itemView.tv_phone.text=list[position].mobileNo

		}
	}

}
