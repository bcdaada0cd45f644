package io.dcloud.H52F0AEB7.more

import android.content.Context
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResQxvzInfo
import io.dcloud.app.more.QxYxInfoActivity
import io.dcloud.app.more.QxYxInfoActivityGetinfoCallback

/**
 * Des：商品详情回调
 * The product-detail callback as the buy and restock buttons see it: the screen and the product
 * id. The answer itself is handled by QxYxInfoActivityGetinfoCallback.
 */
class GetinfoCallback(val activity: QxYxInfoActivity, val id: String) : ApiCallBack<ApiResQxvzInfo>() {
    private val callback = QxYxInfoActivityGetinfoCallback(activity, id)

    override fun onReqSuccess(context: Context, result: ApiResQxvzInfo) {
        callback.onReqSuccess(context, result)
    }

    override fun onReqFailed(errorMsg: String) {
        callback.onReqFailed(errorMsg)
    }
}
