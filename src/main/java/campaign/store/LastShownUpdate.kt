/*
 * Sets the lastShown column on the campaigns row whose id matches campaignId, using the
 * SQLiteDatabase passed in. It returns the number of rows updated, which is zero when no row has
 * that id.
 */
package campaign.store

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

internal class LastShownUpdate : (Any?) -> Any {
    private val campaignId: String
  private val lastShown: Long

    constructor(campaignId: String, lastShown: Long) {
        this.campaignId = campaignId
        this.lastShown = lastShown
    }

    override fun invoke(obj: Any?): Any {
        val db = obj as SQLiteDatabase
        val contentValues = ContentValues().apply {
            put("lastShown", this@LastShownUpdate.lastShown)
        }
        return db.update("campaigns", contentValues, "id = ? ", arrayOf(this.campaignId))
    }
}
