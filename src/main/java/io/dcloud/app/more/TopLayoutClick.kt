package io.dcloud.app.more

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import io.dcloud.app.R

/**
 * Header of the category section (a) in PlcRzHealActivity's filter popup: opens or closes the
 * section, flips its arrow and wires the four category chips.
 */
class TopLayoutClick(
        private val activity: PlcRzHealActivity,
        private var open: Int,
        private val settingAboutContentA: RelativeLayout,
        private val view: View) : View.OnClickListener {

    override fun onClick(v: View) {
        // 0 means closed; the value lives in this listener, so each new popup starts closed.
        if (open == 0) {
            settingAboutContentA.visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.img_a)?.setBackgroundResource(R.drawable.dow_1)
            open = 1
        } else {
            settingAboutContentA.visibility = View.GONE
            view.findViewById<ImageView>(R.id.img_a)?.setBackgroundResource(R.drawable.right_1)
            open = 0
        }
        // Chips send medicalCategory "", "1", "2" and "3"; only the tapped one stays highlighted.
        val chips = arrayOf(R.id.tv_a_a, R.id.tv_a_b, R.id.tv_a_c, R.id.tv_a_d)
        val categories = arrayOf("", "1", "2", "3")
        for (i in chips.indices) {
            view.findViewById<TextView>(chips[i])?.setOnClickListener {
                activity.medicalCategory = categories[i]
                for (k in chips.indices) {
                    val chip = view.findViewById<TextView>(chips[k]) ?: continue
                    if (k == i) {
                        chip.setBackgroundResource(R.color.home_click)
                        chip.setTextColor(view.resources.getColor(R.color.white))
                    } else {
                        chip.setBackgroundResource(R.color.white)
                        chip.setTextColor(view.resources.getColor(R.color.my_top_tv))
                    }
                }
            }
        }
    }
}
