package com.ixmeto.rtd.enabler.types.itso.farecap;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

import com.ixmeto.rtd.enabler.common.ByteUtils;

import java.io.Serializable;

/**
 * This class represents ITSO Value Record Type 24.
 */
public class VRType24 extends ValueRecord implements Serializable {

    // Object state
    private short journeysRemaining = 0;      //Max value for this is 255, and uses an unsigned short.
    private short transfersRemaining = 0;     //Max value for this is 2047, and uses an unsigned short.
    private boolean journeyPartUsed = false;
    private byte numReservations = 0;         //Max value for this is 15. unsigned byte is used for this


    /**
     * Unpacks the record from the card data buffer.
     *
     * @param valueOffset The start position for this record within the buffer
     * @param cardBuffer  The card data buffer
     * @throws IndexOutOfBoundsException If the buffer is too short for the record
     */
    public VRType24(final int valueOffset, final byte[] cardBuffer) throws IndexOutOfBoundsException {
        // Bytes 10 to 12 follow the common header, so the buffer must reach valueOffset + 13.
        super(valueOffset, cardBuffer);

        journeysRemaining = ByteUtils.b2s(cardBuffer[valueOffset + 10]);
        // This is an 11-bit count: all of byte 11 as the high 8 bits, then the top 3 bits of byte
        // 12. For example, 0xFF and 0xE0 give 2047, the maximum, which still fits in a short.
        transfersRemaining = (short) (((cardBuffer[valueOffset + 11] & 0xff) << 3) | ((cardBuffer[valueOffset + 12] & 0xe0) >>> 5));
        // The 0xe0 and 0x0f masks on either side leave the 0x10 bit of byte 12 for this flag.
        journeyPartUsed = ByteUtils.isBitSet(cardBuffer[valueOffset + 12], 4);
        // The low nibble of byte 12 gives a range of 0 to 15.
        numReservations = (byte) (cardBuffer[valueOffset + 12] & 0x0f );
    }


    public short getJourneysRemaining(){
        short result = journeysRemaining;
        return result;
    }

    /**
     * The stored value is a short and is widened to int here.
     */
    public int getTransfersRemaining(){
        int result = transfersRemaining;
        return result;
    }

    public boolean isJourneyPartUsed(){
        boolean result = journeyPartUsed;
        return result;
    }

    public byte getNumReservations(){
        final byte result = numReservations;
        return result;
    }


    @Override
    public String toString(){
        final StringBuilder result = new StringBuilder();
        result.append("VRType24 [journeysRemaining=");
        result.append(journeysRemaining);
        result.append(", transfersRemaining=");
        result.append(transfersRemaining);
        result.append(", journeyPartUsed=");
        result.append(journeyPartUsed);
        result.append(", numReservations=");
        result.append(numReservations);
        return ToStringFormatter.appendAndBuild(result, super.toString(), "]");
    }

}
