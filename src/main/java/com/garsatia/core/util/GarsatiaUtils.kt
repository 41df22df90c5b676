/*
 * Builds session payloads carrying a fresh random session id and runs emulator and root checks,
 * passing each result to LogUtils. createPayload gets its id from randomSession, which renders ten
 * random bytes from ByteUtils as hex.
 */
package com.garsatia.core.util

import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import com.garsatia.core.callback.GarsatiaCallback
import com.garsatia.core.model.Payload
import com.scottyab.rootbeer.RootBeer

internal class GarsatiaUtils {

    @Keep
    companion object {
        fun createPayload(
            siteId: String,
            userId: String,
            customVars: String? = null,
            sessionId: String? = null,
            callback: GarsatiaCallback<Payload>? = null
        ): Payload {
            val payload = Payload(
                siteId, userId,
                StringUtils.source,
                randomSession(), customVars, sessionId
            )
            // The callback receives the same payload that is then returned.
            callback?.success(payload)
            return payload
        }

        fun isProbablyEmulator(): Boolean? {
            // Since && binds tighter than ||, the BRAND and DEVICE test counts only when both
            // start with "generic".
            val probablyEmulator = (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.BOARD == "QC_Reference_Phone"
                    || Build.MANUFACTURER.contains("Genymotion")
                    || Build.HOST.startsWith("Build")
                    || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                    || ("google_sdk" == Build.PRODUCT))

            LogUtils.log("IsProbablyEmulator", probablyEmulator)

            // Yields true when any check matches and null otherwise, never false.
            return true.takeIf { probablyEmulator }
        }

        fun isProbablyRooted(context: Context): Boolean? {
            var probablyRooted: Boolean? = null

            try {
                // Any exception from the root checks leaves the result null instead of
                // propagating.
                probablyRooted = with(RootBeer(context)) {
                    setLogging(false)
                    isRootedWithoutBusyBoxCheck
                }
            } catch (ex: java.lang.Exception) {
                LogUtils.log(ex)
            }

            LogUtils.log("IsProbablyRooted", probablyRooted)
            return probablyRooted

        }

        fun randomSession(): String {
            // Ten random bytes give a 20-character uppercase hex string.
            return ByteUtils.bytesToHexString(ByteUtils.getSomeBytes(10))
        }
    }
}
