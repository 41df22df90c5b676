/*
 * Session data for the Adyen flow, read by Gson from the JSON keys id, links and sdk.
 */
package com.norladex.three_d_secure.internal.adyen

import com.google.gson.annotations.SerializedName
import com.norladex.three_d_secure.internal.session.LinkDTO
import com.norladex.three_d_secure.internal.session.SessionDTO

/**
 * Satisfies SessionDTO with id and links, and sdk carries the AdyenDTO payload.
 */
internal data class AdyenSessionDTO(
    @SerializedName("id")
    override val id: String,
    @SerializedName("links")
    override val links: List<LinkDTO>,
    @SerializedName("sdk")
    val sdk: AdyenDTO
): SessionDTO
