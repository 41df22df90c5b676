package com.garsatia.core.callback

import com.garsatia.core.model.GarsatiaError

/**
 * Receives the result of an SDK call: the value on success, a GarsatiaError on failure. A
 * callback for a wider type may stand where a narrower one is asked for.
 */
abstract class GarsatiaCallback<in T> {
    abstract fun success(result: T)

    abstract fun failure(error: GarsatiaError)
}
