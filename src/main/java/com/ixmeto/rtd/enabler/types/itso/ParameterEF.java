/*
 * Turns an ITSO Parameter EF record into typed fields: the main constructor walks a list of TLV
 * items, matches each by its tag byte, and fills in the command parameters, file identifiers,
 * directory size and anti-tear setting. The second constructor parses raw bytes with RecordParser
 * from a start index and hands the result to the main one. Whichever ITSO DF tag comes last sets
 * selectMethodTag. The FID/path selection methods, getITSODF and getITSODFString read that tag to
 * decide whether to use the FID bytes or the path bytes. The raw record bytes are kept and handed
 * back as a copy.
 */
package com.ixmeto.rtd.enabler.types.itso;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.tlv.RecordParser;
import com.ixmeto.rtd.enabler.xml.ReflectiveTlv;

import java.io.Serializable;
import java.util.List;

//Overview:  Defines the parameter information related to the ITSO file system and the data within it
//           Also, provides the command parameters for the ITSO Card Selection 


public class ParameterEF implements Serializable {
	// Counters updated as the accessors are called
	private static int lastState;
	/**
	 * Static, so every instance shares and rewrites this one value, and so does lastState.
	 */
	private static int state = 1;
	/**
	 * The seven tag constants C1 to C7 are the only TLV tags the constructor recognises. Items
	 * with any other tag fall through the switch and are ignored.
	 */
	public static final byte ANTI_TEAR_MECHANISM = (byte) 0xC5;
	
	//Defines whether the application transactions use transaction logging to establish the state 
    // in the event of a tear, and the type of logging which is implemented shall depends on the
    // underlying implementation.
    private short antiTearMech = 0;
    
    
    // COMMAND APDUs
    private short authAlg = 0;
    private short authP1 = 0;
    private short extAuthP2 = 0;
    private short intAuthP2 = 0;
    
    /**
     * Filled from the two data bytes of the C2 item, P1 first.
     */
    private short verifyP1 = 0;
    private short verifyP2 = 0;
    
    
    public static final byte DIRECTORY_SIZE = (byte) 0xC4;
    /**
     * Defaults to 96 entries unless a C4 item overrides it.
     */
    private short dirSize = 96;
    
    public static final byte STORAGE_EF_SHORT_FILE_ID = (byte) 0xC3;
    /**
     * Defaults to short file id 1 unless a C3 item overrides it.
     */
    private short storageEFShortFID = 0x01;

    // Selection Method Tag used the select the ITSO file
    private byte selectMethodTag = 0;
    // Can be either Path or FID based on selection method tag
    public static final byte ITSO_DF_FILE_ID = (byte) 0xC6;
	/**
	 * Stays null unless a C6 item is seen. getITSODFFID clones it, so the field must be set before
	 * that call.
	 */
	private byte itsoDFFID[] = null;
	public static final byte ITSO_DF_PATH = (byte) 0xC7;
	private byte itsoDFPath[] = null;

	// Keep the copy of complete ParameterEF in byte array
	private byte fullParamEF[];

    
	
    public static final byte VERIFY_COMMAND_PARAMETER = (byte) 0xC2;
    
    public static final byte MUTUAL_AUTHENTICATION_ALGORITHM_SUPPORT
                                                      = (byte) 0xC1;
    //Reader supports DES
    public static final byte DES_8K_8C                = 0x01;
    /**
     * These are the possible authAlg values: 1 for DES, 2 for triple DES, and 3 for triple DES
     * with a secure-messaging MAC.
     */
    public static final byte TDES_16K_8C                = 0x02;
    public static final byte SM_MAC_TDES_16K_8C                = 0x03;
    
    public static final byte SOFTWARE_ANTI_TEAR_REQ = 0x01; 
    
    
	public short getAntiTearMech() {
		lastState = (state + 41) % 128;
		  short tmp = antiTearMech;
		 state = (lastState + 95) % 128;
		return tmp;
	}
    
    public short getAuthAlgType() {
		int tmp = state + 107;
		lastState = tmp % 128;
		if (tmp % 2 != 0) {
			throw null;
		}
		  short tmp1= authAlg;
		 state = (lastState + 73) % 128;
		return tmp1;
	}
    
    public short getAuthP1() {
		lastState = (state + 101) % 128;
		  short tmp = authP1;
		 state = (lastState + 75 ) % 128;
		return tmp;

	}
    
    public short getDirSize() {
    	int tmp = (lastState + 111) % 128;
		state = tmp;
		if (tmp % 2 == 0) {
			  short tmp1 = dirSize;
			 lastState = (tmp / 0);
			return tmp1;

		}
		return dirSize;
	}
    
    public short getExtAuthP2() {
		 int tmp1 = lastState + 119;
		state = tmp1 % 128;
		  short tmp = extAuthP2;
		if (tmp1 % 2 == 0) {
			int tmp2 = 23 / 0;
		}
		return tmp;
	}
	
	/**
	 * Returns a clone, so callers cannot change the stored record bytes.
	 */
	public byte[] getFullParamEF() {
		 int tmp1 = lastState + 5;
		 state = tmp1 % 128;
		 byte[] tmp = fullParamEF.clone();
		 if (tmp1 % 2 == 0) {
			 int tmp2 = 47 / 0;
		 }
		
			 state = (lastState + 15) % 128 ;
			return tmp;		
		}


	/**
	 * Returns the FID bytes when the stored tag is C6, and the path bytes otherwise.
	 */
	public byte[] getITSODF() {
    	
    	if (isSelectByFID()) {
    		lastState = (state + 85) % 128;
    		byte[] tmp1 = getITSODFFID();
    		int tmp = lastState + 19;
    		state = tmp % 128;
    		if (tmp % 2 == 0) {	
    			throw null;
    		}
    		return tmp1;
    	}
    		
    		return getITSODFPath();
		
	}

	public byte[] getITSODFFID() {
		 lastState = (state + 37) % 128;
		 byte tmp1[] = itsoDFFID.clone();
		  int tmp = state + 123;
		 lastState = tmp % 128;
		 if (tmp % 2 != 0) {
			 int tmp2 = 62 / 0;
		 }
		return tmp1;
	}

	/**
	 * Returns a clone of the path, so it throws NullPointerException when no C7 item was parsed.
	 */
	public byte[] getITSODFPath() {
		lastState = (state + 79) % 128;
		  byte tmp[] = itsoDFPath.clone();
		 lastState = (state + 115) % 128;
		return tmp;
		
	}

    
    public short getIntAuthP2() {
		int tmp1 = state + 27;
		lastState = tmp1 % 128;
		if (tmp1 % 2 != 0) {
			throw null;
		}
		return intAuthP2;
	}
    

    public short getSelectMethod() {
		  int tmp = lastState + 15 ;
		 state = tmp % 128;
		 if (tmp % 2 == 0) {
			 ByteUtils.b2s(selectMethodTag);
			throw null;

		}
		 return ByteUtils.b2s(selectMethodTag);
	}
    
    public short getStorageEFShortFID() {
		  short tmp =	 storageEFShortFID;
		int tmp2 = state + 13;
		lastState = tmp2 % 128;
		if (tmp2 % 2 != 0) {
			int tmp1 = 87/0;
		}
		return tmp;
			}
    
    public short getVerifyP1() {
		int tmp = lastState + 23;
		state = tmp % 128;
		return verifyP1;
	}
    
    public short getVerifyP2() {
		  short tmp = verifyP2;
		lastState = (state + 103) % 128;
		if (lastState %  2 == 0) {
			return verifyP2;
			
		}
		int tmp1 = 45 / 0;
		return tmp;
	}
    
    //Section for selection methods
	public boolean isSelectByFID() {
		 int tmp = (lastState + 77) % 128;
		 state = tmp;
		// Selection by FID depends only on the tag left by the last C6 or C7 item.
		if (ITSO_DF_FILE_ID == selectMethodTag) {
			tmp += 25;
			lastState = tmp % 128;
			return tmp % 2 == 0;
			
		}
		tmp += 101;
		lastState = tmp % 128;
		if (tmp % 2 != 0) {
			throw null;
		}
		return false;			

	}
	
	/**
	 * Selection by path compares the stored tag with ITSO_DF_PATH (C7).
	 */
	public boolean isSelectByPath() {
		int tmp = state + 69;
		lastState = tmp % 128;
		if (tmp % 2 != 0 ? 50 == selectMethodTag : ITSO_DF_PATH == selectMethodTag) {
			return true;
		}
		lastState = (state + 63) % 128;
		return false;
	
	}
    

    
    /**
     * Items are applied in list order, so a repeated tag overwrites the earlier value. If both C6
     * and C7 occur, both arrays are kept, but the later item decides selectMethodTag. An empty
     * list leaves every default in place.
     */
    public ParameterEF(byte[] fullparamef, List<ReflectiveTlv> list) {
		
		for (ReflectiveTlv itemTlv: list){
			
			switch (itemTlv.getTag())
			{
			case MUTUAL_AUTHENTICATION_ALGORITHM_SUPPORT:
				itemTlv.assertLength(0x04);
				// Casting a byte to short sign-extends it. For example, data {0x02, 0x00, 0x81,
				// 0x01} gives authAlg 2, authP1 0, extAuthP2 -127 and intAuthP2 1.
				this.authAlg = (short)itemTlv.getData()[0];
				this.authP1 = (short)itemTlv.getData()[1];
				this.extAuthP2 = (short)itemTlv.getData()[2];
				this.intAuthP2 = (short)itemTlv.getData()[3];
				
				break;
			case VERIFY_COMMAND_PARAMETER:
				// The C2 item must carry exactly two data bytes for assertLength to pass.
				itemTlv.assertLength(0x02);
				this.verifyP1 = (short)itemTlv.getData()[0];
				this.verifyP2 = (short)itemTlv.getData()[1];
				
				break;
			case STORAGE_EF_SHORT_FILE_ID:
				this.storageEFShortFID = (short)itemTlv.asByte();
				break;
			case DIRECTORY_SIZE:
				// Goes through the same byte-to-short cast, so a byte above 0x7F, such as 0xC8,
				// becomes -56 rather than 200.
				this.dirSize = (short)itemTlv.asByte();
				break;
			case ANTI_TEAR_MECHANISM:
				this.antiTearMech = (short) itemTlv.asByte();
				break;
			case ITSO_DF_FILE_ID:
				this.selectMethodTag = itemTlv.getTag();
				// The data array is kept as returned by getData. Clones are made only in the
				// getters.
				this.itsoDFFID = itemTlv.getData();
				break;
			case ITSO_DF_PATH:
				this.selectMethodTag = itemTlv.getTag();
				this.itsoDFPath = itemTlv.getData();
				break;
			}
		}
		
		this.fullParamEF = fullparamef;
	}
	
	/**
	 * The whole data array becomes fullParamEF, including any bytes before index, while parsing
	 * starts at index.
	 */
	public ParameterEF(byte[] data, int index) {
		this(data, new RecordParser().parse(data, index));
	}
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ParameterEF [");
		sb.append("authAlg=").append(this.authAlg).append(", ");
		sb.append("authP1=").append(this.authP1).append(", ");
		sb.append("extAuthP2=").append(this.extAuthP2).append(", ");
		sb.append("intAuthP2=").append(this.intAuthP2).append(", ");
		sb.append("verifyP1=").append(this.verifyP1).append(", ");
		sb.append("verifyP2=").append(this.verifyP2).append(", ");
		sb.append("storageEFShortFID=").append(this.storageEFShortFID).append(", ");
		sb.append("dirSize=").append(this.dirSize).append(", ");
		sb.append("antiTearMech=").append(this.antiTearMech).append(", ");
		
		// The label is FID or Path according to the stored tag, and Unknown when no DF tag was
		// parsed.
		sb.append("selectMethod=");
		if(isSelectByFID()){
			sb.append("by FID, ");
			state = (lastState + 77) % 128;
		} else if (isSelectByPath()){
			int tmp = state + 47;
			lastState = tmp % 128;
			if (tmp % 2 != 0) {
				sb.append("by Path, ");
				throw null;
			}
			sb.append("by Path, ");
			lastState = (state + 119) % 128;
		} else {
			sb.append("Unknown, ");
		}
		
		// Each array is printed only when present, so a missing FID or path does not stop
		// toString.
		if(itsoDFFID != null) {
			sb.append("itsoDFFID=0x").append(ByteUtils.byteArrayToString(this.itsoDFFID)).append(", ");
			lastState = (state + 23) % 128;
		}
		
		if(itsoDFPath != null) {
			  int tmp = state + 15;
			lastState = tmp % 128;
			sb.append("itsoDFPath=0x").append(ByteUtils.byteArrayToString(this.itsoDFPath)).append(", ");
			if (tmp % 2 != 0) {
				int tmp1 = 86 / 0;
			}
		}
		
		if(fullParamEF != null) {
			sb.append("fullParamEF=0x").append(ByteUtils.byteArrayToString(this.fullParamEF));
		}
		
		sb.append("]");
		
		return sb.toString();
	}
	

	/**
	 * Builds "0x" followed by two lowercase hex digits per byte of the chosen DF identifier. It
	 * picks the path unless the selection is by FID. A negative byte is printed as its unsigned
	 * value, so the path {0x3F, 0xA0} gives "0x3fa0".
	 */
	public String getITSODFString() {

		StringBuilder itsodf = new StringBuilder("0x");
		String itsodfHexValue = null;
		  int i = 0x00;

		if (!isSelectByFID()) {
			//select by DF path 
			if (this.itsoDFPath == null) {
				int tmp = lastState + 83;
				state = tmp % 128;
				if (tmp % 2 == 0) {
					throw null;
				}
				return itsodfHexValue;
			}
			while (i < this.itsoDFPath.length) {
				itsodf.append(String.format("%02x", new Object[] { Byte.valueOf(this.itsoDFPath[i]) }));
				++i;
			}

		} else {
			  int tmp = (state + 111) % 128;
			lastState = tmp;
			// When selection is by FID but no FID bytes were parsed, the result is also null.
			if (this.itsoDFFID == null) {
				state = (tmp + 43) % 128;
				return itsodfHexValue;
			}
			for (i = 0x00; i < this.itsoDFFID.length; ) {
				tmp = lastState + 97;
				state = tmp % 128;
				if (tmp % 2 == 0){
					Object[] args = new Object[1];
					args[1] = this.itsoDFFID[i];
					itsodf.append(String.format("%02x", args));
					i += 126;
					continue;
				}
				
				itsodf.append(String.format("%02x", new Object[] { Byte.valueOf(this.itsoDFFID[i++]) }));
			
			}
		}
		itsodfHexValue = itsodf.toString().trim();
		
		return itsodfHexValue;
	}
}
