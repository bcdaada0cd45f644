package io.dcloud.app.more

import android.os.Handler
import io.dcloud.H52F0AEB7.util.XRecyclerView
import io.dcloud.app.R

/**
 * Pull-to-refresh and load-more of PlcRzHealActivity's package list, with the same filters as the
 * last query. Each runs 1500 ms later on this thread's looper; pages hold 10 entries.
 */
class InitRefreshListener(private val activity: PlcRzHealActivity) : XRecyclerView.OnRefreshListener {

    override fun onRefresh() {
        Handler().postDelayed({
            // Back to page 1: the list is emptied and state "1" attaches the adapter again.
            activity.phyList.clear()
            activity.adapter.notifyDataSetChanged()
            activity.cura = 1
            query("1")
        }, 1500)
    }

    override fun onLoadMore() {
        Handler().postDelayed({
            // For example cura 2 and all_num 25: 20 < 25, so page 3 loads.
            if (activity.cura * 10 < activity.all_num) {
                activity.cura++
                query("2")
            } else {
                val rc = activity.findViewById<XRecyclerView>(R.id.rc)
                rc.refreshComlete()
                rc.loadMoreNoData()
            }
        }, 1500)
    }

    private fun query(state: String) {
        activity.getinfo(activity.name, activity.cura, state, activity.medicalCategory, activity.gender,
                activity.areaid, activity.high, activity.low, activity.property, activity.accuracy,
                activity.dimension, activity.sortField, activity.sortOrder, activity.ordinary, activity.isScreen)
    }
}
