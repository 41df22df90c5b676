/*
 * Pools plain byte arrays in buckets whose sizes are the keys of the parameters' SparseIntArray,
 * measuring each array by its length. A requested size rounds up to the smallest fitting bucket.
 */
package bitmappool

import android.util.SparseIntArray

import androidx.fragment.app.h0

import app.network2.HttpHelper

open class SizedBufferPool(
    memoryTrimmableRegistry: HttpHelper,
    poolParams: SheetPresentation,
    poolStatsTracker: ServiceHub
) : Callback2(memoryTrimmableRegistry, poolParams, poolStatsTracker) {

    val bucketSizes: IntArray

    init {
        val sizes: SparseIntArray? = poolParams.bucketSizes

        this.bucketSizes = if (poolParams.bucketSizes != null) {
            IntArray(sizes!!.size()) { i -> sizes.keyAt(i) }
        } else {
            IntArray(0)
        }
    }

    final override fun allocate(numBytes: Int): ByteArray {
        return ByteArray(numBytes)
    }

    final override fun validateValue(value: ByteArray) {
        // Byte arrays need no validation.
    }

    final override fun getBucketedSize(value: Int): Int {
        if (value <= 0) {
            throw h0(value)
        }

        // SparseIntArray keys are kept ascending, so this picks the smallest fitting bucket:
        // buckets [1024, 4096] map 2000 to 4096, while 5000 fits none and stays 5000.
        return bucketSizes.firstOrNull { it >= value } ?: value
    }

    final override fun getValueSize(value: ByteArray): Int {
        return value.size
    }

    final override fun getBucketedSizeForValue(value: Int): Int {
        return value
    }
}
