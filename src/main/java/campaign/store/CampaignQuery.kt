/*
 * Wraps three operations on the campaigns table as function objects chosen by kind. Kind 0 clears
 * every row, kind 1 returns a Cursor over all rows, and any other kind reads the current cursor
 * row into an (id, lastModified) pair. The companion holds one shared instance for each kind.
 */
package campaign.store

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

internal class CampaignQuery private constructor(private val kind: Int) : (Any?) -> Any {
  override fun invoke(obj: Any?): Any {
    return when (kind) {
      0 -> {
        (obj as SQLiteDatabase).delete("campaigns", null, null)
      }
      1 -> {
        (obj as SQLiteDatabase).rawQuery("SELECT * FROM campaigns", null)
      }
      else -> {
        val cursor = obj as Cursor
        val id = cursor.getString(cursor.getColumnIndex("id"))
        val lastModified = cursor.getString(cursor.getColumnIndex("lastModified"))
        id to lastModified
      }
    }
  }

  companion object {
    @JvmField
    val deleteAll: CampaignQuery = CampaignQuery(0)
    @JvmField
    val selectAll: CampaignQuery = CampaignQuery(1)
    @JvmField
    val toIdPair: CampaignQuery = CampaignQuery(2)
  }
}
