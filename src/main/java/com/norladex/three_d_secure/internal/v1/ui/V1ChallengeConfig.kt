/*
 * Builds the HTML page that posts a challenge response's payload, termination URI and transaction
 * id to its issuer URL, and recognises when the web view has come back to that termination URI.
 * The fields are HTML-escaped once, when the object is created, and the inline script submits the
 * form as soon as the page loads.
 */
package com.norladex.three_d_secure.internal.v1.ui

import android.text.TextUtils
import com.norladex.three_d_secure.internal.v1.V1ChallengeResponseDomain

internal class V1ChallengeConfig(private val challengeResponse: V1ChallengeResponseDomain) {

    /**
     * The comparison is an exact string match, so a URL that differs only by a trailing slash or a
     * query string does not count as the callback.
     */
    fun isCallbackUrl(url: String) : Boolean = url == challengeResponse.terminationUri

    // Self-submitting form that posts the payer authentication request to the issuer
    val verificationForm = "\n" +
            "            <html>\n" +
            "                <body>\n" +
            "                    <form name='payerAuthForm' action='${attr(challengeResponse.issuerUrl)}' method='POST'>\n" +
            "                        <input type='hidden' name='PaReq' value='${attr(challengeResponse.payload)}'>\n" +
            "                        <input type='hidden' name='TermUrl' value='${attr(challengeResponse.terminationUri)}'>\n" +
            "                        <input type='hidden' name='MD' value='${attr(challengeResponse.transactionId)}'>\n" +
            "                    </form>\n" +
            "                </body>\n" +
            "                <script>\n" +
            "                    document.payerAuthForm.submit();\n" +
            "                </script>\n" +
            "            </html>\n" +
            "        "

    // Escapes a value for use inside an HTML attribute; the browser decodes it back before submitting
    private fun attr(value: String?): String = TextUtils.htmlEncode(value.toString())
}
