/*
 * Reads a numeric Max-Size request header and strips it before sending. It then wraps the response
 * body so that reading more than that many bytes fails with IOException.
 */
package app.http

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okio.buffer
import okio.source
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody

class MaxSizeInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val builder = request.newBuilder()
    builder.removeHeader("Max-Size")
    val originalResponse = chain.proceed(OkHttp3Instrumentation.build(builder))
    val originalBody = originalResponse.body!!
    // Read from the original request; a missing or non-numeric value returns the response
    // unchanged.
    val maxSize = request.headers("Max-Size").firstOrNull()?.toLongOrNull()
    return maxSize?.let { max ->
      val body = originalResponse.newBuilder().let { newBuilder ->
        val contentType = originalBody.contentType()
        val contentLength = originalBody.contentLength()

        // The limit is enforced while the body is consumed, so the response itself is returned
        // normally.
        val newBody = originalBody.byteStream().let { si ->
          LimitedInputStream(si, max)
        }.source().buffer().asResponseBody(contentType, contentLength)

        OkHttp3Instrumentation.body(newBuilder, newBody)
      }.build()
      body
    } ?: originalResponse
  }
}
