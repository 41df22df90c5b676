// Stand-in for an R8-named library-internal class that no served artifact has: a holder of the serial worker (b) that runs key-store writes.
package lg

class c_2(@JvmField val b: a_2)
