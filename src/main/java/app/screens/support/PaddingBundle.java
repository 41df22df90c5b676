/*
 * Immutable holder for a height and start and end padding, compared and hashed by all three
 * values.
 */
package app.screens.support;

public final class PaddingBundle {
  public final float height;
  public final float paddingStart;
  public final float paddingEnd;

  public PaddingBundle(float height, float paddingStart, float paddingEnd) {
    this.height = height;
    this.paddingStart = paddingStart;
    this.paddingEnd = paddingEnd;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof PaddingBundle)) {
      return false;
    }
    PaddingBundle other = (PaddingBundle) o;
    return Float.compare(this.height, other.height) == 0
      && Float.compare(this.paddingStart, other.paddingStart) == 0
      && Float.compare(this.paddingEnd, other.paddingEnd) == 0 ;
  }

  @Override
  public final int hashCode() {
    int hashCode = Float.hashCode(this.height);
    // Computes (hash(height) * 31 + hash(paddingStart)) * 31 + hash(paddingEnd); Float.hashCode
    // agrees with the Float.compare used in equals, so NaN matches NaN while 0.0 and -0.0 stay
    // distinct in both.
    return Float.hashCode(this.paddingEnd) + ((Float.hashCode(this.paddingStart) + (hashCode * 31)) * 31);
  }

  @Override
  public final String toString() {
    return "PaddingBundle(height=" + this.height + ", paddingStart=" + this.paddingStart + ", paddingEnd=" + this.paddingEnd + ")";
  }
}
