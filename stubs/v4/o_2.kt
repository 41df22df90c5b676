// Stand-in for an R8-named library-internal class that no served artifact has: an HTTP request error.
package v4

open class o_2(message: String?) : Exception(message)
