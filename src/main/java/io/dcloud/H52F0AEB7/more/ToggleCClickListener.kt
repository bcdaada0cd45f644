/*
 * Toggles section C. It uses the shared numC flag to choose between showing and hiding
 * setting_about_content_c, and sets img_c to dow_1 when open or right_1 when closed.
 */
package io.dcloud.H52F0AEB7.more

import android.view.View
import android.widget.ImageView
import com.dueeeke.dkplayer.R
import io.dcloud.H52F0AEB7.util.UMExpandLayout
import kotlin.jvm.internal.Ref

/**
 * Expands or collapses section C and flips its arrow icon.
 */
class ToggleCClickListener(val numC: Ref.IntRef, val view: View) : View.OnClickListener {


    override fun onClick(v: View) {
        // A value of 0 means collapsed, so this branch expands the section and then records 1. Any
        // other value collapses it and resets the flag to 0.
        if (numC.element == 0) {

            // The content view is found by id on every click, so a layout change to the id breaks
            // this at runtime.
            val set = view.findViewById<UMExpandLayout>(R.id.setting_about_content_c)
            set.setVisibility(View.VISIBLE)
            val bing = view.findViewById<ImageView>(R.id.img_c)
            bing.setBackgroundResource(io.dcloud.H52F0AEB7.R.drawable.dow_1)

            numC.element = 1

        } else {


            val set = view.findViewById<UMExpandLayout>(R.id.setting_about_content_c)
            set.setVisibility(View.GONE)
            val bing = view.findViewById<ImageView>(R.id.img_c)
            bing.setBackgroundResource(io.dcloud.H52F0AEB7.R.drawable.right_1)

            numC.element = 0
        }

    }

}
