package io.dcloud.app.more

import android.view.View
import android.widget.PopupWindow

/**
 * Confirm button of the department picker: closes the bottom popup, whichever view was clicked.
 */
class BottomPopDismissListener(private val popWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popWindow.dismiss()
    }
}
