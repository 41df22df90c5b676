/*
 * Always returns Success without reading the body, so an empty or null body still counts; the
 * factory picks it for HTTP 200.
 */
package com.norladex.three_d_secure.internal.synthetic.frictionless

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class SyntheticFrictionlessSuccessResponseConverter : NetworkClient.ResponseConverter<SyntheticFrictionlessAuthenticationResponse> {
    override fun map(body: ResponseBody?): SyntheticFrictionlessAuthenticationResponse {
        return SyntheticFrictionlessAuthenticationResponse.Success
    }
}
