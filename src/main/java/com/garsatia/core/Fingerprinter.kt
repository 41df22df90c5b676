/*
 * Builds a device fingerprint in one synchronous pass and reports it through a callback.
 * generateFingerprint gathers the stored DeviceId, the emulator and root guesses, display metrics,
 * the current timezone offset, the default locale and, through carrierInfo, telephony details. Any
 * exception while gathering becomes a single failure call instead.
 */
package com.garsatia.core

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import com.garsatia.core.callback.GarsatiaCallback
import com.garsatia.core.model.CarrierInfo
import com.garsatia.core.model.DeviceId
import com.garsatia.core.model.DeviceInfo
import com.garsatia.core.model.DeviceProperties
import com.garsatia.core.model.Fingerprint
import com.garsatia.core.model.GarsatiaError
import com.garsatia.core.model.ScreenInfo
import com.garsatia.core.model.TimezoneInfo
import com.garsatia.core.util.GarsatiaUtils
import com.garsatia.core.util.LogUtils
import com.garsatia.core.util.toBcp47Language

import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Collects the device's fingerprint. Runs on the caller's thread; the result or the error goes to
 * the callback.
 */
internal object Fingerprinter {

    fun generateFingerprint(context: Context, callback: GarsatiaCallback<Fingerprint>?) {
        // Only the building sits inside the try, and success is called after it, so an exception
        // thrown by the callback's own success is not caught and reported as a failure.
        val fingerprint = try {
            val device = DeviceId.getSharedInstance(context)
            val metrics = context.resources.displayMetrics
            // The offset is taken for the current instant, so it includes daylight saving, and
            // toHours truncates toward zero: +5:30 (19,800,000 ms) becomes 5, and -3:30 becomes
            // -3.
            val timeZone = TimeZone.getDefault()
            Fingerprint(
                DeviceProperties(GarsatiaUtils.isProbablyEmulator(), GarsatiaUtils.isProbablyRooted(context)),
                DeviceInfo(device.bluetoothMAC, device.wiFiMAC, device.imei, device.imsi, device.androidId),
                carrierInfo(context),
                ScreenInfo(metrics.densityDpi, metrics.heightPixels, metrics.widthPixels),
                TimezoneInfo(
                    TimeUnit.MILLISECONDS.toHours(timeZone.getOffset(System.currentTimeMillis()).toLong()).toInt(),
                    timeZone.id
                ),
                Locale.getDefault().toBcp47Language()
            )
        } catch (ex: Exception) {
            // With a null callback the failure is dropped; the error text comes from LogUtils.log.
            callback?.failure(GarsatiaError(LogUtils.log(ex)))
            return
        }
        callback?.success(fingerprint)
    }

    /**
     * Null when the device has no telephony service. The carrier id exists from API 28 on.
     */
    private fun carrierInfo(context: Context): CarrierInfo? {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return null
        val carrierId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) telephony.simCarrierId.toString() else null
        return CarrierInfo(
            telephony.networkOperatorName,
            carrierId,
            telephony.simCountryIso,
            telephony.simOperator,
            telephony.isWorldPhone
        )
    }
}
