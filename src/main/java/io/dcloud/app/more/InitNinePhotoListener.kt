/*
 * Handles the picker's result by passing the output file's path through getimage, then
 * compressScale, then saveFile, storing pic and bitmap on the activity, and uploading the saved
 * file with uploadImage.
 */
package io.dcloud.app.more

import android.net.Uri
import io.dcloud.H52F0AEB7.util.LQRPhotoSelectUtilsdoc
import java.io.File

// 选择或拍摄结果监听回调
class InitNinePhotoListener(private val clickListener: InitNineClickListener) : LQRPhotoSelectUtilsdoc.PhotoSelectListener {
        override fun onFinish(outputFile: File, outputUri: Uri?) {

            clickListener.activity.pic = io.dcloud.H52F0AEB7.util.picutil.getimage(outputFile.path)

            clickListener.activity.bitmap = io.dcloud.H52F0AEB7.util.picutildoc.compressScale(clickListener.activity.pic)

            val filepath = io.dcloud.H52F0AEB7.util.picutildoc.saveFile(clickListener.activity, clickListener.activity.bitmap, "")

            // Uri.fromFile gives a file-scheme URI for the saved file, which uploadImage receives
            // alongside it.
            val fileUri = Uri.fromFile(filepath)
            clickListener.activity.uploadImage("https://files.service.example/file/uploadFile", filepath, fileUri)
        }
    }
