/*
 * A single link object whose href string is read from the JSON href key.
 */
package com.garvatro.threeds.sessions.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class SessionLinkDTO(
    @SerializedName("href") val href: String
)
