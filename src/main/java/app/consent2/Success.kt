/*
 * The successful outcome of a LoadResult, carrying the loaded ConsentRequest.
 */
package app.consent2

public class Success(
    public val value: ConsentRequest
) : LoadResult()
