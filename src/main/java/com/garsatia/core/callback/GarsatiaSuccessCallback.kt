package com.garsatia.core.callback

import com.garsatia.core.model.GarsatiaError

/**
 * Define and handle success callbacks.
 */
abstract class GarsatiaSuccessCallback<T> : GarsatiaCallback<T>() {
    /**
     * Failures are dropped by default; override this to observe errors.
     */
    override fun failure(error: GarsatiaError) {}
}
