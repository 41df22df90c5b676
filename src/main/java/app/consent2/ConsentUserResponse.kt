/*
 * Bundles the user's interaction, the resulting consents and a controller ID.
 */
package app.consent2

data class UsercentricsConsentUserResponse(
  val userInteraction: UserInteraction,
  val consents: List<EmailConsent>,
  val controllerId: String
)
