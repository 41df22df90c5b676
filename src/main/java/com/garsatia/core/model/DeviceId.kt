package com.garsatia.core.model

import android.content.Context
import android.database.Cursor
import android.provider.Settings

import com.garsatia.core.repository.DatabaseService
import com.garsatia.core.util.ByteUtils
import com.garsatia.core.util.StringUtils

/**
 * The device's identity: a generated id that is kept in the device table, with the hardware
 * identifiers the platform still hands out (on current Android only the Android id).
 */
class DeviceId internal constructor(
    @JvmField val id: String,
    val imei: String?,
    val imsi: String?,
    val bluetoothMAC: String?,
    val wiFiMAC: String?,
    val androidId: String?
) {

    /**
     * Reads the row the cursor stands on; the device table's columns follow the row number.
     */
    internal constructor(cursor: Cursor) : this(
        cursor.getString(1),
        cursor.getString(2),
        cursor.getString(3),
        cursor.getString(4),
        cursor.getString(5),
        cursor.getString(6)
    )

    fun getId(): String = id

    companion object {
        @Volatile
        private var sharedInstance: DeviceId? = null

        /**
         * The stored device id, read (or generated and stored) once per process.
         */
        @JvmStatic
        fun getSharedInstance(context: Context): DeviceId {
            return sharedInstance ?: synchronized(this) {
                sharedInstance ?: DatabaseService(context).getDeviceId().also { sharedInstance = it }
            }
        }

        /**
         * Keeps the given id, or makes a new random one when it is null.
         */
        @JvmStatic
        fun calculateDeviceId(deviceId: String?, context: Context): DeviceId {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val id = deviceId ?: ByteUtils.prep(StringUtils.source, ByteUtils.bytesToHexString(ByteUtils.getSomeBytes(32)))
            return DeviceId(id, null, null, null, null, androidId)
        }
    }
}
