// Stand-in for an R8-named library-internal class that no served artifact has: an HTTP cache entry; only its type is named here.
package v4

class b_2
