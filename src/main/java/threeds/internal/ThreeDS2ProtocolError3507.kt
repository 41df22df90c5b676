package threeds.internal

/**
 * SDK error raised by the device-data encryptor; shares its message with 3515.
 */
object ThreeDS2ProtocolError3507 : ApiErrorBase(
    "ThreeDS2ProtocolError:3507",
    "The SDK identified an error in the 3D Secure process."
) {
    /** Throws this error as an [SdkAuthenticationException]. */
    fun raise(): Nothing = throw SdkAuthenticationException(this)
}
