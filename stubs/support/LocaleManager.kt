// Stand-in for a library holder of a Context (a library-internal class whose copy is not in the tree and that no served artifact offers).
package support

class LocaleManager(@JvmField val context: Any?)
