/*
 * Enum of SDK UI element kinds; the empty companion object gives extensions a place on the type.
 */
package com.garvatro.threeds.sessions.data.model

import androidx.annotation.Keep

@Keep
internal enum class SdkUiElementDTO {
    TEXT, SINGLE_SELECT, MULTI_SELECT, OOB, HTML_OTHER;

    companion object
}
