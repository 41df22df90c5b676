/*
 * Holds the identity strings attached to remote events. from fills them from the running app's
 * package info, the secure Android id and the Build fields, so callers supply only the product and
 * the environment.
 */
package com.garvatro.eventlogger.domain.model

import android.content.Context
import android.os.Build
import android.provider.Settings

/** Product, app and device details sent with remote events. */
data class RemoteProcessorMetadata(
    val productIdentifier: String,
    val productVersion: String,
    val environment: String,
    val appPackageName: String,
    val appPackageVersion: String,
    val appInstallId: String,
    val deviceName: String,
    val platform: String,
    val osVersion: String,
) {
    companion object {
        fun from(
            context: Context,
            environment: String,
            productIdentifier: String,
            productVersion: String,
        ): RemoteProcessorMetadata {
            // A failed package lookup is swallowed and leaves appPackageVersion empty instead of
            // throwing.
            val packageInfo = runCatching {
                context.packageManager.getPackageInfo(context.packageName, 0)
            }.getOrNull()
            // Every nullable source falls back to an empty string, so no field is null. deviceName
            // joins the manufacturer and the model with one space.
            return RemoteProcessorMetadata(
                productIdentifier = productIdentifier,
                productVersion = productVersion,
                environment = environment,
                appPackageName = context.packageName,
                appPackageVersion = packageInfo?.versionName ?: "",
                appInstallId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "",
                deviceName = "${Build.MANUFACTURER} ${Build.MODEL}",
                platform = "Android",
                osVersion = Build.VERSION.RELEASE ?: "",
            )
        }
    }
}
