package com.garvatro.threeds.sessions

import threeds.internal.ServiceUrlHolder

/**
 * Sandbox endpoint
 */
object `Environment$SANDBOX` : ServiceUrlHolder("https://api.sandbox.garvatro.com")
