package threeds.internal

import com.garvatro.threeds.sessions.data.network.SessionsResponse

/**
 * Error doing the http call.
 */
internal data class NetworkError(val throwable: Throwable) : SessionsResponse<Nothing>()
