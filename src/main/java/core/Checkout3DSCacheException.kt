package core

/** Thrown when the SDK's local store (the stored SDK app id) can't be read or changed. */
class Checkout3DSCacheException(message: String, cause: Throwable? = null) : Exception(message, cause)
