package com.garvatro.threeds.domain.model

import android.content.pm.PackageManager
import android.provider.Settings
import com.garvatro.eventlogger.CheckoutEventLoggerExtensions
import com.garvatro.threeds.sessions.domain.model.ChannelData
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.google.gson.Gson
import kotlin.reflect.KProperty1
import threeds.internal.AuthenticationException
import threeds.internal.CollectedValue
import threeds.internal.DataValue
import threeds.internal.DeviceInfoProvider
import threeds.internal.DeviceInfoProviderImpl
import threeds.internal.DeviceInformation
import threeds.internal.LogEvents
import threeds.internal.PayloadTransformer
import threeds.internal.SdkAuthenticationException
import threeds.internal.SecurityWarningsIncomplete
import threeds.internal.SettingKey
import threeds.internal.UnavailableValue

/**
 * Holds the three inputs for one build; each must be set again before every build, because a
 * successful build clears them.
 */
class ChannelDataBuilder internal constructor(
    private val deviceInfoProvider: DeviceInfoProvider,
    private val gson: Gson,
) {

    private var encryptor: PayloadTransformer? = null

    private var publicKeyJWK: String? = null

    private var authenticationParameters: AuthenticationChannelParameters? = null

    @Throws(
        PackageManager.NameNotFoundException::class,
        Settings.SettingNotFoundException::class,
        AuthenticationException::class,
        SdkAuthenticationException::class,
    )
    fun build(): ChannelData {
        // A missing input fails here with IllegalStateException, before any device data is
        // collected.
        val encryptor = requireValue(ChannelDataBuilder::encryptor)
        val publicKeyJWK = requireValue(ChannelDataBuilder::publicKeyJWK)
        val authenticationParameters = requireValue(ChannelDataBuilder::authenticationParameters)
        val provider = deviceInfoProvider as DeviceInfoProviderImpl
        // Device information is collected once and cached on the provider
        val collectedData = provider.deviceInformation ?: run {
            val deviceDataCollector = provider.deviceDataCollector
            val context = provider.context
            val warningsResult = with(CheckoutEventLoggerExtensions) {
                deviceDataCollector.warningsCollector.collectWarnings(2000L)
                    .log(LogEvents.securityWarningsCollected)
            }
            // This throws before the result is cached on the provider, so the next build retries
            // the collection.
            if (!warningsResult.isComplete) {
                throw AuthenticationException(SecurityWarningsIncomplete, "Security warnings did not complete")
            }
            val applicationContext = context.applicationContext
            val collectedValues = LinkedHashMap<SettingKey, DataValue>()
            for (collector in deviceDataCollector.collectors) {
                // A SecurityException from one collector only skips that collector; its keys are
                // then reported as RE04 below.
                try {
                    collectedValues.putAll(collector.collect(applicationContext))
                } catch (e: SecurityException) {
                    Checkout3DSLogger.logException(
                        e,
                        "Unhandled security exception in process ${collector.javaClass}",
                    )
                }
            }
            val deviceData = LinkedHashMap<String, Any?>()
            val deviceParameterNotAvailable = LinkedHashMap<String, String>()
            // Every SettingKey ends up in exactly one of the two maps, in SettingKey declaration
            // order. Keys that no collector set are reported as RE04.
            for (key in SettingKey.values()) {
                when (val value = collectedValues[key]) {
                    is CollectedValue -> deviceData[key.code()] = value.value
                    is UnavailableValue -> deviceParameterNotAvailable[key.code()] = value.reasonCode
                    else -> {
                        deviceParameterNotAvailable[key.code()] = "RE04"
                        Checkout3DSLogger.log(
                            "DeviceInfoCollectors did not initialise value for $key (Code: ${key.code()})",
                        )
                    }
                }
            }
            val warnings = warningsResult.warnings
            // No warnings gives null. Warnings with no SW-prefixed id give an empty list instead.
            val securityWarnings = if (warnings.isEmpty()) {
                null
            } else {
                warnings.filter { it.id.startsWith("SW") }.map { it.id }
            }
            DeviceInformation(
                deviceData = deviceData,
                deviceParameterNotAvailable = deviceParameterNotAvailable,
                securityWarnings = securityWarnings,
                dataVersion = "1.6",
            ).also { provider.deviceInformation = it }
        }
        // Uses a copy, so the cached deviceData never holds a transaction id. The PLATFORM entry
        // is replaced on each build.
        val deviceInformation = DeviceInformation(
            deviceData = collectedData.deviceData.toMutableMap()
                .apply { put(SettingKey.PLATFORM.code(), authenticationParameters.transactionId) },
            deviceParameterNotAvailable = collectedData.deviceParameterNotAvailable,
            securityWarnings = collectedData.securityWarnings,
            dataVersion = collectedData.dataVersion,
        )
        // Only the device information is encrypted; the other ChannelData fields are sent as set.
        val json = gson.toJson(deviceInformation)
        val encryptedDeviceData = encryptor.transform(json)
        return ChannelData(
            sdkAppId = authenticationParameters.sdkAppId,
            sdkTransactionId = authenticationParameters.transactionId,
            deviceData = encryptedDeviceData,
            sdkMaxTimeout = authenticationParameters.maxTimeoutMinutes,
            sdkEphemPubKey = publicKeyJWK,
            sdkInterfaceType = authenticationParameters.sdkInterfaceType,
            sdkReferenceNumber = authenticationParameters.sdkReferenceNumber,
            sdkUiElements = authenticationParameters.sdkUiElements,
        ).also {
            // Cleared only on success; if any step above throws, the inputs stay set.
            this.encryptor = null
            this.authenticationParameters = null
            this.publicKeyJWK = null
        }
    }

    fun withEncryptor(
        encryptor: PayloadTransformer,
    ): ChannelDataBuilder = apply {
        this.encryptor = encryptor
    }

    fun withAuthenticationParameters(
        authenticationParameters: AuthenticationChannelParameters,
    ): ChannelDataBuilder = apply {
        this.authenticationParameters = authenticationParameters
    }

    fun withPublicKeyJWK(
        publicKey: String,
    ): ChannelDataBuilder = apply {
        this.publicKeyJWK = publicKey
    }

    /**
     * The property is read on this builder, and the error message uses its Kotlin name.
     */
    private fun <T : Any> requireValue(property: KProperty1<ChannelDataBuilder, T?>): T =
        property.get(this) ?: error("Need ${property.name} for channel data")
}
