package threeds.internal

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The callback a SafeCall hands to its delegate: the response or failure of the enqueued call
 * reaches the caller's callback as a successful response carrying an AcsResponse, as execute gives.
 */
internal class CallbackAdapter(
    private val callback: Callback<AcsResponse<*>>,
    private val call: SafeCall
) : Callback<ResponseBody> {

    override fun onResponse(delegate: Call<ResponseBody>, response: Response<ResponseBody>) {
        callback.onResponse(call, call.handleResponse(response))
    }

    override fun onFailure(delegate: Call<ResponseBody>, throwable: Throwable) {
        callback.onResponse(call, SafeCall.errorToResponse(throwable))
    }
}
