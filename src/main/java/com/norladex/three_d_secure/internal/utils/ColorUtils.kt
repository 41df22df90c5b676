/*
 * Formats a color as #RRGGBB and drops alpha, so 0x80FF0000 becomes #FF0000.
 */
package com.norladex.three_d_secure.internal.utils

import java.util.Locale

fun Int.toSolidColorHex(): String {
    return String.format(Locale.ROOT, "#%06X", 0xFFFFFF and this)
}
