// Stands in for the consent SDK's UI props of a TCF special purpose (not served): what TcfItem reads, held
// as given.
package app.consent2

import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose

class SpecialPurposeProps(val specialPurpose: TCFSpecialPurpose)
