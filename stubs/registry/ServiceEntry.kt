// Stand-in for a registry entry (a library-internal class whose copy is not in the tree and that no served artifact offers):
// the class an instance is registered for, and that instance.
package registry

import service.ServiceInstance

class ServiceEntry(@JvmField val clazz: Class<*>, @JvmField val instance: ServiceInstance?)
