/*
 * GppModel keeps a map of sections that is keyed by arbitrary objects, and turns its integer-keyed
 * sections into one GPP string. encode first builds a header bit string from two fixed values and
 * a range-compressed list of the sorted section IDs, then passes it through Base64Companion. It
 * then appends each section's own encoding in ascending ID order and joins all parts with "~".
 * Keys that are not Int, such as the cache-control entry, never reach encode. setField edits a
 * section found by its name rather than by its ID.
 */
package app.consent.gpp

import java.util.Locale
import app.network3.RawGppData
import app.tcf.codec.BitFieldCodec
import app.consent.usnat.GppSection
import base64.Base64Companion
import bitfields.IntegerBits
import bitstrings.BitEncoding
import com.facebook.imagepipeline.nativecode.b_2
import exceptions.GppException

/**
 * GPP data model.
 */
/** Top-level GPP model that holds multiple typed sections.  */
class GppModel() {
    /** Mutable sections map.  */
    var sections = LinkedHashMap<Any?, Any?>()
        private set

    /** Convert from RawGppData.  */
    internal constructor(rawData: RawGppData) : this() {
        val m = LinkedHashMap<Any?, Any?>()
        for (e in rawData.data.entries) {
            // Each entry's value is copied into a fresh ArrayList, so the model does not share
            // lists with rawData; a null value throws here.
            m[e.key] = ArrayList(e.value!!)
        }
        sections = m
    }

    /**
     * Serialize the model into a GPP consent string.
     */
    fun encode(): String {
        val sectionIds: List<Int> = getSectionIds()
        // Because of this check, encode always continues with at least one ID.
        if (sectionIds.isEmpty()) {
            throw GppException("Cannot encode GPP string with no sections", null)
        }

        val parts = ArrayList<String>()

        // Header
        val header = StringBuilder()
        // The header always starts with these two fixed values, whatever sections are present.
        header.append(BitEncoding.toBitString(3))
        header.append(BitEncoding.toBitString(1))

        // Section IDs encoding
        val idsBits = run {
                val bitString = StringBuilder()
                if (sectionIds.isEmpty()) {
                    try {
                        BitFieldCodec.encodeBits(IntegerBits(0), 12)
                    } catch (e: Exception) {
                        throw GppException("Failed to encode integer 0 into 12 bits: " + e.message, e)
                    }
                } else {
                    // Encode bit substring for section IDs
                    val ids = ArrayList(sectionIds)
                    ids.sort()

                    // Find groups of consecutive IDs
                    val groups = ArrayList<MatchGroup>()
                    // Consecutive IDs collapse into one group, for example sorted IDs [1, 2, 3, 7]
                    // give groups (1,3) and (7,7).
                    var currentGroup =
                        MatchGroup(ids[0], ids[0])

                    for (i in 1 until ids.size) {
                        if (ids[i] == currentGroup.end + 1) {
                            currentGroup = MatchGroup(currentGroup.start, ids[i])
                        } else {
                            groups.add(currentGroup)
                            currentGroup = MatchGroup(ids[i], ids[i])
                        }
                    }
                    groups.add(currentGroup)

                    // Encode the number of groups as fixed 12-bit
                    val numGroups = groups.size
                    // The group count is written in exactly 12 bits, and encoder failures are
                    // rethrown as GppException.
                    bitString.append(
                        try {
                            BitFieldCodec.encodeBits(
                                IntegerBits(numGroups),
                                12
                            )
                        } catch (e: Exception) {
                            throw GppException(
                                "Failed to encode integer " + numGroups + " into 12 bits: " + e.message,
                                e
                            )
                        }
                    )

                    // Encode each group
                    var lastId = 0
                    // Each start is written as an offset from the previous group's end, for
                    // example (1,3) gives '1', 1-0=1, then 3-1=2, and (7,7) gives '0', then 7-3=4.
                    for (group in groups) {
                        if (group.end > group.start) {
                            bitString.append('1')
                            bitString.append(b_2.m(group.start - lastId))
                            lastId = group.end
                            bitString.append(b_2.m(lastId - group.start))
                        } else {
                            bitString.append('0')
                            bitString.append(b_2.m(group.start - lastId))
                            lastId = group.start
                        }
                    }
                    bitString.toString()
                }
            }
        header.append(idsBits)
        parts.add(
            try {
                // The whole header bit string, including the ID groups, is encoded as a single
                // unit.
                Base64Companion.encode(header.toString())
            } catch (e: Exception) {
                throw GppException("Failed to encode bit string: " + e.message, e)
            }
        )

        // Encode each section
        for (sectionId in sectionIds) {
            // A missing ID aborts the whole encode.
            val section = getSection(sectionId) ?: throw GppException("Section "
                +
                sectionId +
                " not found in model", null
            )

            val encoded = section.encode()
            parts.add(encoded)
        }

        // The header part always comes first, followed by the sections in ascending ID order.
        return parts.joinToString("~")
    }

    /** Retrieve a section by id.  */
    fun getSection(sectionId: Int): GppSection? {
        return sections.get(sectionId) as GppSection?
    }

    /**
     * Get the sorted list of section IDs present in the model.
     */
    fun getSectionIds(): List<Int> {
        // Only Int keys count as section IDs, so string keys such as "cache-control" are left out
        // of encoding.
        return sections.keys.filterIsInstance<Int>().sorted()
    }

    /**
     * Sets the cache control value for the GPP.
     */
    fun setCacheControl(value: String?) {
        // Locale.ROOT keeps the key as "cache-control" under any default locale, and the value is
        // stored as a one-element list, which may hold null.
        sections.put(
            "Cache-Control".lowercase(Locale.ROOT),
            ArrayList<String?>(listOf<String?>(value))
        )
    }

    /**
     * Set a value inside a named section/field.
     */
    fun setField(sectionName: String, fieldName: String, value: Any) {
        // The map keeps insertion order, so when several sections share a name, the first one
        // inserted is the one edited.
        val section = sections.values.stream()
            .filter { it -> (it is GppSection && it.getSectionName() == sectionName) }
            .findFirst()
            .orElse(null) as GppSection?
        if (section == null) {
            throw GppException("Section '" + sectionName + "' not found", null)
        }
        // setValue takes the value first and the field name second.
        section.setValue(value, fieldName)
    }
}
