/*
 * Builds a new default-configured Gson instance each time it is invoked.
 */
package com.garvatro.eventlogger.data

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonProvider : () -> Gson {
    override fun invoke(): Gson {
        return GsonBuilder()
            .create()
    }
}
