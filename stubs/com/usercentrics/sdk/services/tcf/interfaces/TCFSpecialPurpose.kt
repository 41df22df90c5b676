// Stands in for the consent SDK's TCF special purpose (not served), with the R8 member names TcfItem
// reads: a description, b sub-items, c number, d name.
package com.usercentrics.sdk.services.tcf.interfaces

class TCFSpecialPurpose(val a: String, val b: List<*>, val c: Int, val d: String)
