/*
 * Builds a photo selector for the activity when a view is clicked, stores it on the activity, sets
 * its file provider authority and type, then calls showpic. When the selector finishes, the chosen
 * image is loaded, scaled, saved and uploaded.
 */
package io.dcloud.H52F0AEB7.more

import io.dcloud.app.more.NewDocHealFailActivity
import android.net.Uri
import android.view.View
import io.dcloud.H52F0AEB7.util.LQRPhotoSelectUtilsdoc
import io.dcloud.H52F0AEB7.util.picutil
import io.dcloud.H52F0AEB7.util.picutildoc
import java.io.File

class PhotoClickListener(private val activity: NewDocHealFailActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.mLqrPhotoSelectUtils = LQRPhotoSelectUtilsdoc(activity, object : LQRPhotoSelectUtilsdoc.PhotoSelectListener {


            // outputFile is force-unwrapped, so a null file throws here.
            override fun onFinish(outputFile: File?, outputUri: Uri?) {

                // Load the picked image, scale it down, save it and upload the saved copy
                activity.pic = picutil.getimage(outputFile!!.path)
                activity.bitmap = picutildoc.compressScale(activity.pic)
                val filementpic = picutildoc.saveFile(activity, activity.bitmap, "")
                // The saved, scaled copy is uploaded, not the original picked file.
                activity.uploadImage("https://upload-api.example/file/uploadFile", filementpic, Uri.fromFile(filementpic))
            }
        }, false)

        // Set after the selector is stored and before showpic runs.
        activity.mLqrPhotoSelectUtils!!.setAuthorities("io.dcloud.H52F0AEB7.fileprovider")
        activity.type = "4"

        activity.showpic()
    }

}
