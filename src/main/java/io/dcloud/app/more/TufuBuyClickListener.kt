package io.dcloud.app.more

import android.view.View

import io.dcloud.H52F0AEB7.module.ApiResQxvzInfo
import io.dcloud.H52F0AEB7.more.ConfirmClickListener
import io.dcloud.H52F0AEB7.more.GetinfoCallback

/**
 * Des：立即购买点击事件
 * Buy button of an in-stock product: ConfirmClickListener opens the order form (or login).
 */
class TufuBuyClickListener(val outer: QxYxInfoActivityGetinfoCallback, val result: ApiResQxvzInfo) : View.OnClickListener {
    override fun onClick(v: View?) {
        ConfirmClickListener(GetinfoCallback(outer.activity, outer.id), result).onClick(v)
    }
}
