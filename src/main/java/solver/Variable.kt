package solver

/** A layout solver variable; weights holds its goal strength for each of the nine priority levels. */
class Variable(@JvmField var name: String? = null) {
  @JvmField val weights = FloatArray(9)

  override fun toString(): String = "" + name
}
