package androidx.work

typealias a0_2 = Operation.State.SUCCESS
