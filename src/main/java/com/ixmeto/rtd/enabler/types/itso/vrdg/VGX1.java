/*
 * Parses a location based cap record from a byte array. The inherited header is read first, then a
 * 16-bit cap strategy code, then four fixed 9-byte cap entries, and finally a variable-length LOC1
 * location. A single position is advanced through the buffer as each piece is read. The total
 * number of bytes consumed is stored in size, so a caller can step past the record to whatever
 * follows it.
 */
package com.ixmeto.rtd.enabler.types.itso.vrdg;

import com.ixmeto.rtd.enabler.types.itso.ITSOCodeResolver;
import com.ixmeto.rtd.enabler.types.itso.LOC1;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The <code>VGX1</code> class is a location based cap record.
 * 
 */
public class VGX1 extends VGX implements Serializable {

    private final int capStrategyCode;

    private final VGX1Cap[] caps = new VGX1Cap[4];

    private final LOC1 location;

    /**
     * If the buffer ends before the record does, the array reads throw an index exception and no
     * partial object is built.
     */
    public VGX1(int offset, byte[] data) throws IndexOutOfBoundsException {
        super(offset, data);

        // The superclass has already set size to its header length, which is 2 bytes, or 3 when
        // the reference uses the extended form, so the body starts right after it.
        int pos = offset + size;
        // Big-endian unsigned 16-bit value in the range 0 to 65535; masking each byte with 0xFF
        // stops bytes above 0x7F from sign-extending.
        capStrategyCode = ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
        pos += 2;

        // The caps are fixed width, so with a 2-byte header the four entries occupy offset+4
        // through offset+39 and the location starts at offset+40.
        for (int i = 0; i < 4; i++) {
            caps[i] = new VGX1Cap(pos, data);
            pos += 9;
        }

        location = new LOC1(pos, data);

        // Replaces the header size with the whole record length measured from offset; for example,
        // a 2-byte header and a 6-byte LOC1 starting at offset+40 give 46.
        size = pos + location.getFullLOC1().length - offset;
    }

    /**
     * @return the capStrategyCode
     */
    public int getCapStrategyCode() {
        return capStrategyCode;
    }

    /**
     * @return the caps
     */
    public VGX1Cap[] getCaps() {
        // Only the array is copied, so callers cannot swap entries, but the VGX1Cap objects
        // themselves are still shared with this record.
        return caps.clone();
    }

    /**
     * @return the location
     */
    public LOC1 getLocation() {
        return location;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VGX1 [");

        builder.append(super.toString());
        builder.append(", capStrategyCode=");
        builder.append(capStrategyCode);
        builder.append(", caps=");
        // Arrays.toString delegates to each cap's own toString.
        builder.append(Arrays.toString(caps));
        builder.append(", location=");
        builder.append(location);
        builder.append("]");

        return builder.toString();
    }

    /**
     * The <code>VGX1Cap</code> class provides the extra information needed to accumulate the cap in a location based CAP
     * Record.
     * 
     * 
     */
    public static class VGX1Cap implements Serializable {

        private byte accumulatorRule = 0;

        private ITSOCodeResolver.EventTypeCode lastFarePaidTxnType;

        private int uncappedAccumulator = 0;

        private int dayCapAccumulator = 0;

        private int multiDayCapAccumulator = 0;

        private int dayCount = 0;

        /**
         * Reads exactly nine bytes from offset; the enclosing constructor advances by the same
         * amount, so the two must change together.
         */
        public VGX1Cap(int offset, byte[] data) throws IndexOutOfBoundsException {
            accumulatorRule = (byte) ((data[offset] & 0xF0) >>> 4);
            // The low nibble (0 to 15) indexes the enum by declaration order, so reordering
            // EventTypeCode changes the decoded type, and a nibble past its last constant throws
            // an index exception.
            lastFarePaidTxnType = ITSOCodeResolver.EventTypeCode.values()[(data[offset] & 0x0F)];

            // Each counter is an unsigned big-endian 16-bit pair; for example, bytes 0x01 0x2C
            // give 300.
            uncappedAccumulator = ((data[offset + 1] & 0xFF) << 8) | (data[offset + 2] & 0xFF);

            dayCapAccumulator = ((data[offset + 3] & 0xFF) << 8) | (data[offset + 4] & 0xFF);

            multiDayCapAccumulator = ((data[offset + 5] & 0xFF) << 8) | (data[offset + 6] & 0xFF);

            dayCount = ((data[offset + 7] & 0xFF) << 8) | (data[offset + 8] & 0xFF);
        }

        /**
         * @return the accumulatorRule
         */
        public byte getAccumulatorRule() {
            return accumulatorRule;
        }

        /**
         * @return the dayCapAccumulator
         */
        public int getDayCapAccumulator() {
            return dayCapAccumulator;
        }

        /**
         * @return the dayCount
         */
        public int getDayCount() {
            return dayCount;
        }

        /**
         * @return the lastFarePaidTxnType
         */
        public ITSOCodeResolver.EventTypeCode getLastFarePaidTxnType() {
            return lastFarePaidTxnType;
        }

        /**
         * @return the multiDayCapAccumulator
         */
        public int getMultiDayCapAccumulator() {
            return multiDayCapAccumulator;
        }

        /**
         * @return the uncappedAccumulator
         */
        public int getUncappedAccumulator() {
            return uncappedAccumulator;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("VGX1Cap [");

            builder.append("accumulatorRule=");
            builder.append(accumulatorRule);
            builder.append(", lastFarePaidTxnType=");
            builder.append(lastFarePaidTxnType);
            builder.append(", uncappedAccumulator=");
            builder.append(uncappedAccumulator);
            builder.append(", dayCapAccumulator=");
            builder.append(dayCapAccumulator);
            builder.append(", multiDayCapAccumulator=");
            builder.append(multiDayCapAccumulator);
            builder.append(", dayCount=");
            builder.append(dayCount);

            builder.append("]");

            return builder.toString();
        }

    }

}
