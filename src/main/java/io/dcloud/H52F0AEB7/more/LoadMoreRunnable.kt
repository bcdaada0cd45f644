/*
 * Runs after a load-more gesture. It requests the next page from the activity while entries
 * remain, or otherwise marks the list as having no more data. All paging state (cura, all_num) and
 * every filter value are read from the activity held by the PhyPackRefreshListener.
 */
package io.dcloud.H52F0AEB7.more

import com.dueeeke.dkplayer.R
import io.dcloud.H52F0AEB7.util.XRecyclerView

internal class LoadMoreRunnable internal constructor(private val listener: PhyPackRefreshListener) : Runnable {
    override fun run() {
        // Pages hold 10 entries; load the next page only while more remain
        if (listener.activity.cura * 10 < listener.activity.all_num) {
            // The page number is incremented before the call, so getinfo fetches the following
            // page. For example, cura 2 and all_num 25 gives 20 < 25, so page 3 is requested.
            listener.activity.cura++
            listener.activity.getinfo("",
                    listener.activity.cura,
                    "2",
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


        } else {

            // With no page left, no request is made. The list's refresh state is ended and its
            // footer is switched to no-data.
            listener.activity.findViewById<XRecyclerView>(R.id.rc).refreshComlete()
            listener.activity.findViewById<XRecyclerView>(R.id.rc).loadMoreNoData()
            listener.activity.loadSuccess()
        }
    }
}
