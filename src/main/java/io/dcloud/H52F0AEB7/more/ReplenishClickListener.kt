/*
 * Click handler that shows a fixed restock-notified toast through the callback's activity.
 */
package io.dcloud.H52F0AEB7.more

import android.view.View

/**
 * Des：补货提醒点击事件
 */

class ReplenishClickListener(val outer: GetinfoCallback): View.OnClickListener {
    override fun onClick(p0: View?) {
        outer.activity.toast("已通知平台补货")
    }

}
