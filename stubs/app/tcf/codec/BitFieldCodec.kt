// Stands in for the consent SDK's bit-field codec (not served): the decode call FixedNumberCodec makes,
// reading a string of '0'/'1' characters as an unsigned binary number.
package app.tcf.codec

object BitFieldCodec {
    fun decodeBits(length: Int, value: String): Long = value.toLong(2)
}
