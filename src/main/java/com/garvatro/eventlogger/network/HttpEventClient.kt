/*
 * Pairs an endpoint URL with the CloudEvents JSON media type and an OkHttp client. Each instance
 * builds its own client through OkHttpClientFactory.
 */
package com.garvatro.eventlogger.network

import com.garvatro.eventlogger.network.model.NetworkEventMarker
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

internal class HttpEventClient(
    internal val url: String,
) : NetworkEventMarker {

    companion object {
        internal val MEDIA_TYPE = "application/cloudevents+json; charset=utf-8".toMediaType()
    }

    internal val client: OkHttpClient = OkHttpClientFactory.createClient()
}
