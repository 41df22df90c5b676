package com.ixmeto.rtd.enabler.types.itso.ipe;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.types.itso.Amount;
import com.ixmeto.rtd.enabler.types.itso.HalfDayOfWeek;
import com.ixmeto.rtd.enabler.types.itso.IPEDirEntry;
import com.ixmeto.rtd.enabler.types.itso.ITSOCodeResolver;
import com.ixmeto.rtd.enabler.types.itso.LOC1;

import java.util.Calendar;

/**
 * <p>
 * Common abstract class for holding information about all types of
 * entitlements.
 * </p>
 */
public abstract class EntitlementIPE extends IPE {

	/**
	 * Only declared here; nothing in this class assigns these fields.
	 */
	protected int holderID;
	protected int secondaryHolderID;
	protected Amount deposit;
	protected LOC1 validAtOrFrom;
	protected boolean areRoundingFlagsEnabled;
	protected boolean roundingValueFlag;
	protected boolean roundingFlag;
	protected HalfDayOfWeek halfDayOfWeek;
	protected Calendar entitlementExpDate;
	protected ITSOCodeResolver.EntitlementTypeCode entitlementCode;
	protected ITSOCodeResolver.ProfileCodeIOP concClass;
	protected LOC1 validTo;
	protected byte passbackTime;
	protected short removeDate;
	/**
	 * Bit layout read by the getters: bit 0 personalised, bits 1-2 gender, bit 3 URI present, bit
	 * 4 companion allowed, bit 5 print ticket, bit 6 deposit refundable, bit 7 shell deposit
	 * refundable.
	 */
	protected short idFlags;
	protected int cpicc;
	
	/**
	 * <p>
	 * Used to construct the product with the directory entry, the
	 * data blocks and the starting position for the product.
	 * </p>
	 * @param dirEntry non-null
	 * @param clear non-null
	 * @param start the starting position in the clear data
	 * @throws IndexOutOfBoundsException if there is an issue with any inputs
	 */
	public EntitlementIPE(final IPEDirEntry dirEntry, final byte[] clear, final int start)
			throws IndexOutOfBoundsException {
		// The base constructor parses the header from clear at start and throws
		// IndexOutOfBoundsException if the data is too short.
		super(dirEntry, clear, start);
	}
	
	/**
	 * <p>
	 * Returns whether rounding flags are enabled for this entitlement.
	 * </p>
	 * @return the areRoundingFlagsEnabled
	 */
	public boolean getAreRoundingFlagsEnabled() {
		return areRoundingFlagsEnabled;
	}

	/**
	 * <p>
	 * Returns the CPICC code for this entitlement.
	 * </p>
	 * @return the CPICC code
	 */
	public int getCPICC() {
		return this.cpicc;
	}

	/**
	 * <p>
	 * Returns the concessionary class for this entitlement.
	 * </p>
	 * @return the concessionary class
	 */
	public ITSOCodeResolver.ProfileCodeIOP getConcClass() {
		return concClass;
	}

	/**
	 * <p>
	 * Returns the deposit for the entitlement.
	 * </p>
	 * @return the deposit
	 */
	public Amount getDeposit() {
		return deposit;
	}

	/**
	 * <p>
	 * Returns the entitlement code for this entitlement.
	 * </p>
	 * @return the entitlementCode
	 */
	public ITSOCodeResolver.EntitlementTypeCode getEntitlementCode() {
		return entitlementCode;
	}

	/**
	 * <p>
	 * Returns the entitlement expiry date for this entitlement, if present.
	 * </p>
	 * @return the entitlementExpDate may be null
	 */
	public Calendar getEntitlementExpDate() {
		return entitlementExpDate;
	}

	/**
	 * <p>
	 * Returns the gender of the holder for this entitlement.
	 * </p>
	 * @return the gender
	 */
	public ITSOCodeResolver.Gender getGender() {
		// Bits 1 and 2 give an index from 0 to 3. For example, idFlags 0x04 gives (0x04 & 0x6) >>
		// 1 = 2.
		return ITSOCodeResolver.Gender.values()[(this.idFlags & 0x6) >> 1];
	}

	/**
	 * <p>
	 * Returns the half day of the week for this entitlement.
	 * </p>
	 * @return the halfDayOfWeek may be null
	 */
	public HalfDayOfWeek getHalfDayOfWeek() {
		return halfDayOfWeek;
	}

	/**
	 * <p>
	 * Returns the holder ID for this entitlement.
	 * </p>
	 * @return the holderID
	 */
	public int getHolderID() {
		return holderID;
	}

	/**
	 * <p>
	 * Returns the flags for this entitlement.
	 * </p>
	 * @return the idFlags
	 */
	public short getIdFlags() {
		return idFlags;
	}

	/**
	 * <p>
	 * Returns the passback time for this entitlement.
	 * </p>
	 * @return the passbackTime
	 */
	public byte getPassbackTime() {
		return passbackTime;
	}

	/**
	 * <p>
	 * Returns whether this entitlement supports a printed ticket.
	 * </p>
	 * @return true if it does
	 */
	public boolean getPrintTicket() {
		return ByteUtils.isBitSet(this.idFlags, 5);
	}

	/**
	 * <p>
	 * Returns the remove date for the entitlement.
	 * </p>
	 * @return the removeDate
	 */
	public short getRemoveDate() {
		return removeDate;
	}
	
	/**
	 * <p>
	 * Returns the secondary holder ID for this entitlement.
	 * </p>
	 * @return if present, the secondary holder ID
	 */
	public int getSecondaryHolderID() {
		return secondaryHolderID;
	}

	/**
	 * <p>
	 * Returns the starting location for this entitlement, if there is one.
	 * </p>
	 * @return the validAtOrFrom may be null
	 */
	public LOC1 getValidAtOrFrom() {
		return validAtOrFrom;
	}

	/**
	 * <p>
	 * Returns the ending location for this entitlement, if there is one.
	 * </p>
	 * @return the validTo may be null
	 */
	public LOC1 getValidTo() {
		return validTo;
	}

	/**
	 * <p>
	 * Returns whether a companion is allowed to join this entitlement.
	 * </p>
	 * @return true if it is
	 */
	public boolean isCompanionAllowed() {
		return ByteUtils.isBitSet(this.idFlags, 4);
	}
	
	/**
	 * <p>
	 * Returns whether the deposit is refundable.
	 * </p>
	 * @return true if it is
	 */
	public boolean isDepositRefundable() {
		return ByteUtils.isBitSet(this.idFlags, 6);
	}
	
	/**
	 * <p>
	 * Returns whether this entitlement is personalised.
	 * </p>
	 * @return true if it is
	 */
	public boolean isPersonalised() {
		return ByteUtils.isBitSet(this.idFlags, 0);
	}
	
	/**
	 * <p>
	 * Returns whether round flags are present in this entitlement.
	 * </p>
	 * @return the roundingFlag if true
	 */
	public boolean isRoundingFlag() {
		return roundingFlag;
	}
	
	/**
	 * <p>
	 * Returns whether there is a rounding value in the entitlement.
	 * </p>
	 * @return true if there is
	 */
	public boolean isRoundingValueFlag() {
		return roundingValueFlag;
	}

	/**
	 * <p>
	 * Returns whether there is a secondary holder ID in this entitlement.
	 * </p>
	 * @return true if there is
	 */
	public boolean isSecondaryHolderIDPresent() {
		// This reads the header bitmap, not idFlags. Bit 0 of the same bitmap marks IIN presence
		// in IPE.isIINPresent.
		return ByteUtils.isBitSet(this.getHeader().getBitMap(), 1);
	}

	/**
	 * <p>
	 * If set (1) then the deposit is refundable for a shell product.
	 * </p>
	 * @return the result of the flag
	 */
	public boolean isShellDepRefundable() {
		return ByteUtils.isBitSet(this.idFlags, 7);
	}

	/**
	 * <p>
	 * Returns true if the URI block is present.
	 * </p>
	 * @return as described
	 */
	public boolean isURIPresent() {
		return ByteUtils.isBitSet(this.idFlags, 3);
	}
	
	/**
	 * <p>
	 * Returns whether the validAtOrFrom location is present, which is only possible
	 * if the half day of week location is present. 
	 * </p>
	 * @return true if it is
	 */
	public boolean isValidAtOrFromPresent() {
		// Tied to the subclass answer for half day of week, so both are always reported together.
		return this.isHalfDayOfWeekPresent();
	}

	/**
	 * <p>
	 * Implemented by subclasses because not all entitlement types support
	 * half day of week; it is used by isValidAtOrFromPresent.
	 * </p>
	 * @return true if half day of week location is present in this entitlement
	 */
	public abstract boolean isHalfDayOfWeekPresent();

}
