package threeds.internal

/** Result of one step of the authentication flow (session started/received, result ready). */
internal sealed class AuthenticationStepResult
