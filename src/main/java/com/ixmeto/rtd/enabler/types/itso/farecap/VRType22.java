/*
 * Decodes a fare-capping value record of type 22 from a card block. The ValueRecord constructor
 * reads the ten shared header bytes, and this constructor then unpacks bytes 10 to 14 at the same
 * offset into a pass count, six flag bits and two expiry dates. Each expiry is stored as a day
 * count added to the ITSO base date from CalendarUtils. The getters return the decoded fields, and
 * toString joins them with the header text from ValueRecord.
 */
package com.ixmeto.rtd.enabler.types.itso.farecap;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.CalendarUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * This class represents ITSO Value Record Type 22.
 */
public class VRType22 extends ValueRecord implements Serializable {

    //------------------------------------------------------------------------------------------------------------------
    //  Object state.
    //------------------------------------------------------------------------------------------------------------------

    private byte      remainingPasses     = 0;    // Needs 6-bits
    /**
     * Six bits split across two bytes: the low two bits of byte 10 become bits 5 and 4, and the
     * high nibble of byte 11 becomes bits 3 to 0; e.g. byte 10 = 0x29 and byte 11 = 0x3A give 0x10
     * | 0x03 = 0x13.
     */
    private byte      flags                = 0;   // Needs 6-bits
    /**
     * Starts at the ITSO base date and is moved forward by the decoded day count in the
     * constructor, so a zero count leaves the base date.
     */
    private Calendar  storedPassesExpiry   = CalendarUtils.createITSOBaseDate();
    private Calendar  currentPassExpiry    = CalendarUtils.createITSOBaseDate();


    //------------------------------------------------------------------------------------------------------------------
    //  Construction/Initialisation.
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Unpacks the record from the card data buffer.
     */
    public VRType22(final int valueOffset, final byte[] cardBlockBuffer) throws IndexOutOfBoundsException{
        // Decodes bytes 0 to 9 at valueOffset, so this record's own fields start at offset 10; a
        // buffer shorter than valueOffset + 15 throws IndexOutOfBoundsException in one of the
        // reads.
        super(valueOffset, cardBlockBuffer);

        // Unpack the Remaining passes within this segment
        //----------------------------
        remainingPasses = (byte) ((cardBlockBuffer[valueOffset + 10] & 0xFC) >>> 2 );

        // Unpack the flags within this segment
        //----------------------------
        flags           = (byte) (((cardBlockBuffer[valueOffset + 10] & 0x03) << 4) |  ((cardBlockBuffer[valueOffset + 11] &  0xF0) >>> 4 ));

        // Unpack the storedPassesExpiry within this segment
        //----------------------------

        int spExpiryOffset = (((cardBlockBuffer[valueOffset + 11] &  0x0F) << 10) | ((cardBlockBuffer[valueOffset + 12] &  0xFF) << 2) |  ((cardBlockBuffer[valueOffset + 13] &  0xC0) >>> 6 ));
        // This 14-bit day count takes the low nibble of byte 11, all of byte 12 and the top two
        // bits of byte 13, so it ranges from 0 to 16383 days.
        storedPassesExpiry.add(Calendar.DATE, spExpiryOffset);

        // Unpack the currentPassExpiry within this segment
        //----------------------------
        int cpExpiryOffset = (((cardBlockBuffer[valueOffset + 13] &  0x3F) << 8) | ((cardBlockBuffer[valueOffset + 14] &  0xFF)));
        // The other 14-bit day count is the low six bits of byte 13 followed by byte 14; e.g. 0x01
        // and 0x2C give 256 + 44 = 300 days after the base date.
        currentPassExpiry.add(Calendar.DATE, cpExpiryOffset);
    }




    //------------------------------------------------------------------------------------------------------------------
    //  Public operation implementations.
    //------------------------------------------------------------------------------------------------------------------


    public byte getNumRemainingPasses(){
        byte result = remainingPasses;
        return result;
    }

    public boolean isStoredPassesEnabled(){
        boolean result=ByteUtils.isBitSet(flags,1);
        return result;
    }

    public boolean isAutoRenewEnabled(){
        boolean result=ByteUtils.isBitSet(flags,0);
        return result;
    }

    /**
     * Returns the record's own Calendar, so a caller that changes it also changes this record.
     */
    public Calendar getExpiryDateSP(){
        Calendar result=storedPassesExpiry;
        return result;
    }

    public Calendar getCurrentPassExpiry(){
        Calendar result = currentPassExpiry;
        return result;
    }

    public byte getValueFlags(){
        byte result=flags;
        return result;
    }


    /**
     * Returns a String representation of the VRType22 object.
     *
     * @return A string representation
     */
    @Override
    public String toString(){
        final StringBuilder result = new StringBuilder("VRType22 [RemainingPasses=");
        result.append(remainingPasses);
        result.append(", isAutoRenewEnabled=");
        result.append(this.isAutoRenewEnabled());
        result.append(", isStoredPassesEnabled=");
        result.append(this.isStoredPassesEnabled());
        result.append(", StoredPassesExpiryDate=");
        ToStringFormatter.appendDate(storedPassesExpiry, result, ", CurrentPassExpiryDate=");
        result.append(CalendarUtils.getRTDSFormattedDateWithTime(currentPassExpiry));
        return ToStringFormatter.appendAndBuild(result, super.toString(), "]");
    }

} // class
