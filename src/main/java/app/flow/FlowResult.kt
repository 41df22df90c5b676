package app.flow

typealias FlowResult<T> = kotlinx.coroutines.flow.FlowCollector<T>
