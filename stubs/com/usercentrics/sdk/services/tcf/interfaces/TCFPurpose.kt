// Stands in for the consent SDK's TCF purpose (not served), with the R8 member names TcfItem reads:
// a description, b sub-items, c number, d name, f required, h legitimate interest, i the flag that
// disables it without GDPR, k order.
package com.usercentrics.sdk.services.tcf.interfaces

class TCFPurpose(
    val a: String,
    val b: List<*>,
    val c: Int,
    val d: String,
    val f: Boolean,
    val h: Boolean,
    val i: Boolean,
    val k: Int?
)
