/*
 * Handles a tap on button tv_a_b in section A. It sets the activity's medicalCategory to "1" and
 * restyles the four buttons tv_a_a to tv_a_d. The parent ToggleAClickListener supplies both the
 * activity and the root view.
 */
package io.dcloud.H52F0AEB7.more

import android.view.View
import android.widget.TextView
import io.dcloud.H52F0AEB7.R

internal class CategoryBClickListener(private val parent: ToggleAClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only the stored value changes. The list is re-queried with it the next time
        // RefreshRunnable or LoadMoreRunnable passes medicalCategory to getinfo.
        parent.activity.medicalCategory = "1"
        // The tapped button gets the home_click background and white text. The other three get a
        // white background and my_top_tv text.
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_b).setBackgroundResource(R.color.home_click)
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_a).setBackgroundResource(R.color.white)
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_c).setBackgroundResource(R.color.white)
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_d).setBackgroundResource(R.color.white)
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_b).setTextColor(parent.view.getResources().getColor(R.color.white))
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_a).setTextColor(parent.view.getResources().getColor(R.color.my_top_tv))
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_c).setTextColor(parent.view.getResources().getColor(R.color.my_top_tv))
        parent.view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_d).setTextColor(parent.view.getResources().getColor(R.color.my_top_tv))
    }
}
