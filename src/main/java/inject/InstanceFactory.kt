package inject

typealias InstanceFactory = javax.inject.Provider<Any>
