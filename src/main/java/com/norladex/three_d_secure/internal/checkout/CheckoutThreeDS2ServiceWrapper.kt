/*
 * Turns the standalone 3DS service into a stateful holder. initialize wraps the context,
 * configuration, locale and UI customisation into one service configuration and, on success,
 * stores the ThreeDS2Service it returns. createTransaction and cleanup both work through that
 * stored service, so they have to follow a successful initialize; before that they return null or
 * do nothing rather than fail. Results come back as CheckoutResult, with failures turned into a
 * message string.
 */
package com.norladex.three_d_secure.internal.checkout

import android.content.Context
import com.garvatro.threeds.Environment
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.UICustomization
import com.garvatro.threeds.standalone.Standalone3DSService
import com.garvatro.threeds.standalone.api.ThreeDS2Service
import com.garvatro.threeds.standalone.api.Transaction
import com.garvatro.threeds.standalone.models.ConfigParameters
import com.garvatro.threeds.standalone.models.StandaloneResult
import com.garvatro.threeds.standalone.models.ThreeDS2ServiceConfiguration
import java.util.Locale

internal class CheckoutThreeDS2ServiceWrapper(private val standalone3DSService: Standalone3DSService) {
    companion object Factory {
        fun create(environment: Environment) = CheckoutThreeDS2ServiceWrapper(
            standalone3DSService = Standalone3DSService(environment)
        )
    }

    /**
     * Null until a successful initialize; a failed initialize leaves any earlier stored value
     * unchanged, and cleanup does not reset it.
     */
    var threeDS2Service: ThreeDS2Service? = null

    /**
     * The message ends with the error code and then the error type, so code 203 with type X gives
     * "...Internal error 203 X".
     */
    private fun onInitFailure(error: AuthenticationError): CheckoutResult = CheckoutResult.Failure(
        message = "Error initialising Checkout SDK: Internal error ${error.errorCode} ${error.errorType}"
    )

    private fun onInitSuccess(service: ThreeDS2Service): CheckoutResult {
        threeDS2Service = service
        return CheckoutResult.Success
    }

    /**
     * A null locale or UI customisation falls back to the device default locale or a default
     * UICustomization, so callers can leave out either one.
     */
    fun initialize(
        context: Context,
        configParameters: ConfigParameters,
        locale: Locale? = null,
        uiCustomization: UICustomization? = null
    ): CheckoutResult =
        when (
            val result = standalone3DSService.initialize(
                ThreeDS2ServiceConfiguration(
                    context = context,
                    configParameters = configParameters,
                    locale = locale ?: Locale.getDefault(),
                    uiCustomization = uiCustomization ?: UICustomization()
                )
            )
        ) {
            is StandaloneResult.Success -> onInitSuccess(result.value)
            is StandaloneResult.Failure -> onInitFailure(result.error)
        }

    fun createTransaction(): Transaction? = threeDS2Service?.createTransaction()

    fun cleanup() = threeDS2Service?.cleanup()
}
