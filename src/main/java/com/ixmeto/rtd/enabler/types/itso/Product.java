package com.ixmeto.rtd.enabler.types.itso;

import java.io.Serializable;

/**
 * Anything read from a directory entry of the card: an IPE or a cyclic log.
 */
public interface Product extends Serializable {
    DirEntry getDirEntry();
}
