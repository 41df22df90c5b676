package app.errors

/**
 * An [Exception] whose message is exposed by [WrappedException]
 */
public open class MessageException(
    public final override val message: String,
    underlying: Throwable?
) : Exception(message, underlying)
