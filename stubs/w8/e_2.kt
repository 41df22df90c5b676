// Stand-in for an R8-named library-internal class that no served artifact has: the custom-tab colour settings a tab intent holder keeps.
package w8

class e_2
