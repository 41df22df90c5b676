/*
 * Maps any response body, including a null one, to Success without reading it; the factory selects
 * it for status 200.
 */
package com.norladex.three_d_secure.internal.v1.redirect

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class V1FrictionlessSuccessResponseConverter :
    NetworkClient.ResponseConverter<V1FrictionlessAuthenticationResponse> {

    override fun map(body: ResponseBody?): V1FrictionlessAuthenticationResponse =
        V1FrictionlessAuthenticationResponse.Success
}
