/*
 * Supplies Html.ImageGetter drawables that are filled in afterwards: each call returns a fresh
 * DelegatingBitmapDrawable and hands it, with a decoded Bitmap, to onImageLoadedCallback. Base64
 * data URIs are decoded before the method returns, while other sources become Volley ImageRequests
 * whose success listener calls back later.
 */
package app.compat

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.Base64
import android.widget.ImageView
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.android.volley.RequestQueue
import com.android.volley.toolbox.ImageRequest

internal data class UbImageGetter(
    val requestQueue: RequestQueue?,
    val onImageLoadedCallback: (DelegatingBitmapDrawable, Bitmap) -> Unit
) : Html.ImageGetter {
    override fun getDrawable(source: String?): Drawable {
        val currentDest = DelegatingBitmapDrawable()

        // A null source gets the empty placeholder and no callback.
        if (source == null) {
            return currentDest
        }

        val imageInfo = Regex("data:image.*base64.*")
        if (imageInfo.containsMatchIn(source)) {
            // Inline data URI: decode the base64 payload after the comma
            val b64 = source.substring(source.indexOf(",") + 1)
            val decoded = Base64.decode(b64, 0)
            val bitmap = BitmapFactoryInstrumentation.decodeByteArray(decoded, 0, decoded.size)!!
            onImageLoadedCallback(currentDest, bitmap)
        } else {
            // With a null queue nothing is requested, so the placeholder stays empty; max width
            // and height 0 ask Volley not to downscale.
            requestQueue?.add(
                ImageRequest(
                    source,
                    { bitmap -> onImageLoadedCallback(currentDest, bitmap) },
                    0,
                    0,
                    ImageView.ScaleType.CENTER_CROP,
                    Bitmap.Config.ARGB_8888,
                    { }
                )
            )
        }

        return currentDest
    }
}
