package app.policy

import java.util.LinkedHashMap

class PolicyConfig(
    val flags: Set<*>,
    allowedViolations: Map<*, *>,
) {
    init {
        // The allowed violations are not kept; only an empty map is created.
        LinkedHashMap<Any, Any>()
    }

    companion object {
        /**
         * Built once when the companion is first used, and shared by every caller.
         */
        val defaultPolicy =
            PolicyConfig(
                flags = emptySet<Any>(),
                allowedViolations = emptyMap<Any, Any>(),
            )
    }
}
