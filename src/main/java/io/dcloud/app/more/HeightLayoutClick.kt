package io.dcloud.app.more

import android.view.View
import android.widget.ImageView
import io.dcloud.app.R

/**
 * Header of the price section (d) in PlcRzHealActivity's filter popup: opens or closes the section and
 * flips its arrow.
 */
class HeightLayoutClick(private var open: Int, private val view: View) : View.OnClickListener {

    override fun onClick(v: View) {
        // 0 means closed; the value lives in this listener, so each new popup starts closed.
        if (open == 0) {
            view.findViewById<View>(R.id.setting_about_content_d)?.visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.img_d)?.setBackgroundResource(R.drawable.dow_1)
            open = 1
        } else {
            view.findViewById<View>(R.id.setting_about_content_d)?.visibility = View.GONE
            view.findViewById<ImageView>(R.id.img_d)?.setBackgroundResource(R.drawable.right_1)
            open = 0
        }
    }
}
