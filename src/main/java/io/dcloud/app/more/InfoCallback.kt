package io.dcloud.app.more

import android.content.Context
import android.view.View
import android.widget.Spinner
import android.widget.TextView

import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.util.LoadingImgView

/**
 * Answer of queryDoctor for ProCerFailActivity: ends the loading layer and fills the rejected
 * title certification back in (the three certificate paths, the title and the experience), so
 * only the refused parts need doing again. A slot the user has already uploaded again is kept.
 */
class InfoCallback(private val activity: ProCerFailActivity) : ApiCallBack<ApiResponse>() {

    override fun onReqSuccess(context: Context, result: ApiResponse) {
        activity.findViewById<LoadingImgView>(R.id.loading_img).stopAnim()
        activity.findViewById<View>(R.id.loading_layout).visibility = View.GONE
        if (result.code == 1) {
            val doctor = result.data?.optJSONObject("doctor") ?: return
            if (activity.urla.isEmpty()) {
                activity.urla = text(doctor.optString("industryCertificate"))
            }
            if (activity.urlb.isEmpty()) {
                activity.urlb = text(doctor.optString("qualificationCertificate"))
            }
            if (activity.urlc.isEmpty()) {
                activity.urlc = text(doctor.optString("positionCertificate"))
            }
            // The spinner order is 主治医师, 副主任医师, 主任医师, as in the screen.
            when (doctor.optString("position")) {
                "副主任医师" -> activity.findViewById<Spinner>(R.id.mySpinner).setSelection(1)
                "主任医师" -> activity.findViewById<Spinner>(R.id.mySpinner).setSelection(2)
            }
            val edContent = activity.findViewById<TextView>(R.id.ed_content)
            val experience = text(doctor.optString("experience"))
            if (edContent.text.isEmpty()) {
                edContent.text = experience
            }
            checkCerSubmit(activity, activity.urla, activity.urlb, activity.urlc)
        } else {
            activity.toast(result.msg)
        }
    }

    // A JSON null reads as the text "null"; it counts as no value.
    private fun text(value: String): String = if (value == "null") "" else value

    override fun onReqFailed(errorMsg: String) {
        // The same failed state as the screen's loadFailue: the layer stays up with its retry text.
        activity.toast(errorMsg)
        activity.findViewById<View>(R.id.loading_layout).visibility = View.VISIBLE
        activity.findViewById<LoadingImgView>(R.id.loading_img).failed()
        activity.findViewById<TextView>(R.id.loading_tv).text = activity.resources.getString(R.string.load_failed_please_retry)
        activity.findViewById<View>(R.id.loading_reload_btn).visibility = View.VISIBLE
    }
}
