// Stands in for the consent SDK's TCF special feature (not served), with the R8 member names TcfItem
// reads: a description, b sub-items, c number, d name, f required.
package com.usercentrics.sdk.services.tcf.interfaces

class TCFSpecialFeature(val a: String, val b: List<*>, val c: Int, val d: String, val f: Boolean)
