/*
 * Holds the default network timeout, in milliseconds, that DefaultOkHttpClientProvider uses.
 */
package com.norladex.three_d_secure.internal

internal const val TIMEOUT = 20000L
