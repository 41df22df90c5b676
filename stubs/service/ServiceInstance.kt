// Stand-in for the type of a registered instance (a library-internal class whose copy is not in the tree and that no served artifact offers).
package service

interface ServiceInstance
