/*
 * Gson data carrier whose SerializedName annotations fix the JSON keys; it describes the SDK and
 * nests one entry per payment service provider.
 */
package payment.sdk

import com.google.gson.annotations.SerializedName

data class SDKInformationDTO(
    @SerializedName("operatingSystem")
    private val operatingSystem: String = "Android",
    @SerializedName("version")
    private val version: String = "3.3.4",
    @SerializedName("paymentServiceProviders")
    private val paymentServiceProviders: List<PaymentServiceProvider>
){
    data class PaymentServiceProvider(
        @SerializedName("paymentServiceProvider")
        val paymentServiceProvider: String,
        @SerializedName("version")
        val version: String
    )
}
