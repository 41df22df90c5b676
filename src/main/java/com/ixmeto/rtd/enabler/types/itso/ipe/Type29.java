/*
 * Decodes a Type 29 IPE from raw card bytes into flags, counters, dates, locations and trailing
 * fields, then exposes them through getters and a toString summary. The header's format revision
 * picks one of two layouts for bytes 4 to 6 and for bytes 16 to 23. toString branches on that same
 * revision, so only decoded fields are printed. Header bitmap bits, tested by isSeqNumPresent and
 * isScaledQtyBackupUsed, decide where the instance ID and seal start and whether a backup is read.
 * The constructor writes into the array it is given.
 */
package com.ixmeto.rtd.enabler.types.itso.ipe;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.CalendarUtils;
import com.ixmeto.rtd.enabler.types.itso.Amount;
import com.ixmeto.rtd.enabler.types.itso.IPEDirEntry;
import com.ixmeto.rtd.enabler.types.itso.IPEInstanceID;
import com.ixmeto.rtd.enabler.types.itso.LOCE;

import java.util.Arrays;
import java.util.Calendar;

/**
 * ITSO Type 29 IPE.
 * Part of the value block layout depends on the IPE format revision.
 */
public class Type29 extends IPE {

    private boolean euro = false;

    private byte scalingFactor = 0;

    private boolean offPeakOnly = false;
    private boolean weekdayOnly = false;
    private boolean firstClass = false;
    private boolean ownerExpiry = false;

    private boolean fareValue = false;
    /**
     * Hex string of bytes 8 to 15, set only when the low nibble of byte 7 is zero; otherwise it
     * stays null and the two area LOCE fields are filled instead.
     */
    private String fareBytes = null;
    private LOCE areaValidityOrigin = null;
    private LOCE areaValidityDest = null;
    private short qtyRemaining = 0;
    private String scaledQtyBackup = null;

    private boolean coupon = false;
    private boolean recordAlighting = false;
    private LOCE usageRec = null;

    //Format Revision 1 only
    private Amount amountPaid;

    //other Format Revisions only
    private byte passbackTime = 0;
    private byte maxDailyJourneys = 0;
    private byte maxTransfers = 0;

    /**
     * Starts at the ITSO base date and is overwritten only for revisions other than 1, so revision
     * 1 objects return the base date rather than null; lastUseDTS behaves the same way.
     */
    private Calendar comDTS = CalendarUtils.createITSOBaseDate();

    private byte transferCounter = 0;
    private byte dailyJnyCounter = 0;
    private Calendar lastUseDTS = CalendarUtils.createITSOBaseDate();

    //others
    private short seqNum = 0;
    private Calendar issueDate;


    /**
     * Creates a new IPE object.
     *
     */
    public Type29(final IPEDirEntry aDirectoryEntry, final byte[] contentsFromCard) {
        super(aDirectoryEntry, contentsFromCard, 0);

        // Joins byte 2 with the top six bits of byte 3 and drops the two low bits, giving a 14-bit
        // value; e.g. 0x12, 0x34 gives 0x1234 >>> 2 = 1165.
        issueDate = CalendarUtils.createITSODate(((contentsFromCard[2] & 0xff) << 8 | contentsFromCard[3] & 0xfc) >>> 2);
        euro = ByteUtils.isBitSet(contentsFromCard[3], 1);

        // Revision 1 holds the coupon flag, scaling factor and amount paid here; every other
        // revision holds passback, journey and transfer limits, and keeps the scaling factor in
        // the low nibble of byte 5 instead.
        if (getHeader().getFormatRevision() == 1){
            coupon = ByteUtils.isBitSet(contentsFromCard[3], 0);
            scalingFactor = (byte) ((contentsFromCard[4] & 0xf0) >>> 4);

            // The low nibble of byte 4 and a big-endian 16-bit value from bytes 5 and 6 make the
            // amount; revision 1 objects leave passbackTime and the two limits at zero.
            amountPaid = new Amount((byte) (contentsFromCard[4] & 0xf), ((contentsFromCard[5] & 0xff) << 8) | (contentsFromCard[6] & 0xff));
        } else {
            passbackTime = (byte)((contentsFromCard[4] & 0xf0) >> 4);
            maxDailyJourneys = (byte)(contentsFromCard[4] & 0xf);

            maxTransfers = (byte)((contentsFromCard[5] & 0xf0) >> 4);
            scalingFactor = (byte)(contentsFromCard[5] & 0xf);
        }

        // The high nibble of byte 7 carries four independent restriction flags, tested as bits 0
        // to 3 of the shifted value.
        byte transferValIndicator = (byte) ((contentsFromCard[7] & 0xf0) >>> 4);
        //Transfer Value Indicators
        offPeakOnly = ByteUtils.isBitSet(transferValIndicator, 0);
        weekdayOnly = ByteUtils.isBitSet(transferValIndicator, 1);
        firstClass = ByteUtils.isBitSet(transferValIndicator, 2);
        ownerExpiry = ByteUtils.isBitSet(transferValIndicator, 3);

        byte maskF = (byte) 0x0F;
        // A zero low nibble of byte 7 means bytes 8 to 15 are fare data; any other nibble means
        // they are two 4-byte area validity locations.
        if ((contentsFromCard[7] & maskF) == 0) {
            fareValue = ByteUtils.isBitSet(contentsFromCard[8], 7);

            // clear the fare value flag before reading the fare bytes
            contentsFromCard[8] = (byte)(contentsFromCard[8] & ~(1 << 7));
            // Bit 7 is read into fareValue before it is cleared, so the flag is kept while the hex
            // string excludes it.
            fareBytes = ByteUtils.byteArrayToString(contentsFromCard, 8, 8);
        } else {
            // keep only the low nibble of byte 7; the location type is 200 plus that nibble
            contentsFromCard[7] = (byte) (contentsFromCard[7] & ~0xf0);
            // The LOCE type is the nibble plus 200, so a nibble of 3 gives type 203; origin is
            // read from bytes 8 to 11 and destination from bytes 12 to 15.
            maskF = (byte) ((byte) (contentsFromCard[7] & 0xf) + 200);
            areaValidityOrigin = new LOCE(8, contentsFromCard, maskF, 4);
            areaValidityDest = new LOCE(12, contentsFromCard, maskF, 4);
        }

        if (getHeader().getFormatRevision() == 1) {
            recordAlighting = (contentsFromCard[18] & 0x20) != 0;
            // stored as a count down from the 13-bit maximum
            qtyRemaining = (short) (8191 - (short) (((contentsFromCard[18] & 0x1f) << 8) | (contentsFromCard[19] & 0xff)));
            // The top two bits of byte 18 give a LOCE type from 200 to 203 for the 4-byte usage
            // location at byte 20.
            usageRec = new LOCE(20, contentsFromCard, (byte) ((byte) ((contentsFromCard[18] & 0xc0) >>> 6) + 200), 4);
        } else {
            comDTS =  CalendarUtils.byteArrayToDTS(contentsFromCard, 16);
            // stored as a count down from the 8-bit maximum
            qtyRemaining = (short) (255 - ByteUtils.b2s(contentsFromCard[19]));
            transferCounter = (byte) ((contentsFromCard[20] & 0xf0) >>> 4);
            // The high nibble of byte 20 is the transfer count and the low nibble is the daily
            // journey count, so each counter is limited to 0 to 15.
            dailyJnyCounter = (byte) (contentsFromCard[20] & 0xf);
            lastUseDTS = CalendarUtils.byteArrayToDTS(contentsFromCard, 21);
        }

        // Optional trailing fields start at byte 24 in both revisions.
        int packLocal = 24;
        if (isSeqNumPresent()) {
            seqNum = ByteUtils.b2s(contentsFromCard[packLocal++]);
        }

        // the instance ID starts on a 4 byte boundary
        while (packLocal % 4 != 0) {
            // Rounds up to the next multiple of 4: with a sequence number, 25 becomes 28; without
            // one, 24 is kept.
            packLocal++;
        }

        instanceID = new IPEInstanceID(packLocal, contentsFromCard);
        packLocal += 16;

        // The seal is the last 8 of the 16 instance ID bytes, e.g. bytes 20 to 27 of that range
        // when it starts at 28.
        seal = Arrays.copyOfRange(contentsFromCard, packLocal - 8, packLocal);

        if (isScaledQtyBackupUsed()){
            // The backup is the 4 bytes right after the instance ID range, e.g. 44 to 47 with a
            // sequence number or 40 to 43 without.
            scaledQtyBackup =  ByteUtils.byteArrayToString(contentsFromCard, packLocal, 4);
        }

    }

    /**
     * @return the amountPaid
     */
    public Amount getAmountPaid() {
        return amountPaid;
    }

    /**
     * @return the areaValidityDest
     */
    public LOCE getAreaValidityDest() {
        return areaValidityDest;
    }

    /**
     * @return the areaValidityOrigin
     */
    public LOCE getAreaValidityOrigin() {
        return areaValidityOrigin;
    }

    /**
     * @return the comDTS
     */
    public Calendar getComDTS() {
        return comDTS;
    }

    /**
     * @return the dailyJnyCounter
     */
    public byte getDailyJnyCounter() {
        return dailyJnyCounter;
    }

    /**
     * @return the fareBytes
     */
    public String getFareBytes() {
        return fareBytes;
    }

    /**
     * @return the instanceID
     */
    public IPEInstanceID getInstanceID() {
        return instanceID;
    }


    /**
     * @return the issueDate
     */
    public Calendar getIssueDate() {
        return issueDate;
    }

    /**
     * @return the lastUseDTS
     */
    public Calendar getLastUseDTS() {
        return lastUseDTS;
    }

    /**
     * @return the maxDailyJourneys
     */
    public byte getMaxDailyJourneys() {
        return maxDailyJourneys;
    }

    /**
     * @return the maxTransfers
     */
    public byte getMaxTransfers() {
        return maxTransfers;
    }

    /**
     * @return the passbackTime
     */
    public byte getPassbackTime() {
        return passbackTime;
    }

    /**
     * @return the qty Remaining
     */
    public int getQtyRemaining() {
        // The short is widened to int, so revision 1 values up to 8191 come back unchanged.
        return qtyRemaining;
    }

    /**
     * @return the scaledQtyBackup
     */
    public String getScaledQtyBackup() {
        return scaledQtyBackup;
    }

    /**
     * @return the scalingFactor
     */
    public byte getScalingFactor() {
        return scalingFactor;
    }

    /**
     * @return the seqNum
     */
    public short getSeqNum() {
        return seqNum;
    }

    /**
     * @return the transferCounter
     */
    public byte getTransferCounter() {
        return transferCounter;
    }

    /**
     * @return the usageRec
     */
    public LOCE getUsageRec() {
        return usageRec;
    }

    /**
     * @return the coupon
     */
    public boolean isCoupon() {
        return coupon;
    }

    /**
     * @return the euro
     */
    public boolean isEuro() {
        return euro;
    }

    /**
     * @return the fareValue
     */
    public boolean isFareValue() {
        return fareValue;
    }

    /**
     * @return the firstClass
     */
    public boolean isFirstClass() {
        return firstClass;
    }

    /**
     * @return true if offPeakOnly pass
     */
    public boolean isOffPeakOnly() {
        return offPeakOnly;
    }

    /**
     * @return the ownerExpiry
     */
    public boolean isOwnerExpiry() {
        return ownerExpiry;
    }

    /**
     * @return the recordAlighting
     */
    public boolean isRecordAlighting() {
        return recordAlighting;
    }

    public boolean isScaledQtyBackupUsed() {
        // Bit 3 of the header bitmap; the constructor uses it to read the 4-byte backup, and
        // toString uses it to print that backup.
        return ByteUtils.isBitSet(getHeader().getBitMap(), 3);
    }

    public boolean isSeqNumPresent() {
        // Bit 4 of the header bitmap; when set, the constructor consumes byte 24 as the sequence
        // number, which shifts the aligned instance ID from byte 24 to byte 28.
        return ByteUtils.isBitSet(getHeader().getBitMap(), 4);
    }

    /**
     * @return true if weekdayOnly pass
     */
    public boolean isWeekdayOnly() {
        return weekdayOnly;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(super.toString());
        sb.append(", issueDate=");
        // The label of the next field is passed to appendDate rather than appended here, which is
        // why euro is appended bare afterwards.
        ToStringFormatter.appendDate(issueDate, sb, ", isEuro=");
        sb.append(euro);
        sb.append(", ScalingFactor=").append(scalingFactor);

        if (getHeader().getFormatRevision() == 1) {
            sb.append(", amountPaid=").append(amountPaid);
        } else {
            sb.append(", passbackTime=").append(passbackTime);
            sb.append(", maxDailyJourneys=").append(maxDailyJourneys);
            sb.append(", maxTransfers=").append(maxTransfers);
        }
        sb.append(", offPeakOnly=").append(offPeakOnly);
        sb.append(", weekdayOnly=").append(weekdayOnly);
        sb.append(", firstClass=").append(firstClass);
        sb.append(", ownerExpiry=").append(ownerExpiry);
        // Testing fareBytes for null matches the constructor's byte 7 nibble test, because only
        // the fare branch sets it.
        if (fareBytes != null){
            sb.append(", isFareValue=").append(fareValue);
            sb.append(", fareBytes=0x").append(fareBytes);
        } else {
            sb.append(", areaValidityOrigin=").append(areaValidityOrigin);
            sb.append(", areaValidityDest=").append(areaValidityDest);
        }
        sb.append(", qtyRemaining=").append(qtyRemaining);
        if (getHeader().getFormatRevision() == 1) {
            sb.append(", recordAlighting=").append(recordAlighting);
            sb.append(", usageRec=").append(usageRec);
        } else {
            sb.append(", comDTS=");
            ToStringFormatter.appendDate(comDTS, sb, ", transferCounter=");
            sb.append(transferCounter);
            sb.append(", dailyJnyCounter=").append(dailyJnyCounter);
            // Unlike comDTS, which goes through appendDate, lastUseDTS is printed with its time of
            // day.
            sb.append(", lastUseDTS=").append(CalendarUtils.getRTDSFormattedDateWithTime(lastUseDTS));
        }
        if (isScaledQtyBackupUsed()) {
            sb.append(", scaledQtyBackup=").append(scaledQtyBackup);
        }
        if (isSeqNumPresent()) {
            sb.append(", seqNum=").append(seqNum);
        }
        sb.append(", instanceID=").append(instanceID);
        sb.append(", seal=0x").append(ByteUtils.byteArrayToString(seal));
        sb.append("]");

        return sb.toString();
    }

}
