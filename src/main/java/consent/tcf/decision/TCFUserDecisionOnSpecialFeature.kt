/*
 * Immutable decision on one special feature: an id and a nullable consent only.
 */
package consent.tcf.decision

data class TCFUserDecisionOnSpecialFeature(override val id: Int, override val consent: Boolean?) :
    TCFUserDecision
