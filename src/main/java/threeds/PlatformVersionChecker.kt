package threeds

/**
 * Platform-version check handed to the security warnings collector; the collector keeps it but
 * reads nothing from it.
 */
class PlatformVersionChecker
