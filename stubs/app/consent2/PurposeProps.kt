// Stands in for the consent SDK's UI props of a TCF purpose (not served): what TcfItem reads, held as
// given.
package app.consent2

import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose

class PurposeProps(val isConsented: Boolean, val isHidden: Boolean, val purpose: TCFPurpose)
