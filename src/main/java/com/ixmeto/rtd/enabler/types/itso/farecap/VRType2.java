/*
 * Decodes the type-specific tail of a 15-byte value record for IPE type 2, after ValueRecord has
 * read the shared part from the same offset. Bytes 10 and 11 hold the value, byte 12 packs the
 * currency code and journey leg count, and bytes 13 and 14 pack a 13-bit cumulative fare and 3
 * flag bits. The flag accessors each test one bit of valueFlags.
 */
package com.ixmeto.rtd.enabler.types.itso.farecap;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

import com.ixmeto.rtd.enabler.common.ByteUtils;

import java.io.Serializable;
import java.text.NumberFormat;

public class VRType2 extends ValueRecord implements Serializable {

    private int value = 0;
    private byte valueCurrencyCode = 0;
    private byte journeyLegCount = 0;
    private short cumulativeFare = 0;
    private byte valueFlags = 0;

    public VRType2(int offset, byte[] data) throws IndexOutOfBoundsException {
        super(offset, data);

        // The high byte is not masked, so it keeps its sign: bytes 0x01 0x2C give 300, while 0xFF
        // 0x38 give -200.
        value = (data[offset + 10] << 8) | (data[offset + 11] & 0xFF);
        // The high nibble is the currency code and the low nibble the leg count; 0x23 gives 2 and
        // 3.
        valueCurrencyCode = (byte) ((data[offset + 12] & 0xF0) >>> 4);
        journeyLegCount = (byte) (data[offset + 12] & 0x0F);
        // All 8 bits of byte 13 followed by the top 5 bits of byte 14; bytes 0x12 0x4B give (18 <<
        // 5) | 9 = 585, and the low 3 bits, 3, become valueFlags.
        cumulativeFare = (short) (((data[offset + 13] & 0xFF) << 5) | ((data[offset + 14] & 0xFF) >>> 3));

        valueFlags = (byte) (data[offset + 14] & 0x07);
    }

    /**
     * @return the cumulativeFare
     */
    public short getCumulativeFare() {
        return cumulativeFare;
    }

    /**
     * @return the journeyLegCount
     */
    public byte getJourneyLegCount() {
        return journeyLegCount;
    }

    /**
     * @return the Value
     */
    public int getValue() {
        return value;
    }

    /**
     * @return the currencyCode
     */
    public byte getValueCurrencyCode() {
        return valueCurrencyCode;
    }

    public byte getValueFlags() {
        return valueFlags;
    }

    /**
     * @return is autoTopUpEnabled
     */
    public boolean isAutoTopUpEnabled() {
        return ByteUtils.isBitSet(valueFlags, 0);
    }

    /**
     * @return is internally autoTopUpEnabled
     */
    public boolean isInternalAutoTopUpEnabled() {
        return ByteUtils.isBitSet(valueFlags, 2);
    }

    public boolean isPriorityIPE() {
        return ByteUtils.isBitSet(valueFlags, 1);
    }

    @Override
    public String toString() {
        // The value is treated as hundredths and formatted with the default locale's currency, so
        // 300 shows as 3.00 in that currency.
        return ToStringFormatter.finish(
                new StringBuilder("VRType2 [value=") //$NON-NLS-1$
                        .append(NumberFormat.getCurrencyInstance().format(value / 100.0))
                        .append(", valCurrencyCode=") //$NON-NLS-1$
                        .append(valueCurrencyCode).append(", journeyLegCount=") //$NON-NLS-1$
                        .append(journeyLegCount).append(", cumulativeFare=") //$NON-NLS-1$
                        .append(cumulativeFare).append(", isAutoTopUpEnabled=") //$NON-NLS-1$
                        .append(isAutoTopUpEnabled()).append(", isPriorityIPE=") //$NON-NLS-1$
                        .append(isPriorityIPE()).append(", isInternalTopUpEnabled=") //$NON-NLS-1$
                        .append(isInternalAutoTopUpEnabled()), super.toString(), "]"); //$NON-NLS-1$
    }
}
