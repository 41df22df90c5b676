/*
 * Authentication status that carries an AuthenticationResult and is compared by value.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.AuthenticationResult

/**
 * Completed operation, includes authentication result.
 *
 * @property [result] the authentication result.
 */
class AuthenticationComplete(val result: AuthenticationResult) : AuthenticationStatus() {
    /**
     * Two instances are equal exactly when their results are equal, which matches hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthenticationComplete) return false

        return result == other.result
    }

    override fun hashCode(): Int {
        return result.hashCode()
    }

    /**
     * Prints as Complete(...) rather than the full class name.
     */
    override fun toString(): String {
        return "Complete(result=$result)"
    }
}
