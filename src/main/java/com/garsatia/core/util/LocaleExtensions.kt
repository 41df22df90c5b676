/*
 * Returns the locale as a BCP 47 language tag, such as "en-US".
 */
package com.garsatia.core.util

import java.util.Locale

internal fun Locale.toBcp47Language(): String {
    return this.toLanguageTag()
}
