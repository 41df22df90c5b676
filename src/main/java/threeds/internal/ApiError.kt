package threeds.internal

import com.google.gson.annotations.SerializedName
import org.jetbrains.annotations.NotNull

/**
 * An error that the API has returned
 *
 * @param code the code of the error
 * @param message the message of the error
 */
abstract class ApiError(
    @SerializedName("code") @NotNull override val code: String,
    @SerializedName("message") @NotNull override val publicMessage: String
) : ApiErrorBase(code, publicMessage)
