package com.ixmeto.rtd.enabler.types.itso;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.CalendarUtils;

import java.util.Calendar;

/**
 * Directory entry of a product (IPE). Layout: TYP; PTYP in the high nibble and the value group
 * flag in bit 0; expiry as days after the ITSO base date in the low 14 bits of two bytes; the
 * starting sector.
 */
public class IPEDirEntry extends DirEntry {
    private static final long serialVersionUID = 1L;

    public enum ProductState {
        VALID, BLOCKED, UNUSED
    }

    private ProductState productState = ProductState.UNUSED;

    public IPEDirEntry(byte[] data, int offset, int index) {
        super(data, offset, index);
    }

    @Override
    public short getTYP() {
        return ByteUtils.b2s(data[0]);
    }

    public byte getPTYP() {
        return (byte) ((data[1] & 0xF0) >>> 4);
    }

    public boolean getHasValueGroup() {
        return (data[1] & 0x01) != 0;
    }

    public Calendar getExpiryDate() {
        return CalendarUtils.createITSODate(((data[2] & 0x3F) << 8) | (data[3] & 0xFF));
    }

    public ProductState getProductState() {
        return productState;
    }

    public void setProductState(ProductState productState) {
        this.productState = productState;
    }

    @Override
    public String toString() {
        return "IPEDirEntry [index=" + getIndex() + ", TYP=" + getTYP() + ", PTYP=" + getPTYP()
                + ", expiry=" + CalendarUtils.getRTDSFormattedDate(getExpiryDate())
                + ", sector=" + getIPEStartingSector() + ", state=" + productState + "]";
    }
}
