/*
 * ResultReceiver that turns a delivered Bundle into an AuthenticationResult and hands it to an
 * AuthenticationResultHandler. Its Handler uses the context's main looper, so onReceiveResult and
 * the dispatch run on the main thread.
 */
package com.garvatro.threedsobfuscation

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.AuthenticationErrorType
import com.garvatro.threeds.domain.model.AuthenticationResult
import threeds.internal.AuthenticationResultHandler
import threeds.internal.UnknownInternalError

internal class AuthenticationResultReceiver(
    context: Context,
    private val callback: AuthenticationResultHandler
) :
    ResultReceiver(Handler(context.mainLooper)) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // resultCode is not read. The result comes only from the EXTRA_AUTHENTICATION_RESULT
        // parcelable, using the class-typed getParcelable from API 34 and the deprecated form
        // below that.
        val extra = (resultData?.run {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                getParcelable(
                    "EXTRA_AUTHENTICATION_RESULT", AuthenticationResult::class.java
                )
            } else {
                @Suppress("DEPRECATION") getParcelable<AuthenticationResult>(
                    "EXTRA_AUTHENTICATION_RESULT"
                )
            })
        } ?: AuthenticationError(
            AuthenticationErrorType.InternalError,
            UnknownInternalError.instance.code,
            "Authentication result was not passed to the result receiver",
            UnknownInternalError.instance.publicMessage
        ))

        // A null bundle or a missing extra yields an internal AuthenticationError, so the callback
        // gets one result on every delivery.
        callback.dispatchResult(extra)
    }
}
