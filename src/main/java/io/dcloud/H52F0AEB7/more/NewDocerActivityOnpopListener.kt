/*
 * Dismisses the popup window passed in at construction, whichever view was clicked.
 */
package io.dcloud.H52F0AEB7.more

import android.view.View
import android.widget.PopupWindow

/**
 * describe：关闭弹出窗口
 */
class NewDocerActivityOnpopListener(private val popWindow: PopupWindow) : View.OnClickListener {

    override fun onClick(view: View?) {
        popWindow.dismiss()
    }
}
