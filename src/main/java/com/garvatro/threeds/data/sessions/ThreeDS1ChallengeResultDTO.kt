/*
 * Models the two JSON shapes a 3DS1 challenge result may take, a result or an error. Gson parses
 * them through the custom adapter.
 */
package com.garvatro.threeds.data.sessions

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(ThreeDS1ChallengeResultDTOJsonAdapter::class)
internal sealed class ThreeDS1ChallengeResultDTO {

    /**
     * Chosen by the adapter only when both status and transaction_id keys are present.
     */
    data class ChallengeResultDTO(
        @SerializedName("transaction_id")
        var transactionId: String,
        @SerializedName("status")
        var status: String,
    ) : ThreeDS1ChallengeResultDTO()

    /**
     * Every field defaults to null, so an error body needs only error_type.
     */
    data class ErrorDTO(
        @SerializedName("request_id")
        var requestId: String? = null,
        @SerializedName("error_type")
        var errorType: String? = null,
        @SerializedName("error_codes")
        var errorCodes: List<String>? = null
    ) : ThreeDS1ChallengeResultDTO()
}
