// Stand-in for the 3DS SDK's crash-reporter debug logger (logging.CrashLogger): neither in this tree nor served.
// It prints each line to standard output.
package logging

class CrashLogger {
    fun logCheckoutCrash(message: String) = Companion.logCheckoutCrash(message)

    companion object {
        fun logCheckoutCrash(message: String) {
            println("[CheckoutCrashLogger] $message")
        }
    }
}
