/*
 * Identifies a decoded bitmap in a memory cache by its source string plus resize, rotation, decode
 * and postprocessor settings. The hash is computed once at construction and returned by hashCode,
 * while equals compares the same six values, so keys built from equal inputs share a bucket and
 * match.
 */
package app.imagecache

import android.net.Uri
import android.os.SystemClock
import com.facebook.cache.common.CacheKey
import com.facebook.common.time.RealtimeSinceBootClock
import com.facebook.imagepipeline.common.ImageDecodeOptions
import image.common.DeferredSize
import image.common.ImageSize

class BitmapMemoryCacheKey(
    val sourceString: String,
    val resizeOptions: ImageSize?,
    val rotationOptions: DeferredSize,
    val imageDecodeOptions: ImageDecodeOptions,
    val postprocessorCacheKey: CacheKey?,
    val postprocessorName: String?
) : CacheKey {

    var cachedValue: Any? = null

    /**
     * Fixed at construction; every field folded into it is a val, so it stays consistent with
     * equals.
     */
    val hash: Int


    init {
        // A 31-multiplier fold over the six fields, with 0 for each null optional field; a key
        // with no resize options and no postprocessor adds 0 at those three steps.
        var result = sourceString.hashCode()
        result = 31 * result + (resizeOptions?.hashCode() ?: 0)
        result = 31 * result + rotationOptions.hashCode()
        result = 31 * result + imageDecodeOptions.hashCode()
        result = 31 * result + (postprocessorCacheKey?.hashCode() ?: 0)
        result = 31 * result + (postprocessorName?.hashCode() ?: 0)
        hash = result
        RealtimeSinceBootClock.get()
        SystemClock.elapsedRealtime()

    }


    /**
     * Case-sensitive substring match on the URI's string form, so a source string that embeds the
     * URI also matches.
     */
    override fun containsUri(uri: Uri): Boolean {
        val uriString: String = uri.toString()
        return sourceString.contains(uriString, ignoreCase = false)
    }

    override fun getUriString(): String {
        return sourceString
    }

    override fun isResourceIdForDebugging(): Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Runtime classes must match exactly, so a subclass instance never equals a base key.
        if (javaClass != other?.javaClass) return false

        other as BitmapMemoryCacheKey

        return getUriString() == other.getUriString()
                && resizeOptions == other.resizeOptions
                && rotationOptions == other.rotationOptions
                && imageDecodeOptions == other.imageDecodeOptions
                && postprocessorCacheKey == other.postprocessorCacheKey
                && postprocessorName == other.postprocessorName
    }

    override fun hashCode(): Int {

        return hash
    }



    override fun toString(): String {
        return "BitmapMemoryCacheKey(sourceString=$sourceString, " +
                "resizeOptions=$resizeOptions, " +
                "rotationOptions=$rotationOptions, " +
                "imageDecodeOptions=$imageDecodeOptions, " +
                "postprocessorCacheKey=$postprocessorCacheKey, " +
                "postprocessorName=$postprocessorName)"
    }


}
