/*
 * Marker interface extending Result that adds no members.
 */
package security.ct;

public interface CtLogProvider extends Result {
}
