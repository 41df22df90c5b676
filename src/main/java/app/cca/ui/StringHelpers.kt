/*
 * Provides stateless one-line helpers: arithmetic and hash combining, string concatenation,
 * StringBuilder appends that return the built text, lowercasing with Kotlin null checks, a
 * detached read-only map copy, and registration of an OID-based algorithm name. Nothing is stored
 * between calls, so the helpers can be called in any order.
 */
package app.cca.ui

import org.bouncycastle.asn1.ASN1ObjectIdentifier
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.internal.Intrinsics
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

/**
 * Small shared helpers for string building, hashing and map handling.
 */
object StringHelpers {

    /**
     * Computes b·a·c + d. For example, (2, 3, 4, 1) gives 25.
     */
    @JvmStatic
    fun multiplyAdd(a: Double, b: Double, c: Double, d: Double): Double = b * a * c + d

    /**
     * Int.hashCode() is the value itself, so this is (a + b) · c with Int overflow wrapping. For
     * example, (3, 4, 5) gives 35.
     */
    @JvmStatic
    fun hashCombineInt(a: Int, b: Int, c: Int): Int = (a.hashCode() + b) * c

    /**
     * Long.hashCode() folds the high 32 bits into the low ones with xor, and the result is then
     * combined as in hashCombineInt.
     */
    @JvmStatic
    fun hashCombineLong(a: Long, b: Int, c: Int): Int = (a.hashCode() + b) * c

    /**
     * Appends b before a and returns the builder's entire contents, including any text it already
     * held.
     */
    @JvmStatic
    fun appendIntThenString(a: String, b: Int, sb: StringBuilder): String {
        sb.append(b); sb.append(a); return sb.toString()
    }

    @JvmStatic
    fun concat2(a: String, b: String): String = a + b

    @JvmStatic
    fun concat3(a: String, b: String, suffix: String): String = a + b + suffix

    @JvmStatic
    fun appendStringChar(sb: StringBuilder, str: String, ch: Char): String {
        sb.append(str); sb.append(ch); return sb.toString()
    }

    /**
     * The locale argument and both expression strings serve only the null checks, which throw with
     * the expression named in the message. The lowercasing itself uses targetLocale.
     */
    @JvmStatic
    fun toLowerCaseIn(
        locale: Locale?,
        localeExpression: String,
        value: String,
        targetLocale: Locale,
        resultExpression: String
    ): String {
        Intrinsics.checkNotNullExpressionValue(locale, localeExpression)
        val result = value.lowercase(targetLocale)
        Intrinsics.checkNotNullExpressionValue(result, resultExpression)
        return result
    }

    @JvmStatic
    fun newStringBuilder(initial: String): StringBuilder = StringBuilder().append(initial)

    @JvmStatic
    fun newStringBuilderWith(a: String, b: String): StringBuilder = StringBuilder().append(a).append(b)

    /**
     * Copies into a new HashMap before wrapping it, so later changes to the argument do not show
     * through the returned read-only view.
     */
    @JvmStatic
    fun unmodifiableCopyOf(map: HashMap<*, *>): Map<*, *> = Collections.unmodifiableMap(HashMap(map))

    @JvmStatic
    fun putNewEntry(a: Int, b: String, map: HashMap<String, CodeEntry>, key: String) {
        // Replaces any entry already stored under key.
        map[key] = CodeEntry(a, b)
    }

    /**
     * Registers the builder's full text (any existing prefix plus the OID's string form) as an
     * algorithm key mapped to tag.
     */
    @JvmStatic
    fun appendOidAndLog(sb: StringBuilder, oid: ASN1ObjectIdentifier, registry: ConfigurableProvider, tag: String) {
        sb.append(oid)
        registry.addAlgorithm(sb.toString(), tag)
    }

    @JvmStatic
    fun appendFour(sb: StringBuilder, a: String, b: String, c: String, d: String) {
        sb.append(a); sb.append(b); sb.append(c); sb.append(d)
    }
}
