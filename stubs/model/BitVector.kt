// Stands in for the consent SDK's TCF bit vector (not served): the members BitfieldCodec uses. Ids are
// 1-based; maxValue is the highest id set (0 when none is).
package model

import java.util.BitSet

class BitVector {
    private val bits = BitSet()
    var length: Int = 0

    val maxValue: Int
        get() = maxOf(bits.length() - 1, 0)

    fun setBit(id: Int) {
        bits.set(id)
    }

    fun bit(id: Int): Boolean = bits.get(id)
}
