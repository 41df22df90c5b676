/*
 * Decodes a Type 2 IPE record from raw bytes into typed fields. The constructor hands the whole
 * array to the superclass, then reads fixed offsets up to byte 21. Most are big-endian unsigned
 * 16-bit values, plus a packed start date and a deposit amount. The bytes from offset 22 on go to
 * initialise. The getters return the decoded values, toString shows money fields as currency, and
 * the newest value record is narrowed to VRType2.
 */
package com.ixmeto.rtd.enabler.types.itso.ipe;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.CalendarUtils;
import com.ixmeto.rtd.enabler.types.itso.Amount;
import com.ixmeto.rtd.enabler.types.itso.IPEDirEntry;
import com.ixmeto.rtd.enabler.types.itso.farecap.VRType2;
import com.ixmeto.rtd.enabler.types.itso.farecap.ValueRecord;

import java.text.NumberFormat;
import java.util.Calendar;

public class Type2 extends IPE
{
    private short removeDate;
    private int productRetailer;
    private short flags = 0x0;
    private int threshold;
    private int topUpAmount;
    private int maxValue2;
    private int maxNegativeAmount = 0x0;
    private Amount deposit;
    private Calendar startDateAutoTopUp;


    /**
     * An array shorter than 22 bytes fails at the first out-of-range read with
     * ArrayIndexOutOfBoundsException, which is an IndexOutOfBoundsException.
     */
    public Type2(IPEDirEntry directoryEntry, byte[] iPE) throws IndexOutOfBoundsException
    {
        super(directoryEntry, iPE, 0);

        this.removeDate = ByteUtils.b2s(iPE[2]);
        // Masking each byte with 0xFF stops sign extension, so bytes 0x01 and 0x2C give 300, never
        // a negative value.
        this.productRetailer = (iPE[3] & 0xFF) << 8 | iPE[4] & 0xFF;

        this.flags = ByteUtils.b2s(iPE[5]);

        this.threshold = (iPE[6] & 0xFF) << 8 | iPE[7] & 0xFF;
        this.topUpAmount = (iPE[8] & 0xFF) << 8 | iPE[9] & 0xFF;
        this.maxValue2 = (iPE[10] & 0xFF) << 8 | iPE[11] & 0xFF;
        this.maxNegativeAmount = (iPE[12] & 0xFF) << 8 | iPE[13] & 0xFF;

        // The high byte is not masked, but the short cast keeps only the low 16 bits, so bytes
        // 0xFF and 0x10 still give the pattern 0xFF10 (-240 as a short).
        short extraDepositInfo = (short)(iPE[14] << 8 | iPE[15] & 0xFF);
        int startDate = (iPE[16] & 0xFF) << 8 | iPE[17] & 0xFF;
        // Only the top 14 bits hold the day count; the low two bits are dropped, so 0x0104 becomes
        // 65.
        startDate = startDate >>> 2;
        startDateAutoTopUp = CalendarUtils.createITSODate(startDate);

        // Byte 18 is skipped. Scale is the low nibble of byte 19, the sign is the high nibble of
        // byte 20, and the 12-bit value is byte 20's low nibble followed by byte 21. For example,
        // 0x12 and 0x34 give sign 1 and value 564.
        byte scale = (byte)(iPE[19] & 0x0f);
        byte extra = iPE[20];
        short value = (short)((iPE[20] & 0x0f) << 8 | iPE[21] & 0xFF);
        byte signed = (byte)((extra & 0xf0) >>> 4);
        this.deposit = new Amount(scale, value, signed, extraDepositInfo);

        initialise(iPE, 22);
    }

    public Amount getDeposit()
    {
        return deposit;
    }

    public short getFlags()
    {
        return flags;
    }

    public int getMaxNegativeAmount()
    {
        return maxNegativeAmount;
    }

    public int getMaxValue2()
    {
        return maxValue2;
    }

    @Override
    public ValueRecord getNewestVR()
    {
        return getNewestVR_2();
    }

    public boolean getPrintReceipt()
    {
        return ByteUtils.isBitSet(flags, 6);
    }

    public boolean getPrintTicket()
    {
        return ByteUtils.isBitSet(flags, 5);
    }

    public int getProductRetailer()
    {
        return productRetailer;
    }

    public short getRemoveDate()
    {
        return removeDate;
    }

    public Calendar getStartDateAutoTopUp()
    {
        return startDateAutoTopUp;
    }

    public int getThreshold()
    {
        return threshold;
    }

    public int getTopUpAmount()
    {
        return topUpAmount;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append(", removeDate=").append(removeDate);
        builder.append(", productRetailer=").append(productRetailer);

        builder.append(", printTicket=").append(getPrintTicket());
        builder.append(", printReceipt=").append(getPrintReceipt());
        builder.append(", threshold=").append(threshold);
        // Amounts are taken as hundredths and formatted in the default locale's currency, so 1250
        // prints as 12.50 units.
        builder.append(", topUpAmount=").append(NumberFormat.getCurrencyInstance().format(topUpAmount / 100.0));
        builder.append(", maxValue2=").append(NumberFormat.getCurrencyInstance().format(maxValue2 / 100.0));
        builder.append(", maxNegativeAmount=").append(NumberFormat.getCurrencyInstance().format(maxNegativeAmount / 100.0));
        builder.append(", deposit=").append(deposit);

        if(isIINPresent())
        {
            builder.append(", IIN=").append(getIIN());
        }

        builder.append(", instanceID=").append(getIPEInstanceID());
        builder.append(", seal=0x").append(ByteUtils.byteArrayToString(getSeal()));
        builder.append(", VRDGs=").append(getVRDGs()).append("]");

        return builder.toString();
    }

    /**
     * If the superclass returns a record that is not a VRType2, this cast throws
     * ClassCastException.
     */
    public VRType2 getNewestVR_2()
    {
        return (VRType2)super.getNewestVR();
    }
}
