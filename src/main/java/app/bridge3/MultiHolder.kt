package app.bridge3

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import threeds.internal.ErrorConvertingCall

/**
 * Two values held together; what primary and secondary are depends on who built it.
 * As the callback an ErrorConvertingCall (secondary) hands to its delegate, it passes every
 * outcome to the caller's callback (primary) as a successful response, converted by secondary.
 */
open class MultiHolder(val primary: Any?, val secondary: Any?) : Callback<ResponseBody> {
  override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
    val errorConvertingCall = secondary as ErrorConvertingCall
    (primary as Callback<Any?>).onResponse(errorConvertingCall as Call<Any?>, errorConvertingCall.handleResponse(response) as Response<Any?>)
  }

  override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
    val errorConvertingCall = secondary as ErrorConvertingCall
    (primary as Callback<Any?>).onResponse(errorConvertingCall as Call<Any?>, errorConvertingCall.toErrorResponse(t) as Response<Any?>)
  }
}
