/*
 * Logs each touch under the tag demo_user.
 */
package io.dcloud.H52F0AEB7.more

import android.util.Log
import android.view.MotionEvent
import android.view.View

object TouchLogListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        Log.i("demo_user", "onTouch : ")
        // Returning false leaves the event unconsumed, so normal click handling still runs.
        return false
    }
}
