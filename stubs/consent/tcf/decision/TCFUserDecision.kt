// Stands in for the consent SDK's TCF user-decision type (not served): the members its decision
// classes override.
package consent.tcf.decision

interface TCFUserDecision {
    val id: Int
    val consent: Boolean?
}
