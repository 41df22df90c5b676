/*
 * Response handler that never returns: whatever kind holds, it throws ApiException2 carrying the
 * stored request owner and the given response.
 */
package campaigns

import app.errors.ApiException2
import app.net2.ApiRequestOwner
import app.net2.ApiResponse

public class RequestErrorThrower(private val errorSource: ApiRequestOwner, private val kind: Int) : (ApiResponse) -> Nothing {
    override fun invoke(response: ApiResponse): Nothing {
        when (kind) {
            0 -> throw ApiException2(errorSource, response)
            else -> throw ApiException2(errorSource, response)
        }
    }
}
