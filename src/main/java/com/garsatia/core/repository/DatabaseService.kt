package com.garsatia.core.repository

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import androidx.annotation.Keep

import com.garsatia.core.model.DeviceId

/**
 * Facilitates access to the underlying device persistent storage.
 *
 * @property context instance of Android's Context class.
 */
internal class DatabaseService(private val context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Queries the underlying device storage for a given [SQLiteDatabase] instance.
     * If there is a result, this will be returned, and if there isn't this function calls [calculateDeviceIdAndStore].
     *
     * @param database A writable [SQLiteDatabase] instance.
     * @return A correctly formatted [DeviceId] based on the called made to the underlying device storage.
     */
    private fun queryDeviceId(database: SQLiteDatabase): DeviceId {
        // Rows are only ever appended, so the highest AUTOINCREMENT id is the most recently stored
        // device id.
        val queryResult = database.rawQuery("SELECT * FROM $deviceTableName ORDER BY id DESC LIMIT 1", null)

        if (null == queryResult) {
            calculateDeviceIdAndStore(database)
        }

        val deviceId = if (queryResult.moveToFirst()) {
            val deviceIdStringResult = queryResult.getString(queryResult.getColumnIndexOrThrow(deviceIdRow))

            // A null or empty value is treated like having no row: a new id is generated and
            // inserted.
            if (deviceIdStringResult.isNullOrEmpty()) {
                calculateDeviceIdAndStore(database)
            } else {
                // DeviceId reads from the cursor while it is on the first row, so this must run
                // before the cursor is closed below.
                DeviceId(queryResult)
            }
        } else {
            calculateDeviceIdAndStore(database)
        }

        queryResult.close()

        return deviceId
    }

    /**
     * Calculates a new [DeviceId] and stores it in the given database.
     */
    private fun calculateDeviceIdAndStore(database: SQLiteDatabase): DeviceId {
        val generatedDeviceId = DeviceId.calculateDeviceId(null, context)

        // insertOrThrow raises on failure, and the exception reaches the caller of getDeviceId.
        // The new row becomes the newest, so later queries return it.
        database.insertOrThrow(
            deviceTableName,
            null,
            getDeviceIdContentValues(generatedDeviceId)
        )

        return generatedDeviceId
    }

    /**
     * Called at runtime by the SDK to resolve the device's attributes used to construct a Garsatia client.
     *
     * @return A properly formatted instance of [DeviceId] built from either the device, calculation, or device storage.
     */
    internal fun getDeviceId(): DeviceId {
        // Writable because the query may insert a row. The first access creates the database and
        // runs onCreate.
        val currentDatabaseInstance = writableDatabase
        val returnValue = queryDeviceId(currentDatabaseInstance)

        // The database is closed after every call and reopened on the next one.
        currentDatabaseInstance.close()

        return returnValue
    }

    /**
     * Saves a calculated [DeviceId] to the [SQLiteDatabase] instance's underlying device storage.
     *
     * @param deviceId An instance of a correctly formatted [DeviceId].
     */
    internal fun setDeviceId(deviceId: DeviceId) {
        val currentDatabaseInstance = writableDatabase

        // Appends instead of updating. Older rows stay, but queries only read the newest.
        currentDatabaseInstance.insertOrThrow(
            deviceTableName,
            null,
            getDeviceIdContentValues(deviceId)
        )

        currentDatabaseInstance.close()
    }

    /**
     * Called when the database is created.
     *
     * @param database A writable instance of the underlying [SQLiteDatabase].
     */
    override fun onCreate(database: SQLiteDatabase) {
        // AUTOINCREMENT never reuses ids, which keeps "newest row has the highest id" true after
        // deletions.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS $deviceTableName (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, $deviceIdRow TEXT, $imeiRow TEXT, $imsiRow TEXT, " +
                "$bluetoothMacRow TEXT, $wifiMacRow TEXT, " +
                "$androidIdRow TEXT);"
        )
    }

    /**
     * Parses the values and converts them into the correct types required by the [SQLiteDatabase] instance's underlying storage.
     *
     * @param deviceId A [DeviceId] object containing the string values required to make up the [ContentValues].
     * @return The typed [ContentValues] required by the underlying device storage.
     */
    private fun getDeviceIdContentValues(deviceId: DeviceId): ContentValues {
        val contentValues = ContentValues()

        // A null property is stored as SQL NULL in its column.
        contentValues.put(deviceIdRow, deviceId.id)
        contentValues.put(imeiRow, deviceId.imei)
        contentValues.put(imsiRow, deviceId.imsi)
        contentValues.put(bluetoothMacRow, deviceId.bluetoothMAC)
        contentValues.put(wifiMacRow, deviceId.wiFiMAC)
        contentValues.put(androidIdRow, deviceId.androidId)

        return contentValues
    }

    /**
     * Called when the [DatabaseService] needs to be upgraded.
     *
     * @param database the database instance.
     * @param oldVersion the old version integer.
     * @param newVersion the new version integer.
     */
    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) { }

    /**
     * Keeps the companion and its constants from being removed or renamed by code shrinking.
     */
    @Keep
    companion object {
        /**
         * Raising this calls onUpgrade, which does nothing, so an existing table keeps its old
         * schema.
         */
        private const val DATABASE_VERSION: Int = 1
        private const val DATABASE_NAME: String = "com.garsatia.sdk.device"
        private const val deviceTableName: String = "device"
        /**
         * These column names are already stored on devices. Renaming them stops existing rows from
         * being read.
         */
        private const val deviceIdRow: String = "one"
        private const val imeiRow: String = "two"
        private const val imsiRow: String = "three"
        private const val bluetoothMacRow: String = "four"
        private const val wifiMacRow: String = "five"
        private const val androidIdRow: String = "six"
    }
}
