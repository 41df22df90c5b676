package com.garsatia.core

import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.garsatia.standin.GarsatiaApiServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.RuntimeEnvironment

/**
 * The stand-in API for the Garsatia tests: one per test JVM, since the SDK reads its base URL
 * once. Touch [server] before the SDK is first used.
 */
object GarsatiaStandIn {
    val server: GarsatiaApiServer by lazy {
        GarsatiaApiServer.start(0).also { System.setProperty("garsatia.baseUrl", it.baseUrl()) }
    }

    /** Test WorkManager (work runs on the calling thread once its constraints are met). */
    fun setUp() {
        server
        WorkManagerTestInitHelper.initializeTestWorkManager(
            RuntimeEnvironment.getApplication(),
            Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
    }

    /** The body of the next post to [path] (e.g. "/v2/click"), skipping posts to other paths. */
    fun await(path: String): GarsatiaApiServer.Post {
        while (true) {
            val post = server.next(10) ?: throw AssertionError("nothing was posted to $path")
            if (post.path == path) return post
        }
    }

    fun json(post: GarsatiaApiServer.Post): JsonObject = JsonParser.parseString(post.body).asJsonObject

    /** The single event of the next click post. */
    fun awaitEvent(): JsonObject = json(await("/v2/click")).getAsJsonArray("events")[0].asJsonObject
}
