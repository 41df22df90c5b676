/*
 * Reconciles the campaigns table with a list of Campaign objects when invoked with a
 * SQLiteDatabase, and returns a row count. Kind 0 runs a full sync: it reads the stored (id,
 * lastModified) pairs, deletes rows whose id is not in the list, updates every listed campaign and
 * inserts the ones not yet stored. It returns the sum of deleted, updated and inserted rows. Kind
 * 1 only rewrites the targetingRuleByteArray column and returns the total of updated rows. Which
 * constructor is used decides the kind.
 */
package campaign.store

import app.core.CursorNextRow
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import dl.Campaign
import kt.c
import kt.h
import kt.i
import org.json.JSONObject
import app.utils.parseEpochMillis
import app.util.toJson

internal class CampaignSyncAction private constructor(
    private val kind: Int,
    private val repository: CampaignRepository,
    private val campaigns: List<Campaign>
) : (Any?) -> Any {

    /**
     * Passing the list first selects kind 1, the targeting-only update.
     */
    constructor(campaigns: List<Campaign>, repository: CampaignRepository) : this(1, repository, campaigns)
    /**
     * Passing the repository first selects kind 0, the full sync.
     */
    constructor(repository: CampaignRepository, campaigns: List<Campaign>) : this(0, repository, campaigns)

    override fun invoke(obj: Any?): Any {
        val rowCount = when (kind) {
            0 -> {
                val db = obj as SQLiteDatabase
                // Takes a snapshot of the stored rows before any change, as (id, lastModified)
                // pairs in the shape CampaignQuery.toIdPair builds. Every later step compares
                // against this snapshot, not against the table as it changes.
                @Suppress("UNCHECKED_CAST")
                val storedRecords = db.rawQuery("SELECT * FROM campaigns", null)
                    .use { CursorNextRow(it, 2).c().h(CampaignQuery.toIdPair).i() } as List<Pair<String, String>>
                val ids = campaigns.map { it.id }
                // These are the stored ids missing from the incoming list, so an empty list marks
                // every stored row for deletion.
                val storeIds = storedRecords.map { it.first }.filter { it !in ids }

                // Remove outdated/invalidated records
                val deletedRecords = storeIds.map {
                    // Each delete returns the number of rows removed, and these numbers are summed
                    // into deletedRecords.
                    db.delete("campaigns", "id = ?", arrayOf(it))
                }.sum()

                // Update pending records
                val pendingIds = storedRecords.mapNotNull { stored -> campaigns.firstOrNull { it.id == stored.first }?.let { stored to (it.id to it.lastModified) } }
                // pendingIds pairs each stored (id, lastModified) with the matching incoming pair.
                // Stored rows with an empty lastModified are dropped here, so their targeting gets
                // rewritten. An id is kept when the parsed stored time is at least the incoming
                // one: stored 2000 against incoming 1500 keeps it, while 1500 against 2000 drops
                // it.
                val recordsWithLatestModified = pendingIds.filter { it.first.second.isNotEmpty() }.filter {
                    val (pair1, pair2) = it.first to it.second
                    val timeStamp1 = parseEpochMillis(pair1.second)
                    val timeStamp2 = parseEpochMillis(pair2.second)
                    timeStamp1 >= timeStamp2
                }.map { it.first.first }
                // Builds update values for every incoming campaign, new ones included. A new
                // campaign has no row yet, so its update matches nothing and is not counted. The
                // result is the number of campaigns whose update changed at least one row.
                val recordsWithOutdatedModified = campaigns.map { campaign ->
                    ContentValues().apply {
                        put("id", campaign.id)
                        put("status", campaign.status)
                        put("formId", campaign.formId)
                      // Ids whose stored copy is as new or newer keep their stored targeting
                      // column. The others get it rebuilt as JSON holding options.rule, id and,
                      // when present, last_modified_at.
                      if (campaign.id !in recordsWithLatestModified) {
                        // Campaigns that need their targeting column written must have non-null
                        // targeting here.
                        val targeting = campaign.targeting!!
                        val byteArray = JSONObject().apply {
                            put("options", JSONObject().apply {
                                put("rule", targeting.rule.toJson())
                            })
                            put("id", targeting.id)
                          val lastModified = targeting.lastModifiedAt
                          if (lastModified != null) {
                                put("last_modified_at", lastModified)
                            }
                        }.toString()
                        put("targetingRuleByteArray", byteArray)
                      }
                        put("targetingId", campaign.targetingId)
                        put("createdAt", campaign.createdAt)
                        put("lastModified", campaign.lastModified)
                        put("bannerPosition", campaign.bannerPosition.position)
                        put("resetDuration", campaign.resetDuration)
                    }
                }.count { contentValues ->
                    val recordId = contentValues.getAsString("id")
                    // Rows are matched by id. Any result above zero counts as one updated
                    // campaign.
                    db.update("campaigns", contentValues, "id = ? ", arrayOf(recordId)) > 0
                }

                // Insert new records and campaigns to local cache
                val currentIds = storedRecords.map { it.first }
                // Campaigns whose id is not in the snapshot are inserted with the full column set,
                // and each of them needs non-null targeting.
                val newRecords = campaigns.filter { it.id !in currentIds }.map { campaign ->
                    ContentValues().apply {
                        put("id", campaign.id)
                        put("status", campaign.status)
                        put("formId", campaign.formId)
                        val targeting = campaign.targeting!!
                        val byteArray = JSONObject().apply {
                            put("options", JSONObject().apply {
                                put("rule", targeting.rule.toJson())
                            })
                            put("id", targeting.id)
                            val lastModifiedAt = targeting.lastModifiedAt
                            if (lastModifiedAt != null) {
                                put("last_modified_at", lastModifiedAt)
                            }
                        }.toString()
                        put("targetingRuleByteArray", byteArray)
                        put("targetingId", campaign.targetingId)
                        put("createdAt", campaign.createdAt)
                        put("lastModified", campaign.lastModified)
                        put("bannerPosition", campaign.bannerPosition.position)
                        put("resetDuration", campaign.resetDuration)
                        // Only inserts write lastShown; the update path above leaves an existing
                        // value untouched.
                        put("lastShown", campaign.lastShown)
                    }
                }.map { contentValues -> db.insert("campaigns", null, contentValues) }.count { it > 0 }

                // An insert is counted only when SQLiteDatabase.insert returned a row id above
                // zero, since it returns -1 on failure. For example, 2 inserts, 3 updates and 1
                // delete return 6.
                newRecords + recordsWithOutdatedModified + deletedRecords
            }
            else -> {
                val db = obj as SQLiteDatabase
                // Campaigns with null targeting are filtered out first, so the !! below always
                // finds a value. The rest are folded from 0, adding each update's affected-row
                // count.
                with(campaigns.filter { it.targeting != null }) {
                    fold(0) { acc, campaign ->
                        val contentValues = ContentValues().apply {
                            val targeting = campaign.targeting!!
                            val byteArray = JSONObject().apply {
                                put("options", JSONObject().apply {
                                    put("rule", targeting.rule.toJson())
                                })
                                put("id", targeting.id)
                                val lastModifiedAt = targeting.lastModifiedAt
                              if (lastModifiedAt != null) {
                                    put("last_modified_at", lastModifiedAt)
                                }
                            }.toString()
                            // Only the targeting column is written, so the row's other columns
                            // keep their stored values.
                            put("targetingRuleByteArray", byteArray)
                        }
                        val recordId = campaign.id
                        val rowCount = db.update("campaigns", contentValues, "id = ? ", arrayOf(recordId))
                        acc + rowCount
                    }
                }
            }
        }
        // Both kinds produce an Int row count, which is returned as Any.
        return rowCount
    }
}
