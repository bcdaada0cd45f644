package io.dcloud.app.more

import android.view.View
import android.widget.PopupWindow

/**
 * Cancel in the take-photo / gallery popup: only closes it.
 */
class PhotoPopDismissListener(private val popWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popWindow.dismiss()
    }
}
