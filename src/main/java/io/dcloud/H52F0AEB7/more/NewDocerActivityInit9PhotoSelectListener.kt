package io.dcloud.H52F0AEB7.more

import android.net.Uri
import io.dcloud.H52F0AEB7.util.LQRPhotoSelectUtilsdoc
import io.dcloud.H52F0AEB7.util.picutil
import io.dcloud.H52F0AEB7.util.picutildoc
import io.dcloud.app.more.NewDocerActivity
import java.io.File

/**
 * describe：拍照/选图结果，压缩后上传
 * The picked or taken certificate is loaded, scaled down, saved and the saved copy uploaded; the
 * upload answer lands in the slot of the activity's type.
 */
class NewDocerActivityInit9PhotoSelectListener(private val activity: NewDocerActivity) : LQRPhotoSelectUtilsdoc.PhotoSelectListener {
    override fun onFinish(outputFile: File, outputUri: Uri?) {
        activity.pic = picutil.getimage(outputFile.path)
        activity.bitmap = picutildoc.compressScale(activity.pic)
        val file = picutildoc.saveFile(activity, activity.bitmap, "")
        activity.uploadImage("https://upload.example/file/uploadFile", file, Uri.fromFile(file))
    }
}
