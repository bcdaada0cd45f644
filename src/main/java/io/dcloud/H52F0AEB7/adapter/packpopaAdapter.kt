/*
 * Shows a list of discount entries, one row each. A row gives the category, reduction amount,
 * minimum spend, area and whether the discount combines with other offers. It also shows the
 * expiry date, a near-expiry icon and a yes/no image taken from Scale. Entries whose categoryName
 * is exactly 全场通用 get red styling, and all others get blue. Clicks pass the bound index to the
 * callback set with setOnItemClickListener.
 */
package io.dcloud.H52F0AEB7.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.util.DateUtil
import kotlinx.android.synthetic.main.packpopa_item.view.*

class packpopaAdapter (var context: Context, var list: MutableList<Entity.pack_avaidis>)
	: RecyclerView.Adapter<packpopaAdapter.ViewHolder>() {


	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.bindMain(list,position)
		holder.itemView!!.setOnClickListener {
			if (mListener != null) {
				mListener?.invoke(position)
			}
		}
	}
	override fun getItemCount(): Int {
		return list.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.packpopa_item, parent,false)!!)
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
		fun bindMain(list: List<Entity.pack_avaidis>,position: Int) {
			// Both branches set the background and both text colours, so a recycled row never
			// keeps the previous entry's style.
			if(list[position].categoryName=="全场通用"){
				itemView.tv_name.setBackgroundResource(R.drawable.sp_red_bg_red)
				itemView.tv_redpack.setTextColor(App.applicationContext.resources.getColor(R.color.light_red))
				itemView.tv_rmb.setTextColor(App.applicationContext.resources.getColor(R.color.light_red))
			}else{
				itemView.tv_name.setBackgroundResource(R.drawable.sp_blue_bg_blue)
				itemView.tv_redpack.setTextColor(App.applicationContext.resources.getColor(R.color.blue))
				itemView.tv_rmb.setTextColor(App.applicationContext.resources.getColor(R.color.blue))
			}

			itemView.tv_name.text=list[position].categoryName
			itemView.tv_redpack.text=list[position].reduce.toString()
			itemView.tv_con.text="满"+list[position].full+"元可用"
			itemView.tv_area.text=list[position].areaName+"范围内使用"
			// A share of 0 means not usable with other offers; every other value means usable.
			if (list[position].share!=0){
				itemView.tv_share.text="可与其他优惠活动同时享受"
			}else{
				itemView.tv_share.text="不与其他优惠活动同时享受"
			}
			// endTime is parsed with the pattern yyyy-MM-dd HH:mm:ss. Like the current time, it is
			// divided by 1000 so both share one unit, and getday gets the value multiplied back.
			var daytime=DateUtil.getStringToDate(list[position].endTime,"yyyy-MM-dd HH:mm:ss")/1000
			var curtimes=DateUtil.getCurTimeLong()/1000
			itemView.tv_time.text="有效期至"+DateUtil.getday(daytime*1000)

			// 距到期不足一天时显示提示图标
			if (daytime-curtimes<86400){
				// For example, an end two hours ahead gives 7200, which is under 86400, so the
				// icon shows. An end already past gives a negative difference and also shows it.
				itemView.img_use_time.visibility=View.VISIBLE
			}else{
				itemView.img_use_time.visibility=View.GONE
			}
			if (list[position].Scale){
				itemView.imgvis.setBackgroundResource(R.drawable.packpopyes)
			}else{
				itemView.imgvis.setBackgroundResource(R.drawable.packpopno)
			}
		}
	}
}
