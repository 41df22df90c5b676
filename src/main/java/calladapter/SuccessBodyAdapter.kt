package calladapter

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import threeds.internal.AcsResponseCall
import threeds.internal.AdaptedResponseCall
import threeds.internal.SafeCall

/**
 * Adapts a call of the ACS API: with a successBodyConverter (AcsResponse<T>) the success body is
 * converted by an AcsResponseCall; without one (AcsResponse<Unit>) an AdaptedResponseCall ignores it.
 */
internal class SuccessBodyAdapter : CallAdapter<ResponseBody, SafeCall> {

    var successBodyConverter: Converter<ResponseBody, *>? = null

    override fun responseType(): Type = ResponseBody::class.java

    override fun adapt(call: Call<ResponseBody>): SafeCall =
        successBodyConverter?.let { AcsResponseCall(call, it) } ?: AdaptedResponseCall(call)
}
