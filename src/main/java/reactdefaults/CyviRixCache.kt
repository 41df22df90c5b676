package reactdefaults

import com.facebook.react.runtime.ReactHostImpl

/**
 * Holds the one host that MainApplication.cyviRix builds on first use.
 */
object CyviRixCache {
  var cyviRix: ReactHostImpl? = null
}
