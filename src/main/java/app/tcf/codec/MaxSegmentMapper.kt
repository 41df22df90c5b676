/*
 * Builds, for each purpose id, a string of one requirement value repeated once per segment, picked
 * from the vector's restrictions; purposes with no matching restriction map to an empty string.
 */
package app.tcf.codec

import model.ConsentRequirement
import model.PrVector

fun buildMaxSegmentMap(value: PrVector): LinkedHashMap<Int, String> {
    val result = linkedMapOf<Int, String>()
    // The segment count is the largest last value among the sets; with no sets it stays 0 and
    // every entry ends empty.
    var maxSegment = 0
    value.sets.values.forEach { set ->
        val candidate = set.values.lastOrNull()
        if (candidate != null) {
            maxSegment = maxOf(candidate, maxSegment)
        }
    }
    // Purpose ids run from 1 to the data state's purpose count, or from 1 to 11 when there is
    // none.
    for (purposeId in 1..(value.dataState?.purposes?.size ?: 11)) {
        val requirements = mutableListOf<ConsentRequirement>()
        for (segment in 1..maxSegment) {
            // Keeps the requirement with the lowest ordinal for this purpose.
            var best: ConsentRequirement? = null
            for (restriction in value.restrictionsFor(segment)) {
                if (restriction.purposeId != purposeId) continue
                val requirement = restriction.requirement()
                if (best != null && best.ordinal <= requirement.ordinal) continue
                best = requirement
            }
            if (best != null) {
                requirements.add(best)
            }
        }
        val lowest = requirements.minByOrNull { it.value }
        result[purposeId] = lowest?.let { requirement ->
            buildString {
                repeat(maxSegment) {
                    append(requirement.value)
                }
            }
        } ?: ""
    }
    return result
}
