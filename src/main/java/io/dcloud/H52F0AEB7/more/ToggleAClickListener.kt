/*
 * Toggles section A open or closed using the shared numA flag, with 0 meaning collapsed and 1
 * expanded. It also installs the four category button listeners, which call back into this object
 * for its activity and view.
 */
package io.dcloud.H52F0AEB7.more

import io.dcloud.app.more.PhyPackActivity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import io.dcloud.H52F0AEB7.R
import kotlin.jvm.internal.Ref

/**
 * Expands or collapses section A and wires its category buttons.
 */
class ToggleAClickListener(
        val activity: PhyPackActivity,
        val numA: Ref.IntRef,
        val settingAboutContentA: android.widget.RelativeLayout,
        val view: View) : View.OnClickListener {


    override fun onClick(v: View) {

        // numA is a Ref.IntRef, so the caller and this listener share one mutable flag. The state
        // is kept outside this object.
        if (numA.element == 0) {

            // Expanding shows the content layout and sets the arrow icon to dow_1. Collapsing
            // reverses both and uses right_1.
            settingAboutContentA.setVisibility(View.VISIBLE)

            val bing = view.findViewById<ImageView>(com.dueeeke.dkplayer.R.id.img_a)
            bing.setBackgroundResource(R.drawable.dow_1)

            numA.element = 1

        } else {

            settingAboutContentA.setVisibility(View.GONE)

            val bing = view.findViewById<ImageView>(com.dueeeke.dkplayer.R.id.img_a)
            bing.setBackgroundResource(R.drawable.right_1)

            numA.element = 0

        }
        // These listeners are set on every click, whether expanding or collapsing. The category
        // buttons therefore only respond after section A has been toggled at least once, and each
        // toggle replaces the previous four listener objects.
        view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_a).setOnClickListener(ClearCategoryClickListener(this))

        view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_b).setOnClickListener(CategoryBClickListener(this))

        view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_c).setOnClickListener(CategoryCClickListener(this))

        view.findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_a_d).setOnClickListener(CategoryDClickListener(this))

    }
}
