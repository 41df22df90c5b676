package app.bridge3

/**
 * Two values held together; what primary and secondary are depends on who built it.
 */
open class MultiHolder(val primary: Any?, val secondary: Any?)
