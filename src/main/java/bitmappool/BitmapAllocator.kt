package bitmappool

import android.graphics.Bitmap
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.Pool

import kotlin.math.ceil

/**
 * Allocator that hands out 1-pixel-wide RGB_565 bitmaps large enough to hold the requested number of bytes.
 */
class BitmapAllocator : Pool<Bitmap> {
    override fun trim(trimType: MemoryTrimType) {}

    override fun release(value: Bitmap) {
        value.recycle()
    }

    override fun get(numBytes: Int): Bitmap {
        // RGB_565 stores 2 bytes per pixel, so height rounds up: 5 bytes gives 3 pixels (6 bytes).
        return Bitmap.createBitmap(1, ceil(numBytes / 2.0).toInt(), Bitmap.Config.RGB_565)
    }
}
