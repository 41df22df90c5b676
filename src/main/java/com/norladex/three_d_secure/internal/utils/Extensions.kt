/*
 * Yields the receiver unchanged; on a when, it forces every case to be covered.
 */
package com.norladex.three_d_secure.internal.utils

val <T> T.exhaustive: T
    get() = this
