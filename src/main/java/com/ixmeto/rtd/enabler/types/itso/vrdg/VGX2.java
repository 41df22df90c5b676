/*
 * Parses a cap record that pairs four caps with four locations and time stamps. After the
 * inherited header it reads a 16-bit cap strategy code and four fixed 11-byte cap entries. These
 * are followed by four groups, each a variable-length LOC1 and then a 3-byte time stamp. A single
 * position is advanced through the buffer as each piece is read, and its final distance from
 * offset becomes size, so callers can step to the next record. The getters return copies of the
 * arrays, and toString renders fares and dates in readable form.
 */
package com.ixmeto.rtd.enabler.types.itso.vrdg;

import com.ixmeto.rtd.enabler.common.CalendarUtils;
import com.ixmeto.rtd.enabler.types.itso.ITSOCodeResolver;
import com.ixmeto.rtd.enabler.types.itso.LOC1;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The <code>VGX2</code> class is a cap record holding four caps along with four locations and their time stamps.
 * 
 */
public class VGX2 extends VGX implements Serializable {

    private final int capStrategyCode;

    private final VGX2Cap[] caps = new VGX2Cap[4];

    private final LOC1[] locations = new LOC1[4];

    private final Calendar[] timeStamps = new Calendar[4];

    /**
     * If the buffer is shorter than the record, the array reads throw an index exception.
     */
    public VGX2(int offset, byte[] data) throws IndexOutOfBoundsException {
        super(offset, data);

        // size holds the header length set by the superclass (2 or 3 bytes), so decoding resumes
        // right after it.
        int pos = offset + size;
        capStrategyCode = ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
        pos += 2;

        // With a 2-byte header the caps cover offset+4 to offset+47, so the first location begins
        // at offset+48.
        for (int i = 0; i < 4; i++) {
            caps[i] = new VGX2Cap(pos, data);
            pos += 11;
        }

        // Locations vary in length, so each time stamp's position is known only after the LOC1
        // before it has been parsed; the groups must be read in this order.
        for (int i = 0; i < 4; i++) {
            locations[i] = new LOC1(pos, data);
            pos += locations[i].getFullLOC1().length;

            // The cursor then skips three bytes, so that step must match the width byteArrayToDTS
            // decodes at this position.
            timeStamps[i] = CalendarUtils.byteArrayToDTS(data, pos);
            pos += 3;
        }

        // Total bytes consumed from offset, including the header.
        size = pos - offset;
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
    public VGX2Cap[] getCaps() {
        // Only the array is copied, so callers cannot replace entries; the cap, LOC1 and Calendar
        // objects inside are still shared with this record.
        return caps.clone();
    }

    /**
     * @return the locations
     */
    public LOC1[] getLocations() {
        return locations.clone();
    }

    /**
     * @return the timeStamps
     */
    public Calendar[] getTimeStamps() {
        return timeStamps.clone();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VGX2 [");

        builder.append(super.toString());
        builder.append(", capStrategyCode=");
        builder.append(capStrategyCode);
        builder.append(", caps=");
        builder.append(Arrays.toString(caps));
        builder.append(", locations=");
        builder.append(Arrays.toString(locations));
        builder.append(", timeStamps=[");
        // Writes every time stamp but the last followed by a separator, then writes the last one
        // alone. This depends on the array being non-empty, which holds because it always has four
        // entries.
        for (int i = 0; i < timeStamps.length - 1; i++) {
            builder.append(CalendarUtils.getRTDSFormattedDateWithTime(timeStamps[i]));
            builder.append(", ");
        }
        builder.append(CalendarUtils.getRTDSFormattedDateWithTime(timeStamps[timeStamps.length - 1]));
        builder.append("]");

        return builder.toString();
    }

    /**
     * The <code>VGX2Cap</code> class provides the extra information needed to accumulate the cap in a time stamp based
     * CAP Record.
     * 
     * 
     */
    public static class VGX2Cap implements Serializable {

        private byte accumulatorRule = 0;

        private int lastFarePaid = 0;

        private ITSOCodeResolver.EventTypeCode lastFarePaidTxnType;

        private int uncappedAccumulator = 0;

        private int dayCapAccumulator = 0;

        private int multiDayCapAccumulator = 0;

        private int dayCount = 0;

        /**
         * Reads eleven bytes from offset, matching the step of 11 in the enclosing constructor.
         */
        public VGX2Cap(int offset, byte[] data) throws IndexOutOfBoundsException {
            accumulatorRule = (byte) ((data[offset] & 0xF0) >>> 4);

            // The fare is 16 bits spread over three bytes: the low nibble of the first byte, all
            // of the second byte and the high nibble of the third. For bytes 0x12 0x34 0x56 this
            // gives 0x2345 = 9029, with accumulator rule 1 and transaction type index 6.
            lastFarePaid = ((data[offset] & 0x0F) << 12) | ((data[offset + 1] & 0xFF) << 4)
                | ((data[offset + 2] & 0xF0) >>> 4);

            // Indexes the enum by declaration order; a nibble past its last constant throws an
            // index exception.
            lastFarePaidTxnType = ITSOCodeResolver.EventTypeCode.values()[(data[offset + 2] & 0x0F)];

            // The remaining counters are unsigned big-endian 16-bit values in the range 0 to
            // 65535.
            uncappedAccumulator = ((data[offset + 3] & 0xFF) << 8) | (data[offset + 4] & 0xFF);

            dayCapAccumulator = ((data[offset + 5] & 0xFF) << 8) | (data[offset + 6] & 0xFF);

            multiDayCapAccumulator = ((data[offset + 7] & 0xFF) << 8) | (data[offset + 8] & 0xFF);

            dayCount = ((data[offset + 9] & 0xFF) << 8) | (data[offset + 10] & 0xFF);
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
         * @return the lastFarePaid
         */
        public int getLastFarePaid() {
            return lastFarePaid;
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
            builder.append("VGX2Cap [");

            builder.append("accumulatorRule=");
            builder.append(accumulatorRule);
            builder.append(", lastFarePaid=");
            // Treats the fare as hundredths and formats it in the default locale's currency, so
            // 9029 shows as 90.29 with that locale's symbol.
            builder.append(NumberFormat.getCurrencyInstance().format(lastFarePaid / 100.00));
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
