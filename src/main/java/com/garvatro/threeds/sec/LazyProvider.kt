package com.garvatro.threeds.sec

import com.garvatro.threeds.Environment

/** The environment the package-update receiver sets the logger up for (ViewAccessor kind 9: always PRODUCTION). */
internal object LazyProvider {
    fun getEnvironment(): Environment = Environment.PRODUCTION
}
