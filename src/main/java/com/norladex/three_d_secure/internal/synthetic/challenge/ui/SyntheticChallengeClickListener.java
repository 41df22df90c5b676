/*
 * One listener class serves three buttons of SyntheticChallengeActivity. The action code fixed at
 * construction decides which static handler receives the activity and the clicked view.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge.ui;

import android.view.View;

/* View.OnClickListener */
public final class SyntheticChallengeClickListener implements View.OnClickListener {

    public final int action;
    public final SyntheticChallengeActivity activity;

    public SyntheticChallengeClickListener(SyntheticChallengeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // View.OnClickListener
    public final void onClick(View view) {
        // 0 maps to primary and 1 to secondary; any other code, negatives included, falls to the
        // tertiary handler.
        switch (this.action) {
            case 0: {
                SyntheticChallengeActivity.onPrimaryButtonClick(activity, view);
                break;
            }
            case 1: {
                SyntheticChallengeActivity.onSecondaryButtonClick(activity, view);
                break;
            }
            default: {
                SyntheticChallengeActivity.onTertiaryButtonClick(activity, view);
                break;
            }
        }
    }
}
