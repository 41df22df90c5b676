package future

typealias SettableResult = androidx.work.impl.utils.futures.SettableFuture<androidx.work.Operation.State.SUCCESS>
