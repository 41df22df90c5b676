// Stands in for the consent SDK's UI props of a TCF stack (not served): what TcfItem reads, held as
// given.
package app.consent2

import com.usercentrics.sdk.services.tcf.interfaces.TCFStack

class StackProps(val isConsented: Boolean, val stack: TCFStack)
