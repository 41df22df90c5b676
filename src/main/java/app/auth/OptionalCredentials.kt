/*
 * Holds an authentication token response in which every field, including the id and access tokens,
 * may be null; Gson maps the snake_case JSON keys to these properties.
 */
package app.auth

import com.google.gson.annotations.SerializedName
import java.util.Date

data class OptionalCredentials(
    @field:SerializedName("id_token")
    val idToken: String?,

    @field:SerializedName("access_token")
    val accessToken: String?,

    @field:SerializedName("token_type")
    val type: String?,

    @field:SerializedName("refresh_token")
    val refreshToken: String?,

    @field:SerializedName("expires_at")
    val expiresAt: Date?,

    @field:SerializedName("scope")
    val scope: String?,
)
