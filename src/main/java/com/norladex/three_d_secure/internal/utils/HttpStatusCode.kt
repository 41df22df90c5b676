/*
 * Status codes compared against Response.code to choose a response converter.
 */
package com.norladex.three_d_secure.internal.utils

internal object HttpStatusCode {
    const val HTTP_OK = 200
    const val HTTP_UNPROCESSABLE_ENTITY = 422
}
