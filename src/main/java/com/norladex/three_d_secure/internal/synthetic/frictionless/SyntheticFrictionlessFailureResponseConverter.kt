/*
 * Always returns Failure without reading the body, so a null or malformed body gives the same
 * result; the factory picks it for unexpected statuses.
 */
package com.norladex.three_d_secure.internal.synthetic.frictionless

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class SyntheticFrictionlessFailureResponseConverter : NetworkClient.ResponseConverter<SyntheticFrictionlessAuthenticationResponse> {
    override fun map(body: ResponseBody?): SyntheticFrictionlessAuthenticationResponse {
        return SyntheticFrictionlessAuthenticationResponse.Failure
    }
}
