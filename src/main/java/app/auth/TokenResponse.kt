/*
 * Holds a token response with required id token, access token, type and expiry, plus an optional
 * refresh token and scope, read from snake_case JSON keys by Gson.
 */
package app.auth

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.Date

@Instrumented
open class TokenResponse(
    @field:SerializedName("id_token") val idToken: String,
    @field:SerializedName("access_token")val accessToken: String,
    @field:SerializedName("token_type") val type: String,
    @field:SerializedName("refresh_token") val refreshToken: String?,
    @field:SerializedName("expires_at") val expiresAt: Date,
    @field:SerializedName("scope") val scope: String?
) {
    /**
     * Not a constructor parameter, so it stays null until assigned after construction.
     */
    @SerializedName("recovery_code")
    var recoveryCode: String? = null
}
