/*
 * Decodes a value group extension that follows a VGX header. After the header's bytes it reads a
 * 3-byte validation date-time, a LOC1 location, an 8-byte booking reference and then a
 * caller-given number of Reservation records. A local cursor moves past each field as it is read,
 * and each Reservation reports its own length, so the next one starts right after it. The
 * constructor then rewrites size to the whole span it read, which VRDG uses to step past the
 * extension.
 */
package com.ixmeto.rtd.enabler.types.itso.farecap;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.CalendarUtils;
import com.ixmeto.rtd.enabler.types.itso.ITSOCodeResolver;
import com.ixmeto.rtd.enabler.types.itso.LOC1;
import com.ixmeto.rtd.enabler.types.itso.vrdg.VGX;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Value group extension holding the last validation and an array of seat reservations.
 */
public class VGX3 extends VGX implements Serializable {

    private Calendar dtsLastValidation;
    private LOC1 locLastValidation = null;
    private String bookingRef;
    private Reservation reservations[] = null;

    /**
     * refNum is the number of reservations to read and is not taken from the data; VRDG passes the
     * reservation count of its newest type 24 value record. With zero or a negative count the loop
     * is skipped and reservations is an empty array. Running past the end of data throws
     * IndexOutOfBoundsException from the array or String access.
     */
    public VGX3(int refNum, int offset, byte[] data) throws IndexOutOfBoundsException {
        super(offset, data);

        // Here size is the header length set by the VGX constructor; it is overwritten at the end
        // with the full extension length.
        int member = offset + size;
        dtsLastValidation = CalendarUtils.byteArrayToDTS(data, member);
        member += 3;

        // A LOC1 has no fixed length, so the cursor moves by the bytes the parsed LOC1 returns.
        locLastValidation = new LOC1(member, data);
        member += locLastValidation.getFullLOC1().length;

        // The 8 bytes are decoded with the platform default charset and trimmed, so padding spaces
        // are dropped.
        bookingRef = new String(data, member, 8).trim();
        member += 8;

        // read the reservations;
        ArrayList<Reservation> resList = new ArrayList<Reservation>();
        // The array is sized from the still-empty list, so its length is zero and toArray
        // allocates a Reservation array of the right size.
        Reservation resArr[] = new Reservation[resList.size()];
        Reservation res;
        // read all the reservations
        for (int i = 0; i < refNum; i++) {
            res = new Reservation(member, data);
            resList.add(res);
            // A reservation is 20 fixed bytes plus its two LOC1 lengths, so the cursor moves by
            // the length the record reports, not by a constant.
            member += res.getLength();
        }

        reservations = resList.toArray(resArr);

        // total number of bytes read for this extension
        size = member - offset;
    }

    public String getBookingRef() {
        return bookingRef;
    }

    /**
     * @return the dtsLastValidation
     */
    public Calendar getDtsLastValidation() {
        return dtsLastValidation;
    }

    /**
     * @return the locLastValidation
     */
    public LOC1 getLocLastValidation() {
        return locLastValidation;
    }

    /**
     * @return a copy of the reservations
     */
    public Reservation[] getReservations() {
        // The copy is shallow: callers cannot replace entries in the stored array, but they share
        // the Reservation objects.
        return reservations.clone();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("VGX3 [");
        builder.append(super.toString());
        builder.append("dtsLastValidation=");
        ToStringFormatter.appendLabeled(dtsLastValidation, builder, ", locLastValidation=");

        return ToStringFormatter.finish(builder.append(locLastValidation)
                .append(", bookingRef=")
                .append(bookingRef)
                .append(", reservations="), Arrays.toString(reservations), "]");
    }

    /**
     * A single seat reservation within a VGX3 block.
     */
    public static class Reservation implements Serializable {

        private final Calendar dtsLegDeparture;
        private final String legServiceID;
        private final LOC1 legOrigin;
        private final LOC1 legDestination;
        private final String coach;
        private final String seatNum;
        private final String accomAttribute;

        private final ITSOCodeResolver.SeatPositionCode seatDirection;
        private final ITSOCodeResolver.BerthPosition berthPosition;
        private final byte reservationType;
        private final boolean cabinShared;

        private final int length;

        /**
         * Layout: a 3-byte departure, a 6-byte service id, origin and destination LOC1, a 2-byte
         * coach, a 3-byte seat, a 4-byte accommodation attribute, one packed byte and one flag
         * byte.
         */
        public Reservation(int offset, byte[] data) throws IndexOutOfBoundsException {

            int member = offset;

            // read departure
            dtsLegDeparture = CalendarUtils.byteArrayToDTS(data, member);
            member += 3;

            // read the service id
            legServiceID = new String(data, member, 6);
            member += 6;

            // read the origin & destination
            legOrigin = new LOC1(member, data);
            member += legOrigin.getFullLOC1().length;
            legDestination = new LOC1(member, data);
            member += legDestination.getFullLOC1().length;

            // getCoach & seat
            coach = new String(data, member, 2);
            member += 2;
            seatNum = new String(data, member, 3);
            member += 3;

            // getAccomAttribute
            accomAttribute = new String(data, member, 4);
            member += 4;

            // divide the bits
            seatDirection = ITSOCodeResolver.SeatPositionCode.values()[(data[member] & 0xC0) >>> 6];
            berthPosition = ITSOCodeResolver.BerthPosition.values()[(data[member] & 0x30) >>> 4];
            reservationType = (byte) (data[member] & 0x0F);
            member++;

            // getCabinShared
            cabinShared = ByteUtils.isBitSet(data[member], 7);
            member++;

            // For LOC1 fields of a and b bytes this comes to 20 + a + b.
            length = member - offset;

        }

        public String getAccomAttribute() {
            return accomAttribute;
        }

        /**
         * @return the berthPosition
         */
        public ITSOCodeResolver.BerthPosition getBerthPosition() {
            return berthPosition;
        }

        /**
         * @return the coach
         */
        public String getCoach() {
            return coach;
        }

        /**
         * @return the dtsLegDeparture
         */
        public Calendar getDtsLegDeparture() {
            return dtsLegDeparture;
        }

        /**
         * @return the legDestination
         */
        public LOC1 getLegDestination() {
            return legDestination;
        }

        /**
         * @return the legOrigin
         */
        public LOC1 getLegOrigin() {
            return legOrigin;
        }

        /**
         * @return the legServiceID
         */
        public String getLegServiceID() {
            return legServiceID;
        }

        public byte getReservationType() {
            return reservationType;
        }

        /**
         * @return the seatDirection
         */
        public ITSOCodeResolver.SeatPositionCode getSeatDirection() {
            return seatDirection;
        }

        /**
         * @return the seatNum
         */
        public String getSeatNum() {
            return seatNum;
        }

        public final int getLength() {
            return length;
        }

        public boolean isCabinShared() {
            return cabinShared;
        }

        @Override
        public String toString() {
            return "Reservation [dtsLegDeparture=" //$NON-NLS-1$
                    + dtsLegDeparture + ", legServiceID=" //$NON-NLS-1$
                    + legServiceID + ", legOrigin=" //$NON-NLS-1$
                    + legOrigin + ", legDestination=" //$NON-NLS-1$
                    + legDestination + ", coach=" //$NON-NLS-1$
                    + coach + ", seatNum=" //$NON-NLS-1$
                    + seatNum + ", accomAttribute=" //$NON-NLS-1$
                    + accomAttribute + ", seatDirection=" //$NON-NLS-1$
                    + seatDirection + ", berthPosition=" //$NON-NLS-1$
                    + berthPosition + ", reservationType=" //$NON-NLS-1$
                    + reservationType + ", cabinShared=" //$NON-NLS-1$
                    + cabinShared + "]"; //$NON-NLS-1$
        }
    }

}
