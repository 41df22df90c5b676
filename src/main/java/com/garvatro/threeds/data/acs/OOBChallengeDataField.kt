package com.garvatro.threeds.data.acs

/** Fields of the bridging extension's challenge data and additional data; [a] holds the JSON key. */
enum class OOBChallengeDataField(val a: String) {
    APP_URL_INDICATOR("oobAppURLInd"),
    CONTINUE("oobContinue"),
    APP_URL("oobAppURL"),
    APP_LABEL("oobAppLabel"),
    APP_STATUS("oobAppStatus"),
    CHALLENGE_DATA_ENTRY_MASKING("challengeDataEntryMasking"),
    CHALLENGE_DATA_ENTRY_TOGGLE("challengeDataEntryToggle"),
    THREEDS_REQUESTOR_APP_URL_IND("threeDSRequestorAppURLInd")
}
