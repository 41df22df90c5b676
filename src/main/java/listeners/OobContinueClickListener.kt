package listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import threeds.internal.NativeChallengeFragment
import threeds.internal.OutOfBoundChallengeData

/**
 * Click on the OOB challenge's action button when the ACS named an authentication app
 * (kind 1): opens the app by its URL, so the cardholder can confirm there and come back.
 */
internal class OobContinueClickListener(
    private val kind: Int,
    private val fragment: NativeChallengeFragment,
    private val challenge: OutOfBoundChallengeData,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val url = challenge.oobAppUrl ?: return
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
