/*
 * Turns a network response body into an AdyenAuthResponse.Challenge. Gson parses the JSON into
 * AdyenChallengeResponseDTO, AdyenChallengeResponseMapper converts that to the domain form, and
 * the result is wrapped. It serves as a NetworkClient ResponseConverter.
 */
package com.norladex.three_d_secure.internal.adyen.challenge

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.MappingException
import com.norladex.three_d_secure.internal.adyen.frictionless.AdyenAuthResponse
import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class AdyenChallengeResponseConverter(
  private val gson: Gson,
  private val responseMapper: AdyenChallengeResponseMapper
) : NetworkClient.ResponseConverter<AdyenAuthResponse> {

  override fun map(body: ResponseBody?): AdyenAuthResponse {
    // A missing body is a mapping failure and raises MappingException.
    if (body == null) throw MappingException("Missing required response body")
    // Parses straight from the body's character stream without first reading it into a string.
    val dto = gson.fromJson(body.charStream(), AdyenChallengeResponseDTO::class.java)
    val mappedDto = responseMapper.map(dto)
    return AdyenAuthResponse.Challenge(mappedDto)
  }

  companion object Factory {
    /**
     * Callers supply only Gson; the factory creates the response mapper itself.
     */
    fun create(gson: Gson) = AdyenChallengeResponseConverter(
      gson = gson,
      responseMapper = AdyenChallengeResponseMapper.create()
    )
  }
}
