/*
 * Reads and writes a vendor vector as a header (max id and encoding type) followed by either a
 * plain bitfield or a list of single-id and range entries. Decoding moves a position cursor
 * through the string field by field and records the bits consumed as the vector's length. Encoding
 * builds both forms in one pass over ids 1 to maxValue and emits the range form only when its
 * estimated length is shorter.
 */
package app.tcf.codec

import core.IntegerBits
import fields.TcfField
import model.BitVector

fun decodeVectorString(value: String): BitVector {
    val maxVendorId = BitFieldCodec.decodeBits(TcfField.maxId.integer, value.substring(0, TcfField.maxId.integer)).toInt()
    val encodingTypeValue = BitFieldCodec.decodeBits(
        TcfField.encodingType.integer,
        value[TcfField.maxId.integer].toString()
    ).toInt()
    val encodingType = when (encodingTypeValue) {
        0 -> VectorEncodingType.FIELD
        1 -> VectorEncodingType.RANGE
        else -> throw Throwable("Invalid Value for VectorEncodingType: $encodingTypeValue, valid values are 0 and 1")
    }
    var pos = TcfField.maxId.integer + TcfField.encodingType.integer
    val result: BitVector

    if (encodingType == VectorEncodingType.RANGE) {
        result = BitVector()
        val numEntries = BitFieldCodec.decodeBits(
            TcfField.numEntries.integer,
            value.substring(pos, pos + TcfField.numEntries.integer)
        ).toInt()
        pos += TcfField.numEntries.integer

        repeat(numEntries) {
            // Each entry starts with a flag bit: set means a start id and an end id follow,
            // otherwise a single id.
            val isRange = parseBit(value[pos].toString())
            pos += TcfField.singleOrRange.integer
            var id = BitFieldCodec.decodeBits(
                TcfField.vendorId.integer,
                value.substring(pos, pos + TcfField.vendorId.integer)
            ).toInt()
            pos += TcfField.vendorId.integer
            if (isRange) {
                val endId = BitFieldCodec.decodeBits(
                    TcfField.vendorId.integer,
                    value.substring(pos, pos + TcfField.vendorId.integer)
                ).toInt()
                pos += TcfField.vendorId.integer
                // Ranges are inclusive, so start 4 and end 6 set bits 4, 5 and 6; an end below the
                // start sets nothing.
                while (id <= endId) {
                    result.setBit(id)
                    id += 1
                }
            } else {
                result.setBit(id)
            }
        }
    } else {
        val buffer = value.substring(pos, pos + maxVendorId)
        pos += maxVendorId
        // The buffer is exactly maxVendorId characters, so the length check in decodeBitfield
        // passes.
        result = decodeBitfield(buffer, maxVendorId)
    }

    // Overrides the bitfield's own length with the total header and body bits read.
    result.length = pos

    return result
}

fun encodeVectorString(value: BitVector): String {
    // binary collects runs as [start] or [start, end], numBinary holds the bitfield form, and
    // lengthCounter tracks the size of the range form.
    val binary = ArrayList<List<Int>>()
    var binarySegment = ArrayList<Int>()
    val maxId = BitFieldCodec.encodeBits(IntegerBits(value.maxValue), TcfField.maxId.integer)
    var numBinary = ""
    var doRange = false
    val headerLength = TcfField.maxId.integer + TcfField.encodingType.integer
    val bitFieldLength = headerLength + value.maxValue
    val minRangeLength = TcfField.vendorId.integer * 2 + TcfField.singleOrRange.integer + TcfField.numEntries.integer
    // Counting starts with the header and the entry count that every range encoding carries.
    var lengthCounter = TcfField.numEntries.integer + headerLength
    val addId = { bit: Boolean, id: Int ->
        numBinary += formatBit(bit)
        if (bit) {
            if (binarySegment.isEmpty()) {
                binarySegment.add(id)
                lengthCounter += TcfField.singleOrRange.integer + TcfField.vendorId.integer
            }
            // A segment closes at the last id or before an unset one.
            if (id == value.maxValue || !value.bit(id + 1)) {
                // A run whose only id is the closing one stays single: with ids 3 to 5 and 9 set
                // and maxValue 9, runs close as [3, 5] and [9].
                if (binarySegment[0] != id) {
                    binarySegment.add(id)
                    lengthCounter += TcfField.vendorId.integer
                }
                binary.add(binarySegment)
                binarySegment = ArrayList()
            }
        }
        if (id == value.maxValue) {
            // Range encoding is used only past the size of a single range entry and when it is shorter.
            doRange = value.maxValue > minRangeLength && lengthCounter < bitFieldLength
        }
    }

    // With maxValue 0 the loop is empty, doRange stays false and only the header is returned.
    for (id in 1..value.maxValue) {
        addId(value.bit(id), id)
    }

    // Each range entry is a flag, the start id, and an end id only for two-id runs.
    return if (doRange) {
        maxId + VectorEncodingType.RANGE.value + BitFieldCodec.encodeBits(
            IntegerBits(binary.size),
            TcfField.numEntries.integer
        ) + binary.joinToString(separator = "") { v ->
            formatBit(v.size != 1) +
                    BitFieldCodec.encodeBits(IntegerBits(v[0]), TcfField.vendorId.integer) +
                    (if (v.size == 1) "" else BitFieldCodec.encodeBits(IntegerBits(v[1]), TcfField.vendorId.integer))
        }
    } else maxId + VectorEncodingType.FIELD.value + numBinary
}
