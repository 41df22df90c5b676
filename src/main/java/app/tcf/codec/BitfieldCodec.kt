/*
 * Converts between a BitVector and a bit string whose nth character holds bit n, counting from 1.
 */
package app.tcf.codec

import errors.DecodeException
import model.BitVector

fun decodeBitfield(value: String, length: Int?): BitVector {
    // A null length never matches and always throws.
    if (value.length != length) {
        throw DecodeException("bitfield encoding length mismatch")
    }

    val result = BitVector()
    var bit = 0
    value.forEach { char ->
        bit += 1
        if (char == '1') {
            result.setBit(bit)
        }
    }
    result.length = value.length
    return result
}

fun encodeBitfield(value: BitVector, maxVendorId: Int?): String {
    val max = maxVendorId ?: value.maxValue
    val sb = StringBuilder()
    // A max below 1 yields an empty string.
    for (id in 1..max) {
        sb.append(formatBit(value.bit(id)))
    }
    return sb.toString()
}
