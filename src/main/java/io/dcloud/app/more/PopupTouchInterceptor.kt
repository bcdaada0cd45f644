package io.dcloud.app.more

import android.view.MotionEvent
import android.view.View

/**
 * Touch interceptor of the filter popup: returns false, so every touch keeps its normal handling.
 */
object PopupTouchInterceptor : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
