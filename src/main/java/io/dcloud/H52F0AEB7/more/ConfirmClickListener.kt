/*
 * Confirm-order click handler that opens the order confirmation screen, or the login screen when
 * no usable token is stored. The host activity, product id and address id come from the
 * GetinfoCallback, and the product name comes from the API result it was built with. Discount
 * extras are copied from the activity's own launch intent unless the shared DisLimManager flag
 * forces them to zero.
 */
package io.dcloud.H52F0AEB7.more

import io.dcloud.app.more.QxInfoConfirActivity
import io.dcloud.app.more.LogbinActivity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import com.dueeeke.dkplayer.R
import io.dcloud.H52F0AEB7.Manager.DisLimManager
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiResQxvzInfo
import io.dcloud.H52F0AEB7.util.DoubleClickUtil

/**
 * Des：确认下单点击事件
 */

class ConfirmClickListener(val outer: GetinfoCallback, val result: ApiResQxvzInfo) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // A second tap reported by DoubleClickUtil gets a toast instead of a second launch.
        if (!DoubleClickUtil.isDoubleClick()) {
            // A stored token longer than 10 characters counts as logged in; the empty default or
            // an 8-character token takes the login branch.
            if (SPUtils.get("token", "").length > 10) {
                val intent = Intent(outer.activity, QxInfoConfirActivity::class.java)
                val redpack = outer.activity.intent.getStringExtra("redpack")
                val couponInfoId = outer.activity.intent.getStringExtra("couponInfoId")
                val full = outer.activity.intent.getStringExtra("full")
                val init_dis = DisLimManager.getinsrance().init_dis
                intent.putExtra("id", outer.id)
                intent.putExtra("addid", outer.activity.addid)
                intent.putExtra("tit", result.productName)
                intent.putExtra("type", outer.activity.findViewById<TextView>(R.id.tv_sale_type).text.toString())
                Log.i("qqww","数据"+init_dis)
                // When init_dis is 1, full, redpack and couponInfoId are all sent as "0", and the
                // manager's skip type is set to 0 before launching.
                if(init_dis==1){
                    intent.putExtra("full","0")
                    intent.putExtra("redpack","0")
                    intent.putExtra("couponInfoId","0")
                    DisLimManager.getinsrance().setSkipType(outer.activity, 0)
                }else{
                    intent.putExtra("full",full)
                    intent.putExtra("redpack",redpack)
                    intent.putExtra("couponInfoId",couponInfoId)
                }

                outer.activity.startActivity(intent)

            } else {
                val intent = Intent(outer.activity, LogbinActivity::class.java)
                intent.putExtra("key", "1")
                SPUtils.remove(outer.activity, "token")
                outer.activity.startActivity(intent)

            }

        } else {
            outer.activity.showToast(io.dcloud.H52F0AEB7.R.string.tos_click_tit)
        }
    }

}
