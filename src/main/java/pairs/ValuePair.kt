package pairs

typealias ValuePair = androidx.core.util.Pair<*, *>
