/*
 * React Native view manager for "ZxingView": each prop setter stores its prop on the BarcodeView
 * and redraws it. Props can arrive in any order, so each redraw uses whatever the other prop holds
 * at that moment. render encodes the value with zxing into a bit matrix and turns it into a
 * black-and-white bitmap. An empty value, or one that cannot be encoded, clears the image.
 */
package com.sybevik.barcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/**
 * View "ZxingView": shows the barcode of the `value` prop in the `format` prop (a zxing
 * BarcodeFormat name, QR_CODE unless set), drawn with zxing and scaled to fit the view.
 */
class ZxingViewManager : SimpleViewManager<ZxingViewManager.BarcodeView>() {

    /**
     * Keeps the last value and format so either setter can redraw with both.
     */
    class BarcodeView(context: Context) : ImageView(context) {
        var value: String? = null
        var format: BarcodeFormat = BarcodeFormat.QR_CODE
    }

    override fun getName(): String = TAG

    override fun createViewInstance(reactContext: ThemedReactContext): BarcodeView =
        BarcodeView(reactContext).apply { scaleType = ImageView.ScaleType.FIT_CENTER }

    @ReactProp(name = "value")
    fun setValue(view: BarcodeView, value: String?) {
        view.value = value
        render(view)
    }

    @ReactProp(name = "format")
    fun setFormat(view: BarcodeView, format: String?) {
        try {
            // A removed prop (null) resets the format to QR_CODE. valueOf needs the exact enum
            // name, so "qr_code" throws and the previous format stays.
            view.format = if (format == null) BarcodeFormat.QR_CODE else BarcodeFormat.valueOf(format)
        } catch (e: IllegalArgumentException) {
            // An unknown format name keeps the previous format.
            LogInstrumentation.w(TAG, "Unknown barcode format $format")
        }
        render(view)
    }

    private fun render(view: BarcodeView) {
        val value = view.value
        // No value means no barcode: the old image is cleared instead of encoding empty contents.
        if (value.isNullOrEmpty()) {
            view.setImageDrawable(null)
            return
        }
        try {
            // The matrix size is read back from the matrix below rather than assumed to be SIZE.
            val matrix = MultiFormatWriter().encode(value, view.format, SIZE, SIZE)
            val pixels = IntArray(matrix.width * matrix.height)
            for (y in 0 until matrix.height) {
                for (x in 0 until matrix.width) {
                    // Row-major fill: with width 300, pixel (x=5, y=2) lands at index 2*300+5 =
                    // 605.
                    pixels[y * matrix.width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            view.setImageBitmap(Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888))
        } catch (e: WriterException) {
            LogInstrumentation.w(TAG, "Cannot encode barcode: ${e.message}")
            // A failed encode leaves no stale barcode from the previous value on screen.
            view.setImageDrawable(null)
        } catch (e: IllegalArgumentException) {
            // A value the format cannot hold, e.g. letters in EAN_13.
            LogInstrumentation.w(TAG, "Cannot encode barcode: ${e.message}")
            view.setImageDrawable(null)
        }
    }

    companion object {
        private const val TAG = "ZxingView"
        /**
         * Requested barcode width and height in pixels, before the view scales the bitmap to fit.
         */
        private const val SIZE = 300
    }
}
