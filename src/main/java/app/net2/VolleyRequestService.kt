/*
 * Holds the request queue and two retry policies that differ only in their second and third
 * arguments.
 */
package app.net2

import app.net.PlatformBridge
import v4.DefaultRetryPolicy
import v4.RequestQueue

class VolleyRequestService(
    val requestQueue: RequestQueue,
    requestAdapter: PlatformBridge,
) : ApiClient {

    val shortRetryPolicy = DefaultRetryPolicy(
        0f,
        10_000,
        0
    )

    val longRetryPolicy = DefaultRetryPolicy(
        0f,
        20_000,
        1
    )
}
