/*
 * Clicking builds a photo-select helper wired to the activity and a select listener, stores it on
 * the activity, sets its authority, sets type "1", then shows the picture chooser.
 */
package io.dcloud.H52F0AEB7.more

import io.dcloud.app.more.NewDocerActivity
import android.view.View

import io.dcloud.H52F0AEB7.util.LQRPhotoSelectUtilsdoc

class NewDocerActivityInit9Listener(private val activity: NewDocerActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // 创建照片选择工具并弹出选择窗口
        activity.mLqrPhotoSelectUtils =
            LQRPhotoSelectUtilsdoc(activity, NewDocerActivityInit9PhotoSelectListener(activity), false)
        // The !! cannot fail here, because the field was assigned just above.
        activity.mLqrPhotoSelectUtils!!.setAuthorities("io.dcloud.H52F0AEB7.fileprovider")
        activity.type = "1"
        activity.showpic()
    }
}
