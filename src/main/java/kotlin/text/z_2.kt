/*
 * Finds the earliest delimiter occurrence at or after a start index and returns its position and
 * length, or null when none matches. invoke forwards to a, which uses a single indexOf search for
 * one case-sensitive delimiter, and otherwise scans each position up to the sequence length,
 * trying the delimiters in list order.
 */
package kotlin.text

import kotlin.jvm.internal.Lambda

class z_2(@JvmField val d: List<String>, @JvmField val e: Boolean) :
    Lambda<Any?>(2), Function2<CharSequence, Int, Pair<Int, Int>?> {

    // Finds the first delimiter at or after [i] and returns its index and length.
    fun a(receiver: CharSequence, i: Int): Pair<Int, Int>? {
        var pair: Pair<Int, Int>? = null
        var index = i
        // The indexOf path applies only when there is exactly one delimiter and e is false, and it
        // passes ignoreCase false to match.
        val match: Pair<Int, String>? = if (!e && d.size == 1) {
            val s = d.first()
            val found = receiver.indexOf(s, index, false)
            if (found >= 0) Pair(found, s) else null
        } else {
            // Negative start indexes become 0; a start past the length gives an empty range, so
            // the guards below skip the scan and the result is null.
            index = if (index < 0) 0 else index
            val progression: IntProgression = IntRange(index, receiver.length)
            val step = progression.step
            val last = progression.last
            var result: Pair<Int, String>? = null
            if (receiver is String) {
                if (step > 0 && index <= last || step < 0 && last <= index) {
                    while (true) {
                        // The first delimiter in list order that matches at a position wins, not
                        // the longest: with ["a", "ab"] and "xab" from 0, position 1 gives (1, 1).
                        val delimiter = d.firstOrNull { it.regionMatches(0, receiver, index, it.length, e) }
                        if (delimiter != null) {
                            result = Pair(index, delimiter)
                            break
                        }
                        if (index == last) {
                            break
                        }
                        index += step
                    }
                }
            } else if (step > 0 && index <= last || step < 0 && last <= index) {
                while (true) {
                    val delimiter = d.firstOrNull { it.regionMatchesImpl(0, receiver, index, it.length, e) }
                    if (delimiter != null) {
                        result = Pair(index, delimiter)
                        break
                    }
                    if (index == last) {
                        break
                    }
                    index += step
                }
            }
            result
        }
        if (match != null) {
            pair = Pair(match.first, match.second.length)
        }
        return pair
    }

    override fun invoke(p1: CharSequence, p2: Int): Pair<Int, Int>? {
        return a(p1, p2)
    }
}
