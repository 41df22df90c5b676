/*
 * Base for API errors, with a code and a public message read by Gson.
 */
package threeds.internal

import com.google.gson.annotations.SerializedName

abstract class ApiErrorBase2(
    @SerializedName("base_code")
    open val code: String,
    @SerializedName("base_public_message")
    open val publicMessage: String
)
