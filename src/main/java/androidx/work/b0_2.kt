package androidx.work

typealias b0_2 = Operation
