/*
 * Orders two objects by applying the selector to each one and comparing the two results with the
 * wrapped comparator.
 */
package util.sort;

import kotlin.jvm.internal.Lambda;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

public final class SelectorComparator implements Comparator {
  public final Comparator comparator;
  public final Lambda selector;

  /**
   * The function must be a Lambda, or this cast throws ClassCastException.
   */
  public SelectorComparator(Comparator comparator, Function1 selectorFunction) {
    this.comparator = comparator;
    this.selector = (Lambda) selectorFunction;
  }

  @Override
  public final int compare(Object first, Object second) {
    Lambda selector = this.selector;
    // The selector runs twice per comparison with no caching. With a length selector, "ab" versus
    // "c" compares 2 with 1.
    return this.comparator.compare(((Function1) selector).invoke(first), ((Function1) selector).invoke(second));
  }
}
