package threeds.internal

import com.garvatro.threeds.sessions.data.model.ErrorResponse
import okhttp3.Headers
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Converter

internal class ErrorAwareCall(backingCall: Call<ResponseBody>, errorBodyConverter: Converter<ResponseBody, ErrorResponse>) : ErrorConvertingCall(backingCall, errorBodyConverter) {
    override fun parseSuccessBody(responseBody: ResponseBody?, code: Int, headers: Headers): SuccessResponse {
        // The success body is ignored; only the status code and headers are kept.
        return SuccessResponse(Unit, code, headers)
    }

    override fun clone(): ErrorConvertingCall {
        // The clone gets a clone of the delegate and the same converter, so it also ignores success bodies.
        return ErrorAwareCall(delegate.clone(), errorConverter)
    }
}
