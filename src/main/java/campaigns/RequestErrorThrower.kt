package campaigns

import app.errors.ApiException2
import app.net2.ApiResponse
import app.net2.HttpRequest

/**
 * Every kind throws the same ApiException2 for errorSource, so the handler never returns.
 */
public class RequestErrorThrower(private val errorSource: HttpRequest, private val kind: Int) : (ApiResponse) -> Nothing {
    override fun invoke(response: ApiResponse): Nothing {
        when (kind) {
            0 -> throw ApiException2(errorSource, response)
            else -> throw ApiException2(errorSource, response)
        }
    }
}
