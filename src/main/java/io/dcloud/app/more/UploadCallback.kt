package io.dcloud.app.more

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import io.dcloud.H52F0AEB7.R

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

/**
 * OkHttp answer of a certificate upload (file/uploadFile) on the doctor forms. code 0 is success
 * and the stored path is the "url" of the last "uploadfile" entry; a body holding "1002," is a
 * refused file. The path goes into the slot that the screen's type names when the answer arrives,
 * on the UI thread.
 */
class UploadCallback private constructor(private val activity: Activity, private val onUrl: (String) -> Unit) : Callback {

    // 医生入驻: type "1" practice certificate, "2" qualification certificate, else title certificate.
    constructor(activity: NewDocerActivity) : this(activity, { url ->
        when (activity.type) {
            "1" -> activity.urla = url
            "2" -> activity.urlb = url
            else -> activity.urlc = url
        }
    })

    // 职称认证: type "1" to "3" are the three certificate rows. The picked bitmap is kept for
    // "view photo", and the row's preview label lights up.
    constructor(activity: ProCerActivity) : this(activity, { url ->
        when (activity.type) {
            "1" -> {
                activity.urla = url
                activity.bitmapa = activity.bitmap
                activity.findViewById<View>(R.id.tv_showa).alpha = 1f
            }
            "2" -> {
                activity.urlb = url
                activity.bitmapb = activity.bitmap
                activity.findViewById<View>(R.id.tv_showb).alpha = 1f
            }
            "3" -> {
                activity.urlc = url
                activity.bitmapc = activity.bitmap
                activity.findViewById<View>(R.id.tv_showc).alpha = 1f
            }
        }
        checkCerSubmit(activity, activity.urla, activity.urlb, activity.urlc)
    })

    // 职称认证被驳回后重传: the same rows as ProCerActivity.
    constructor(activity: ProCerFailActivity) : this(activity, { url ->
        when (activity.type) {
            "1" -> {
                activity.urla = url
                activity.bitmapa = activity.bitmap
            }
            "2" -> {
                activity.urlb = url
                activity.bitmapb = activity.bitmap
            }
            "3" -> {
                activity.urlc = url
                activity.bitmapc = activity.bitmap
            }
        }
        checkCerSubmit(activity, activity.urla, activity.urlb, activity.urlc)
    })

    override fun onFailure(call: Call, e: IOException) {
        Log.i("ipp", "upload " + e.message)
        activity.runOnUiThread {
            Toast.makeText(activity, "上传图片异常" + e.message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        //code：0 成功；uploadfile：图片地址列表，url：路径
        val jsonString = response.body()?.string()
        var url = ""
        if (jsonString != null && jsonString.indexOf("1002,") < 0) {
            try {
                val jsonObject = JSONObject(jsonString)
                val files = jsonObject.optJSONArray("uploadfile")
                if (jsonObject.optInt("code", -1) == 0 && files != null && files.length() > 0) {
                    url = files.getJSONObject(files.length() - 1).optString("url")
                }
            } catch (e: Exception) {
                Log.i("ipp", e.message + "/" + e.localizedMessage)
            }
        }
        activity.runOnUiThread {
            if (url.isNotEmpty()) {
                onUrl(url)
            } else {
                Toast.makeText(activity, R.string.uploadtype, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

/**
 * The title-certification forms can be submitted once the three certificates are uploaded and the
 * experience text is filled in; until then the button stays disabled and grey.
 */
internal fun checkCerSubmit(activity: Activity, urla: String, urlb: String, urlc: String) {
    val content = activity.findViewById<TextView>(R.id.ed_content).text.toString().trim()
    val tvCon = activity.findViewById<View>(R.id.tv_con)
    if (urla.isNotEmpty() && urlb.isNotEmpty() && urlc.isNotEmpty() && content.isNotEmpty()) {
        tvCon.isEnabled = true
        tvCon.setBackgroundResource(R.drawable.sp_doc_log_all_gen)
    } else {
        tvCon.isEnabled = false
        tvCon.setBackgroundResource(R.drawable.sp_doc_ver_unclick)
    }
}
