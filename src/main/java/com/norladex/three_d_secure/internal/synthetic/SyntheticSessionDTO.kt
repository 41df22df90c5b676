/*
 * Gson-mapped session record for the synthetic flow, carrying the card's bank identification
 * number, card type and SDK settings; id and links fulfil the SessionDTO contract.
 */
package com.norladex.three_d_secure.internal.synthetic

import com.google.gson.annotations.SerializedName
import com.norladex.three_d_secure.internal.session.LinkDTO
import com.norladex.three_d_secure.internal.session.SessionDTO

internal data class SyntheticSessionDTO(
    @SerializedName("id")
    override val id: String,
    @SerializedName("bankIdentificationNumber")
    val bankIdentificationNumber: String,
    @SerializedName("cardType")
    val cardType: String,
    @SerializedName("sdk")
    val sdk: SdkDTO,
    @SerializedName("links")
    override val links: List<LinkDTO>,
) : SessionDTO
