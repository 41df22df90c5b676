/*
 * Sets up the campaigns table on the SQLiteDatabase passed in. Kind 0 drops the table if it exists
 * and then recreates it from the schema's create SQL. Any other kind only runs that create SQL.
 * Either way it returns Unit.
 */
package campaign.store

import android.database.sqlite.SQLiteDatabase
import app.core.TableSchema
import kotlin.Unit

internal class CampaignSchemaAction(private val queries: TableSchema, private val kind: Int) : (Any?) -> Any {
    override fun invoke(obj: Any?): Any {
        when (kind) {
            0 -> {
                val db = obj as SQLiteDatabase
                db.execSQL(String.format("DROP TABLE IF EXISTS %s", "campaigns"))
                db.execSQL(this.queries.createTableSql())
            }
            else -> {
                val db = obj as SQLiteDatabase
                db.execSQL(this.queries.createTableSql())
            }
        }
        return Unit
    }
}
