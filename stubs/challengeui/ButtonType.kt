// Stands in for the Cardinal SDK's challenge button types (the SDK is not served).
package challengeui

enum class ButtonType { NEXT, CONTINUE, SUBMIT, PRIMARY, CANCEL, RESEND, SECONDARY }
