/*
 * A click listener that dismisses the PopupWindow passed to its constructor.
 */
package io.dcloud.app.more

import android.view.View
import android.widget.PopupWindow

class OnpopDismissListener(private val popWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popWindow.dismiss()
    }
}
