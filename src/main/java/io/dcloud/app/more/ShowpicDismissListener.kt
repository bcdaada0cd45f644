/*
 * Dismisses its given PopupWindow whenever the view it is attached to is clicked.
 */
package io.dcloud.app.more

import android.view.View
import android.widget.PopupWindow

class ShowpicDismissListener(private val popWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popWindow.dismiss()
    }
}
