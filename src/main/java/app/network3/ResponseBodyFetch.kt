/*
 * Turns a NetworkResponse into a SourceResult. It reads the body through the fetcher, derives the
 * MIME type from the fetcher's URL and the Content-Type header, and tags the source as NETWORK.
 */
package app.network3

import fetch.SourceResult
import source.BufferSource
import source.DataSource

class ResponseBodyFetch(private val fetcher: HttpUriFetcher) {


	suspend operator fun invoke(response: NetworkResponse): SourceResult {
		val responseBody = response.body
			?: error("body == null")
		val _source: BufferSource = fetcher.readBody(responseBody)

		val contentType = response.headers.contentType()
		val mimeType = HttpUriFetcher.getMimeType(fetcher.url, contentType)
		val dataSource = DataSource.NETWORK
		return SourceResult(_source, mimeType, dataSource)
	}
}
