package components

/**
 * A service built from its two dependencies.
 */
class DependentService(
  val first: FirstDependency,
  val second: SecondDependency,
)
