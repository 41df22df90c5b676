package androidx.work

typealias c_2 = androidx.work.Configuration.Provider
