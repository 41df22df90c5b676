/*
 * Immutable value holding a GPP string together with its applicable sections and its section map.
 */
package app.gpp

data class GppData(val gppString: String, val applicableSections: List<*>, val sections: Map<*, *>)
