// Stands in for the consent SDK's load result type (not served): the base of Failure.
package app.consent2

abstract class LoadResult
