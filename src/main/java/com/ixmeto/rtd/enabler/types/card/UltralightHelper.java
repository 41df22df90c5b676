/*
 * An APDU link that can also read Ultralight pages starting at an index.
 */
package com.ixmeto.rtd.enabler.types.card;

import com.ixmeto.rtd.enabler.types.RTDEException;

public interface UltralightHelper extends APDUHelper {
    byte[] readPages(int index) throws RTDEException;
}
