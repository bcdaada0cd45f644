package io.dcloud.app.more

import android.support.design.widget.BottomSheetDialog
import android.view.View

/**
 * Cancel in the certificate photo sheet: only closes the sheet. A null dialog makes the click a
 * no-op.
 */
class CancelDialogListener(private val bottomSheetDialog: BottomSheetDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        bottomSheetDialog?.dismiss()
    }
}
