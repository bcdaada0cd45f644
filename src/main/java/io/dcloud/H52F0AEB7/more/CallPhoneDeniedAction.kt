/*
 * Called when call permission is denied; shows a permission-hint toast through the dial listener's
 * activity.
 */
package io.dcloud.H52F0AEB7.more

import com.yanzhenjie.permission.Action
import io.dcloud.H52F0AEB7.R

/**
 * Des：拨打电话权限被拒绝响应
 */

class CallPhoneDeniedAction(val outer: SignDialClickListener): Action<MutableList<String>> {
    override fun onAction(p0: MutableList<String>?) {
        outer.activity.showToast(R.string.set_kf_img_phone_per)
    }

}
