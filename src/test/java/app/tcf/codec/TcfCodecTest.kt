/*
 * Checks the TCF bit-string helpers. decodeFixedNumber reads a bit string of exactly the given
 * length, and decodeBitfield and encodeBitfield convert between bit strings and a one-based bit
 * vector.
 */
package app.tcf.codec

import errors.DecodeException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TcfCodecTest {

    @Test
    fun fixedNumberIsScaledBy100AndNeedsTheExactLength() {
        // 101 is 5 in binary, and 5 scaled by 100 gives 500.
        assertEquals(500L, decodeFixedNumber(3, "101"))
        try {
            decodeFixedNumber(4, "101")
            throw AssertionError("length mismatch accepted")
        } catch (e: DecodeException) {
            assertEquals("Invalid bit length", e.message)
        }
    }

    @Test
    fun bitfieldIdsAreOneBasedAndEncodeBackUpToTheMaxId() {
        val vector = decodeBitfield("0101", 4)
        assertFalse(vector.bit(1))
        assertTrue(vector.bit(2))
        assertTrue(vector.bit(4))
        assertEquals(4, vector.length)
        assertEquals("0101", encodeBitfield(vector, null))
        // A max id of 6 pads the four bits with two zeros, while null keeps the vector's own
        // length.
        assertEquals("010100", encodeBitfield(vector, 6))
    }
}
