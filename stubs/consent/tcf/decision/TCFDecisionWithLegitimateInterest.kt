// Stands in for the consent SDK's TCF decision with legitimate interest (not served): the members
// its decision classes override.
package consent.tcf.decision

interface TCFDecisionWithLegitimateInterest {
    val id: Int
    val consent: Boolean?
    val legitimateInterestConsent: Boolean?
}
