/*
 * Nine shared instances, all built with the same argument 21, so they differ only by identity.
 * They are created in declaration order, which does not follow their names.
 */
package ui.typography;

/**
 * Extends BaseExtendedTypeSet, which passes the int on to BaseDecoder.
 */
public final class ExtendedNineTypeSet extends BaseExtendedTypeSet {
  public static final ExtendedNineTypeSet FIFTH = new ExtendedNineTypeSet(21);
  public static final ExtendedNineTypeSet FIRST = new ExtendedNineTypeSet(21);
  public static final ExtendedNineTypeSet FOURTH = new ExtendedNineTypeSet(21);
  public static final ExtendedNineTypeSet EIGHTH = new ExtendedNineTypeSet(21);
  public static final ExtendedNineTypeSet NINTH = new ExtendedNineTypeSet(21);
  public static final ExtendedNineTypeSet SECOND = new ExtendedNineTypeSet(21);
  public static final ExtendedNineTypeSet SEVENTH = new ExtendedNineTypeSet(21);
  public static final ExtendedNineTypeSet SIXTH = new ExtendedNineTypeSet(21);
  public static final ExtendedNineTypeSet THIRD = new ExtendedNineTypeSet(21);

  public ExtendedNineTypeSet(int i) {
    super(i);
  }
}
