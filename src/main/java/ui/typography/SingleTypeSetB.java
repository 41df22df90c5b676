/*
 * Single shared instance built with 21, extending BaseDecoder directly in the same way as
 * SingleTypeSet.
 */
package ui.typography;

import app.decoder.BaseDecoder;

public final class SingleTypeSetB extends BaseDecoder {
  public static final SingleTypeSetB ONLY = new SingleTypeSetB(21);

  public SingleTypeSetB(int i) {
    super(i);
  }
}
