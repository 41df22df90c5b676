/*
 * Gson shape of a session response, carrying the SessionDTO id and links plus the Cardinal SDK
 * data read from the "sdk" key.
 */
package com.norladex.three_d_secure.internal.cardinal

import com.google.gson.annotations.SerializedName
import com.norladex.three_d_secure.internal.session.LinkDTO
import com.norladex.three_d_secure.internal.session.SessionDTO

internal data class CardinalSessionDTO(
    @SerializedName("id") override val id: String,
    @SerializedName("links") override val links: List<LinkDTO>,
    @SerializedName("sdk") val sdk: CardinalDTO
) : SessionDTO
