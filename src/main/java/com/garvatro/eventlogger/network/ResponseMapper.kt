/*
 * Maps any OkHttp response to SuccessResult(Unit), ignoring its status code and body.
 */
package com.garvatro.eventlogger.network

import com.garvatro.eventlogger.network.model.SuccessResult
import okhttp3.Response

internal object ResponseMapper : (Response) -> SuccessResult<Unit> {
    override fun invoke(response: Response): SuccessResult<Unit> {
        return SuccessResult(Unit)
    }
}
