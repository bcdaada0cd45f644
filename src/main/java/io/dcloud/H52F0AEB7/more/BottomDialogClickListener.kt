/*
 * Handles clicks inside a bottom popup: a tap on either the confirm text or the cancel image
 * dismisses the given PopupWindow, and any other view id is ignored.
 */
package io.dcloud.H52F0AEB7.more

import android.view.View
import android.widget.PopupWindow
import io.dcloud.H52F0AEB7.R

/**
 * Des：底部弹框点击事件
 */

class BottomDialogClickListener(val popWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.tv_con -> {
                popWindow.dismiss()
            }
            R.id.img_cancle -> {
                popWindow.dismiss()
            }
        }

    }

}
