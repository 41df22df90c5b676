package com.ixmeto.rtd.enabler.types.itso.vrdg;

import java.io.Serializable;

public class VGX implements Serializable {

    private byte length = 0;

    private short ref = 0;

    private int refNum = 0;

    protected int size = 0;

    public VGX(int offset, byte[] data) throws IndexOutOfBoundsException {
        // The top six bits of the first byte give the length, 0 to 63.
        length = (byte) ((data[offset] & 0xFC) >>> 2);

        // Ten bits: the low two bits of the first byte, then the whole second byte; 0x0D 0x05
        // gives length 3 and ref 0x105.
        ref = (short) (((data[offset] & 0x03) << 8) | (data[offset + 1] & 0xFF));

        // The top two bits of the reference select how the reference number is encoded
        int extra = 0;
        switch ((ref & 0x300) >>> 8) {
            case 0:
                refNum = ref & 0xFF;
                break;
            case 1:
                extra = 1;
                refNum = (data[offset + 2] & 0xFF) | ((ref & 0xFF) << 8);
                break;
        }

        // Two header bytes, plus one when format 1 reads a third; formats 2 and 3 leave refNum at
        // 0 and read nothing more.
        size = 2 + extra;

    }

    /**
     * This will return the number of octets defined in length of this record.
     * 
     * @return the length
     */
    public byte getVGXLength() {
        return length;
    }

    /**
     * Reference field of this record. Its top two bits select the format of the reference number.
     * 
     * @return the reference
     */
    public short getVGXRef() {
        return ref;
    }
  
    public int getVGXRefNum() {
        return refNum;
    }

    /**
     * Get the size in bytes of this record.
     * 
     * @return the size
     */
    public final int getSize() {
        return size;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "length=" + length + ", VGXRef=" + ref + ", VGXRefNum=" + refNum;
    }
}
