/*
 * Encodes publisher restrictions as a count followed, for each restriction, by its purpose id,
 * restriction type, entry count and vendor entries. Consecutive listed vendor ids are merged into
 * one range when no other known vendor id falls between them.
 */
package app.tcf.codec

import core.IntegerBits
import fields.TcfField
import model.PrVector

fun encodeVendorSection(prVector: PrVector): String {
    var result = BitFieldCodec.encodeBits(IntegerBits(prVector.sets.size), TcfField.numRestrictions.integer)
    val dataState = prVector.dataState
    val sets = prVector.sets
    // With no sets or no data state, only the count is written.
    if (sets.isEmpty() || dataState == null) return result

    for (restriction in prVector.restrictionsFor(null)) {
        // A null purposeId throws here.
        result += BitFieldCodec.encodeBits(
            IntegerBits(restriction.purposeId!!),
            TcfField.purposeId.integer
        )
        result += BitFieldCodec.encodeBits(
            IntegerBits(restriction.requirement().value),
            TcfField.restrictionType.integer
        )

        val vendorIds = if (sets.containsKey(restriction.key())) sets.getValue(restriction.key()).values.toList() else emptyList()

        var body = ""
        var count = 0
        var startId = 0
        for (index in vendorIds.indices) {
            val vendorId = vendorIds[index]
            // startId 0 marks that no entry is open; opening one bumps the entry count.
            if (startId == 0) {
                count += 1
                startId = vendorId
            }

            val notLast = index != vendorIds.lastIndex
            if (notLast) {
                val nextVendorId = vendorIds[index + 1]
                val last = vendorIds[vendorIds.lastIndex]
                // A range goes on while the next entry is not past the next known vendor id.
                val nextId = vendorId
                    .let { candidate ->
                        ((candidate + 1)..last).firstOrNull { id -> dataState.vendorIds?.contains(id) ?: false } ?: candidate
                    }
                // For listed ids [1, 2, 5] and known ids {1, 2, 5}, the next known id after 2 is
                // 5, so one range 1-5 is written; if 3 were also known, 1-2 and 5 would be
                // separate entries.
                if (nextVendorId <= nextId) continue
            }
            body += formatBit(vendorId != startId)
            body += BitFieldCodec.encodeBits(IntegerBits(startId), TcfField.vendorId.integer)
            if (vendorId != startId) {
                body += BitFieldCodec.encodeBits(IntegerBits(vendorId), TcfField.vendorId.integer)
            }
            startId = 0
        }

        result += BitFieldCodec.encodeBits(
            IntegerBits(count),
            TcfField.numEntries.integer
        )
        result += body
    }
    return result
}
