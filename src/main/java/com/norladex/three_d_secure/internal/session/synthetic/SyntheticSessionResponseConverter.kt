/*
 * Reads a response body as JSON into a SyntheticSessionDTO with Gson, then hands that DTO to
 * SyntheticSessionResponseMapper to build the SessionDomain. Factory.create supplies the default
 * mapper.
 */
package com.norladex.three_d_secure.internal.session.synthetic

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.MappingException
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.session.SessionDomain
import com.norladex.three_d_secure.internal.synthetic.SyntheticSessionDTO
import okhttp3.ResponseBody

@Instrumented
internal class SyntheticSessionResponseConverter(
    private val gson: Gson,
    private val responseMapper: SyntheticSessionResponseMapper
) : NetworkClient.ResponseConverter<SessionDomain> {
    companion object Factory {
        fun create(gson: Gson) =
            SyntheticSessionResponseConverter(gson, SyntheticSessionResponseMapper.create())
    }

    override fun map(body: ResponseBody?): SessionDomain {
        // A null body throws MappingException before any parsing starts.
        val syntheticSessionDTO = (body ?: throw MappingException("Missing required response body"))
            .charStream()
            .let {
                gson.fromJson(it, SyntheticSessionDTO::class.java)
            }

        // Gson returns null for an empty body, and in that case this non-null assertion throws
        // NullPointerException, not MappingException.
        return responseMapper.map(syntheticSessionDTO!!)
    }
}
