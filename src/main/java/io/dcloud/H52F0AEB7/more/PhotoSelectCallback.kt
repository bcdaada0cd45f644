package io.dcloud.H52F0AEB7.more

import android.net.Uri
import io.dcloud.H52F0AEB7.util.LQRPhotoSelectUtilsdoc
import io.dcloud.H52F0AEB7.util.picutil
import io.dcloud.H52F0AEB7.util.picutildoc
import io.dcloud.app.more.NewDoNutActivity
import java.io.File

/**
 * describe：营养师证件拍照/选图结果
 * The certificate picked through InitPhotoSelectClickListener is loaded, scaled down, saved and
 * the saved copy uploaded for the nutritionist form.
 */
class PhotoSelectCallback(private val clickListener: InitPhotoSelectClickListener) : LQRPhotoSelectUtilsdoc.PhotoSelectListener {
    override fun onFinish(outputFile: File, outputUri: Uri?) {
        val activity = activity() ?: return
        activity.pic = picutil.getimage(outputFile.path)
        activity.bitmap = picutildoc.compressScale(activity.pic)
        val file = picutildoc.saveFile(activity, activity.bitmap, "")
        activity.uploadImage("https://upload.example/file/uploadFile", file, Uri.fromFile(file))
    }

    // The click listener keeps its activity private, so its field is read directly.
    private fun activity(): NewDoNutActivity? {
        val field = clickListener.javaClass.getDeclaredField("activity")
        field.isAccessible = true
        return field.get(clickListener) as? NewDoNutActivity
    }
}
