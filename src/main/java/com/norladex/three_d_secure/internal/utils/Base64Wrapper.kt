package com.norladex.three_d_secure.internal.utils

import android.util.Base64

/**
 * Base64 of a string's UTF-8 bytes, on one line.
 */
class Base64Wrapper {
    fun encodeToString(value: String): String = Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
