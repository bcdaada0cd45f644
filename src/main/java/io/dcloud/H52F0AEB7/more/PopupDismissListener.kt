/*
 * Holds one popup window and dismisses it on each click; the clicked view is ignored.
 */
package io.dcloud.H52F0AEB7.more

import android.view.View
import android.widget.PopupWindow

//关闭popWindow的关闭按钮的监听器
class PopupDismissListener(private val popWindow:PopupWindow): View.OnClickListener {
    override fun onClick(view: View?) {
        popWindow.dismiss() //为关闭按钮关联事件，并点击关闭弹窗
    }
}
