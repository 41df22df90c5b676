/*
 * Turns a Volley error into a CompletedExceptionally result, wrapping the error in ParsedResponse
 * and ResponseResult, and sends it down the wrapped channel, the same channel BodyRequest uses for
 * success.
 */
package app.net2

import nt.CompletedExceptionally
import nt.ResultChannel
import push.notification.TypedWrapper
import sl.ResponseResult
import v4.ErrorListener
import v4.VolleyError

class ResponseForwarder(
    val listener: TypedWrapper<ResponseResult, ResultChannel>,
) : ErrorListener {

    override fun onErrorResponse(error: VolleyError?) {
        listener.target.sendDownstreamResult(
            CompletedExceptionally(
                ResponseResult(
                    ParsedResponse(
                        error
                    )
                ), false
            )
        )
    }
}
