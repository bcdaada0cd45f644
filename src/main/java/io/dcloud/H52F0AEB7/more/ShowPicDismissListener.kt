/*
 * Same body as PopDismissListener: each click dismisses the popup window passed in.
 */
package io.dcloud.H52F0AEB7.more

import android.view.View
import android.widget.PopupWindow

class ShowPicDismissListener(private val popWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popWindow.dismiss()
    }
}
