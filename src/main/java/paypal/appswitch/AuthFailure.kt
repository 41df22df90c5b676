/*
 * Wraps the exception of a failed attempt as a p_2 subtype.
 */
package paypal.appswitch

import paypal.appswitch.p_2

public class AuthFailure(
    @JvmField public val error: Exception,
) : p_2()
