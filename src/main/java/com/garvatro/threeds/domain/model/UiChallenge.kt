/*
 * Models the challenge screens returned to the SDK as a sealed hierarchy under ChallengeResponse.
 * Native challenges come in three kinds: text entry, single or multi-select from a list of
 * options, and out-of-band. An HTML challenge instead carries the markup to render, plus an
 * optional refresh value. Every concrete class overrides the same five transaction fields from
 * ChallengeResponse: both transaction ids, protocol version, SDK transaction UUID and the
 * ACS-to-SDK counter. Because both levels are sealed, a `when` over UiChallenge or
 * NativeUiChallenge can cover every case without an else branch. As data classes, the concrete
 * types compare by value and can be rebuilt with copy().
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import threeds.internal.ChallengeDataEntryConfig
import java.util.UUID

/**
 * Sealed class to differentiate between native and HTML UI challenges
 */
sealed class UiChallenge : ChallengeResponse() {
    
    /**
     * Common properties for all native UI challenges
     */
    sealed class NativeUiChallenge : UiChallenge() {
        /**
         * These display fields exist only on native challenges, so code can read them through a
         * NativeUiChallenge reference without knowing the kind. Through the base type,
         * challengeInfoTextIndicator is Boolean?, but each concrete class overrides it as a
         * non-null Boolean, so only base-typed reads need null handling. Fields specific to one
         * kind are not shared and need a match on the concrete class: the submit label on text and
         * select challenges, the continue label, app link and auto-continue flag on out-of-band,
         * and the data-entry config on text, whose only default is null. HtmlUiChallenge has none
         * of these fields.
         */
        abstract val issuerImage: ChallengeImageUrls?
        abstract val paymentSystemImage: ChallengeImageUrls?
        abstract val challengeInfoHeader: String?
        abstract val challengeInfoLabel: String?
        abstract val challengeInfoText: String?
        abstract val challengeInfoTextIndicator: Boolean?
        abstract val expandInfoLabel: String?
        abstract val expandInfoText: String?
        abstract val whitelistingInfoText: String?
        abstract val whyInfoLabel: String?
        abstract val whyInfoText: String?
    
        /**
         * Text challenge with data entry field
         */
        data class TextChallenge(
            override val threeDSServerTransactionId: String,
            override val acsTransactionId: String,
            override val messageVersion: ProtocolVersion,
            override val sdkTransactionId: UUID,
            override val acsCounterAtoS: Int,
            override val issuerImage: ChallengeImageUrls?,
            override val paymentSystemImage: ChallengeImageUrls?,
            override val challengeInfoHeader: String?,
            override val challengeInfoLabel: String?,
            override val challengeInfoText: String?,
            override val challengeInfoTextIndicator: Boolean,

            val submitAuthenticationLabel: String, 
            override val expandInfoLabel: String?,
            override val expandInfoText: String?,

            override val whitelistingInfoText: String?,
            override val whyInfoLabel: String?,
            override val whyInfoText: String?,


            val resendInformationLabel: String?,
            val challengeDataEntryConfig: ChallengeDataEntryConfig? = null
        ) : NativeUiChallenge()
    
        /**
         * Single or multi-select challenge
         */
        data class SelectChallenge(
            override val threeDSServerTransactionId: String,
            override val acsTransactionId: String,
            override val messageVersion: ProtocolVersion,
            override val sdkTransactionId: UUID,
            override val acsCounterAtoS: Int,
            override val issuerImage: ChallengeImageUrls?,
            override val paymentSystemImage: ChallengeImageUrls?,
            override val challengeInfoHeader: String?,
            override val challengeInfoLabel: String?,
            override val challengeInfoText: String?,
            override val challengeInfoTextIndicator: Boolean,
            val submitAuthenticationLabel: String,
            override val expandInfoLabel: String?,
            override val expandInfoText: String?,
            override val whitelistingInfoText: String?,
            override val whyInfoLabel: String?,
            override val whyInfoText: String?,
            val challengeSelectInformation: List<ChallengeSelectInfo>,
            val multiSelectChallenge: Boolean // If 'true' it's multi-select, if 'false' it's single-select
        ) : NativeUiChallenge()

        /**
         * Out-of-band challenge
         */
        data class OutOfBoundChallenge(
            override val threeDSServerTransactionId: String,
            override val acsTransactionId: String,
            override val messageVersion: ProtocolVersion,
            override val sdkTransactionId: UUID,
            override val acsCounterAtoS: Int,
            override val issuerImage: ChallengeImageUrls?,
            override val paymentSystemImage: ChallengeImageUrls?,
            override val challengeInfoHeader: String?,
            override val challengeInfoLabel: String?,
            override val challengeInfoText: String?,
            override val challengeInfoTextIndicator: Boolean,
            override val expandInfoLabel: String?,
            override val expandInfoText: String?,
            override val whitelistingInfoText: String?,
            override val whyInfoLabel: String?,
            override val whyInfoText: String?,
            val oobContinueLabel: String,
            val challengeAdditionalInfo: String?, 
            val autoContinueEnabled: Boolean, 
            val oobAppLabel: String?,
            val oobAppUrl: String?
        ) : NativeUiChallenge()
    }
    
    /**
     * HTML-based challenge
     */
    data class HtmlUiChallenge(
        override val threeDSServerTransactionId: String,
        override val acsTransactionId: String,
        override val messageVersion: ProtocolVersion,
        override val sdkTransactionId: UUID,
        override val acsCounterAtoS: Int,
        val challengeHTML: String,
        val acsHTMLRefresh: String?
    ) : UiChallenge()
}
