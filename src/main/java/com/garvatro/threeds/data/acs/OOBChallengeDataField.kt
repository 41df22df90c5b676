package com.garvatro.threeds.data.acs

/** A field of the bridging extension's challenge or additional data; a is its JSON name. */
enum class OOBChallengeDataField(val a: String) {
    APP_LABEL("oobAppLabel"),
    APP_URL("oobAppURL"),
    APP_URL_INDICATOR("oobAppURLInd"),
    APP_STATUS("oobAppStatus"),
    CONTINUE("oobContinue"),
    CHALLENGE_DATA_ENTRY_MASKING("challengeDataEntryMasking"),
    CHALLENGE_DATA_ENTRY_TOGGLE("challengeDataEntryToggle"),
    THREEDS_REQUESTOR_APP_URL_IND("threeDSRequestorAppURLInd")
}
