// Stands in for the consent SDK's TCF stack (not served), with the R8 member names TcfItem reads:
// a description, b number, c name.
package com.usercentrics.sdk.services.tcf.interfaces

class TCFStack(val a: String, val b: Int, val c: String)
