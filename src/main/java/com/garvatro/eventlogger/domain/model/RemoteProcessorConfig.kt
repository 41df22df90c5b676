/*
 * Holds the environment and stack-trace flag for remote event processing; default() builds a
 * config for an environment with stack-trace sending turned off.
 */
package com.garvatro.eventlogger.domain.model

import com.garvatro.eventlogger.Environment

public data class RemoteProcessorConfig(
    val environment: Environment,
    val sendStackTraceData: Boolean,
) {
    public companion object {
        public fun default(
            environment: Environment,
        ): RemoteProcessorConfig = RemoteProcessorConfig(
            environment = environment,
            sendStackTraceData = false,
        )
    }
}
