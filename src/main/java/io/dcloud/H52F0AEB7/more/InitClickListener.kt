/*
 * Handles a click by giving the activity a new photo-select helper and type "4" before calling
 * showpic.
 */
package io.dcloud.H52F0AEB7.more

import io.dcloud.app.more.NewDoHealActivity
import android.view.View
import io.dcloud.H52F0AEB7.util.LQRPhotoSelectUtilsdoc

class InitClickListener(private val activity: NewDoHealActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.mLqrPhotoSelectUtils =
            LQRPhotoSelectUtilsdoc(activity, InitPhotoSelectListener(activity), false)
        // The !! cannot throw, since the field was assigned just above.
        activity
            .mLqrPhotoSelectUtils!!.setAuthorities("io.dcloud.H52F0AEB7.fileprovider")
        activity.type = "4"
        activity.showpic()
    }

}
