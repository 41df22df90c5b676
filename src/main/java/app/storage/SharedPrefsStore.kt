package app.storage

import android.content.SharedPreferences

/**
 * Each write method commits with apply(), which writes to disk asynchronously rather than blocking
 * the caller.
 */
internal class SharedPrefsStore(
    private val sharedPreferences: SharedPreferences
) {

    internal fun remove(key: String) {
        sharedPreferences.edit()
            .remove(key)
            .apply()
    }

    /**
     * Removes all items from [SharedPreferences] whose key starts with given [pattern]
     * except for the given [values]
     *
     * @param pattern The prefix to delete by
     * @param values Key suffixes (after [pattern]) of the items to keep
     */
    internal fun removeMatchingExcept(pattern: String, values: Set<String>) {
        // All removals go through one editor, so they are committed together by a single apply().
        sharedPreferences.edit().also { editor ->
            sharedPreferences.all.keys.forEach { key ->
                if (key.startsWith(pattern) && !values.contains(key.removePrefix(pattern))) {
                    // With pattern "x-" and values {"1"}, "x-1" is kept, "x-2" is removed and
                    // "y-2" is untouched. An empty set removes every key with the prefix.
                    editor.remove(key)
                }
            }
        }.apply()
    }

    /**
     * Removes all items from [SharedPreferences] except those whose key is in [exceptions]
     */
    internal fun removeAllExcept(exceptions: List<String>) {
        val editor = sharedPreferences.edit()
        sharedPreferences.all.keys.forEach { key ->
            if (!exceptions.contains(key)) {
                // An empty exceptions list removes every entry.
                editor.remove(key)
            }
        }
        editor.apply()
    }

    internal fun getString(key: String, default: String?): String? {
        return sharedPreferences.getString(key, default)
    }

    internal fun getSettingsEntries(): LinkedHashMap<String, Any> {
        val resultMap = LinkedHashMap<String, Any>()

        sharedPreferences.all.forEach {
            val key = it.key
            val optionalValue = it.value
            val settingsName = "settings-"

            // Only String values under the "settings-" prefix are returned. Entries of other types
            // under that prefix are left out.
            if (key.startsWith(settingsName) && optionalValue is String) {
                resultMap[key] = optionalValue
            }
        }
        return resultMap
    }

    /**
     * Saves every [String] and [Int] entry of [values]; entries of other types are skipped
     */
    internal fun saveValues(values: Map<String, Any?>) {
        val editor = sharedPreferences.edit()
        // A null value matches neither branch, so any existing entry for that key is left as it
        // is.
        values.forEach { (key, value) ->
            when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
            }
        }
        editor.apply()
    }

    internal fun putString(key: String, value: String) {
        sharedPreferences.edit()
            .putString(key, value)
            .apply()
    }

    /**
     * The value comes before the key here, the reverse of putString.
     */
    internal fun putInt(version: Int, key: String) {
        sharedPreferences.edit()
            .putInt(key, version)
            .apply()
    }
}
