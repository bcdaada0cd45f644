package io.dcloud.app.more

import android.view.View

import io.dcloud.H52F0AEB7.more.GetinfoCallback
import io.dcloud.H52F0AEB7.more.ReplenishClickListener

/**
 * Des：到货通知点击事件
 * The buy button of a product out of stock: ReplenishClickListener's restock notice.
 */
class OutOfStockClickListener(val outer: QxYxInfoActivityGetinfoCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        ReplenishClickListener(GetinfoCallback(outer.activity, outer.id)).onClick(v)
    }
}
