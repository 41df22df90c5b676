/*
 * Enum of SDK interface types; the empty companion object lets extensions be declared on the type
 * itself.
 */
package com.garvatro.threeds.sessions.data.model

import androidx.annotation.Keep

@Keep
internal enum class SdkInterfaceTypeDTO {
    NATIVE, HTML, BOTH;

    companion object
}
