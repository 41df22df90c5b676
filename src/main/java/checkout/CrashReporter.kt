package checkout

/**
 * Runs SDK calls so that an Exception becomes a failed Result instead of reaching the app; the
 * crash reporter also reports it. ThreeDSEngine, CrashSafeExecutor, SafeRunner and ServiceCore
 * name this same type.
 */
interface CrashReporter {
    fun <T> capture(block: () -> T): Result<T>

    /** Builds the arguments with [arguments], then hands them to [block]; both run guarded. */
    fun <T, S> captureWithHandler(arguments: () -> S, block: (S) -> T): Result<T>
}
