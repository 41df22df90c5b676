package threeds.internal

import com.garvatro.threeds.sessions.data.network.SessionsResponse
import okhttp3.Headers

/**
 * Represents a successful response from the server.
 *
 * @param body the content of the response
 * @param headers the [Headers] contained in the given response
 */
internal data class SuccessResponse(val body: Any, val code: Int, val headers: Headers) : SessionsResponse<Nothing>()
