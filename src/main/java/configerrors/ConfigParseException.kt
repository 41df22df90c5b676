package configerrors

class ConfigParseException(
  message: String,
  cause: Throwable?,
) : Exception(message, cause)
