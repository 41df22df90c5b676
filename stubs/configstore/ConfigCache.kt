// Stands in for Firebase Remote Config's internal config cache client (not served under this name).
package configstore

/**
 * Holds the config last stored, if any.
 */
class ConfigCache(
  @Volatile var config: StoredConfig? = null,
) {
  /**
   * Returns the held config without loading anything, or null when none is held.
   */
  fun peek(): StoredConfig? = config
}
