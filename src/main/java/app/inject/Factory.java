package app.inject;

/**
 * A provider that creates its value, unscoped; {@link DoubleCheckProvider#of} memoises one.
 */
public interface Factory<T> extends ScopedProvider<T> {
}
