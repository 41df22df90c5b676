/*
 * Turns raw challenge request parameters into the protocol version, transaction ids, ACS URL and
 * ACS public key needed to run the challenge. keyMapper converts the directory server root
 * certificates to X.509. acsContentMapper then checks the ACS signed content against them, and the
 * first returned Acs supplies the URL and key.
 */
package threeds.internal

import com.garvatro.threeds.sessions.data.mapper.KeyMapper
import com.garvatro.threeds.sessions.data.model.AcsDTO
import com.garvatro.threeds.sessions.domain.model.Acs
import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import com.garvatro.threeds.sessions.domain.model.SessionsResult
import com.garvatro.threeds.sessions.standalonedochallenge.models.ProcessedChallengeParameters
import com.garvatro.threeds.sessions.standalonedochallenge.models.RequestChallengeParameters
import com.garvatro.threeds.sessions.standalonedochallenge.usecase.UseCase

internal class ChallengeParametersProcessor(
    private val acsContentMapper: AcsSignedContentVerifier,
    private val keyMapper: KeyMapper
) : UseCase<RequestChallengeParameters, ProcessedChallengeParameters> {

    override fun execute(data: RequestChallengeParameters) : ProcessedChallengeParameters {

        val acsDto = AcsDTO(
            referenceNumber = data.acsRefNumber,
            transactionId = data.acsTransactionID,
            signedContent = data.acsSignedContent
        )

        // A null signed content is passed as an empty string. A Failure result rethrows its error,
        // so nothing is built when verification fails.
        val acs = acsContentMapper.createSessionsResult(
            signedContent = acsDto.signedContent.orEmpty(),
            transactionId = acsDto.transactionId,
            certificates = keyMapper.toX509Certificates(
                data.directoryServerRootCertificates
            )
        ).let {
            when (it) {
                is SessionsResult.Success -> buildList {
                    (it.result as List<Acs>).forEach { acs -> add(acs) }
                }
                is SessionsResult.Failure -> {
                    if (listOf<Acs>().isEmpty()) {
                        throw it.error
                    }
                    listOf<Acs>()
                }
            }
        }

        // acs[0] requires the Success list to be non-empty; with an empty list this line throws
        // IndexOutOfBoundsException.
        return ProcessedChallengeParameters(
            protocolVersion = ProtocolVersion(data.messageVersion),
            acsTransactionId = data.acsTransactionID,
            threeDsServerTransactionId = data.threeDSServerTransactionID,
            acsUrl = acs[0].url,
            acsPublicKey = acs[0].publicKey
        )
    }

}
