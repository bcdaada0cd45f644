/*
 * Click handler that closes the popup window it was given when it was built.
 */
package io.dcloud.H52F0AEB7.more

import android.view.View
import android.widget.PopupWindow

class PicPopupDismissListener(private val popWindow: PopupWindow):View.OnClickListener {
    override fun onClick(view: View?) {
        popWindow.dismiss()
    }
}
