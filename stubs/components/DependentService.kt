// Stands in for the service a DI factory builds from two providers (the library is not known).
package components

/**
 * A service built from its two dependencies.
 */
class DependentService(
  val first: FirstDependency,
  val second: SecondDependency,
)
