/*
 * Immutable set of four float insets, ordered top, right, bottom, left, compared by value.
 */
package graphics.geometry;

public final class EdgeInsets {

    public final float top;
    public final float right;
    public final float bottom;
    public final float left;

    public EdgeInsets(float top, float right, float bottom, float left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EdgeInsets)) return false;

        EdgeInsets edgeInsets = (EdgeInsets) o;

        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, unlike ==, which
        // keeps equals consistent with hashCode.
        if (Float.compare(edgeInsets.top, top) != 0) return false;
        if (Float.compare(edgeInsets.right, right) != 0) return false;
        if (Float.compare(edgeInsets.bottom, bottom) != 0) return false;
        return Float.compare(edgeInsets.left, left) == 0;
    }

    @Override
    public int hashCode() {
        // Folds the four hashes in field order with multiplier 31; e.g. all zeros give 0, since
        // Float.hashCode(0f) is 0.
        int result = Float.hashCode(top);
        result = 31 * result + Float.hashCode(right);
        result = 31 * result + Float.hashCode(bottom);
        result = 31 * result + Float.hashCode(left);
        return result;
    }

    @Override
    public String toString() {
        return "EdgeInsets(" +
                "top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", left=" + left +
                ")";
    }
}
