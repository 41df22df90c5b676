/*
 * Groups the decision lists; all are star-projected, and only adTechProviders may not be null.
 */
package consent.tcf.decision

data class TCFUserDecisions(
    val purposes: List<*>?,
    val specialFeatures: List<*>?,
    val vendors: List<*>?,
    val adTechProviders: List<*>
)
