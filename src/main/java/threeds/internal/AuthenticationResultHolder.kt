/*
 * Carries a finished AuthenticationResult as one kind of AuthenticationStepResult.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.AuthenticationResult

internal class AuthenticationResultHolder(
    val result: AuthenticationResult
) : AuthenticationStepResult()
