/*
 * Click handler that dismisses the given bottom sheet; with a null dialog, clicks do nothing.
 */
package io.dcloud.H52F0AEB7.more

import android.support.design.widget.BottomSheetDialog
import android.view.View

/**
 * Des：分享对话框消失事件
 */

class ShareDialogDismissListener(private val bottomSheetDialog:  BottomSheetDialog?)
    : View.OnClickListener {
    override fun onClick(p0: View?) {
        bottomSheetDialog?.dismiss()
    }

}
