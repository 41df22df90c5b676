/*
 * Two shared instances, both built with 21, told apart only by identity.
 */
package ui.typography;

public final class PairTypeSet extends BaseTypeSet {
  public static final PairTypeSet FIRST = new PairTypeSet(21);
  public static final PairTypeSet SECOND = new PairTypeSet(21);

  public PairTypeSet(int i) {
    super(i);
  }
}
