/*
 * Single flow type whose collect switches on mode: modes 0 to 3 feed upstream through a
 * CampaignCollector with the same mode, and higher modes use onStart, an indexed collector or
 * relay collectors instead.
 */
package campaigns

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onStart

/**
 * Flow whose collection behaviour is selected by [mode]; [upstream] and [extra] hold the values that mode needs.
 */
public class FlowBuilder(private val mode: Int, private val upstream: Any, private val extra: Any) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> (upstream as Flow<Any?>).collect(CampaignCollector(collector, extra as CampaignMapper, mode))
            1 -> (upstream as FlowBuilder).collect(CampaignCollector(collector, extra as CampaignMapper, mode))
            2 -> (upstream as FlowBuilder).collect(CampaignCollector(collector, extra as CampaignMapper, mode))
            3 -> (upstream as FlowBuilder).collect(CampaignCollector(collector, extra as CampaignMapper, mode))
            // Mode 4 runs the upstream lambda on the collector before extra's values are
            // collected.
            4 -> (extra as Flow<Any?>).onStart(upstream as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
            5 -> (upstream as FlowBuilder).collect(IndexedCollector(bt.c0_2(0), collector, extra))
            6 -> {
                // The relay is compared by identity below, so an abort raised by any other
                // collector still propagates.
                val relay = RelayCollector(extra, collector)
                try {
                    (upstream as FlowBuilder).collect(relay)
                } catch (e: rt.a_2) {
                    // Only an abort raised by this collector ends the collection quietly
                    if (e.a !== relay) throw e
                }
            }
            // Modes 7 and above pass fixed numbers to RelayCollector, and every mode past 7 shares
            // the else branch.
            7 -> (upstream as Flow<Any?>).collect(RelayCollector(4, collector, extra))
            else -> (upstream as Flow<Any?>).collect(RelayCollector(7, collector, extra))
        }
    }
}
