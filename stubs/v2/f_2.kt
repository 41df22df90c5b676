// Stand-in for an R8-named library-internal class that no served artifact has: an R8-merged object that keeps its owner and kind.
package v2

class f_2(@JvmField val owner: Any?, @JvmField val kind: Int)
