package com.garsatia.core.callback

/**
 * Takes a result of any type; success is ignored by default, so only failures need handling.
 */
abstract class GarsatiaFailureCallback : GarsatiaCallback<Any>() {
    override fun success(result: Any) {}
}
