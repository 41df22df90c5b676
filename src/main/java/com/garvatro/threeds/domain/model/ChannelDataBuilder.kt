/*
 * Builds the ChannelData for a 3DS authentication from three inputs and the device's data. The
 * caller sets an encryptor, an ephemeral public key JWK and the authentication parameters with the
 * chained with* methods, then calls build. build checks that all three are set, then collects
 * device information (or reuses the copy cached on the provider). It adds the transaction id to a
 * per-build copy, turns that copy into JSON with Gson and encrypts it. After a successful build it
 * clears the three inputs, so each build needs them to be set again, while the cached device
 * information on the provider lasts across builds.
 */
package com.garvatro.threeds.domain.model

import android.content.pm.PackageManager
import android.provider.Settings
import com.garvatro.eventlogger.CheckoutEventLoggerExtensions
import com.garvatro.threeds.sessions.domain.model.ChannelData
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import core.VoidCallback
import com.google.gson.Gson
import kotlin.reflect.KProperty1
import threeds.internal.AuthenticationException
import threeds.internal.DataValue
import threeds.internal.DeviceInfoCollector
import threeds.internal.DeviceInformation
import threeds.internal.PayloadTransformer
import threeds.internal.SdkAuthenticationException
import threeds.internal.SecurityWarningsIncomplete
import threeds.internal.SettingKey
import threeds.internal.ErrorReasonBase
import threeds.internal.SettingValue

internal class ChannelDataBuilder internal constructor(
    private val deviceInfoProvider: DeviceInfoCollector,
    private val gson: Gson,
) {

    /**
     * Set only through withEncryptor and reset to null after every successful build, as are the
     * two fields below.
     */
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
        // The properties are checked in this order, so the error names the first one that is
        // missing, and nothing is collected or encrypted until all three are present.
        val encryptor = requireValue(ChannelDataBuilder::encryptor)
        val publicKeyJWK = requireValue(ChannelDataBuilder::publicKeyJWK)
        val authenticationParameters = requireValue(ChannelDataBuilder::authenticationParameters)
        val provider = deviceInfoProvider
        // Device information is collected once and cached on the provider
        val collectedData = provider.deviceInfo ?: run {
            val deviceDataCollector = provider.deviceInfoBuilder
            val context = provider.context
            val warningsResult = with(CheckoutEventLoggerExtensions) {
                // Security warnings are gathered before any device data; if they are incomplete,
                // build throws before anything is cached, so the next build collects everything
                // again.
                deviceDataCollector.securityWarningsCollector.collectWarnings(2000L)
                    .also { it.log { result -> Checkout3DSLogger.logSecurityCheck(VoidCallback.DEVICE_DATA_COLLECTION, result) } }
            }
            if (!warningsResult.allChecksComplete) {
                throw AuthenticationException(SecurityWarningsIncomplete.INSTANCE, "Security warnings did not complete")
            }
            val applicationContext = context.applicationContext
            val collectedValues = LinkedHashMap<SettingKey, SettingValue>()
            for (collector in deviceDataCollector.deviceInfoCollectors) {
                // A SecurityException from one collector is logged and skipped, so the other
                // collectors still add their values; keys only it would have filled reach the
                // fallback branch below. putAll lets a later collector overwrite an earlier value
                // for the same key.
                try {
                    @Suppress("UNCHECKED_CAST")
                    collectedValues.putAll(collector.collectDeviceInfo(applicationContext) as Map<SettingKey, SettingValue>)
                } catch (e: SecurityException) {
                    Checkout3DSLogger.logException(
                        e,
                        "Unhandled security exception in process ${collector.javaClass}",
                    )
                }
            }
            val deviceData = LinkedHashMap<String, Any>()
            val deviceParameterNotAvailable = LinkedHashMap<String, String>()
            // Every SettingKey ends up in exactly one of the two maps: a DataValue goes into
            // deviceData, an ErrorReasonBase puts its reason into deviceParameterNotAvailable, and
            // a missing or other value records "RE04" and is logged. For example, a key whose
            // collector threw gets deviceParameterNotAvailable[key.code()] = "RE04".
            for (key in SettingKey.values()) {
                when (val value = collectedValues[key]) {
                    is DataValue -> deviceData[key.code()] = value.value
                    is ErrorReasonBase -> deviceParameterNotAvailable[key.code()] = value.reason
                    else -> {
                        deviceParameterNotAvailable[key.code()] = "RE04"
                        Checkout3DSLogger.f(
                            "DeviceInfoCollectors did not initialise value for $key (Code: ${key.code()})",
                        )
                    }
                }
            }
            val warnings = warningsResult.warnings
            // An empty warnings list gives null, but a non-empty list with no id starting with
            // "SW" gives an empty list, not null.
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
            ).also { provider.deviceInfo = it }
        }
        // Uses a copy, so the cached deviceData never holds a transaction id. The SDK_TRANS_ID
        // entry is replaced on each build.
        val deviceInformation = DeviceInformation(
            deviceData = collectedData.deviceData.orEmpty().toMutableMap()
                .apply { put(SettingKey.SDK_TRANS_ID.code(), authenticationParameters.transactionId) },
            deviceParameterNotAvailable = collectedData.deviceParameterNotAvailable,
            securityWarnings = collectedData.securityWarnings,
            dataVersion = collectedData.dataVersion,
        )
        // The JSON of the per-build copy, including SDK_TRANS_ID, is the only device data that
        // ChannelData carries, and only in encrypted form.
        val json = gson.toJson(deviceInformation)
        val encryptedDeviceData = encryptor.transform(json)
        return ChannelData(
            sdkAppId = authenticationParameters.sdkAppId,
            sdkTransactionId = authenticationParameters.transactionId,
            sdkEncryptedData = encryptedDeviceData,
            sdkMaxTimeoutMinutes = authenticationParameters.maxTimeoutMinutes,
            sdkEphemeralPubJwk = publicKeyJWK,
            sdkInterfaceType = authenticationParameters.sdkInterfaceType,
            sdkReferenceNumber = authenticationParameters.sdkReferenceNumber,
            sdkUiElements = authenticationParameters.sdkUiElements,
        ).also {
            // This runs only after ChannelData is created; if any earlier step throws, the inputs
            // stay set and build can be called again without setting them anew.
            this.encryptor = null
            this.authenticationParameters = null
            this.publicKeyJWK = null
        }
    }

    /**
     * Each setter returns this builder for chaining, and a later call replaces an earlier value.
     */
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
     * Reading through the property reference lets the error name the missing field, e.g. "Need
     * publicKeyJWK for channel data", which error raises as an IllegalStateException.
     */
    private fun <T : Any> requireValue(property: KProperty1<ChannelDataBuilder, T?>): T =
        property.get(this) ?: error("Need ${property.name} for channel data")
}
