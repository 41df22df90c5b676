package threeds.internal

/** Card scheme of the session, matched by name against the session's scheme. */
enum class CardScheme {
    VISA,
    MASTERCARD,
    AMEX,
    JCB,
    DINERS
}
