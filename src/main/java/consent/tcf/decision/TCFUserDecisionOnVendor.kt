/*
 * Immutable user decision on one vendor, keyed by id, with nullable consent and legitimate
 * interest answers.
 */
package consent.tcf.decision

data class TCFUserDecisionOnVendor(
    override val consent: Boolean?,
    override val legitimateInterestConsent: Boolean?,
    override val id: Int
) : TCFUserDecision, TCFDecisionWithLegitimateInterest {

    // Hash and text list the id first, ahead of the constructor order
    override fun hashCode(): Int {
        // Computes id*961 + consent hash*31 + interest hash with nulls as 0, so id 1 with both
        // answers null hashes to 961.
        var result = id.hashCode() * 31
        result = (result + (consent?.hashCode() ?: 0)) * 31
        return result + (legitimateInterestConsent?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "TCFUserDecisionOnVendor(id=" + id + ", consent=" + consent +
            ", legitimateInterestConsent=" + legitimateInterestConsent + ")"
}
