package react.text

import android.text.SpannableStringBuilder
import android.text.Spanned
import com.facebook.common.logging.FLog
import com.facebook.react.views.text.internal.span.ReactSpan

/**
 * This class holds a span with the range where it should be applied.
 *
 * [applySpan] will apply the held span to the given builder, with a priority derived from the
 * given depth.
 */
internal class SpanOperation(
    val start: Int,
    val end: Int,
    val span: ReactSpan
) {

    /**
     * @param depth nesting depth of the span; deeper spans get a lower priority
     */
    fun applySpan(
        builder: SpannableStringBuilder,
        depth: Int
    ) {
        // Throws IllegalStateException for a negative depth.
        check(depth >= 0)
        // Exclusive at the start and inclusive at the end, so text typed at the span's end
        // inherits it.
        val flags = Spanned.SPAN_EXCLUSIVE_INCLUSIVE.applyPriority(depth, start)
        builder.setSpan(span, start, end, flags)
    }

    companion object {
        /**
         * Spans starting at index 0 are inclusive on both ends; the span priority is 255 minus [depth],
         * never below 0
         */
        private fun Int.applyPriority(depth: Int, start: Int): Int {
            // A span starting at 0 also covers text inserted before it.
            val language = if (start == 0) {
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            } else {
                this
            }
            // For example, depth 0 gives 255. Depth 300 gives -45, which logs a warning and is
            // clamped to 0.
            val priority = (255 - depth)
            if (priority < 0) FLog.w(
                "SetSpanOperation",
                "Text tree size exceeded the limit, styling may become unpredictable"
            )
            val depth = (priority.coerceAtLeast(0) shl Spanned.SPAN_PRIORITY_SHIFT) and
                Spanned.SPAN_PRIORITY

            // Clears any priority bits in the base flags before merging the computed priority.
            return (language and Spanned.SPAN_PRIORITY.inv()) or depth
        }
    }
}
