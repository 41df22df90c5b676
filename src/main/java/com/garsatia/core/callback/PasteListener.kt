package com.garsatia.core.callback

import android.text.Editable
import android.text.TextWatcher

import com.garsatia.core.GarsatiaSDK
import com.garsatia.core.util.LogUtils

/**
 * Flags a paste by comparing the text from just before each change with the text after it, and
 * reports it together with pageTitle.
 */
internal class PasteListener(val pageTitle: String? = null, private val pasteEvent: OnPaste? = null) : TextWatcher {

    private var isPasted = false
    /**
     * Set in beforeTextChanged and read in onTextChanged, so beforeTextChanged must run first for
     * every change.
     */
    private lateinit var previous: CharSequence

    /**
     * Returns true for a paste. Text that grows by two or more characters always counts as one. A
     * shrink to a prefix or suffix never does. Anything else goes to countChanges. E.g. "abc" to
     * "abcde" is true, and "abcdef" to "ab" is false.
     */
    private fun checkAll(s1: CharSequence, s2: CharSequence) : Boolean {
        val lengthDiff = s2.length - s1.length

        val notDependent = when {

            // NOT DEPENDENT ON DIFFERENCES
            // s2 has been reduced
            lengthDiff < 0 ->
                when {

                    // the new text is a prefix or suffix of the previous text
                    s1.startsWith(s2) || s1.endsWith(s2) -> false

                    else -> countChanges(s1, s2)
                }

            // DEPENDENT ON DIFFERENCES
            lengthDiff < 2 -> countChanges(s2, s1)

            else -> true
        }

        return notDependent
    }

    /**
     * The match is greedy and in order, so differences is always seqLong's length minus the
     * matched count. The result is true only when more than one character is unmatched and the
     * first case fails. E.g. "abXc" against "abc" gives one difference, so false.
     */
    private fun countChanges(seqLong: CharSequence, seqShort: CharSequence) : Boolean {
        // count the characters of the longer sequence that do not match the shorter one in order
        var short = 0
        var differences = 0
        for (index in seqLong.indices) {
            if (short < seqShort.count() &&
                    seqLong[index] == seqShort[short]) {
                ++short
            } else {
                ++differences
            }
        }

        val longLengthMinusShortLength = seqLong.count() - seqShort.count()

        // if the length difference and the count of differences are the same
        // and the idx where the differences began is within the range of the short sequence
        // and if the longer sequences remaining text minus the difference length is equal to the shorter sequences remaining text
        // slice before and after

        val charIdxDifferenceStarts = seqLong.count() - short + 1
        return when {
            (longLengthMinusShortLength == differences
                    && charIdxDifferenceStarts <= seqShort.count()
                    && seqLong.subSequence(0, charIdxDifferenceStarts) == seqShort.subSequence(0, charIdxDifferenceStarts)
                    && seqLong.subSequence(charIdxDifferenceStarts + differences, seqLong.count()) == seqShort.subSequence(charIdxDifferenceStarts, seqShort.count())) -> false

            // more than one difference
            differences > 1 -> true
            else -> false
        }
    }


    override fun afterTextChanged(editable: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Copies the whole text before the edit. An empty text gives an empty range.
        previous = s.subSequence(IntRange(0, s.length-1))
        LogUtils.log("Before Text Changed: $s\n" +
                "cursor: $start before: $count after: $after")
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        LogUtils.log("After Text Changed: $s\n" +
                "cursor: $start before: $before after: $count")



        isPasted = checkAll(previous, s)
        if(isPasted) {
            //Pasted!
            GarsatiaSDK.getSharedInstance(object : GarsatiaSuccessCallback<GarsatiaSDK?>(){
                override fun success(instance: GarsatiaSDK?) {
                    instance?.trackPaste(pageTitle, s.toString())
                }
            })

            pasteEvent?.pasted()
        }
    }

    interface OnPaste {
        fun pasted()
    }
}
