/*
 * Returns the object identifier string from the first child of the query's first child. An empty
 * child list throws NoSuchElementException, and a non-OID element throws ClassCastException.
 */
package app.http

import kotlin.jvm.internal.Lambda
import g5.ASN1ObjectIdentifier
import app.asn1.Asn1Query
import kotlin.jvm.functions.Function1

class ObjectIdentifierNameQuery(arity: Int) : Lambda<Any?><String>(arity), Function1<Asn1Query, String> {
    override fun invoke(query: Asn1Query): String =
        (query.children.first().children.first().element as ASN1ObjectIdentifier).lazyOid.value as String

    companion object {
        @JvmField
        val INSTANCE = ObjectIdentifierNameQuery(1)
    }
}
