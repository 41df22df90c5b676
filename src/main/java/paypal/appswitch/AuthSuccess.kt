/*
 * Wraps the q_2 parameters that PayPalAuthLauncher.startAuth reads, as a p_2 subtype.
 */
package paypal.appswitch

import paypal.appswitch.p_2
import paypal.appswitch.q_2

public class AuthSuccess(
    @JvmField public val requestParams: q_2,
) : p_2()
