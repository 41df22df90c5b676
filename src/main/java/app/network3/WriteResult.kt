/*
 * Wraps an optional NetworkResponse, with equality and hash based only on that response; null
 * hashes to 0.
 */
package app.network3

class WriteResult(
  val response: NetworkResponse?,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other is WriteResult) {
      return this.response == other.response
    }
    return false
  }

  override fun hashCode(): Int {
    return response?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "WriteResult(response=$response)"
  }
}
