package com.ixmeto.rtd.enabler.types.itso.farecap;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

import com.ixmeto.rtd.enabler.common.ByteUtils;

import java.io.Serializable;

/**
 * This class represents ITSO Value Record Type 23.
 */
public class VRType23 extends ValueRecord implements Serializable {

    // ------ Object state ------ //

    private final short remainingRides;    // Needs 8-bits
    /**
     * Each count takes one whole byte of the record.
     */
    private final short transfers;         // Needs 8-bits
    private final short flags;             // Needs 8-bits


    /**
     * Unpacks the record from the card data buffer.
     *
     * @param valueOffset The start position for this record within the buffer
     * @param cardBuffer The card data buffer
     * @throws IndexOutOfBoundsException If the buffer is too short for the record
     */
    public VRType23(final int valueOffset, final byte[] cardBuffer) throws IndexOutOfBoundsException{
        // Bytes 0 to 9 are the common header. This record adds bytes 10, 11 and 12, so the buffer
        // must reach valueOffset + 13.
        super(valueOffset, cardBuffer);

        remainingRides = ByteUtils.b2s(cardBuffer[valueOffset + 10]);

        transfers = ByteUtils.b2s(cardBuffer[valueOffset + 11]);

        flags = ByteUtils.b2s(cardBuffer[valueOffset + 12]);
    }

    public short getCountRemainingRides(){
        short result = remainingRides;
        return result;
    }

    public short getCountTransfers(){
        short result = transfers;
        return result;
    }

    /**
     * This returns all 8 flag bits, including ones without their own accessor.
     */
    public short getValueFlags(){
        short result = flags;
        return result;
    }

    public boolean isAutoRenewEnabled(){
        // Bit 0 of the flags byte is auto-renew, and bit 1 is used.
        boolean result = ByteUtils.isBitSet(flags,(0));
        return result;
    }

    public boolean isUsed(){
        boolean result = ByteUtils.isBitSet(flags,1);
        return result;
    }


    /**
     * The raw flags value is left out; only the two decoded bits are printed.
     */
    @Override
    public String toString(){
        StringBuilder result = new StringBuilder();
        result.append("VRType23 [RemainingRides=");
        result.append(remainingRides);
        result.append(", Transfers=");
        result.append(transfers);
        result.append(", isAutoRenewEnabled=");
        result.append(this.isAutoRenewEnabled());
        result.append(", isUsed=");
        result.append(this.isUsed());
        return ToStringFormatter.appendAndBuild(result, super.toString(), "]");
    }

}
