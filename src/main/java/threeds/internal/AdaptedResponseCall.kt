/*
 * Adapts a Retrofit ResponseBody call so that each parsed response becomes an AcsSuccessResponse
 * holding Unit, the HTTP code and the headers; the body is ignored.
 */
package threeds.internal

import okhttp3.Headers
import okhttp3.ResponseBody
import retrofit2.Call

internal class AdaptedResponseCall(private val backingCall: Call<ResponseBody>) : SafeCall(backingCall) {
    override fun clone(): SafeCall = AdaptedResponseCall(backingCall.clone())

    override fun parseResponse(body: ResponseBody?, code: Int, headers: Headers) =
        AcsSuccessResponse(Unit, code, headers)
}
