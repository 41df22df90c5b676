/*
 * Builds the frictionless request DTO from a reference id and always sets the device channel to
 * DEV_CHANNEL.
 */
package com.norladex.three_d_secure.internal.synthetic.frictionless

internal class SyntheticAuthenticationRequestDTOMapper {
    companion object {
        const val DEV_CHANNEL = "app"
    }

    fun map(referenceId: String) = SyntheticFrictionlessAuthenticationRequestDTO(
        referenceId = referenceId,
        deviceChannel = DEV_CHANNEL
    )
}
