/*
 * Prefixes two spaces whenever the next output starts a new line. The single-char and ranged
 * appends share the atLineStart flag, and the whole-sequence form delegates to the ranged one.
 */
package app.load;

import java.io.IOException;

/* Writes two spaces before every line passed on to the wrapped appendable. */
public final class IndentingAppendable implements Appendable {
    public final Appendable out;
    /**
     * Starts true so the very first write is indented.
     */
    public boolean atLineStart = true;

    public IndentingAppendable(Appendable out) {
        this.out = out;
    }

    @Override // java.lang.Appendable
    public final Appendable append(char c) throws IOException {
        boolean lineStart = this.atLineStart;
        Appendable appendable = this.out;
        if (lineStart) {
            this.atLineStart = false;
            appendable.append("  ");
        }
        // The indent for the next line is written lazily, before its first character, so a
        // trailing newline leaves no dangling spaces.
        this.atLineStart = c == '\n';
        appendable.append(c);
        return this;
    }

    @Override // java.lang.Appendable
    public final Appendable append(CharSequence charSequence) throws IOException {
        if (charSequence == null) {
            // A null sequence counts as empty, but it still triggers a pending indent.
            charSequence = "";
        }
        append(charSequence, 0, charSequence.length());
        return this;
    }

    @Override // java.lang.Appendable
    public final Appendable append(CharSequence charSequence, int start, int end) throws IOException {
        if (charSequence == null) {
            charSequence = "";
        }
        boolean lineStart = this.atLineStart;
        Appendable appendable = this.out;
        if (lineStart) {
            this.atLineStart = false;
            appendable.append("  ");
        }
        // Only the last character of the range is checked, so in "a\nb" the "b" is not indented,
        // and the length test uses the whole sequence rather than end - start.
        this.atLineStart = charSequence.length() > 0 && charSequence.charAt(end + (-1)) == '\n';
        appendable.append(charSequence, start, end);
        return this;
    }
}
