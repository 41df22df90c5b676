/*
 * Session API call that converts successful response bodies with responseBodyConverter and leaves
 * error handling to ErrorConvertingCall.
 */
package threeds.internal

import com.garvatro.threeds.sessions.data.model.ErrorResponse
import com.garvatro.threeds.sessions.data.network.SessionsResponse
import com.garvatro.threeds.sessions.domain.model.SessionError
import com.garvatro.threeds.sessions.domain.model.SessionErrorCode
import java.io.IOException
import okhttp3.Headers
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Converter

internal class SessionResponseCall(
    backingCall: Call<ResponseBody>,
    errorBodyConverter: Converter<ResponseBody, ErrorResponse>,
    val responseBodyConverter: Converter<ResponseBody, Any>,
) : ErrorConvertingCall(backingCall, errorBodyConverter) {

    @Throws(SessionError::class, IOException::class)
    override fun parseSuccessBody(body: ResponseBody?, statusCode: Int, headers: Headers): SuccessResponse {
        // A missing body, or a converter that returns null, throws SessionError E3504;
        // ErrorConvertingCall.handleResponse catches it and turns it into an error response.
        return when (val converted = body?.let { responseBodyConverter.convert(it) }) {
            null -> throw SessionError(SessionErrorCode.E3504_Session_API_NO_DATA)
            else -> SuccessResponse(converted, statusCode, headers)
        }
    }

    /**
     * Clones the backing call and keeps both converters, so the copy can be run on its own.
     */
    override fun clone(): Call<SessionsResponse<*>> = SessionResponseCall(
        backingCall = delegate.clone(),
        errorBodyConverter = errorConverter,
        responseBodyConverter = responseBodyConverter
    )
}
