/*
 * Decodes an exact-length bit string with BitFieldCodec.decodeBits and scales the result by 100.
 */
package app.tcf.codec

import errors.DecodeException

fun decodeFixedNumber(length: Int, value: String): Long {
    if (length != value.length) {
        throw DecodeException("Invalid bit length")
    }

    return BitFieldCodec.decodeBits(length, value) * 100
}
