/*
 * q_2 is another name for the AuthRequestParams type.
 */
package paypal.appswitch

typealias q_2 = AuthRequestParams
