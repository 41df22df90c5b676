package app.policy

import kotlin.collections.d0_2
import kotlin.collections.e0_2
import kotlin.collections.l0_2

import java.util.LinkedHashMap

class PolicyConfig(
    val flags: e0_2,
    allowedViolations: d0_2,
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
                flags = e0_2.a,
                allowedViolations = l0_2.c(),
            )
    }
}
