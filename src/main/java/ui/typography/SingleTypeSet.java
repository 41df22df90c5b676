/*
 * Single shared instance, built with 21, that extends BaseDecoder directly.
 */
package ui.typography;

import app.decoder.BaseDecoder;

public final class SingleTypeSet extends BaseDecoder {
  public static final SingleTypeSet ONLY = new SingleTypeSet(21);

  public SingleTypeSet(int i) {
    super(i);
  }
}
