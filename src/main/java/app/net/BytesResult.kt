/*
 * Holds a byte array in a type implementing StandaloneService.
 */
package app.net

class BytesResult(val bytes: ByteArray) : StandaloneService
