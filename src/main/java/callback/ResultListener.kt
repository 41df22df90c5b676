package callback

/**
 * Receives one result value when an operation completes.
 */
interface ResultListener {
    fun onComplete(value: Any?)
}
