/*
 * Converts an ApiRequestOwner into a BodyRequest with a numeric method code. PlatformBridge
 * implements several small interfaces: it passes native library names to SoLoader, reports
 * wall-clock time, sizes cached bitmap items, escapes strings for JSON output and reads the
 * bundled log list and its signature from the classpath.
 */
package app.net

import app.logserver.ChannelDataStore
import app.logserver.LogServerResult
import app.net2.ApiRequestException
import app.net2.ApiRequestOwner
import app.net2.BodyRequest
import app.net2.ResponseForwarder
import bitmappool.BitmapPoolItem
import clock.TimeSource
import com.facebook.soloader.SoLoader
import corruption.CorruptionHandler
import loglist.LogListSource
import push.notification.TypedWrapper
import resources.ResourcePath
import serialization.CorruptionException
import serialization.StringEscaper
import sizing.SizeOf
import java.io.IOException

/**
 * The method name is matched case-sensitively, so PATCH maps to 7 and "patch" throws
 * ApiRequestException.
 */
@Throws(ApiRequestException::class)
public fun convertRequest(
    request: ApiRequestOwner,
    listener: TypedWrapper
): BodyRequest {
    // numeric request method codes
    val method = when (request.method) {
        "GET" -> 0
        "POST" -> 1
        "PUT" -> 2
        "DELETE" -> 3
        "HEAD" -> 4
        "OPTIONS" -> 5
        "TRACE" -> 6
        "PATCH" -> 7
        else -> throw ApiRequestException("Could not convert method")
    }

    // One listener is wrapped in two separate ResponseForwarder instances.
    return BodyRequest(method,
        ResponseForwarder(listener),
        ResponseForwarder(listener),
        request,
        request.url
    )
}

public class PlatformBridge : SizeOf, StringEscaper, CorruptionHandler, TimeSource,
    LogListSource {

    /**
     * Synchronized so only one thread runs these calls at a time. An error from the first call
     * propagates, while an UnsatisfiedLinkError from the second is swallowed.
     */
    @Synchronized
    public fun loadNativeLibs() {
        SoLoader.m("react_newarchdefaults")

        try {
            SoLoader.m("appmodules")
        } catch (e: UnsatisfiedLinkError) {
            // a failure to load this library is ignored
        }
    }

    override fun getTime(): Long = System.currentTimeMillis()
    /**
     * Every value must be a BitmapPoolItem, or the cast throws ClassCastException.
     */
    override fun sizeOf(value: Any): Int = (value as BitmapPoolItem).size()

    // Escapes JSON special characters; control and U+2000..U+20FF characters become \uXXXX
    override fun escapeTo(str: String, out: StringBuilder) {
        try {
            for (elem in str) {
                when (elem) {
                    '\"' -> out.append("\\\"")
                    '/' -> out.append("\\/")
                    '\\' -> out.append("\\\\")
                    '\b' -> out.append("\\b")
                    '\u000C' -> out.append("\\f")
                    '\r' -> out.append("\\r")
                    '\n' -> out.append("\\n")
                    '\t' -> out.append("\\t")
                    else -> {
                        if (elem in '\u0000'..'\u001F' || elem in '\u007F'..'\u009F' || elem in '\u2000'..'\u20FF') {
                            val codePoint = elem.code
                            out.append("\\u")
                            // Each nibble, from high to low, picks a hex digit, so 0x2028 yields
                            // 2, 0, 2, 8.
                            out.append("0123456789ABCDEF"[codePoint shr 12 and 0xf])
                            out.append("0123456789ABCDEF"[codePoint shr 8 and 0xf])
                            out.append("0123456789ABCDEF"[codePoint shr 4 and 0xf])
                            out.append("0123456789ABCDEF"[codePoint and 0xf])
                        } else {
                            out.append(elem)
                        }
                    }
                }
            }
        } catch (e: IOException) {
            throw RuntimeException("Impossible Error")
        }
    }

    /**
     * A missing JSON resource returns jsonNotFound before the signature is looked up. A missing
     * signature returns signatureNotFound.
     */
    public override suspend fun loadLogList(): LogServerResult {
        val loader = this::class.java.classLoader

        val logListData = loader.getResourceAsStream("log_list.json")
            ?.use { it.readBytes() }
            ?: return DecodePath.jsonNotFound

        val logListSignature = loader.getResourceAsStream("log_list.sig")
            ?.use { it.readBytes() }?: return DecodePath.signatureNotFound

        return ChannelDataStore(logListData, logListSignature)
    }

    /**
     * Rethrows the exception unchanged, and the Nothing return type marks that this never returns
     * normally.
     */
    public override fun handleCorruption(e: CorruptionException): Nothing {
        throw e
    }

    public companion object {
        /**
         * The check ignores case, so names ending in .CLASS also count as class files.
         */
        @JvmStatic
        public fun isNotClassFile(path: ResourcePath): Boolean = !path.name.endsWith(".class", ignoreCase = true)
    }

    public constructor()

    public constructor(flag: Boolean)

    public constructor(name: String, description: String)
}
