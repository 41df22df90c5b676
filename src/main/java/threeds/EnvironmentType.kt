package threeds

/**
 * The environment the 3-D Secure providers' SDKs run against.
 */
enum class EnvironmentType {
    STAGING,
    PRODUCTION
}
