/*
 * Carries an HTTP error response's status code, optional parsed body and headers as a
 * SessionsResponse that holds no success value.
 */
package threeds.internal

import com.garvatro.threeds.sessions.data.model.ErrorResponse
import com.garvatro.threeds.sessions.data.network.SessionsResponse
import okhttp3.Headers

internal data class ServerError(
    val body: ErrorResponse?,
    val code: Int,
    val headers: Headers?
) : SessionsResponse<Nothing>()
