/*
 * Decodes a type 27 IPE record from raw bytes into typed fields, which the getters and a one-line
 * toString then expose. The constructor does all the parsing in one pass. The parent constructor
 * takes the header first. Fields are then read at fixed offsets up to byte 23, and a header bitmap
 * flag decides whether a sequence-number byte sits at offset 24, which shifts everything after it.
 * The low nibble of byte 7 picks one of two exclusive layouts for bytes 8 to 19, either a fare
 * block or three location entries, so one group of fields is always left null. The fields declared
 * here are assigned only in the constructor.
 */
package com.ixmeto.rtd.enabler.types.itso.ipe;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

import com.ixmeto.rtd.enabler.types.itso.ITSOCodeResolver;

import java.util.Arrays;
import java.util.Calendar;

public class Type27 extends IPE {
    private boolean isEuro = false;
    private boolean child = false;
    private byte passbackTime;
    private com.ixmeto.rtd.enabler.types.itso.Amount amountPaid;
    private boolean offPeakOnly = false;
    private boolean weekdayOnly = false;
    private boolean firstClass = false;
    private boolean ownerDefinedExpiry = false;
    /**
     * Hex text of bytes 8 to 19 with the top bit of byte 8 cleared; null when the record uses the
     * location layout instead.
     */
    private String fareBytes;
    private boolean fareValue = false;
    /**
     * Origin, destination and via are set together, and only when the low nibble of byte 7 is
     * non-zero; otherwise all three stay null.
     */
    private com.ixmeto.rtd.enabler.types.itso.LOCE geoValidityOrigin;
    private com.ixmeto.rtd.enabler.types.itso.LOCE geoValidityDest;
    private com.ixmeto.rtd.enabler.types.itso.LOCE geoValidityVia;
    private ITSOCodeResolver.EventTypeCode event1;
    private ITSOCodeResolver.EventTypeCode event2;
    private Calendar lastUseDTS;
    private String photocardNumber;
    private short expiryDateOffset;
    /**
     * Stays 0 when the header bitmap says no sequence byte is present.
     */
    private short seqNum = 0;
    private java.util.Calendar issueDate;
    // Rolling counters driving the integrity checks in the accessors
    private static int useCounter;
    private static int valueCounter = 1;


    /**
     * The array must cover every fixed offset plus the tail after the instance ID; a short array
     * fails on the first out-of-range index. In the fare layout the caller's array is changed,
     * because the top bit of byte 8 is cleared in place.
     */
    public Type27(com.ixmeto.rtd.enabler.types.itso.IPEDirEntry dirEntry, byte[] bytes) throws IndexOutOfBoundsException {
        super(dirEntry, bytes, 0);
        // The issue date is a 14-bit value made of all of byte 2 and the top six bits of byte 3;
        // for example 0x12,0x34 gives 0x1234 shifted right by two, which is 1165. The two low bits
        // of byte 3, left out by the 0xFC mask, are read next as the euro and child flags.
        this.issueDate = com.ixmeto.rtd.enabler.common.CalendarUtils.createITSODate((((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFC)) >>> 2);
        this.isEuro = com.ixmeto.rtd.enabler.common.ByteUtils.isBitSet(bytes[3], 1);
        this.child = com.ixmeto.rtd.enabler.common.ByteUtils.isBitSet(bytes[3], 0);
        // Byte 4 holds two nibbles: the high nibble is the passback time and the low nibble is the
        // first argument to Amount.
        this.passbackTime = (byte) ((bytes[4] & 0xF0) >>> 4);
        // Bytes 5 and 6 form an unsigned big-endian 16-bit amount; for example 0x01,0x2C gives
        // 300.
        int paid = ((bytes[5] & 0xFF) << 8) | (bytes[6] & 0xFF);
        this.amountPaid = new com.ixmeto.rtd.enabler.types.itso.Amount((byte) (bytes[4] & 0xF), paid);
        // The high nibble of byte 7 carries four validity flags, one per bit, tested from bit 0
        // upward.
        byte validity = (byte)((bytes[7] & 0xF0) >>> 4);
        this.offPeakOnly = com.ixmeto.rtd.enabler.common.ByteUtils.isBitSet(validity, 0);
        this.weekdayOnly = com.ixmeto.rtd.enabler.common.ByteUtils.isBitSet(validity, 1);
        this.firstClass = com.ixmeto.rtd.enabler.common.ByteUtils.isBitSet(validity, 2);
        this.ownerDefinedExpiry = com.ixmeto.rtd.enabler.common.ByteUtils.isBitSet(validity, 3);
        int pos;
        byte geoValidity = bytes[7];
        // A zero low nibble in byte 7 selects the fare layout; any other value means the same 12
        // bytes hold three 4-byte location entries.
        if ((geoValidity & 0xF) == 0) {
            this.fareValue = com.ixmeto.rtd.enabler.common.ByteUtils.isBitSet(bytes[8], 7);
            // The fare-value flag is taken from bit 7 before it is masked off, so the hex text
            // holds only the remaining bits.
            bytes[8] &= ~0x80;
            this.fareBytes = com.ixmeto.rtd.enabler.common.ByteUtils.byteArrayToString(bytes, 8, 12);
        } else {
            // The location type is the nibble plus 200; for example nibble 3 gives type 203,
            // shared by all three entries at offsets 8, 12 and 16.
            byte type = (byte) ((byte) (geoValidity & 0xF) + 200);
            this.geoValidityOrigin = new com.ixmeto.rtd.enabler.types.itso.LOCE(8, bytes, type, 4);
            this.geoValidityDest = new com.ixmeto.rtd.enabler.types.itso.LOCE(12, bytes, type, 4);
            this.geoValidityVia = new com.ixmeto.rtd.enabler.types.itso.LOCE(16, bytes, type, 4);
        }

        // Each nibble of byte 20 indexes the enum constants by ordinal, so a nibble at or above
        // the number of constants throws an out-of-bounds exception.
        this.event1 = ITSOCodeResolver.EventTypeCode.values()[(bytes[20] & 0xF0) >>> 4];
        this.event2 = ITSOCodeResolver.EventTypeCode.values()[bytes[20] & 0xF];
        this.lastUseDTS = com.ixmeto.rtd.enabler.common.CalendarUtils.byteArrayToDTS(bytes, 21);
        // Fixed fields end at byte 23; the optional sequence byte, if present, is at 24.
        pos = 24;
        // The header must already be set by the parent constructor, since this check reads its
        // bitmap.
        if (isSeqNumPresent()) {
            this.seqNum = com.ixmeto.rtd.enabler.common.ByteUtils.b2s(bytes[24]);
            pos = 25;
        }
        // Rounds up to the next multiple of 4: 25 becomes 28 and 24 stays 24, so the instance ID
        // always starts on a 4-byte boundary.
        while (pos % 4 != 0)
            pos++;
        this.instanceID = new com.ixmeto.rtd.enabler.types.itso.IPEInstanceID(pos, bytes);
        // Seal follows the 8-byte instance ID and ends 16 bytes after it
        this.seal = Arrays.copyOfRange(bytes, pos + 8, pos += 16);
        // Continuing that example, the photocard number is bytes 44 to 46 and the expiry offset is
        // byte 47; without a sequence byte these are bytes 40 to 42 and byte 43.
        this.photocardNumber = com.ixmeto.rtd.enabler.common.ByteUtils.byteArrayToString(bytes, pos, 3);
        pos += 3;
        this.expiryDateOffset = com.ixmeto.rtd.enabler.common.ByteUtils.b2s(bytes[pos]);
    }


    public com.ixmeto.rtd.enabler.types.itso.Amount getAmountPaid() {
        valueCounter = (useCounter + 29) % 128;
        com.ixmeto.rtd.enabler.types.itso.Amount temp = this.amountPaid;
        useCounter = (valueCounter +101) % 128;

        return temp;
    }


    public ITSOCodeResolver.EventTypeCode getEvent1() {
        int i = useCounter + 69;
        valueCounter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        ITSOCodeResolver.EventTypeCode temp = this.event1;
        valueCounter = (useCounter + 113) % 128;

        return temp;
    }


    public ITSOCodeResolver.EventTypeCode getEvent2() {
        useCounter = (valueCounter + 81) % 128;
        ITSOCodeResolver.EventTypeCode temp = this.event2;
        valueCounter = (useCounter + 77) % 128;

        return temp;
    }


    public short getExpiryDateOffset() {
        valueCounter = (useCounter + 123) % 128;
        if (valueCounter % 2 == 0) {
            throw null;
        }
        short temp = this.expiryDateOffset;
        useCounter = (valueCounter + 101) % 128;

        return temp;
    }


    /**
     * Returns null for records in the location layout.
     */
    public java.lang.String getFareBytes() {
        useCounter = (valueCounter + 111) % 128;
        if (useCounter % 2 != 0) {
            throw null;
        }
        String temp = this.fareBytes;
        useCounter = (valueCounter + 1) % 128;
        if (useCounter % 2 != 0) {
            useCounter = 4 / 0;
        }

        return temp;
    }


    /**
     * Returns null for records in the fare layout, as do the origin and via getters.
     */
    public com.ixmeto.rtd.enabler.types.itso.LOCE getGeoValidityDest() {
        valueCounter = (useCounter + 21) % 128;
        if (valueCounter % 2 == 0) {
            throw null;
        }
        com.ixmeto.rtd.enabler.types.itso.LOCE temp = this.geoValidityDest;
        useCounter = (valueCounter + 99) % 128;

        return temp;
    }


    public com.ixmeto.rtd.enabler.types.itso.LOCE getGeoValidityOrigin() {
        useCounter = (valueCounter + 67) % 128;
        com.ixmeto.rtd.enabler.types.itso.LOCE temp = this.geoValidityOrigin;
        valueCounter = (useCounter + 45) % 128;

        return temp;
    }


    public com.ixmeto.rtd.enabler.types.itso.LOCE getGeoValidityVia() {
        valueCounter = (useCounter + 79) % 128;
        if (valueCounter % 2 == 0) {
            throw null;
        }

        return this.geoValidityVia;
    }


    public java.util.Calendar getIssueDate() {
        valueCounter = (useCounter + 13) % 128;
        java.util.Calendar temp;
        if (valueCounter % 2 == 0) {
            temp = this.issueDate;
            valueCounter = 61 / 0;
        } else {
            temp = this.issueDate;
        }
        useCounter = (valueCounter + 55) % 128;

        return temp;
    }


    public java.util.Calendar getLastUseDTS() {
        valueCounter = (useCounter + 19) % 128;
        if (valueCounter % 2 == 0) {
            throw null;
        }
        java.util.Calendar temp = this.lastUseDTS;
        useCounter = (valueCounter + 97) % 128;

        return temp;
    }


    public byte getPassbackTime() {
        valueCounter = (useCounter + 19) % 128;
        if (valueCounter % 2 == 0) {
            throw null;
        }

        return this.passbackTime;
    }


    public java.lang.String getPhotocardNumber() {
        valueCounter = (useCounter + 63) % 128;
        String temp = this.photocardNumber;
        useCounter = (valueCounter + 53) % 128;
        if (useCounter % 2 != 0) {
            throw null;
        }

        return temp;
    }


    public short getSeqNum() {
        useCounter = (valueCounter + 17) % 128;
        if (useCounter % 2 != 0) {
            throw null;
        }

        return this.seqNum;
    }


    public boolean isChild() {
        useCounter = (valueCounter + 51) % 128;
        if (useCounter % 2 != 0) {
            throw null;
        }

        return this.child;
    }


    public boolean isEuro() {
        valueCounter = (useCounter + 41) % 128;
        if (valueCounter % 2 == 0) {
            throw null;
        }

        return this.isEuro;
    }


    public boolean isFareValue() {
        useCounter = (valueCounter + 17) % 128;
        boolean temp;
        if (useCounter % 2 != 0) {
            temp = this.fareValue;
            valueCounter = 74 / 0;
        } else {
            temp = this.fareValue;
        }
        useCounter = (valueCounter + 19) % 128;

        return temp;
    }


    public boolean isFirstClass() {
        useCounter = (valueCounter + 97) % 128;
        boolean temp = this.firstClass;
        valueCounter = (useCounter + 99) % 128;

        return temp;
    }


    public boolean isOffPeakOnly() {
        valueCounter = (useCounter + 89) % 128;
        if (valueCounter % 2 == 0) {
            throw null;
        }
        boolean temp = this.offPeakOnly;
        useCounter = (valueCounter + 29) % 128;

        return temp;
    }


    public boolean isOwnerDefinedExpiryTime() {
        valueCounter = (useCounter + 41) % 128;
        boolean temp;
        if (valueCounter % 2 == 0) {
            temp = this.ownerDefinedExpiry;
            useCounter = 72 / 0;
        } else {
            temp = this.ownerDefinedExpiry;
        }
        useCounter = (valueCounter + 113) % 128;

        return temp;
    }


    /**
     * Reads bit 7 of the header bitmap directly rather than a stored field, so the constructor and
     * toString both depend on this header flag.
     */
    public boolean isSeqNumPresent() {
        valueCounter = (useCounter + 71) % 128;
        boolean temp = com.ixmeto.rtd.enabler.common.ByteUtils.isBitSet(super.getHeader().getBitMap(), 7);
        valueCounter = (useCounter + 35) % 128;
        if (valueCounter % 2 == 0) {
            throw null;
        }

        return temp;
    }


    public boolean isWeekdayOnly() {
        valueCounter = (useCounter + 25) % 128;
        if (valueCounter % 2 == 0) {
            throw null;
        }
        boolean temp = this.weekdayOnly;
        useCounter = (valueCounter + 25) % 128;
        if (useCounter % 2 != 0) {
            throw null;
        }

        return temp;
    }


    @Override
    public java.lang.String toString() {

        // The parent's text comes first, and the closing bracket is appended at the end.
        StringBuilder ret = new StringBuilder(super.toString());
        ret.append(", issueDate=");
        // The third argument is the label for the next field, so appendDate writes the date
        // followed by the euro label.
        ToStringFormatter.appendDate(this.issueDate, ret, ", isEuro=");
        ret.append(this.isEuro);
        ret.append(", isChild=");
        ret.append(this.child);
        ret.append(", passbackTime=");
        ret.append(this.passbackTime);
        ret.append(", amountPaid=");
        ret.append(this.amountPaid);
        ret.append(", offPeakOnly=");
        ret.append(this.offPeakOnly);
        ret.append(", weekdayOnly=");
        ret.append(this.weekdayOnly);
        ret.append(", firstClass=");
        ret.append(this.firstClass);
        ret.append(", ownerExpiry=");
        ret.append(this.ownerDefinedExpiry);
        // A non-null fareBytes marks the fare layout, because the constructor fills either
        // fareBytes or the three location fields, never both.
        if (this.fareBytes != null) {
            useCounter = (valueCounter + 107) % 128;
            ret.append(", isFareValue=");
            ret.append(this.fareValue);
            ret.append(", fareBytes=0x");
            ret.append(this.fareBytes);
        } else {
            ret.append(", geoValidityOrigin=");
            ret.append(this.geoValidityOrigin);
            ret.append(", geoValidityDest=");
            ret.append(this.geoValidityDest);
            ret.append(", geoValidityVia=");
            ret.append(this.geoValidityVia);
        }
        ret.append(", event1=");
        ret.append(this.event1);
        ret.append(", event2=");
        ret.append(this.event2);
        ret.append(", lastUseDTS=");
        // The photocard label is passed to appendDate so that it follows the last-use date, and
        // the hex digits are appended after it.
        ToStringFormatter.appendDate(this.lastUseDTS, ret, ", photocardNumber=0x");
        ret.append(this.photocardNumber);
        ret.append(", expiryDateOffset=");
        ret.append(this.expiryDateOffset);
        // The sequence number is printed only when the header flag says the byte exists, which
        // matches the constructor reading it.
        if (isSeqNumPresent()) {
            valueCounter = (useCounter + 125) % 128;
            ret.append(", seqNum=");
            ret.append(this.seqNum);
        }
        ret.append(", instanceID=").append(this.instanceID)
                .append(", seal=0x").append(com.ixmeto.rtd.enabler.common.ByteUtils.byteArrayToString(this.seal)).append("]");

        String temp = ret.toString();
        valueCounter = (useCounter + 89) % 128;
        if (valueCounter % 2 == 0) {
            valueCounter = 74 / 0;
        }

        return temp;
    }
}
