/*
 * Wraps a finished AuthenticationResult as an SDK model state.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.AuthenticationResult

internal class AuthenticationResultState(val result: AuthenticationResult) : BaseSdkModel()
