// Stands in for Firebase Remote Config's internal config container (not served under this name).
package configstore

import org.json.JSONArray
import org.json.JSONObject

/**
 * One stored config: parameter values by key, the rollouts metadata and the template version.
 */
class StoredConfig(
  val configs: JSONObject,
  val rolloutsMetadata: JSONArray,
  val templateVersion: Long,
)
