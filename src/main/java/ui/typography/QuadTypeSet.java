/*
 * Four shared instances built with the same argument 21 and told apart only by identity; the class
 * sits under BaseCompactTypeSet.
 */
package ui.typography;

public final class QuadTypeSet extends BaseCompactTypeSet {
  public static final QuadTypeSet FIRST = new QuadTypeSet(21);
  public static final QuadTypeSet SECOND = new QuadTypeSet(21);
  public static final QuadTypeSet THIRD = new QuadTypeSet(21);
  public static final QuadTypeSet FOURTH = new QuadTypeSet(21);

  public QuadTypeSet(int i) {
    super(i);
  }
}
