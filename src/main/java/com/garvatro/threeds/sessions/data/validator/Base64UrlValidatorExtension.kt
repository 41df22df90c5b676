package com.garvatro.threeds.sessions.data.validator

/**
 * True for a nonempty string that ends in '=' or contains '+', '/', a space or a newline.
 */
internal fun String.isPaddingEffectContains(): Boolean =
    isNotEmpty() && (last() == '='
            || contains('+')
            || contains(' ')
            || contains('/')
            || contains('\n'))
