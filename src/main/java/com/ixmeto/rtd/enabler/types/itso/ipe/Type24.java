/*
 * Decodes one byte array into a ticket-product record. Bytes 2 to 29 sit at fixed offsets and are
 * unpacked bit by bit. From byte 30 a running cursor walks four chained LOC1 records, a 20-byte
 * route, date and amount block, a vendor LOC1, and then seven repeating groups whose counts come
 * from packed bits in bytes 11 to 13. The nested static classes each parse one group from a given
 * offset. Where a group embeds a LOC1, its length varies, so it records how many bytes it used and
 * the constructor advances by sizeOf. Every start offset depends on the step before it, so the
 * groups must be read in this exact order. After the optional passenger block, the final offset
 * goes to the inherited initialise.
 */
package com.ixmeto.rtd.enabler.types.itso.ipe;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.CalendarUtils;
import com.ixmeto.rtd.enabler.types.itso.Amount;
import com.ixmeto.rtd.enabler.types.itso.DayOfWeek;
import com.ixmeto.rtd.enabler.types.itso.IPEDirEntry;
import com.ixmeto.rtd.enabler.types.itso.ITSOCodeResolver;
import com.ixmeto.rtd.enabler.types.itso.LOC1;
import com.ixmeto.rtd.enabler.types.itso.farecap.VRType24;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

/**
 * All fields are set in the constructor and no setter exists, so an instance only reflects the
 * bytes it was built from.
 */
public class Type24 extends IPE {

	private short removeDate;
	private int productRetailer;
	/**
	 * Twelve packed bits: all of byte 5 placed above the high nibble of byte 6; the boolean
	 * getters below test single bits of it by index.
	 */
	private int flags;
	/**
	 * Low nibble of byte 6, so always in the range 0 to 15.
	 */
	private byte productTypeEncoding;
	private String ticketNum;
	/**
	 * The eight num* counts come from bytes 11 to 13. Four are 2-bit counts (0 to 3) and four are
	 * 3-bit counts (0 to 7), and each one sizes one of the arrays filled later in the constructor.
	 */
	private byte numAssociatedIPEs;
	private byte numDiscounts;
	private byte numSupplements;
	private byte numTransferTypes;
	private byte numInterchanges;
	private byte numRestrictionTimeBands;
	private byte numVehicleSpecificRestrictions;
	private byte numRoutingPoints;
	private ITSOCodeResolver.AccomodationClassCode classCode;
	private byte autoRenewTimeAfterExpiry;
	/**
	 * Each of these three values is 9 bits wide, so it lies in the range 0 to 511.
	 */
	private short numJourneysSold;
	private short outPeriodValidity;
	private short rtnPeriodValidity;
	private String operatorSpecificity;
	private String faresTypeOfTicket;
	private short numAdults;
	private short numChildren;
	private short numConcession;
	private String idDocRef;
	private LOC1 origin;
	private LOC1 destination;
	private LOC1 altOrigin;
	private LOC1 altDestination;
	private String routeCode;
	private Calendar outPortionValidFrom;
	private Calendar rtnPortionValidFrom;
	private String restrictionCode;
	private DayOfWeek daysTravelPermitted;
	private DayOfWeek daysRestrictionApplies;
	private Amount amountPaid;
	private LOC1 vendorLocation;

	/**
	 * These arrays are never null after construction. Each length equals its count, so a zero
	 * count leaves an empty array rather than null.
	 */
	private short[] associatedIPEs;
	private Discount[] discounts;
	private String[] supplements;
	private Interchange[] interchanges;
	private Transfer[] transfers;
	private Restriction[] restrictions;
	private VehicleRestriction[] vehicleRestrictions;
	private RoutingPoint[] routingPoints;
	/**
	 * Stays null when isPaxDetailPresent is false.
	 */
	private PaxDetails paxDetails;

	/**
	 * Direct index reads past the end of ipeBytes throw ArrayIndexOutOfBoundsException, a subclass
	 * of the declared IndexOutOfBoundsException. A null ipeBytes is not checked for here.
	 */
	public Type24(IPEDirEntry ipeDirEntry, byte[] ipeBytes) throws IndexOutOfBoundsException {
		super(ipeDirEntry, ipeBytes, 0);

		this.removeDate = ByteUtils.b2s(ipeBytes[2]);
		this.productRetailer = (ipeBytes[3] & 0xff) << 8 | ((ipeBytes[4] & 0xff));

		// Example: byte 5 = 0xA3 and byte 6 = 0x5C give flags = 0xA35 here and productTypeEncoding
		// = 0xC on the next line.
		this.flags = ((ipeBytes[5] & 0xff) << 4) | ((ipeBytes[6] & 0xf0) >>> 4);
		this.productTypeEncoding = (byte) (ipeBytes[6] & 0x0f);
		this.ticketNum = ByteUtils.byteArrayToString(ipeBytes, 7, 4);

		// Byte 11 holds four 2-bit counts from the high bits down. For example, 0b01_10_00_11
		// gives 1 associated IPE, 2 discounts, 0 supplements and 3 transfer types.
		this.numAssociatedIPEs = (byte) ((ipeBytes[11] & 0xc0) >>> 6);
		this.numDiscounts = (byte) ((ipeBytes[11] & 0x30) >>> 4);
		this.numSupplements = (byte) ((ipeBytes[11] & 0x0c) >>> 2);
		this.numTransferTypes = (byte) (ipeBytes[11] & 0x03);
		this.numInterchanges = (byte) ((ipeBytes[12] & 0xe0) >>> 5);
		this.numRestrictionTimeBands = (byte) ((ipeBytes[12] & 0x1c) >>> 2);
		// This count straddles two bytes: the low two bits of byte 12 sit above the top bit of
		// byte 13. For example, 0b10 and a set top bit give (2 << 1) | 1 = 5.
		this.numVehicleSpecificRestrictions = (byte) (((ipeBytes[12] & 0x03) << 1) | (ipeBytes[13] & 0x80) >>> 7);
		this.numRoutingPoints = (byte) ((ipeBytes[13] & 0x70) >>> 4);

		// The 3-bit value 0 to 7 indexes the enum's constants directly. A value beyond the last
		// constant throws ArrayIndexOutOfBoundsException.
		this.classCode = ITSOCodeResolver.AccomodationClassCode.values()[((ipeBytes[13] & 0x0e) >>> 1)];
		// Six bits in the range 0 to 63. For example, byte 13 ending in 1 and byte 14 = 0x18 give
		// 32 | 3 = 35.
		this.autoRenewTimeAfterExpiry = (byte) (((ipeBytes[13] & 0x01) << 5) | ((ipeBytes[14] & 0xf8) >>> 3));

		// The nine bits are the low three of byte 14 over the top six of byte 15. For example,
		// 0b001 and 0x08 give 64 | 2 = 66.
		this.numJourneysSold = (short) (((ipeBytes[14] & 0x07) << 6) | (ipeBytes[15] & 0xfc) >>> 2);
		this.outPeriodValidity = (short) (((ipeBytes[15] & 0x03) << 7) | ((ipeBytes[16] & 0xfe) >>> 1));
		this.rtnPeriodValidity = (short) (((ipeBytes[16] & 0x01) << 8) | (ipeBytes[17] & 0xff));

		this.operatorSpecificity = ByteUtils.byteArrayToString(ipeBytes, 18, 2);
		this.faresTypeOfTicket = ByteUtils.byteArrayToString(ipeBytes, 20, 3);

		this.numAdults = ByteUtils.b2s(ipeBytes[23]);
		this.numChildren = ByteUtils.b2s(ipeBytes[24]);
		this.numConcession = ByteUtils.b2s(ipeBytes[25]);

		this.idDocRef = ByteUtils.byteArrayToString(ipeBytes, 26, 4);

		// Every field up to here is at a fixed offset. From byte 30 on, positions depend on each
		// LOC1's full length, so byteIndex acts as the running cursor.
		int byteIndex = 30;

		this.origin = new LOC1(byteIndex, ipeBytes);

		// The compound assignment inside each argument moves byteIndex past the previous LOC1
		// before the next is read, chaining them end to end. If origin's full LOC1 is 4 bytes,
		// destination starts at 34.
		this.destination = new LOC1(byteIndex += this.origin.getFullLOC1().length, ipeBytes);
		this.altOrigin = new LOC1(byteIndex += this.destination.getFullLOC1().length, ipeBytes);
		this.altDestination = new LOC1(byteIndex += this.altOrigin.getFullLOC1().length, ipeBytes);

		// The cursor now points at the start of a 20-byte block. It is only advanced after the
		// reads below, which use relative offsets +0 to +19.
		byteIndex += this.altDestination.getFullLOC1().length;

		this.routeCode = ByteUtils.byteArrayToString(ipeBytes, byteIndex, 5);

		// The two date-time stamps occupy 3 bytes each, at +5 and +8. The restriction code follows
		// at +11 and the two day masks at +13 and +14.
		this.outPortionValidFrom = CalendarUtils.byteArrayToDTS(ipeBytes, byteIndex + 5); // day
																			// and
																			// time
		this.rtnPortionValidFrom = CalendarUtils.byteArrayToDTS(ipeBytes, byteIndex + 8); // day
																			// and
																			// time
		this.restrictionCode = ByteUtils.byteArrayToString(ipeBytes, byteIndex + 11, 2);

		this.daysTravelPermitted = new DayOfWeek(ByteUtils.b2s(ipeBytes[byteIndex + 13]));
		this.daysRestrictionApplies = new DayOfWeek(ByteUtils.b2s(ipeBytes[byteIndex + 14]));

		// Byte +15 is split so that its low nibble is the first argument and its high nibble the
		// second. Bytes +16 to +19 form a big-endian int: 00 00 01 F4 gives 500.
		this.amountPaid = new Amount((byte) (ipeBytes[byteIndex + 15] & 0xf),
				(byte) ((ipeBytes[byteIndex + 15] & 0xf0) >>> 4), (ipeBytes[byteIndex + 16] & 0xff) << 24
						| (ipeBytes[byteIndex + 17] & 0xff) << 16 | (ipeBytes[byteIndex + 18] & 0xff) << 8
						| (ipeBytes[byteIndex + 19] & 0xff));
		byteIndex += 20;

		// The vendor LOC1 starts right after the 20-byte block, and its length decides where the
		// repeating groups begin.
		this.vendorLocation = new LOC1(byteIndex, ipeBytes);
		byteIndex += this.vendorLocation.getFullLOC1().length;

		// Association
		this.associatedIPEs = new short[this.numAssociatedIPEs];
		// Each associated IPE takes exactly one byte.
		for (int i = 0; i < this.numAssociatedIPEs; i++) {
			this.associatedIPEs[i] = ByteUtils.b2s(ipeBytes[byteIndex++]);
		}

		//
		// Discounts
		//
		this.discounts = new Discount[this.numDiscounts];
		// Each discount is a fixed 11 bytes, matching the offsets +0 to +10 that Discount reads.
		for (int i = 0; i < this.numDiscounts; i++) {
			this.discounts[i] = new Discount(byteIndex, ipeBytes);
			byteIndex += 11;
		}

		//
		// Supplements
		//
		this.supplements = new String[this.numSupplements];
		// Each supplement is 3 bytes decoded with the platform default charset. trim drops
		// surrounding spaces and control characters.
		for (int i = 0; i < this.numSupplements; i++) {
			this.supplements[i] = new String(ipeBytes, byteIndex, 3);
			this.supplements[i] = this.supplements[i].trim();
			byteIndex += 3;
		}

		//
		// Interchanges
		//
		this.interchanges = new Interchange[this.numInterchanges];
		// Interchange length varies with its two LOC1s, so the cursor moves by the length the
		// parse recorded.
		for (int i = 0; i < this.numInterchanges; i++) {
			this.interchanges[i] = new Interchange(byteIndex, ipeBytes);
			byteIndex += Interchange.sizeOf(this.interchanges[i]);
		}

		//
		// Transfer Information
		//
		this.transfers = new Transfer[this.numTransferTypes];
		// Transfers are a fixed 3 bytes each and keep no length of their own.
		for (int i = 0; i < this.numTransferTypes; i++) {
			this.transfers[i] = new Transfer(byteIndex, ipeBytes);
			byteIndex += 3;
		}

		//
		// time-band restrictions
		//
		this.restrictions = new Restriction[this.numRestrictionTimeBands];
		// A restriction's length varies with its LOC1: 2 bytes, then the LOC1, then 4 bytes.
		for (int i = 0; i < this.numRestrictionTimeBands; i++) {
			this.restrictions[i] = new Restriction(byteIndex, ipeBytes);
			byteIndex += Restriction.sizeOf(this.restrictions[i]);
		}

		//
		// vehicle-specific restrictions
		//
		this.vehicleRestrictions = new VehicleRestriction[this.numVehicleSpecificRestrictions];
		for (int i = 0; i < this.numVehicleSpecificRestrictions; i++) {
			this.vehicleRestrictions[i] = new VehicleRestriction(byteIndex, ipeBytes);
			byteIndex += VehicleRestriction.sizeOf(this.vehicleRestrictions[i]);
		}

		//
		// routing points
		//
		this.routingPoints = new RoutingPoint[this.numRoutingPoints];
		// Each routing point is its LOC1 plus one byte.
		for (int i = 0; i < this.numRoutingPoints; i++) {
			this.routingPoints[i] = new RoutingPoint(byteIndex, ipeBytes);
			byteIndex += RoutingPoint.sizeOf(this.routingPoints[i]);
		}

		//
		// pax details
		//
		if (isPaxDetailPresent()) {
			this.paxDetails = new PaxDetails(byteIndex, ipeBytes);
			byteIndex += 21; // up to 20 characters name and one gender byte.
		}

		// Receives the offset of the first byte after all decoded fields, so any change to the
		// parsing above moves where the inherited processing starts.
		initialise(ipeBytes, byteIndex);
	}

	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder(super.toString());
		sBuilder.append(", removeDate=");
		sBuilder.append(removeDate);
		sBuilder.append(", productRetailer=");
		sBuilder.append(productRetailer);

		sBuilder.append(", containsFollowOn=");
		sBuilder.append(getContainsFollowOn());

		sBuilder.append(", containsDuplicate=");
		sBuilder.append(getContainsDuplicate());

		sBuilder.append(", containsReplacement=");
		sBuilder.append(getContainsReplacement());

		sBuilder.append(", containsUnfufilledWarrant=");
		sBuilder.append(getContainsUnfufilledWarrant());

		sBuilder.append(", containsCarnet=");
		sBuilder.append(getContainsCarnet());

		sBuilder.append(", isTestTicket=");
		sBuilder.append(isTestTicket());

		sBuilder.append(", containsPassengerDetails=");
		sBuilder.append(getContainsPassengerDetails());

		sBuilder.append(", isReservationMandatory=");
		sBuilder.append(isReservationMandatory());

		sBuilder.append(", isCompanionPermitted=");
		sBuilder.append(isCompanionPermitted());

		sBuilder.append(", isAutoRenewEnabled=");
		sBuilder.append(isAutoRenewEnabled());

		sBuilder.append(", productTypeEncoding=");
		sBuilder.append(productTypeEncoding);
		sBuilder.append(", ticketNum=");
		sBuilder.append(ticketNum);

		sBuilder.append(", classCode=");
		sBuilder.append(classCode);

		sBuilder.append(", AutoRenewAfterExpTime=");
		sBuilder.append(autoRenewTimeAfterExpiry);

		sBuilder.append(", numJourneysSold=");
		sBuilder.append(numJourneysSold);

		sBuilder.append(", outPeriodValidity=");
		sBuilder.append(outPeriodValidity);

		sBuilder.append(", rtnPeriodValidity=");
		sBuilder.append(rtnPeriodValidity);

		sBuilder.append(", operatorSpecificity=");
		sBuilder.append(operatorSpecificity);

		sBuilder.append(", faresTypeOfTicket=");
		sBuilder.append(faresTypeOfTicket);

		sBuilder.append(", adults=");
		sBuilder.append(numAdults);

		sBuilder.append(", children=");
		sBuilder.append(numChildren);

		sBuilder.append(", concession=");
		sBuilder.append(numConcession);

		sBuilder.append(", idDocRef=0x");
		sBuilder.append(idDocRef);

		sBuilder.append(", origin=");
		sBuilder.append(origin);
		sBuilder.append(", destination=");
		sBuilder.append(destination);
		sBuilder.append(", altOrigin=");
		sBuilder.append(altOrigin);
		sBuilder.append(", altDestination=");
		sBuilder.append(altDestination);

		sBuilder.append(", routeCode=0x");
		sBuilder.append(routeCode);

		sBuilder.append(", outPortionValidFrom=");
		// Each appendDate call is passed the label of the field that follows, which keeps the
		// labels in sequence after each date.
		ToStringFormatter.appendDate(outPortionValidFrom, sBuilder, ", rtnPortionValidFrom=");
		ToStringFormatter.appendDate(rtnPortionValidFrom, sBuilder, ", rstrnCode=0x");
		sBuilder.append(restrictionCode);

		sBuilder.append(", daysCanTravel=");
		sBuilder.append(daysTravelPermitted);
		sBuilder.append(", daysRstrnApplies=");
		sBuilder.append(daysRestrictionApplies);
		sBuilder.append(", amountPaid=");
		sBuilder.append(amountPaid);

		sBuilder.append(", vendorLocation=");
		sBuilder.append(vendorLocation);

		sBuilder.append(", associatedIPEs=");
		sBuilder.append(Arrays.toString(associatedIPEs));

		sBuilder.append(", discounts=");
		sBuilder.append(Arrays.toString(discounts));

		sBuilder.append(", supplements=");
		sBuilder.append(Arrays.toString(supplements));

		sBuilder.append(", interchanges=");
		sBuilder.append(Arrays.toString(interchanges));

		sBuilder.append(", transfers=");
		sBuilder.append(Arrays.toString(transfers));

		sBuilder.append(", restrictions=");
		sBuilder.append(Arrays.toString(restrictions));
		sBuilder.append(", vehicleRstrns=");
		sBuilder.append(Arrays.toString(vehicleRestrictions));
		sBuilder.append(", routingPoints=");
		sBuilder.append(Arrays.toString(routingPoints));

		if (isPaxDetailPresent()) {
			sBuilder.append(", paxDetails=");
			sBuilder.append(paxDetails);
		}

		if (isIINPresent()) {
			sBuilder.append(", IIN=");
			sBuilder.append(iin);
		}

		sBuilder.append(", instanceID=").append(instanceID);
		sBuilder.append(", seal=0x").append(ByteUtils.byteArrayToString(seal));

		sBuilder.append(", VRDGs=").append(getVRDGs()).append("]");

		return sBuilder.toString();
	}

	public short getRemoveDate() {
		return removeDate;
	}

	public int getProductRetailer() {
		return productRetailer;
	}

	/**
	 * The ten flag getters each test one index from 0 to 9 of the 12-bit flags value. Indices 10
	 * and 11 have no getter and can only be reached through getFlags.
	 */
	public boolean getContainsFollowOn() {
		return ByteUtils.isBitSet(flags, 0);
	}

	public boolean getContainsDuplicate() {
		return ByteUtils.isBitSet(flags, 1);
	}

	public boolean getContainsReplacement() {
		return ByteUtils.isBitSet(flags, 2);
	}

	public boolean getContainsUnfufilledWarrant() {
		return ByteUtils.isBitSet(flags, 3);
	}

	public boolean getContainsCarnet() {
		return ByteUtils.isBitSet(flags, 4);
	}

	public boolean isTestTicket() {
		return ByteUtils.isBitSet(flags, 5);
	}

	public boolean getContainsPassengerDetails() {
		return ByteUtils.isBitSet(flags, 6);
	}

	public boolean isReservationMandatory() {
		return ByteUtils.isBitSet(flags, 7);
	}

	public boolean isCompanionPermitted() {
		return ByteUtils.isBitSet(flags, 8);
	}

	public boolean isAutoRenewEnabled() {
		return ByteUtils.isBitSet(flags, 9);
	}

	public int getFlags() {
		return this.flags;
	}

	public byte getProductTypeEncoding() {
		return productTypeEncoding;
	}

	public String getTicketNum() {
		return ticketNum;
	}

	public byte getNumAssociatedIPEs() {
		return numAssociatedIPEs;
	}

	public byte getNumDiscounts() {
		return numDiscounts;
	}

	public byte getNumSupplements() {
		return numSupplements;
	}

	public byte getNumTransferTypes() {
		return numTransferTypes;
	}

	public byte getNumInterchanges() {
		return numInterchanges;
	}

	public byte getNumRestrictionTimeBands() {
		return numRestrictionTimeBands;
	}

	public byte getNumVehicleSpecificRestrictions() {
		return numVehicleSpecificRestrictions;
	}

	public byte getNumRoutingPoints() {
		return numRoutingPoints;
	}

	public ITSOCodeResolver.AccomodationClassCode getClassCode() {
		return classCode;
	}

	public byte getAutoRenewTimeAfterExpiry() {
		return autoRenewTimeAfterExpiry;
	}

	public short getNumJourneysSold() {
		return numJourneysSold;
	}

	public short getOutPeriodValidity() {
		return outPeriodValidity;
	}

	public short getRtnPeriodValidity() {
		return rtnPeriodValidity;
	}

	public String getOperatorSpecificity() {
		return operatorSpecificity;
	}

	public String getFaresTypeOfTicket() {
		return faresTypeOfTicket;
	}

	public short getNumAdults() {
		return numAdults;
	}

	public short getNumChildren() {
		return numChildren;
	}

	public short getNumConcession() {
		return numConcession;
	}

	public String getIdDocRef() {
		return idDocRef;
	}

	public LOC1 getOrigin() {
		return origin;
	}

	public LOC1 getDestination() {
		return destination;
	}

	public LOC1 getAltOrigin() {
		return altOrigin;
	}

	public LOC1 getAltDestination() {
		return altDestination;
	}

	public String getRouteCode() {
		return routeCode;
	}

	public Calendar getOutPortionValidFrom() {
		return outPortionValidFrom;
	}

	public Calendar getRtnPortionValidFrom() {
		return rtnPortionValidFrom;
	}

	public String getRestrictionCode() {
		return restrictionCode;
	}

	public DayOfWeek getDaysTravelPermitted() {
		return daysTravelPermitted;
	}

	public DayOfWeek getDaysRestrictionApplies() {
		return daysRestrictionApplies;
	}

	public Amount getAmountPaid() {
		return amountPaid;
	}

	public LOC1 getVendorLocation() {
		return vendorLocation;
	}

	/**
	 * Array getters return clone(), a shallow copy. Callers cannot replace entries in the stored
	 * arrays, but the element objects are shared.
	 */
	public short[] getAssociatedIPEs() {
		return associatedIPEs.clone();
	}

	public Discount[] getDiscounts() {
		return discounts.clone();
	}

	public String[] getSupplements() {
		return supplements.clone();
	}

	public Interchange[] getInterchanges() {
		return interchanges.clone();
	}

	public Transfer[] getTransfers() {
		return transfers.clone();
	}

	public Restriction[] getRestrictions() {
		return restrictions.clone();
	}

	public VehicleRestriction[] getVehicleRestrictions() {
		return vehicleRestrictions.clone();
	}

	public RoutingPoint[] getRoutingPoints() {
		return routingPoints.clone();
	}

	public PaxDetails getPaxDetails() {
		return paxDetails;
	}

	/**
	 * Tests index 1 of the header bitmap. The constructor uses this same test to decide whether to
	 * parse 21 passenger bytes, so parsing and printing follow it together.
	 */
	public boolean isPaxDetailPresent() {
		return ByteUtils.isBitSet(super.getHeader().getBitMap(), 1);
	}

	/**
	 * True if the header indicates that the optional fields are present.
	 *
	 * @return if the optional fields for the ipe are present.
	 */
	public boolean getAreOptionalFieldsPresent() {
		return ByteUtils.isBitSet(super.getHeader().getBitMap(), 2);
	}

	/**
	 * Tests index 3 of the header bitmap; the ternary returns the same boolean the bit test gives.
	 */
	public boolean isNumReservationsPresent() {
		return (ByteUtils.isBitSet(super.getHeader().getBitMap(), 3) == true ? true : false);
	}

	@Override
	public VRType24 getNewestVR() {
		return (VRType24) super.getNewestVR();
	}

	/**
	 * A fixed 21-byte block: a 20-byte name, then one byte whose top two bits index the Gender
	 * enum.
	 */
	public static class PaxDetails implements Serializable {
		private String name;
		private ITSOCodeResolver.Gender gender;

		private PaxDetails(int offset, byte[] ipeBytes) throws IndexOutOfBoundsException {
			// The name is decoded with the platform default charset, and trim removes space
			// padding from both ends.
			this.name = new String(ipeBytes, offset, 20);
			this.name = this.name.trim();

			// The index is 0 to 3. For example, a byte of 0x80 selects the constant at position 2,
			// and an index beyond the enum's constants throws.
			this.gender = ITSOCodeResolver.Gender.values()[(ipeBytes[offset + 20] & 0xc0) >>> 6];
		}

		public String getName() {
			return name;
		}

		public ITSOCodeResolver.Gender getGender() {
			return gender;
		}

		@Override
		public String toString() {
			StringBuilder sbuilder = new StringBuilder("PaxDetails");
			sbuilder.append(" [name=").append(name).append(", gender=").append(gender).append("]");
			return sbuilder.toString();
		}

	}

	/**
	 * Reads a LOC1 followed by one byte. The top two bits of that byte carry via/not-via, and the
	 * other six are skipped as fill.
	 */
	public static class RoutingPoint implements Serializable {

		private LOC1 routingLocation = null;

		private String viaNotVia;

		private int length;

		private RoutingPoint(int offset, byte[] ipeBytes) throws IndexOutOfBoundsException {
			this.routingLocation = new LOC1(offset, ipeBytes);
			int byteIndex = this.routingLocation.getFullLOC1().length + offset;

			// Masking with 0xc0 first makes the value non-negative, so the signed shift gives the
			// same 0 to 3 as an unsigned one.
			this.viaNotVia = ByteUtils.byteToString((byte) ((ipeBytes[byteIndex] & 0xc0) >> 6));

			byteIndex += 1; // Include fill bits
			// Stored so sizeOf can report it. With a 3-byte LOC1, length is 3 + 1 = 4.
			this.length = byteIndex - offset;
		}

		public static int sizeOf(RoutingPoint routingPoint) {
			return routingPoint.length;
		}

		public LOC1 getRoutingLocation() {
			return routingLocation;
		}

		public String getViaNotVia() {
			return viaNotVia;
		}

		@Override
		public String toString() {
			StringBuilder sbuilder = new StringBuilder("RoutingPoint");
			sbuilder.append(" [routingLocation=").append(routingLocation);
			return ToStringFormatter.appendWithSuffix(sbuilder.append(", viaNotVia="), viaNotVia, "]");
		}
	}

	/**
	 * A LOC1 followed by a fixed 8 bytes: a 6-byte service ID, then an 11-bit time and a flag
	 * packed into the last two bytes.
	 */
	public static class VehicleRestriction implements Serializable {
		private LOC1 departureLocation = null;
		private String serviceID = null;
		private short vehicleDepartureTime;
		private boolean isRestriction = false;

		private int length;

		private VehicleRestriction(int offset, byte[] ipeBytes) throws IndexOutOfBoundsException {
			this.departureLocation = new LOC1(offset, ipeBytes);
			int byteIndex = this.departureLocation.getFullLOC1().length + offset;

			this.serviceID = ByteUtils.byteArrayToString(ipeBytes, byteIndex + 0, 6);

			// Byte 6 supplies the high eight bits and the top three bits of byte 7 the rest. For
			// example, 0x3C and 0x60 give 480 | 3 = 483.
			this.vehicleDepartureTime = (short) (((ipeBytes[byteIndex + 6] & 0xff) << 3)
					| ((ipeBytes[byteIndex + 7] & 0xe0) >>> 5));

			// The flag shares byte 7 with the time bits and is read by index 4 through
			// ByteUtils.isBitSet.
			this.isRestriction = ByteUtils.isBitSet(ipeBytes[byteIndex + 7], 4);

			byteIndex += 8;
			this.length = byteIndex - offset;
		}

		public static int sizeOf(VehicleRestriction vehicleRestriction) {
			return vehicleRestriction.length;
		}

		public LOC1 getDepartureLocation() {
			return departureLocation;
		}

		public String getServiceID() {
			return serviceID;
		}

		public short getVehicleDepartureTime() {
			return vehicleDepartureTime;
		}

		public boolean isRestriction() {
			return isRestriction;
		}

		@Override
		public String toString() {
			StringBuilder sbuilder = new StringBuilder("VehicleRestriction");
			sbuilder.append(" [departureLocation=").append(departureLocation);
			sbuilder.append(", serviceID=0x").append(serviceID);
			sbuilder.append(", vehicleDepartureTime=").append(vehicleDepartureTime);
			sbuilder.append(", isRestriction=").append(isRestriction).append("]");

			return sbuilder.toString();
		}
	}

	/**
	 * Two operator bytes, a LOC1, then a 4-byte block holding a 2-bit flag, two 11-bit times and
	 * two single-bit booleans.
	 */
	public static class Restriction implements Serializable {
		private String operatorApplicability;
		private LOC1 locationApplicability;
		private byte timeBandFlag;
		private short startTime;
		private short endTime;
		private boolean onArrive = false;
		private boolean isValidInTimeBand = false;
		private int length;

		private Restriction(int offset, byte[] ipeBytes) throws IndexOutOfBoundsException {
			this.operatorApplicability = ByteUtils.byteArrayToString(ipeBytes, offset, 2);

			this.locationApplicability = new LOC1(offset + 2, ipeBytes);

			int byteIndex = offset + 2 + this.locationApplicability.getFullLOC1().length;

			this.timeBandFlag = (byte) ((ipeBytes[byteIndex] & 0xc0) >>> 6);
			// The start time is the low six bits of the first byte over the top five of the
			// second. For example, 0x01 and 0xE0 give (1 << 5) | 28 = 60.
			this.startTime = (short) (((ipeBytes[byteIndex] & 0x3f) << 5) | ((ipeBytes[byteIndex + 1] & 0xf8) >>> 3));
			// & binds tighter than |, so the third byte is masked before the merge. For example, a
			// second byte ending 0b010 and a third of 0x58 give 512 + 88 = 600.
			this.endTime = (short) (((ipeBytes[byteIndex + 1] & 0x07) << 8) | ipeBytes[byteIndex + 2] & 0xff);
			// These two booleans are the top two bits of the fourth byte. Its remaining six bits
			// are passed over by the += 4.
			this.onArrive = (ipeBytes[byteIndex + 3] & 0x80) == 128 ? true : false;
			this.isValidInTimeBand = (ipeBytes[byteIndex + 3] & 0x40) == 64 ? true : false;
			byteIndex += 4;

			this.length = byteIndex - offset;
		}

		public static int sizeOf(Restriction restriction) {
			return restriction.length;
		}

		public String getOperatorApplicability() {
			return operatorApplicability;
		}

		public LOC1 getLocationApplicability() {
			return locationApplicability;
		}

		public byte getTimeBandFlag() {
			return timeBandFlag;
		}

		public short getStartTime() {
			return startTime;
		}

		public short getEndTime() {
			return endTime;
		}

		public boolean isOnArrive() {
			return onArrive;
		}

		public boolean isValidInTimeBand() {
			return isValidInTimeBand;
		}

		@Override
		public String toString() {
			StringBuilder sbuilder = new StringBuilder("Restriction");
			sbuilder.append(" [operatorApplicability=").append(operatorApplicability);
			sbuilder.append(", locationApplicability=").append(locationApplicability);
			sbuilder.append(", timeBandFlag=").append(timeBandFlag);
			sbuilder.append(", startTime=").append(startTime);
			sbuilder.append(", endTime=").append(endTime);
			sbuilder.append(", onArrive=").append(onArrive);
			sbuilder.append(", isValidInTimeBand=").append(isValidInTimeBand).append("]");

			return sbuilder.toString();
		}
	}

	/**
	 * A fixed 3-byte group: one entitlement byte, a 10-bit transfer count and a 6-bit validity
	 * period.
	 */
	public static class Transfer implements Serializable {
		private short entitlementType;
		private short numTransfers;
		private byte extendedValidityPeriod;

		private Transfer(int offset, byte[] ipeBytes) throws IndexOutOfBoundsException {
			this.entitlementType = ByteUtils.b2s(ipeBytes[offset]);
			// For example, bytes 0x01 and 0x40 at +1 and +2 give (1 << 2) | 1 = 5 transfers and an
			// extended validity of 0.
			this.numTransfers = (short) (((ipeBytes[offset + 1] & 0xff) << 2) | ((ipeBytes[offset + 2] & 0xc0) >>> 6));
			this.extendedValidityPeriod = (byte) (ipeBytes[offset + 2] & 0x3f);
		}

		public short getEntitlementType() {
			return entitlementType;
		}

		/**
		 * Returns the short widened to int; the value stays in the range 0 to 1023.
		 */
		public int getNumTransfers() {
			return numTransfers;
		}

		public byte getExtendedValidityPeriod() {
			return extendedValidityPeriod;
		}

		@Override
		public String toString() {
			StringBuilder sbuilder = new StringBuilder("Transfer");
			sbuilder.append(" [entitlementType=").append(entitlementType);
			sbuilder.append(", numTransfers=").append(numTransfers);
			sbuilder.append(", extendedValidityPeriod=").append(extendedValidityPeriod).append("]");
			return sbuilder.toString();
		}
	}

	/**
	 * Two chained LOC1s, then one byte whose top six bits give the permitted time (0 to 63) and
	 * whose low two bits are fill.
	 */
	public static class Interchange implements Serializable {
		private LOC1 exit = null;
		private LOC1 entry = null;
		private byte permittedTime;
		private int length;

		private Interchange(int offset, byte[] ipeBytes) throws IndexOutOfBoundsException {
			this.exit = new LOC1(offset, ipeBytes);
			int byteIndex = this.exit.getFullLOC1().length + offset;

			this.entry = new LOC1(byteIndex, ipeBytes);
			byteIndex += this.entry.getFullLOC1().length;
			this.permittedTime = (byte) ((ipeBytes[byteIndex] & 0xfc) >>> 2);

			byteIndex += 1; // Includes fill bits
			this.length = byteIndex - offset;
		}

		public static int sizeOf(Interchange interchange) {
			return interchange.length;
		}

		public LOC1 getInterchangeExit() {
			return exit;
		}

		public LOC1 getInterchangeEntry() {
			return entry;
		}

		public byte getPermittedInterchangeTime() {
			return permittedTime;
		}

		@Override
		public String toString() {
			return "Interchange [exit=" + exit + ", entry=" + entry + ", permittedTime=" + permittedTime + "]";
		}
	}

	/**
	 * A fixed 11-byte group: a 5-byte code, a 4-byte amount, a 10-bit percentage and a 5-bit code
	 * type.
	 */
	public static class Discount implements Serializable {
		private String discountCode;
		private int discountAmount;
		private short discountPercentage;
		private String discountCodeType;

		private Discount(int offset, byte[] ipeBytes) throws IndexOutOfBoundsException {
			this.discountCode = ByteUtils.byteArrayToString(ipeBytes, offset, 5);
			// A big-endian 32-bit int. A top byte of 0x80 or more yields a negative value, because
			// int is signed.
			this.discountAmount = (ipeBytes[offset + 5] & 0xff) << 24
					| (ipeBytes[offset + 6] & 0xff) << 16 | (ipeBytes[offset + 7] & 0xff) << 8
					| (ipeBytes[offset + 8] & 0xff);
			// All of byte +9 over the top two bits of byte +10. For example, 0x19 and 0x80 give
			// (25 << 2) | 2 = 102.
			this.discountPercentage = (short) (((ipeBytes[offset + 9] & 0xff) << 2) | ((ipeBytes[offset + 10] & 0xc0) >> 6));
			// Bits 5 to 1 of byte +10 give a value from 0 to 31. Bit 0 is not read by this code.
			this.discountCodeType = ByteUtils.byteToString((byte) ((ipeBytes[offset + 10] & 0x3e) >>> 1));
		}

		public String getDiscountCode() {
			return discountCode;
		}

		public int getDiscountAmount() {
			return discountAmount;
		}

		public short getDiscountPercentage() {
			return discountPercentage;
		}

		public String getDiscountCodeType() {
			return discountCodeType;
		}

		@Override
		public String toString() {
			StringBuilder sbuilder = new StringBuilder("Discount");
			sbuilder.append(" [discountCode=0x").append(discountCode);
			sbuilder.append(", discountAmount=").append(discountAmount);
			sbuilder.append(", discountPercentage=").append(discountPercentage);
			return ToStringFormatter.appendWithSuffix(sbuilder.append(", discountCodeType="), discountCodeType, "]");
		}
	}
}
