/*
 * Maps a session details DTO onto the Session domain model. The ACS signed content is checked by
 * acsContentMapper against X.509 certificates built from the CA public certificate. Next actions
 * are translated one by one, the DS public key comes from keyMapper, the links are reduced to
 * their hrefs and the app URL indicator is parsed from encodedAres. Any input that is not a
 * SessionDetailsDTO throws SessionError E3503.
 */
package threeds.internal

import com.garvatro.threeds.sessions.data.mapper.KeyMapper
import com.garvatro.threeds.sessions.data.model.SessionDetailsDTO
import com.garvatro.threeds.sessions.data.model.SessionNextActionsDTO
import com.garvatro.threeds.sessions.domain.model.Acs
import com.garvatro.threeds.sessions.domain.model.Ds
import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import com.garvatro.threeds.sessions.domain.model.Session
import com.garvatro.threeds.sessions.domain.model.SessionError
import com.garvatro.threeds.sessions.domain.model.SessionErrorCode
import com.garvatro.threeds.sessions.domain.model.SessionLinks
import com.garvatro.threeds.sessions.domain.model.SessionNextAction
import com.garvatro.threeds.sessions.domain.model.SessionsResult
import threeds.internal.extension.AppUrlIndMapper

internal class SessionMapper(
    private val acsContentMapper: AcsSignedContentVerifier,
    private val keyMapper: KeyMapper
) : SessionsResponseMapper() {

    @Throws(SessionError::class)
    override fun parseSuccess(resultBody: Any?): Any {
        return if (resultBody is SessionDetailsDTO) {
            with(resultBody) {
                // The list always holds exactly one entry; a missing CA certificate becomes an
                // empty string through orEmpty and is still passed to toX509Certificates.
                val messages = mutableListOf<String>().apply {
                    add(certificates?.caPublicCertificate.orEmpty())
                }

                val acsList = mutableListOf<Acs>()
                // Null when acs or its signedContent is absent; the session is then built with no
                // ACS and no error.
                val result = acs?.let { acs ->
                    acs.signedContent?.let { signedContent ->
                        acsContentMapper.createSessionsResult(
                            signedContent,
                            acs.transactionId,
                            keyMapper.toX509Certificates(messages),
                        )
                    }
                }
                // acsList is still empty at this point, so any Failure throws its error and a
                // Success fills the list that supplies acs.
                when (result) {
                    is SessionsResult.Success -> acsList.addAll(result.result)
                    is SessionsResult.Failure -> if (acsList.size == 0) throw result.error
                    else -> Unit
                }

                // map to kotlin class
                Session(
                    sessionId = sessionId,
                    transactionId = transactionId,
                    scheme = scheme,
                    protocolVersion = ProtocolVersion(protocolVersion),
                    nextActions = nextActions.map {
                        // DTO values not listed here map to UNEXPECTED instead of failing the
                        // whole mapping.
                        when (it) {
                            SessionNextActionsDTO.COLLECT_CHANNEL_DATA -> SessionNextAction.COLLECT_CHANNEL_DATA
                            SessionNextActionsDTO.ISSUER_FINGERPRINT -> SessionNextAction.ISSUER_FINGERPRINT
                            SessionNextActionsDTO.CHALLENGE_CARDHOLDER -> SessionNextAction.CHALLENGE_CARDHOLDER
                            SessionNextActionsDTO.REDIRECT_CARDHOLDER -> SessionNextAction.REDIRECT_CARDHOLDER
                            SessionNextActionsDTO.AUTHENTICATE -> SessionNextAction.AUTHENTICATE
                            SessionNextActionsDTO.COMPLETE -> SessionNextAction.COMPLETE
                            else -> SessionNextAction.UNEXPECTED
                        }
                    },
                    dsPublicKey = certificates?.dsPublicCertificate?.let { keyMapper.toDsPublicKey(it) },
                    acs = acsList.getOrNull(0),
                    ds = ds?.let { Ds(it.transactionId, it.directoryServerId) },
                    responseCode = responseCodeValue,
                    paReq = pareq,
                    links = links?.let {
                        // Either href can be null on its own, e.g. when acsUrl is absent but
                        // termUrl is present.
                        SessionLinks(
                            it.acsUrl?.href,
                            it.termUrl?.href,
                        )
                    },
                    threeDSRequestorAppURLInd = encodedAres
                        ?.let(AppUrlIndMapper::parseAppUrlInd),
                )
            }
        } else {
            // The message embeds the body's string form, e.g. a null body gives "null cannot be
            // mapped to a Session".
            throw SessionError(
                SessionErrorCode.E3503_Session_API_Malformed_JSON,
                "$resultBody cannot be mapped to a Session",
            )
        }
    }
}
