/*
 * Parcelable result tagged ResultType.Error. The description and message default to null, and the
 * description is visible only inside the module.
 */
package com.garvatro.threeds.domain.model

import android.annotation.SuppressLint
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class AuthenticationError(
    val errorType: AuthenticationErrorType,
    val errorCode: String,
    internal val errorDescription: String? = null,
    val errorMessage: String? = null
) : AuthenticationResult(ResultType.Error)
