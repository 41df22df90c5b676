/*
 * App state holding HTML response data to submit.
 */
package threeds.internal

data class SubmitHtmlResponse(val htmlResponseData: String) : BaseAppStateHolder()
