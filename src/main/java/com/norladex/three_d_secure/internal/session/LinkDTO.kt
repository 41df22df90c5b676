/*
 * One link from a Gson-parsed session: its relation name and URL.
 */
package com.norladex.three_d_secure.internal.session

import com.google.gson.annotations.SerializedName

internal data class LinkDTO(
    @SerializedName("rel") val rel: String,
    @SerializedName("href") val href: String
)
