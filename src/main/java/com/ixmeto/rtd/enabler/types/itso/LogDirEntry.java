package com.ixmeto.rtd.enabler.types.itso;

/**
 * Directory entry of a cyclic log. Layout: bit 7 of the first byte set when the log is in normal
 * mode; the 1-based offset of the current record; two unused bytes; the starting sector.
 */
public class LogDirEntry extends DirEntry {
    private static final long serialVersionUID = 1L;

    private final int logNumber;

    public LogDirEntry(byte[] data, int index, int logNumber) {
        super(data, 0, index);
        this.logNumber = logNumber;
    }

    @Override
    public short getTYP() {
        return LOG_TYP;
    }

    public boolean isNormalMode() {
        return (data[0] & 0x80) != 0;
    }

    public int getRecordOffset() {
        return data[1] & 0xFF;
    }

    @Override
    public String toString() {
        return "LogDirEntry [index=" + getIndex() + ", log=" + logNumber + ", normal=" + isNormalMode()
                + ", recordOffset=" + getRecordOffset() + ", sector=" + getIPEStartingSector() + "]";
    }
}
