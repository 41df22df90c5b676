package browserswitch

/**
 * Thrown when a browser switch request cannot work (bad request code, no return target, no
 * browser). startBrowserSwitch hands it back inside StartFailure.
 */
class SwitchException(message: String?, cause: Throwable? = null) : Exception(message, cause)
