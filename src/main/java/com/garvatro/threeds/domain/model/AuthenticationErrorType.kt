/*
 * Enumerates the five categories that an authentication error can fall into.
 */
package com.garvatro.threeds.domain.model

/** Category of an [AuthenticationError]. */
enum class AuthenticationErrorType {
    AuthenticationProcessError,
    ConnectivityError,
    InternalError,
    ThreeDS1ProtocolError,
    ThreeDS2ProtocolError
}
