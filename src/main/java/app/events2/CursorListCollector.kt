/*
 * Converts each emitted Cursor into a list of CampaignTrackingData via
 * EventRepository.cursorToEvent and passes it downstream; use closes the cursor even when a row
 * fails to convert.
 */
package app.events2

import android.database.Cursor
import app.filecache.FileCacheComparator
import kotlinx.coroutines.flow.FlowCollector
import campaign.CampaignTrackingData

class CursorListCollector(val downstream: FlowCollector<Any?>, val repository: EventRepository, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val cursor = value as Cursor
        val list = mutableListOf<CampaignTrackingData>()
        cursor.use {
            if (it.count != 0) {
                while (it.moveToNext()) {
                    list.add(repository.cursorToEvent(it))
                }
            }
        }
        // Kind 0 keeps cursor order; any other kind sorts with FileCacheComparator(1).
        if (kind == 0) {
            downstream.emit(list.toList())
        } else {
            downstream.emit(list.toList().sortedWith(FileCacheComparator(1)))
        }
    }
}
