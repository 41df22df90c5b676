package app.util

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import threeds.internal.ThreeDSProtocolVersions

/**
 * Protocol version checks of the 3DS SDK.
 */
internal object ProtocolVersionUtils {
    /** True for the protocol versions the SDK supports (ThreeDSProtocolVersions.supportedProtocolVersions). */
    fun isProtocolSupported(protocolVersion: ProtocolVersion): Boolean =
        ThreeDSProtocolVersions.supportedProtocolVersions.contains(protocolVersion)
}
