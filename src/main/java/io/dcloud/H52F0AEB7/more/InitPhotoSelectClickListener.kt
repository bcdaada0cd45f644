/*
 * On click, installs a new photo-select helper on the activity, sets type "3" and opens the
 * chooser.
 */
package io.dcloud.H52F0AEB7.more

import io.dcloud.app.more.NewDoNutActivity
import android.view.View
import io.dcloud.H52F0AEB7.util.LQRPhotoSelectUtilsdoc

class InitPhotoSelectClickListener(private val activity:NewDoNutActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.mLqrPhotoSelectUtils = LQRPhotoSelectUtilsdoc(activity, PhotoSelectCallback(this), false)
        activity.mLqrPhotoSelectUtils!!.setAuthorities("io.dcloud.H52F0AEB7.fileprovider")
        // The type is set before showpic() runs, so it is in place when the chooser opens.
        activity.type = "3"
        activity.showpic()
    }
}
