package coroutines

typealias DispatcherElement = kotlinx.coroutines.CoroutineDispatcher
