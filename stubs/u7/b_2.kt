// Stands in for the Cardinal SDK's configuration parameters (renamed u7.b_2; the SDK is not
// served): a render type, b UI types, c environment, e UI customisation, g logging.
package u7

import challengeui.UiCustomisation
import org.json.JSONArray

class b_2 {
    @JvmField var a: t7.c_2 = t7.c_2.BOTH
    @JvmField var b: JSONArray = JSONArray()
    @JvmField var c: t7.a_2 = t7.a_2.STAGING
    @JvmField var e: UiCustomisation? = null
    @JvmField var g: Boolean = false
}
