// Stand-in for a Cardinal mobile SDK task (not served) that its HTML challenge screen's web client posts to the main looper; it does nothing.
package tasks;

import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeHTMLView;

public final class ChallengeTask implements Runnable {
    public final int kind;
    public ChallengeHTMLView target;

    public ChallengeTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
