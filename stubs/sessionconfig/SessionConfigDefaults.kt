// Stand-in for Firebase Sessions' session-configs DataStore defaults: the library keeps them internal;
// the default holds no stored settings.
package sessionconfig

object SessionConfigDefaults {
    val defaultValue: Map<String, Any?> = emptyMap()
}
