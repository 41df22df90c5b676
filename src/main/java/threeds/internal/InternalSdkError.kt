package threeds.internal

import com.google.gson.annotations.SerializedName

/**
 * Base for internal SDK errors, which all share the same public message.
 *
 * @property code The internal error code.
 */
public abstract class InternalSdkError(
    @SerializedName("code")
    final override val code: String,
) : ApiErrorBase(code, "An internal SDK error occurred.") {

    /**
     * Serialized as "message". It must match the string passed to ApiErrorBase, and it is final,
     * so every subclass reports the same text.
     */
    @SerializedName("message")
    final override val publicMessage: String = "An internal SDK error occurred."
}
