package livedata

typealias ObservableValue = androidx.lifecycle.MutableLiveData<androidx.work.Operation.State>
