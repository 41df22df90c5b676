/*
 * Enum of channel kinds; with no @SerializedName, Gson matches JSON values to these constant
 * names.
 */
package com.garvatro.threeds.sessions.data.model

import androidx.annotation.Keep

@Keep
internal enum class ChannelTypeDTO {
    APP, BROWSER
}
