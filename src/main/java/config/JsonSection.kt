/*
 * Holds one JSONObject, created empty for each instance.
 */
package config

import org.json.JSONObject

class JsonSection {

    val json: JSONObject = JSONObject()
}
