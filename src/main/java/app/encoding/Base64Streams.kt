package app.encoding

import android.util.Base64
import android.util.Base64OutputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

/**
 * Facilitates Base64 encoding for streams: returns the entire Base64
 * contents of an [InputStream] as a [String].
 */
object Base64Streams {
    /**
     * Read from the [InputStream] and return the Base64 encoded contents.
     */
    @Throws(IOException::class)
    fun toBase64String(inputStream: InputStream): String {
        val bytes = ByteArrayOutputStream()
        // NO_WRAP keeps the output on one line. For example, 10 input bytes give 16 characters
        // ending in "==".
        val base64Stream = Base64OutputStream(bytes, Base64.NO_WRAP)
        val buffer = ByteArray(8192)
        var read: Int

        try {
            // Reading stops only at -1. A read of 0 bytes writes nothing. The input stream is left
            // open for the caller.
            while (inputStream.read(buffer).also { read = it } > -1) {
                base64Stream.write(buffer, 0, read)
            }
        } finally {
            // Closing flushes the final partial group and padding, so it must happen before the
            // bytes are read out.
            closeQuietly(base64Stream)
        }

        // The output is Base64 text, which is plain ASCII, so the default charset decodes it
        // unchanged.
        return bytes.toString()
    }

    /**
     * Attempt to close a content source. Any errors are swallowed.
     *
     * @param closeable The content source to close.
     */
    fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (ioe: IOException) {
        } // ignore any error
    }
}
