/*
 * Wraps an object; children() casts it to ASN1Sequence, so any other object throws, and wraps each
 * child in turn.
 */
package app.asn1

import g5.ASN1Sequence
import g5.g

data class ASN1Query(
    val obj: g,
) {
    fun children() = (obj as ASN1Sequence).c().map { ASN1Query(it) }
}
