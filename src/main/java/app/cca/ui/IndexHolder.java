/*
 * Immutable holder for a single int set by the constructor.
 */
package app.cca.ui;

public final class IndexHolder {
    public final int value;

    public IndexHolder(int value) {
        super();
        this.value = value;
    }
}
