/*
 * Handles a click by giving the activity a new photo-select helper whose results go to
 * InitNinePhotoListener, then calling showpic.
 */
package io.dcloud.app.more

import android.view.View
import io.dcloud.H52F0AEB7.util.LQRPhotoSelectUtilsdoc

class InitNineClickListener(val activity: NewDocNutFailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {

            activity.mLqrPhotoSelectUtils = LQRPhotoSelectUtilsdoc(activity, InitNinePhotoListener(this), false).apply {
            setAuthorities("io.dcloud.H52F0AEB7.fileprovider")
        }
            // Assigned before showpic() so the value is already set when that call runs.
            activity.type = "2"
            activity.showpic()
    }
}
