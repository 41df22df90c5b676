/*
 * Wraps a stream and throws IOException once the running total of bytes returned exceeds maxSize;
 * exactly maxSize bytes are allowed.
 */
package app.http

import java.io.IOException
import java.io.InputStream

class LimitedInputStream(
  @JvmField val original: InputStream,
  @JvmField val maxSize: Long
) : InputStream() {

  @JvmField
  var bytesRead: Long = 0

  /**
   * With maxSize 10, reads of 6 then 5 bytes reach 11 and throw on the second read, after its
   * bytes were copied.
   */
  fun recordBytes(i: Int) {
    bytesRead += i
    if (bytesRead > maxSize) throw IOException("InputStream exceeded maximum size $maxSize bytes")
  }

  override fun read(): Int {
    val value = original.read()
    if (value >= 0) recordBytes(1)
    return value
  }

  override fun read(b: ByteArray): Int = read(b, 0, b.size)

  override fun read(b: ByteArray, off: Int, len: Int): Int {
    val bytesRead = original.read(b, off, len)
    if (bytesRead >= 0) recordBytes(bytesRead)
    return bytesRead
  }
}
