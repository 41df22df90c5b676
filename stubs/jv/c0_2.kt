// Stand-in for an R8-named library-internal class that no served artifact has: only its type is named here.
package jv

class c0_2
