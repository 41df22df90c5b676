/*
 * Declares one no-argument, no-result callback that implementers provide.
 */
package app.load;

public interface Initializable {
    public void initialize();
}
