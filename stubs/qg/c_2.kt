// Stand-in for an R8-named library-internal class that no served artifact has: a controller that holds the task queue (c) of a key store.
package qg

class c_2(@JvmField val c: Any?)
