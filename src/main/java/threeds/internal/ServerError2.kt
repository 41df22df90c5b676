package threeds.internal

import com.garvatro.threeds.data.network.impl.AcsResponse
import okhttp3.Headers

/**
 * Represents an error response from the server for the given request
 *
 * @param errorBody the body of the response as a string
 * @param headers the [Headers] contained in the given response
 */
internal data class ServerError2(val errorBody: String?, val code: Int, val headers: Headers?) : AcsResponse<Nothing>()
