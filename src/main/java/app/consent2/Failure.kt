/*
 * The failed outcome of a LoadResult, carrying the Throwable that caused the failure.
 */
package app.consent2

public class Failure(
    public val cause: Throwable
) : LoadResult()
