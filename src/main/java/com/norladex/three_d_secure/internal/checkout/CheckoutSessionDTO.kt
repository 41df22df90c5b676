/*
 * Gson-mapped session payload: id and links fulfil SessionDTO, while the JSON key "sdk" carries
 * the SDK-specific CheckoutDTO.
 */
package com.norladex.three_d_secure.internal.checkout

import com.google.gson.annotations.SerializedName
import com.norladex.three_d_secure.internal.session.LinkDTO
import com.norladex.three_d_secure.internal.session.SessionDTO

internal data class CheckoutSessionDTO(
    @SerializedName("id")
    override val id: String,
    @SerializedName("links")
    override val links: List<LinkDTO>,
    @SerializedName("sdk")
    val sdk: CheckoutDTO
) : SessionDTO
