/*
 * Turns an HTTP response body into a SessionDomain. Gson parses the body's character stream into
 * an AdyenSessionDTO, and AdyenV2SessionResponseMapper converts that DTO. Factory builds the
 * converter with a new mapper.
 */
package com.norladex.three_d_secure.internal.session.adyen.v2

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.MappingException
import com.norladex.three_d_secure.internal.adyen.AdyenSessionDTO
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.session.SessionDomain
import okhttp3.ResponseBody

internal class AdyenV2SessionResponseConverter(
    private val gson: Gson,
    private val responseMapper: AdyenV2SessionResponseMapper
) : NetworkClient.ResponseConverter<SessionDomain> {

    override fun map(body: ResponseBody?): SessionDomain {
        // A null body throws MappingException before Gson is called, so parsing only ever starts
        // on a real stream.
        val dto = gson.fromJson(body?.charStream() ?: throw MappingException("Missing required response body"), AdyenSessionDTO::class.java)
        // If Gson yields null, the !! throws NullPointerException rather than MappingException.
        return responseMapper.map(dto!!)
    }

    companion object Factory {
        fun create(gson: Gson): AdyenV2SessionResponseConverter = AdyenV2SessionResponseConverter(gson, AdyenV2SessionResponseMapper.create())
    }
}
