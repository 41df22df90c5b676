/*
 * Runnable that calls one step on its CipherWorker: selector 0 calls drain, and any other value,
 * such as 1, calls readInput.
 */
package app.crypto;

public final class DispatchRunnable implements Runnable {
    public final int selector;
    public final CipherWorker owner;

    public DispatchRunnable(CipherWorker worker, int i) {
        this.selector = i;
        this.owner = worker;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                this.owner.drain();
                return;
            default:
                this.owner.readInput();
                return;
        }
    }
}
