/*
 * Handles a tap on button tv_a_a in section A. It clears the category filter by storing an empty
 * medicalCategory and highlights tv_a_a as the selected button. It uses the activity and root view
 * held by the parent ToggleAClickListener.
 */
package io.dcloud.H52F0AEB7.more

import android.view.View
import android.widget.TextView
import io.dcloud.H52F0AEB7.R

internal class ClearCategoryClickListener(private val parent: ToggleAClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        // An empty string is what gets passed as the category argument of getinfo on the next
        // refresh or load-more.
        parent.activity.medicalCategory = ""
        // tv_a_a gets the home_click background and white text. tv_a_b, tv_a_c and tv_a_d revert
        // to white and my_top_tv.
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_a).setBackgroundResource(R.color.home_click)
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_b).setBackgroundResource(R.color.white)
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_c).setBackgroundResource(R.color.white)
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_d).setBackgroundResource(R.color.white)
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_a).setTextColor(parent.view.getResources().getColor(R.color.white))
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_b).setTextColor(parent.view.getResources().getColor(R.color.my_top_tv))
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_c).setTextColor(parent.view.getResources().getColor(R.color.my_top_tv))
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_d).setTextColor(parent.view.getResources().getColor(R.color.my_top_tv))
    }
}
