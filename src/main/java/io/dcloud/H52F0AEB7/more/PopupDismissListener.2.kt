package io.dcloud.H52F0AEB7.more

import android.view.View
import android.widget.PopupWindow

//popwindows消失
class PopupDismissListener(private val popWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any clicked view just closes the window given at construction.
        popWindow.dismiss()
    }
}
