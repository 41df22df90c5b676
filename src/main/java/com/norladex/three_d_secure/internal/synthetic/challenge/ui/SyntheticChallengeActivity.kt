/*
 * Shows three stacked buttons whose clicks pass action numbers to SyntheticChallengeClickListener.
 * The companion handlers finish the activity with the authenticate or reject token, or run the
 * back-pressed action, which back navigation also uses. createIntent starts the screen without
 * extras.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.sybevik.R

/**
 * The synthetic provider's challenge screen. The shopper's choice is the token sent back as
 * shopperAction: the primary button authenticates, the secondary one rejects, the tertiary one
 * (like back) cancels.
 */
internal class SyntheticChallengeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        // The action numbers 0, 1 and 2 follow the stacking order of the authenticate, reject and
        // cancel buttons.
        layout.addView(button(R.string.three_d_secure_synthetic_authenticate, 0))
        layout.addView(button(R.string.three_d_secure_synthetic_reject, 1))
        layout.addView(button(R.string.three_d_secure_synthetic_cancel, 2))
        setContentView(layout)
    }

    /**
     * Inside apply, this is the Button, so the activity is named with
     * this@SyntheticChallengeActivity.
     */
    private fun button(text: Int, action: Int) = Button(this).apply {
        setText(text)
        setOnClickListener(SyntheticChallengeClickListener(this@SyntheticChallengeActivity, action))
    }

    /**
     * Back is handled like the tertiary button: the back-pressed action runs, then the activity
     * finishes.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        HandleOnBackPressedAction()
        finish()
    }

    companion object {
        const val TOKEN_AUTHENTICATE = "authenticate"
        const val TOKEN_REJECT = "reject"

        fun createIntent(context: Context) = Intent(context, SyntheticChallengeActivity::class.java)

        @JvmStatic
        fun onPrimaryButtonClick(activity: SyntheticChallengeActivity, view: View) {
            // Builds the action and invokes it at once, before the activity finishes.
            FinishWithResultAction(TOKEN_AUTHENTICATE)()
            activity.finish()
        }

        @JvmStatic
        fun onSecondaryButtonClick(activity: SyntheticChallengeActivity, view: View) {
            FinishWithResultAction(TOKEN_REJECT)()
            activity.finish()
        }

        @JvmStatic
        fun onTertiaryButtonClick(activity: SyntheticChallengeActivity, view: View) {
            HandleOnBackPressedAction()
            activity.finish()
        }
    }
}
