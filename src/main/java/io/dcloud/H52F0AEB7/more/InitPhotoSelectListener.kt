package io.dcloud.H52F0AEB7.more

import android.net.Uri
import io.dcloud.H52F0AEB7.util.LQRPhotoSelectUtilsdoc
import io.dcloud.H52F0AEB7.util.picutil
import io.dcloud.H52F0AEB7.util.picutildoc
import io.dcloud.app.more.NewDoHealActivity
import java.io.File

/**
 * describe：健康管理师证件拍照/选图结果
 * The certificate is loaded, scaled down, saved and the saved copy uploaded for the health-manager
 * form.
 */
class InitPhotoSelectListener(private val activity: NewDoHealActivity) : LQRPhotoSelectUtilsdoc.PhotoSelectListener {
    override fun onFinish(outputFile: File, outputUri: Uri?) {
        activity.pic = picutil.getimage(outputFile.path)
        activity.bitmap = picutildoc.compressScale(activity.pic)
        val file = picutildoc.saveFile(activity, activity.bitmap, "")
        activity.uploadImage("https://upload.example/file/uploadFile", file, Uri.fromFile(file))
    }
}
