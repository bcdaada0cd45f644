package io.dcloud.H52F0AEB7.more

import android.view.View
import android.widget.PopupWindow

//popwindows消失
class PicPopupDismissListener(private val popWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View) {
        // Closes only the popup passed in; the clicked view is ignored.
        popWindow.dismiss()
    }
}
