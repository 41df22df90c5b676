/*
 * Immutable pair of start and end positions whose equality, hashing and printed form all depend on
 * both fields.
 */
package app.consent.gpp;

public final class MatchGroup {
    public final int end;
    public final int start;

    public MatchGroup(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MatchGroup)) {
            return false;
        }
        MatchGroup matchGroup = (MatchGroup)obj;
        if (this.start != matchGroup.start) {
            return false;
        }
        return this.end == matchGroup.end;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as 31 * start + end, so start 2 and end 5 give 67. Swapping them to
        // start 5 and end 2 gives 157, so order matters.
        int out = Integer.hashCode(this.start);
        return Integer.hashCode(this.end) + out * 0x1F;
    }

    @Override
    public final String toString() {
        // Prints, for example, as Group(start=2, end=5).
        StringBuilder outerBuilder = new StringBuilder();
        outerBuilder.append("Group(start=");
        outerBuilder.append(this.start);
        outerBuilder.append(", end=");
        outerBuilder.append(this.end);
        outerBuilder.append(')');
        return outerBuilder.toString();
    }
}
