package statuses

import java.io.Serializable

/**
 * A status the app sets under a key; a status rule matches when the app's value equals value.
 */
data class KeyValueStatus(val key: String, val value: String) : Serializable
