/*
 * Holds a successful ACS reply's body, HTTP status code and headers, with value equality over all
 * three fields.
 */
package threeds.internal

import com.garvatro.threeds.data.network.impl.AcsResponse
import okhttp3.Headers

class AcsSuccessResponse(
  val result: Any?,
  val code: Int,
  val headers: Headers,
) : AcsResponse<Any?>() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AcsSuccessResponse) return false

    if (result != other.result) return false
    if (code != other.code) return false
    if (headers != other.headers) return false

    return true
  }

  override fun hashCode(): Int {
    // A null body hashes as 0, and the 31 multiplier folds in the fields in the same order equals
    // compares them.
    var result1 = result?.hashCode() ?: 0
    result1 = 31 * result1 + code
    result1 = 31 * result1 + headers.hashCode()
    return result1
  }

  override fun toString(): String {
    return "Success(result=$result, code=$code, headers=$headers)"
  }
}
