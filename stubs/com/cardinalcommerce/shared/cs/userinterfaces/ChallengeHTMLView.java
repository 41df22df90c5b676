// Stand-in for the Cardinal mobile SDK's HTML challenge screen (not served): the members its web view client calls. It takes no part in a challenge.
package com.cardinalcommerce.shared.cs.userinterfaces;

import android.app.Activity;
import challenge.QueryPayload;

public class ChallengeHTMLView extends Activity {
    public static int h;
    public static int i;

    /** Takes the query of the page's submit URL. */
    public void m(QueryPayload payload) {
    }

    /** Closes the challenge out without a result. */
    public void i() {
    }
}
