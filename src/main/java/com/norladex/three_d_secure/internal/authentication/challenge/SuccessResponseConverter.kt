/*
 * Maps any response body, including null, to Success without reading it, so payload content never
 * affects the result.
 */
package com.norladex.three_d_secure.internal.authentication.challenge

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class SuccessResponseConverter : NetworkClient.ResponseConverter<ChallengeAuthenticationResponse> {
    override fun map(body: ResponseBody?): ChallengeAuthenticationResponse = ChallengeAuthenticationResponse.Success
}
