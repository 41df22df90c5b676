/*
 * Immutable float rectangle with origin x, y and size width, height, compared by value.
 */
package graphics.geometry;

public final class Rect2 {
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public Rect2(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Rect2)) return false;

        Rect2 rect2 = (Rect2) o;

        // Float.compare makes NaN equal NaN and 0.0f differ from -0.0f, matching hashCode.
        if (Float.compare(rect2.x, x) != 0) return false;
        if (Float.compare(rect2.y, y) != 0) return false;
        if (Float.compare(rect2.width, width) != 0) return false;
        return Float.compare(rect2.height, height) == 0;
    }

    @Override
    public int hashCode() {
        int result = Float.hashCode(x);
        result = 31 * result + Float.hashCode(y);
        result = 31 * result + Float.hashCode(width);
        result = 31 * result + Float.hashCode(height);
        return result;
    }

    @Override
    public String toString() {
        // Prints under the name Rect, e.g. Rect(x=1.0, y=2.0, width=3.0, height=4.0).
        return "Rect(" +
                "x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ")";
    }
}
