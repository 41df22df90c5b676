/*
 * Passes a response with status 200–299 or 304 to block and returns its result; any other status,
 * such as 404, throws h0.
 */
package app.network3

import androidx.fragment.app.h0

class ResponseStatusCheck(private val block: suspend (NetworkResponse) -> Any?) {

	suspend operator fun invoke(response: NetworkResponse): Any? {
		val res = if (response.code in 200..<300 || response.code == 304) {
			block(response)
		} else {
			throw h0("HTTP ${response.code}", 0)
		}
		return res
	}

}
