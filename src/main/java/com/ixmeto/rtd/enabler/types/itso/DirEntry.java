package com.ixmeto.rtd.enabler.types.itso;

import java.io.Serializable;

/**
 * One 5-byte slot of the card directory. index is the slot number, which readProduct takes.
 */
public abstract class DirEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    /** TYP value that marks the cyclic log entries. */
    public static final short LOG_TYP = 0x22;

    protected final byte[] data;
    private final int index;

    protected DirEntry(byte[] source, int offset, int index) {
        this.data = java.util.Arrays.copyOfRange(source, offset, offset + 5);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public abstract short getTYP();

    /**
     * The sector holding the first part of the entry's data (last byte of the entry).
     */
    public int getIPEStartingSector() {
        return data[4] & 0xFF;
    }
}
