/*
 * Wraps the exception from a failed log list load, and toString describes it.
 */
package app.net

import app.logserver.LogServerResult
import errors.describe

data class LogListLoadFailure(val exception: Exception) : LogServerResult() {
    override fun toString(): String = "log-list.zip failed to load with ${exception.describe()}"
}
