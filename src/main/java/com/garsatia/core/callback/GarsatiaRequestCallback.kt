package com.garsatia.core.callback

import com.garsatia.core.model.GarsatiaError

/**
 * Define and manage callbacks for various request outcomes.
 */
abstract class GarsatiaRequestCallback {
    abstract fun failure(error: GarsatiaError)

    /**
     * Success carries no payload; only the failure path receives a GarsatiaError.
     */
    abstract fun success()
}
