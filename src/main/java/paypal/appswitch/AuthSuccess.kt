package paypal.appswitch

import paypal.appswitch.p_2

/**
 * Variant of p_2 that carries the request parameters. startAuth reads their resolved, approvalUrl and contextId fields.
 */
public class AuthSuccess(
    @JvmField public val requestParams: AuthRequestParams,
) : p_2()
