// Stands in for the consent SDK's UI props of a TCF special feature (not served): what TcfItem reads, held
// as given.
package app.consent2

import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature

class SpecialFeatureProps(val isConsented: Boolean, val specialFeature: TCFSpecialFeature)
