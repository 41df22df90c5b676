/*
 * Base type for network responses that finds header values by name, ignoring case.
 */
package com.garvatro.threeds.sessions.data.network

import threeds.internal.ServerError
import threeds.internal.SuccessResponse

internal abstract class SessionsResponse<out S> {

    fun getHeaderField(name: String): String? {
        val headers = when (this) {
            is SuccessResponse -> headers
            is ServerError -> headers
            else -> null
        }

        // The first matching header wins, and other response kinds give null.
        return headers?.firstOrNull { (headerName, _) -> headerName.equals(name, true) }?.second
    }
}
