/*
 * Copies the four challenge identifiers field by field into the internal parameters type, with no
 * value transformed or checked on the way.
 */
package campaigns

import com.garvatro.threeds.standalone.api.Mapper
import com.garvatro.threeds.standalone.dochallenge.models.ChallengeParameters
import com.garvatro.threeds.standalone.dochallenge.models.InternalChallengeParameters

/**
 * Maps the app's challenge parameters to the parcelable form the challenge screen receives.
 */
internal class ConsentStore : Mapper<ChallengeParameters, InternalChallengeParameters> {
    /**
     * Each value is passed on as it stands, so whatever the caller set, empty strings included,
     * reaches the challenge screen unchanged.
     */
    override fun map(from: ChallengeParameters): InternalChallengeParameters = InternalChallengeParameters(
        threeDSServerTransactionID = from.threeDSServerTransactionID,
        acsTransactionID = from.acsTransactionID,
        acsRefNumber = from.acsRefNumber,
        acsSignedContent = from.acsSignedContent,
    )
}
