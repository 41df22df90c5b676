package com.garvatro.threeds.sessions

import threeds.internal.ServiceUrlHolder

/**
 * Production endpoint
 */
object `Environment$PRODUCTION` : ServiceUrlHolder("https://api.garvatro.com")
