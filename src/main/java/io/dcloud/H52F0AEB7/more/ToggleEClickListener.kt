/*
 * Toggles section E. The shared numE flag decides whether the arrow becomes dow_1 and
 * setting_about_content_e is shown, or the arrow becomes right_1 and it is hidden. Unlike sections
 * B to D, the icon is changed before the visibility.
 */
package io.dcloud.H52F0AEB7.more

import android.view.View
import android.widget.ImageView
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.util.UMExpandLayout
import kotlin.jvm.internal.Ref

/**
 * Expands or collapses section E and flips its arrow icon.
 */
class ToggleEClickListener(val numE: Ref.IntRef, val view: View) : View.OnClickListener {


    override fun onClick(v: View) {

        // 0 means collapsed. This branch opens the section and then stores 1 in the caller's
        // Ref.IntRef.
        if (numE.element == 0) {

            val bing = view.findViewById<ImageView>(com.dueeeke.dkplayer.R.id.img_e)
            bing.setBackgroundResource(R.drawable.dow_1)

            val set = view.findViewById<UMExpandLayout>(com.dueeeke.dkplayer.R.id.setting_about_content_e)
            set.setVisibility(View.VISIBLE)

            numE.element = 1

        } else {
            val bing = view.findViewById<ImageView>(com.dueeeke.dkplayer.R.id.img_e)
            bing.setBackgroundResource(R.drawable.right_1)

            // Both branches look the views up on each click. No reference is held between taps.
            val set = view.findViewById<UMExpandLayout>(com.dueeeke.dkplayer.R.id.setting_about_content_e)
            set.setVisibility(View.GONE)

            numE.element = 0

        }

    }

}
