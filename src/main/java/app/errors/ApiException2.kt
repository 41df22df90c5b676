package app.errors

import app.net2.ApiRequestOwner
import app.net2.ApiResponse

/**
 * A request of the feedback SDK's network layer that got an error response.
 */
class ApiException2(val request: ApiRequestOwner, val response: ApiResponse) : Exception()
