package io.dcloud.app.more

import android.view.View

/**
 * Photo slot fr_img_c of the doctor form: type "3" is the title certificate (职称信息), uploaded into urlc.
 */
class FrImgCClickListener(private val activity: NewDocerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The type is set before showpic(), so the photo pane title and the upload slot follow it.
        activity.type = "3"
        activity.showpic()
    }
}
