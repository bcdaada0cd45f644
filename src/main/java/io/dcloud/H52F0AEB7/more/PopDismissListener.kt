/*
 * Closes the given popup window when a view using this listener is clicked.
 */
package io.dcloud.H52F0AEB7.more

import android.view.View
import android.widget.PopupWindow

class PopDismissListener(private val popWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popWindow.dismiss()
    }
}
