/*
 * Handles the reply to TemActivity.getadd by pointing tv_adds at either a management screen or an
 * add screen. The choice depends on whether the server code is 1, and a token-loss error sends the
 * user back to sign-in.
 */
package io.dcloud.app.plc

import android.content.Context
import android.content.Intent

import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.app.more.AddEquActivity
import io.dcloud.app.more.LogsinActivity
import io.dcloud.app.more.MangerMyEquActivity
import kotlinx.android.synthetic.main.activity_tem.*

class TemAddCallback(var activity:TemActivity):ApiCallBack<ApiResponse>(){
    // Code 1 makes tv_adds lead to MangerMyEquActivity, and any other code makes it lead to
    // AddEquActivity; the listener is replaced on every reply.
    override fun onReqSuccess(context: Context, result: ApiResponse) {
        activity.log("数据${result.code}")
        if (result.code==1){
            activity.tv_adds.setText(R.string.add_equ_tvadd)
            activity.tv_adds.setOnClickListener {
                activity.startActivity(Intent(activity, MangerMyEquActivity::class.java))
            }
        }else{
            activity.tv_adds.setText(R.string.add_equ)
            activity.tv_adds.setOnClickListener {
                activity.startActivity(Intent(activity, AddEquActivity::class.java))
            }
        }
    }

    // Only the exact text tokenlose clears the saved token and restarts sign-in with
    // FLAG_ACTIVITY_CLEAR_TOP; every other message is shown as a toast.
    override fun onReqFailed(errorMsg: String) {
        activity.log("数据$errorMsg")
        if (errorMsg == "tokenlose") {
            activity.showToast(R.string.token_tip)
            SPUtils.remove(activity, "token")
            val intent = Intent(activity, LogsinActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        } else {
            activity.toast(errorMsg)
        }
    }
}
