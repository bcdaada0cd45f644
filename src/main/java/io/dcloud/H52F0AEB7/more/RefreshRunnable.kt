/*
 * Performs a pull-to-refresh reload. It empties the activity's phyList, resets paging to page 1
 * and requests that page with every current filter.
 */
package io.dcloud.H52F0AEB7.more

internal class RefreshRunnable internal constructor(private val listener: PhyPackRefreshListener) : Runnable {
    override fun run() {
        // The list is cleared first so the fresh first page replaces the old entries instead of
        // being appended after them.
        listener.activity.phyList.clear()
        listener.activity.cura = 1
        // The third argument is "1" here, whereas LoadMoreRunnable passes "2".
        listener.activity.getinfo("",
                listener.activity.cura,
                "1",
                listener.activity.medicalCategory,
                listener.activity.gender,
                listener.activity.areaid,
                listener.activity.high,
                listener.activity.low,
                listener.activity.property,
                listener.activity.accuracy,
                listener.activity.dimension,
                listener.activity.sortField,
                listener.activity.sortOrder,
                listener.activity.ordinary,
                listener.activity.isScreen)
    }
}
