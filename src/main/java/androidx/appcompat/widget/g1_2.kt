package androidx.appcompat.widget

typealias g1_2 = LinearLayoutCompat
