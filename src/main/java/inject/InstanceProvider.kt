package inject

typealias InstanceProvider = javax.inject.Provider<*>
