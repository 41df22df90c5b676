/*
 * Mutable consent record for one id, holding plain consent and legitimate interest consent.
 */
package consent.tcf.decision

data class TCFConsentDecision(
    override var consent: Boolean?,
    override var id: Int,
    override var legitimateInterestConsent: Boolean?
) : TCFDecisionWithLegitimateInterest
