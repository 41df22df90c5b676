/*
 * Maps the session's link object, where acs_url and term_url each hold an href and stay null when
 * missing.
 */
package com.garvatro.threeds.sessions.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class GetSessionLinksDTO(
    @SerializedName("acs_url") val acsUrl: SessionLinkDTO?,
    @SerializedName("term_url") val termUrl: SessionLinkDTO?
)
