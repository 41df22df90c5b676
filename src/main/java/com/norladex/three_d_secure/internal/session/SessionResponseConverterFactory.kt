/*
 * Chooses the converter for a session response from its Content-Type header, with one converter
 * per payment flow. The network client calls create with the raw response, then uses the returned
 * converter to turn the body into a SessionDomain. An unrecognised type fails here rather than
 * during parsing.
 */
package com.norladex.three_d_secure.internal.session

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.UnknownContentTypeException
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.session.adyen.v2.AdyenV2SessionResponseConverter
import com.norladex.three_d_secure.internal.session.cardinal.CardinalSessionResponseConverter
import com.norladex.three_d_secure.internal.session.checkout.CheckoutSessionResponseConverter
import com.norladex.three_d_secure.internal.session.synthetic.SyntheticSessionResponseConverter
import okhttp3.Response

internal class SessionResponseConverterFactory(
    private val cardinalSessionConverter: NetworkClient.ResponseConverter<SessionDomain>,
    private val adyenV2SessionConverter: NetworkClient.ResponseConverter<SessionDomain>,
    private val syntheticSessionConverter: NetworkClient.ResponseConverter<SessionDomain>,
    private val checkoutSessionConverter: NetworkClient.ResponseConverter<SessionDomain>
) : NetworkClient.ResponseConverter.Factory<SessionDomain> {

    override fun create(response: Response): NetworkClient.ResponseConverter<SessionDomain> {
        // A missing header becomes "N/A", so the error message below still shows a readable value.
        val contentType = response.header("Content-Type") ?: "N/A"
        // Prefix matching lets a header with trailing parameters, such as a flow's type followed
        // by "; charset=utf-8", still select that flow. Branches are tested in order and the first
        // match wins, so the order matters if one flow's content type is a prefix of another's.
        return when {
            contentType.startsWith(PaymentFlow.CARDINAL.contentType) -> cardinalSessionConverter
            contentType.startsWith(PaymentFlow.ADYEN_V2.contentType) -> adyenV2SessionConverter
            contentType.startsWith(PaymentFlow.SYNTHETIC.contentType) -> syntheticSessionConverter
            contentType.startsWith(PaymentFlow.CHECKOUT.contentType) -> checkoutSessionConverter
            else -> throw UnknownContentTypeException("Unknown session response content type: $contentType")
        }
    }

    companion object Factory {
        /**
         * All four converters share the same Gson instance.
         */
        fun create(gson: Gson) = SessionResponseConverterFactory(
            cardinalSessionConverter = CardinalSessionResponseConverter.Factory.create(gson),
            adyenV2SessionConverter = AdyenV2SessionResponseConverter.Factory.create(gson),
            syntheticSessionConverter = SyntheticSessionResponseConverter.Factory.create(gson),
            checkoutSessionConverter = CheckoutSessionResponseConverter.Factory.create(gson)
        )
    }
}
