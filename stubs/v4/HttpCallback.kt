// Stand-in for the work an HTTP request queue runs after a response is delivered (a library-internal class whose copy is not in the tree and that no served artifact offers).
package v4

fun interface HttpCallback : Runnable
