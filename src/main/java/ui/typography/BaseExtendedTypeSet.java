/*
 * Abstract BaseDecoder subtype that passes its int straight to the superclass.
 */
package ui.typography;

import app.decoder.BaseDecoder;

public abstract class BaseExtendedTypeSet extends BaseDecoder {
  public BaseExtendedTypeSet(int i) {
    super(i);
  }
}
