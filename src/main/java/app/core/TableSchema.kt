/*
 * Turns an integer selector into table setup work. createTableSql picks CREATE TABLE text for
 * either the campaigns table or the defaultevents table. createTable picks a setup action by the
 * same selector and hands it to createDatabaseFlow on the given database. Each action is built
 * with this schema and action type 0, so the selector is the only input that varies.
 */
package app.core

import android.database.sqlite.SQLiteDatabase
import app.events2.EventTableSchemaA
import app.events2.EventTableSchemaB
import app.events2.EventTableSchemaC
import app.feedback.QueueTableSchema
import app.flow.SingleValueFlow
import app.forms.db.FormsTableSetup
import app.util.createDatabaseFlow
import campaign.store.CampaignSchemaAction

/**
 * className is a numeric selector, not a name: values 0 to 5 each map to a distinct action in
 * createTable.
 */
class TableSchema(private val className: Int) {


    /**
     * Only 1 (the value whose createTable runs CampaignSchemaAction) gives the campaigns table;
     * every other value gives defaultevents.
     */
    fun createTableSql(): String {
        return when (className) {
            // For 1, the campaigns table gets eleven columns with id as the VARCHAR key, and
            // timesShown, resetDuration and lastShown start at 0 when not supplied.
            1 -> {
                "CREATE TABLE IF NOT EXISTS %s (%s VARCHAR PRIMARY KEY, %s VARCHAR, %s INTEGER DEFAULT 0, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0);".format(
                    "campaigns",
                    "id",
                    "status",
                    "timesShown",
                    "formId",
                    "targetingId",
                    "createdAt",
                    "lastModified",
                    "bannerPosition",
                    "targetingRuleByteArray",
                    "resetDuration",
                    "lastShown"
                )
            }
            else -> {
                "CREATE TABLE IF NOT EXISTS %s (%s VARCHAR PRIMARY KEY, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s INTEGER DEFAULT 0, %s VARCHAR);".format(
                    "defaultevents",
                    "id",
                    "targetingId",
                    "campaignId",
                    "campaignFormId",
                    "modules",
                    "bannerPosition",
                    "createdAt",
                    "resetDuration",
                    "lastModifiedAt"
                )
            }

        }
    }


    fun createTable(sqLiteDatabase: SQLiteDatabase): SingleValueFlow<*> {
        // Negative values and values above 5 reach the else branch, so an unknown selector still
        // builds the queue table action rather than failing.
        return when (className) {
            0 -> sqLiteDatabase.createDatabaseFlow (TelemetryTableSetup(this, 0))

            1 -> sqLiteDatabase.createDatabaseFlow (CampaignSchemaAction(this, 0))

            2 -> sqLiteDatabase.createDatabaseFlow (FormsTableSetup(this, 0))

            3 -> sqLiteDatabase.createDatabaseFlow (EventTableSchemaA(this, 0))

            4 ->  sqLiteDatabase.createDatabaseFlow (EventTableSchemaB(this, 0))

            5 ->  sqLiteDatabase.createDatabaseFlow (EventTableSchemaC(this, 0))

            else ->  sqLiteDatabase.createDatabaseFlow (QueueTableSchema(this, 0))
        }

    }

}
