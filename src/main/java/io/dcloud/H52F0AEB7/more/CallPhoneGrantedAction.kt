/*
 * Called once call permission is granted: it dismisses the dial popup, then starts an ACTION_CALL
 * intent whose tel: URI is built from the phone TextView's current text.
 */
package io.dcloud.H52F0AEB7.more

import android.content.Intent
import android.net.Uri
import com.yanzhenjie.permission.Action

/**
 * Des：拨打电话权限通过响应
 */

class CallPhoneGrantedAction(val outer: SignDialClickListener): Action<MutableList<String>> {
    override fun onAction(p0: MutableList<String>?) {
        outer.popWindow.dismiss()
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:" + outer.tvBTel.getText().toString())
        intent.setData(data)
        outer.activity.startActivity(intent)
    }

}
