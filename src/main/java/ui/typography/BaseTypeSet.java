/*
 * Abstract BaseDecoder subtype that passes its int straight to the superclass.
 */
package ui.typography;

import app.decoder.BaseDecoder;

public abstract class BaseTypeSet extends BaseDecoder {
  public BaseTypeSet(int i) {
    super(i);
  }
}
