/*
 * Handles clicks in the dial popup of a QxYxInfoActivity: both cancel views close the popup, while
 * the confirm text requests the CALL_PHONE runtime permission. The request passes this listener to
 * CallPhoneDeniedAction and CallPhoneGrantedAction, which read its activity, popWindow and tvBTel
 * to show a toast or to dismiss the popup and place the call.
 */
package io.dcloud.H52F0AEB7.more

import io.dcloud.app.more.QxYxInfoActivity
import android.Manifest
import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.yanzhenjie.permission.AndPermission
import io.dcloud.H52F0AEB7.R

/**
 * Des：拨打电话弹框点击事件
 */

class SignDialClickListener(val activity: QxYxInfoActivity,
                            val popWindow: PopupWindow, val tvBTel: TextView) : View.OnClickListener {

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_can, R.id.tv_can -> {
                popWindow.dismiss()
            }

            R.id.tv_con -> {
                // 申请拨打电话权限
                AndPermission.with(activity as Context)
                        .runtime()
                        .permission(Manifest.permission.CALL_PHONE)
                        .onDenied(CallPhoneDeniedAction(this))
                        .onGranted(CallPhoneGrantedAction(this))
                        .start()
            }
            else -> {
            }
        }

    }

}
