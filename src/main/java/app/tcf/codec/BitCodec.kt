/*
 * Maps single bit characters to booleans and back; only "1" reads as true.
 */
package app.tcf.codec

fun parseBit(value: String) = value == "1"

fun formatBit(flag: Boolean) = if (flag) "1" else "0"
