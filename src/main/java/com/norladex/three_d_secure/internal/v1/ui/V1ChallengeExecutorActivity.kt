/*
 * Runs the challenge screen as a child activity and forwards its outcome to the callback manager.
 * createIntent packs the optional customisation and the required challenge response as extras.
 * onCreate unpacks them and launches the challenge activity. onActivityResult hands the result
 * code and parsed result on, then finishes.
 */
package com.norladex.three_d_secure.internal.v1.ui

private const val V1_CHALLENGE_REQUEST_CODE = 1

/**
 * Starts the challenge screen for a result and passes that result to V1ChallengeCallbackManager,
 * so the caller's activity need not forward its activity results.
 */
internal class V1ChallengeExecutorActivity : android.app.Activity() {

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on first creation: after recreation the child activity is already
        // running, and starting it again would show a second challenge.
        if (savedInstanceState == null) {
            startActivityForResult(
                V1ChallengeActivity.createIntent(this, intent.getParcelableExtra(EXTRA_CUSTOMISATION), intent.getParcelableExtra(EXTRA_CHALLENGE)!!),
                V1_CHALLENGE_REQUEST_CODE
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are ignored and leave this activity open.
        if (requestCode == V1_CHALLENGE_REQUEST_CODE) {
            com.norladex.three_d_secure.internal.v1.V1ChallengeCallbackManager.onResult(resultCode, V1ChallengeActivity.parseResult(data))
            finish()
        }
    }

    companion object {
        private const val EXTRA_CUSTOMISATION = "extra_customisation"
        private const val EXTRA_CHALLENGE = "extra_challenge"

        fun createIntent(
            context: android.content.Context,
            customisation: com.norladex.three_d_secure.uicustomisation.v1challenge.V1ChallengeUiCustomisation?,
            challengeResponse: com.norladex.three_d_secure.internal.v1.V1ChallengeResponseDomain,
        ): android.content.Intent = android.content.Intent(context, V1ChallengeExecutorActivity::class.java)
            .putExtra(EXTRA_CUSTOMISATION, customisation)
            .putExtra(EXTRA_CHALLENGE, challengeResponse)
    }
}
