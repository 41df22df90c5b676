// Stands in for the consent SDK's TCF vendor (not served), with the R8 member names TcfItem reads:
// d number, g_2 name, m legitimate interest, n the flag that disables it without GDPR.
package com.usercentrics.sdk.services.tcf.interfaces

class TCFVendor(val d: Int, val g_2: String, val m: Boolean, val n: Boolean)
