/*
 * Bundles the network client, mapper, coroutine scope and Gson that senders share; the scope and
 * Gson are created only on first use.
 */
package com.garvatro.eventlogger.data

import com.garvatro.eventlogger.network.HttpEventClient
import com.garvatro.eventlogger.network.model.NetworkEventMarker

internal class LoggerDependencies(
    networkApi: HttpEventClient,
    logEventMapper: LogEventMapper,
) {

    val networkApi: NetworkEventMarker = networkApi
    val logEventMapper: LogEventMapper = logEventMapper
    val coroutineScope by lazy(LoggingServiceScope.INSTANCE)
    val gson = lazy(GsonProvider)
}
