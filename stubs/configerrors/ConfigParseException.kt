// Stands in for Firebase Remote Config's client exception (not served under this name).
package configerrors

class ConfigParseException(
  message: String,
  cause: Throwable?,
) : Exception(message, cause)
