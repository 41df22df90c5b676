package app.checkout.style

import android.content.Context
import java.io.InputStream

/** A resource-id-to-stream converter that carries the context it reads resources from. */
class ResourceStreamConverter(
    val context: Context,
    val streamConverter: Converter<Int, InputStream>
) : Converter<Int, InputStream>
