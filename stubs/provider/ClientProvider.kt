// Stand-in for a library object built from a Context (a library-internal class whose copy is not in the tree and that no served artifact offers).
package provider

import android.content.Context

class ClientProvider(val context: Context)
