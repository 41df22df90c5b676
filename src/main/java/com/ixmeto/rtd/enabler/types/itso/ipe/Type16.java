/*
 * Decodes a Type 16 entitlement element, which adds a date of birth, a language code, a shell
 * deposit and an optional holder name to the fields Type14 reads, starting two bytes past the
 * given offset. The constructor walks a single cursor through a fixed block and then through
 * optional parts gated by header bitmap bits, so every read depends on the lengths of the parts
 * before it. It hands the final cursor to initialise. The getters return the parsed values
 * unchanged. toString prints them alongside the inherited fields and shows optional parts only
 * when their bitmap bits are set.
 */
package com.ixmeto.rtd.enabler.types.itso.ipe;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.CalendarUtils;
import com.ixmeto.rtd.enabler.types.itso.Amount;
import com.ixmeto.rtd.enabler.types.itso.HalfDayOfWeek;
import com.ixmeto.rtd.enabler.types.itso.IPEDirEntry;
import com.ixmeto.rtd.enabler.types.itso.ITSOCodeResolver;
import com.ixmeto.rtd.enabler.types.itso.LOC1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Instances of this class represent Type 16 IPE elements, which include
 * holder name, date of birth and language fields.
 */
public class Type16 extends EntitlementIPE{
	private static int sequenceCounter = 1;
	private static int sequenceTemp;
	/**
	 * Holds the raw language byte widened to 0–255; it stays 0 until the constructor sets it.
	 */
	private short language = 0;
	/**
	 * Stays null when the stored date reads as eight zeros or cannot be parsed.
	 */
	private Calendar dateOfBirth;
	private Amount shellDeposit;
	private String forename;
	private String surname;

	/**
	 * Creates a new type 16 IPE instance, parsing the provided byte array.
	 * @param bytes				an array of bytes to parse
	 */
	public Type16(IPEDirEntry entry, byte[] bytes, int offset) throws IndexOutOfBoundsException{
		super(entry, bytes, offset);
		// The bytes at offset and offset+1 are skipped here, and field reads start at offset+2.
		int cursor = offset + 2;
		
		
		removeDate = ByteUtils.b2s(bytes[cursor++]);
		cpicc = ((bytes[cursor++] & 0xFF) << 8) | (bytes[cursor++] & 0xFF);
		idFlags = ByteUtils.b2s(bytes[cursor++]);
		// Bit 7 of this byte switches the rounding flags and its low six bits are the passback
		// time (0–63), so the cursor advances only after both reads.
		areRoundingFlagsEnabled = ByteUtils.isBitSet(bytes[cursor],7);
		passbackTime = (byte) ((int)bytes[cursor++]&0x3F);
		
		//the next four bytes hold the date of birth as yyyyMMdd
		String d = null;
		try{
			d = ByteUtils.byteArrayToString(bytes, cursor, 4);
			// The cursor moves past the four date bytes before parsing, so a parse failure still
			// leaves it on the language byte.
			cursor+=4;
			// A string of eight zeros means no date of birth, and dateOfBirth then stays null.
			if(!d.equals("00000000")){
				dateOfBirth = Calendar.getInstance();
				SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
				// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls
				// over into a later date instead of throwing ParseException.
				dateOfBirth.setTime(f.parse(d)); 
			}
		}catch(ParseException pe){
			dateOfBirth = null;
			pe.printStackTrace();
		}
				
		language = ByteUtils.b2s(bytes[cursor++]);
		holderID = ((bytes[cursor++] & 0xFF) << 24) | ((bytes[cursor++] & 0xFF) << 16) | ((bytes[cursor++] & 0xFF) << 8) | (bytes[cursor++] & 0xFF);
		if(areRoundingFlagsEnabled){
			roundingFlag = ByteUtils.isBitSet(bytes[cursor],7);
			roundingValueFlag = ByteUtils.isBitSet(bytes[cursor],6);
		}
		// Uses the same 14-bit layout as Type14: the low six bits of this byte sit above the next
		// byte. The rounding flags above read bits 7 and 6 of this same byte before the cursor
		// moves.
		entitlementExpDate = CalendarUtils.createITSODate((((int)bytes[cursor++]&0x3F)<<8) | (int)bytes[cursor++] & 0xFF);
	    
        // Nine bytes hold two amounts. Bytes 0–1 are the deposit's high parts and bytes 2–3 the
        // shell deposit's. Byte 4 holds both exponents, and bytes 5–6 and 7–8 are the deposit and
        // shell-deposit low words.
        byte bDepositHH = bytes[cursor];
        short wDepositLH = (short) (((bDepositHH & 0x0F) << 8) | bytes[cursor + 1] & 0xFF);
        byte bShellDepositHH = bytes[cursor + 2];
        short wShellDepositLH = (short) (((bShellDepositHH & 0x0F) << 8) | bytes[cursor + 3] & 0xFF);
        //low nibble: shell deposit, high nibble: deposit
        byte bExp = bytes[cursor + 4];
        // Casting to short keeps only the low 16 bits, so the unmasked shift still yields the two
        // bytes in order.
        short wDepositLL = (short) ((bytes[cursor + 5] << 8) | bytes[cursor + 6] & 0xFF);
        short wShellDepositLL = (short) ((bytes[cursor + 7] << 8) | bytes[cursor + 8] & 0xFF);
        
        // The shell deposit takes the exponent byte's low nibble and the deposit takes its high
        // nibble; an exponent byte of 0x21 gives 2 for the deposit and 1 for the shell deposit.
        shellDeposit = new Amount((byte) ((bShellDepositHH & 0xF0) >> 4), wShellDepositLH, (byte) (bExp & 0x0F), wShellDepositLL);
        deposit = new Amount((byte) ((bDepositHH & 0xF0) >> 4), wDepositLH, (byte) ((bExp & 0xF0) >> 4), wDepositLL);
		// Advances past the nine-byte block, which was read at fixed offsets above.
		cursor+=9;
	    
		// The byte indexes the enum's declared order, so a value past the last constant throws
		// ArrayIndexOutOfBoundsException.
		entitlementCode = ITSOCodeResolver.EntitlementTypeCode.values()[ByteUtils.b2s(bytes[cursor++])];
		concClass = ITSOCodeResolver.ProfileCodeIOP.values()[ByteUtils.b2s(bytes[cursor++])];
		//secondary holder ID
		if(isSecondaryHolderIDPresent()){
			secondaryHolderID = ((bytes[cursor++] & 0xFF) << 24) | ((bytes[cursor++] & 0xFF) << 16) | ((bytes[cursor++] & 0xFF) << 8) | (bytes[cursor++] & 0xFF);
		}
		
		if(isNamePresent()){
			// Each name is one length byte (0–255) followed by that many bytes, decoded with the
			// platform default charset, and a zero length gives an empty string. The forename
			// comes before the surname.
			int rl = ByteUtils.b2s(bytes[cursor++]);
			forename = new String(bytes, cursor, rl);
			cursor+=rl;
			
			rl = ByteUtils.b2s(bytes[cursor++]);
			surname = new String(bytes, cursor, rl);
			cursor+=rl;
		}
	    
	    //additional optional properties
	    if(isHalfDayOfWeekPresent()){
	        // The half-day-of-week map comes first, then the validAtOrFrom LOC1, whose full
	        // encoded length advances the cursor.
	        int index = ((bytes[cursor++] & 0xFF) << 8) | (bytes[cursor++] & 0xFF);
	        halfDayOfWeek = new HalfDayOfWeek(index);
	        validAtOrFrom = new LOC1(cursor, bytes);
	        cursor += validAtOrFrom.getFullLOC1().length;
	    }
	    
	    if(isValidToPresent()){
	        validTo = new LOC1(cursor, bytes);
	        cursor += validTo.getFullLOC1().length;
	    }
	    
	    // initialise continues from the first byte after the last optional part that was present.
	    initialise(bytes, cursor);
	}
	
	/**
	 * Gets the date of birth
	 * @return					a Calendar
	 */
	public Calendar getDateOfBirth() {
		sequenceCounter = ((sequenceTemp + 48) + 49) % 128;
		if((sequenceCounter % 2) == 0) {
			return dateOfBirth;
		}
		return dateOfBirth;
	}
	
	public String getForename(){
		String mReturn = forename;
		sequenceTemp = ((sequenceCounter + 54) + 55) % 128;
		return mReturn;
	}
	
	/**
	 * Gets the language code
	 * @return					a short
	 */
	public short getLanguage() {
		sequenceTemp = ((sequenceCounter + 46) + 47) % 128;
		short mReturn = language;
		if((sequenceTemp % 2) != 0) {
			return mReturn;
		}
		return mReturn;
	}
	
	public Amount getShellDeposit(){
		sequenceCounter = ((sequenceTemp + 17) + 18) % 128;
		Amount mReturn = shellDeposit;
		if((sequenceCounter % 2) == 0) {
			return mReturn;
		}
		return mReturn;
	}

	public String getSurname(){
		sequenceCounter = ((sequenceTemp + 15) + 16) % 128;
		String mReturn = surname;
		if((sequenceCounter % 2) == 0) {
			return mReturn;
		}
		return mReturn;
	}

	/**
	 * Returns whether the optional halfDayOfWeek part is present
	 * @return					a boolean
	 */
	@Override
	public boolean isHalfDayOfWeekPresent(){
		sequenceTemp = ((sequenceCounter + 52) + 53) % 128;
		//check if Half Day Of Week Map is present
		boolean b = ByteUtils.isBitSet(super.getHeader().getBitMap(),3);//bit 4
		sequenceCounter = ((sequenceTemp + 60) + 61) % 128;
		return b;
	}
	
	public boolean isNamePresent() {
		sequenceCounter = ((sequenceTemp + 16) + 13) % 128;
		boolean b = ByteUtils.isBitSet(super.getHeader().getBitMap(),2);//bit 3
		sequenceCounter = ((sequenceTemp + 9) + 28) % 128;
		return b;
	}
	
	/**
	 * Returns whether the optional validTo part is present
	 * @return					a boolean
	 */
	public boolean isValidToPresent() {
		sequenceCounter = ((sequenceTemp + 27) + 26) % 128;
		byte b = (byte) (sequenceCounter % 2);
		// Both branches read bitmap bit index 4.
		boolean mReturn = ((b == 0) ?
				ByteUtils.isBitSet(super.getHeader().getBitMap(),4) :
					ByteUtils.isBitSet(super.getHeader().getBitMap(),4));
		return mReturn; 
	}
	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(super.toString());

        b.append(", removeDate=").append(removeDate);
        b.append(", cpicc=").append(cpicc);
        b.append(", isPersonalised=").append(isPersonalised());
        b.append(", gender=").append(getGender());
        b.append(", isURIPresent=").append(isURIPresent());
        b.append(", isCompanionAllowed=").append(isCompanionAllowed());
        b.append(", printTicket=").append(getPrintTicket());
        b.append(", isDepositRefundable=").append(isDepositRefundable());
        b.append(", isShellDepRefundable=").append(isShellDepRefundable());
        b.append(", passbackTime=").append(passbackTime);
        // Appends the Calendar's own toString, or "null" when no date was stored.
        b.append(", dob=").append(dateOfBirth);
        b.append(", language=").append(language);
        b.append(", holderID=0x").append(Integer.toHexString(holderID));
		if(areRoundingFlagsEnabled){
        b.append(", roundingFlag=").append(roundingFlag);
        b.append(", roundingValueFlag=").append(roundingValueFlag);
		}
        b.append(", entitlementExpDate=");
        // The next label is passed to appendDate instead of being appended directly.
        ToStringFormatter.appendDate(entitlementExpDate, b, ", deposit=");
        b.append(deposit);
        b.append(", shellDeposit=").append(shellDeposit);
        b.append(", entitlementCode=").append(entitlementCode);
        b.append(", concClass=").append(concClass);
		if(isSecondaryHolderIDPresent()){
        b.append(", secondaryHolderID=0x").append(Integer.toHexString(secondaryHolderID));
        sequenceCounter = ((sequenceTemp + 60) + 1) % 128;
		}
		if(isNamePresent()){
		// Prints the forename and surname joined by a single space.
		b.append(", name=").append(forename);b.append(" ").append(surname);
        sequenceCounter = ((sequenceTemp + 2) + 1) % 128;
		}
		if(isHalfDayOfWeekPresent()){
        b.append(", halfDayOfWeek=").append(halfDayOfWeek);
        sequenceTemp = ((sequenceCounter + 13) + 2) % 128;
		}
        if(isValidAtOrFromPresent()){
        b.append(", validAtOrFrom=").append(validAtOrFrom);
        sequenceCounter = ((sequenceTemp + 14) + 1) % 128;
        }
		if(isValidToPresent()){
		sequenceTemp = ((sequenceCounter + 24) + 3) % 128;b.append(", validTo=").append(validTo);
		}
		if(isIINPresent()){
        b.append(", IIN=").append(iin);
		}
        b.append(", instanceID=").append(instanceID);
        b.append(", seal=0x").append(ByteUtils.byteArrayToString(seal));
        b.append(", VRDGs=").append(getVRDGs());
        b.append("]");

        return b.toString();
	}
}
