/*
 * Maps any response body, including a null one, to Failure without reading it; the factory uses it
 * for every status other than 200 and 422.
 */
package com.norladex.three_d_secure.internal.v1.redirect

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class V1FrictionlessFailureResponseConverter :
    NetworkClient.ResponseConverter<V1FrictionlessAuthenticationResponse> {

    override fun map(body: ResponseBody?): V1FrictionlessAuthenticationResponse =
        V1FrictionlessAuthenticationResponse.Failure
}
