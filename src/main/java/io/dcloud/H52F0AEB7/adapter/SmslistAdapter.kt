/*
 * Shows a mutable list of entries in a RecyclerView, one row per entry with its title, time and
 * content text. onCreateViewHolder inflates the row layout, and onBindViewHolder fills it through
 * ViewHolder.bindMain. It also attaches a click handler that passes the bound index to the
 * optional mListener callback set with setOnItemClickListener.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity
import kotlinx.android.synthetic.main.sms_adapter_item.view.*

class SmslistAdapter (var context: Context, var list: MutableList<Entity.sms_list>)
	: RecyclerView.Adapter<SmslistAdapter.ViewHolder>() {


	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.bindMain(list,position)
		holder.itemView!!.setOnClickListener {
			// mListener is read when the click happens, so a callback set after rows are bound
			// still receives their clicks.
			if (mListener != null) {
				mListener?.invoke(position)
			}
		}
	}
	override fun getItemCount(): Int {
		return list.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.sms_adapter_item, parent,false)!!)
	}

	/**
	 * 自定义一个回调来实现Click事件
	 */

	var mListener: ((position: Int) -> Unit)? = null

	fun setOnItemClickListener(listener: (Int) -> Unit) {
		mListener = listener
	}


	/**
	 * 只需要自定义一个内部类，让它继承自 RecyclerView.ViewHolder 并且持有控件的引用：
	 */
	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		fun bindMain(list: List<Entity.sms_list>,position: Int) {
			itemView.tv_tit.text=list[position].tit
			itemView.tv_time.text=list[position].time
			itemView.tv_con.text=list[position].content

		}
	}
}
