/*
 * Models a parsed ASN.1 header tag, with its class, form, arbitrary-size tag number and the bytes
 * read; helpers compare the number against small Int tag numbers.
 */
package app.asn12

import java.math.BigInteger

internal data class Asn1HeaderTag(
    val tagClass: TagClass,
    val tagForm: TagForm,
    val tagNumber: BigInteger,
    val readLength: Int
) {
    /**
     * Holds a Long copy only when the number is below Long.MAX_VALUE; otherwise it is null, so
     * matchesTagNumber returns false for huge tags.
     */
    private val tagNumberValue = tagNumber.takeIf { it < BigInteger.valueOf(Long.MAX_VALUE) }?.toLong()
    /**
     * Builds a small-number tag and sets readLength to 1.
     */
    constructor(
        tagClass: TagClass,
        tagForm: TagForm,
        tagNumber: Int
    ) : this(tagClass, tagForm, BigInteger.valueOf(tagNumber.toLong()), readLength = 1)

    fun matchesTagNumber(tagNumber: Int): Boolean = tagNumberValue?.equals(tagNumber.toLong()) == true
    fun isUniversalNumber(number: Int): Boolean = tagClass == TagClass.Universal && matchesTagNumber(number)

    override fun toString(): String =
        "ASN1HeaderTag(tagClass=$tagClass, tagForm=$tagForm, tagNumber=$tagNumber, readLength=$readLength)"

    companion object {
        internal fun Asn1HeaderTag.isContextSpecificConstructed(tagNumber: Int): Boolean {
            return tagClass == TagClass.ContextSpecific &&
                    matchesTagNumber(tagNumber) &&
                    tagForm == TagForm.Constructed
        }
    }
}
