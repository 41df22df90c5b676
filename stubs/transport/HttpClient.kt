// Stand-in for the payment SDK's HTTP client (Braintree 5 is not served on Maven Central).
// It sends nothing: every submitted request fails with an IOException.
package transport

import http.ErrorResult
import http.HttpRequestData
import http.ResultCallback
import java.io.IOException

class HttpClient(val retries: Int) {
  fun submit(request: HttpRequestData, callback: ResultCallback?) {
    callback?.onResult(ErrorResult(IOException("No payment server here: " + request.url)))
  }
}
