/*
 * Abstract BaseDecoder subtype that passes its int straight to the superclass.
 */
package ui.typography;

import app.decoder.BaseDecoder;

public abstract class BaseCompactTypeSet extends BaseDecoder {
  public BaseCompactTypeSet(int i) {
    super(i);
  }
}
