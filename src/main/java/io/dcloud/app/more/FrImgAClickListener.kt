package io.dcloud.app.more

import android.view.View

/**
 * Photo slot fr_img_a of the doctor form: type "1" is the practice certificate (医师执业证书), uploaded into urla.
 */
class FrImgAClickListener(private val activity: NewDocerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The type is set before showpic(), so the photo pane title and the upload slot follow it.
        activity.type = "1"
        activity.showpic()
    }
}
