/*
 * Connects XRecyclerView's refresh and load-more callbacks to PhyPackActivity. Each callback calls
 * activity.loading() and then posts the matching runnable to run 1500 ms later.
 */
package io.dcloud.H52F0AEB7.more

import io.dcloud.app.more.PhyPackActivity
import android.os.Handler
import io.dcloud.H52F0AEB7.util.XRecyclerView

class PhyPackRefreshListener(
        val activity: PhyPackActivity) : XRecyclerView.OnRefreshListener {

    override fun onRefresh() {
        activity.loading()
        Handler().postDelayed(RefreshRunnable(this), 1500)
    }

    override fun onLoadMore() {
        activity.loading()
        Handler().postDelayed(LoadMoreRunnable(this), 1500)
    }


}
