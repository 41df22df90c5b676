/*
 * Carries a LogServerError in a type implementing StandaloneService.
 */
package app.net

import app.logserver.LogServerError

class ErrorResult(val error: LogServerError) : StandaloneService
