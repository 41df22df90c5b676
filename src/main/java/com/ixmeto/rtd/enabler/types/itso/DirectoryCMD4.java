package com.ixmeto.rtd.enabler.types.itso;

/**
 * Directory of a CMD4 (Ultralight) card: a single product entry.
 */
public class DirectoryCMD4 extends Directory {
    public DirectoryCMD4(byte[] data, int offset) throws IndexOutOfBoundsException {
        this.dirEntries.add(new IPEDirEntry(data, offset, 0));
    }
}
