package threeds.internal

import com.google.gson.annotations.SerializedName

/**
 * Gson fills code and message from the JSON fields of those names. The overrides are final.
 */
internal abstract class ApiErrorBase(
    @SerializedName("code") private val code: String,
    @SerializedName("message") private val message: String
) : ApiErrorBase2(code, message) {
    final override fun getCode(): String = code

    final override fun getPublicMessage(): String = message
}
