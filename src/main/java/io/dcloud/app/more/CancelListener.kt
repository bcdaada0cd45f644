package io.dcloud.app.more

import android.support.design.widget.BottomSheetDialog
import android.view.View

/**
 * Cancel in the certificate photo sheet: only closes the sheet.
 */
class CancelListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
