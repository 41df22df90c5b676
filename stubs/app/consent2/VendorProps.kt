// Stands in for the consent SDK's UI props of a TCF vendor (not served): what TcfItem reads, held as
// given.
package app.consent2

import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor

class VendorProps(val isConsented: Boolean, val isHidden: Boolean, val vendor: TCFVendor)
