package io.dcloud.app.more

import android.view.View

/**
 * Photo slot fr_img_b of the doctor form: type "2" is the qualification certificate (医师资格证书), uploaded into urlb.
 */
class FrImgBClickListener(private val activity: NewDocerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The type is set before showpic(), so the photo pane title and the upload slot follow it.
        activity.type = "2"
        activity.showpic()
    }
}
