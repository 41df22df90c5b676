/*
 * Builds a fresh b_2 object for each call and fills it from the SDK configuration. The SDK's
 * environment type is mapped to an a_2 value, and the logging flag is copied across. A fixed c_2
 * value is set, along with a JSON array of five challenge UI entries. UI customisation is
 * converted through UiCustomisationProvider.
 */
package com.norladex.three_d_secure.internal.cardinal

import android.content.Context
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.cardinal.uicustomisation.UiCustomisationProvider
import threeds.EnvironmentType
import org.json.JSONArray
import t7.a_2
import t7.c_2
import u7.b_2

private const val CHALLENGE_TIMEOUT_MINUTES = 5
private const val REQUEST_TIMEOUT_MILLIS = 8000

internal class CardinalConfigurationParamsProvider(
    private val sdkConfiguration: SdkConfiguration,
    private val uiCustomisationProvider: UiCustomisationProvider,
) {
    companion object Factory {
        fun create(context: Context, sdkConfiguration: SdkConfiguration): CardinalConfigurationParamsProvider {
            return CardinalConfigurationParamsProvider(
                sdkConfiguration,
                UiCustomisationProvider.create(context),
            )
        }
    }

    /**
     * This is a `when` expression over an enum, so adding a value to EnvironmentType stops it
     * compiling until that value is mapped here.
     */
    private fun getCardinalEnvironment() = when (sdkConfiguration.environmentType) {
        EnvironmentType.STAGING -> a_2.STAGING
        EnvironmentType.PRODUCTION -> a_2.PRODUCTION
    }

    /**
     * Nothing is cached, so callers never share one config object.
     */
    fun getConfiguration(): b_2 {
        val config = b_2()
        config.c = getCardinalEnvironment()
        config.g = sdkConfiguration.isLoggingEnabled
        config.a = c_2.BOTH

        // Supported challenge UI types
        val ui = JSONArray()
        // The array keeps the insertion order shown, from OTP through HTML.
        ui.put(t7.b_2.OTP)
        ui.put(t7.b_2.SINGLE_SELECT)
        ui.put(t7.b_2.MULTI_SELECT)
        ui.put(t7.b_2.OOB)
        ui.put(t7.b_2.HTML)

        config.b = ui

        // Customisation is read from sdkConfiguration on every call, so later changes show up in
        // the next config.
        config.e = uiCustomisationProvider.get(sdkConfiguration.uiCustomisation)
        return config
    }
}
