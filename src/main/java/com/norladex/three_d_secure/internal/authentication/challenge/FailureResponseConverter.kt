/*
 * Maps any response body, including null, to Failure without reading it, so error payload details
 * are dropped.
 */
package com.norladex.three_d_secure.internal.authentication.challenge

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class FailureResponseConverter : NetworkClient.ResponseConverter<ChallengeAuthenticationResponse> {
    override fun map(body: ResponseBody?): ChallengeAuthenticationResponse = ChallengeAuthenticationResponse.Failure
}
