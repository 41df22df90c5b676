// Stands in for Firebase Remote Config's rollout assignment and its builder (not served under this
// name).
package rollouts

/**
 * Collects the parts of one rollout assignment. setBits bit 1 marks templateVersion as set.
 */
class AssignmentBuilder {
  var rolloutId: String? = null
  var variantId: String? = null
  var parameterKey: String? = null
  var parameterValue: String? = null
  var templateVersion: Long = 0
  var setBits: Int = 0

  /**
   * Throws IllegalStateException when a part is missing.
   */
  fun build(): Assignment {
    val rolloutId = rolloutId
    val variantId = variantId
    val parameterKey = parameterKey
    val parameterValue = parameterValue
    if (rolloutId == null || variantId == null || parameterKey == null || parameterValue == null || setBits and 1 == 0) {
      throw IllegalStateException("Missing required properties of the rollout assignment")
    }
    return Assignment(rolloutId, variantId, parameterKey, parameterValue, templateVersion)
  }

  data class Assignment(
    val rolloutId: String,
    val variantId: String,
    val parameterKey: String,
    val parameterValue: String,
    val templateVersion: Long,
  )
}
