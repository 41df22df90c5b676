// Stands in for the consent SDK's TCF decode error (not served): what the TCF codec throws on a bad
// bit string.
package errors

class DecodeException(message: String) : Exception(message)
