package status

typealias StateValue = androidx.work.Operation.State
