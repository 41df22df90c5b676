/*
 * Marker subtype of javax.inject.Provider that declares no members of its own.
 */
package app.inject;

import javax.inject.Provider;

public interface ScopedProvider<T> extends Provider<T> {
}
