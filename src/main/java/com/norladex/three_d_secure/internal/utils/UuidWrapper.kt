/*
 * Returns a random version-4 UUID as a 36-character lowercase hyphenated string.
 */
package com.norladex.three_d_secure.internal.utils

import java.util.UUID

internal class UuidWrapper {

    fun randomUUID(): String {
        return UUID.randomUUID().toString()
    }
}
