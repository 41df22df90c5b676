package threeds.acs

import com.garvatro.threeds.domain.model.ChallengeRequest
import com.google.gson.Gson
import decryption.ChannelDecryptor
import threeds.internal.ChallengeResultParser
import threeds.internal.JweEncryptor
import threeds.internal.challenge.ChallengeResponseValidator

/**
 * The ACS channel of one session: requestEncoder encrypts each CReq, and createChannelDataMapper
 * gives the parser of the CRes that answers a request. dsTransactionId is the directory
 * server transaction id that the parser puts in the errors it reports.
 */
internal class AcsChannelDataBuilder(
    private val dsTransactionId: String?,
    val gson: Gson,
    encrypter: JweEncryptor,
    private val decrypter: ChannelDecryptor,
    private val challengeResponseValidator: ChallengeResponseValidator
) {
    val requestEncoder: JweEncryptor = encrypter

    fun createChannelDataMapper(request: ChallengeRequest): ChallengeResultParser =
        ChallengeResultParser(request, dsTransactionId, gson, requestEncoder, decrypter, challengeResponseValidator)
}
