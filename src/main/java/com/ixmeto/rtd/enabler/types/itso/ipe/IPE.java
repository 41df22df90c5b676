package com.ixmeto.rtd.enabler.types.itso.ipe;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.OtherUtils;
import com.ixmeto.rtd.enabler.types.itso.DirEntry;
import com.ixmeto.rtd.enabler.types.itso.Header;
import com.ixmeto.rtd.enabler.types.itso.IPEDirEntry;
import com.ixmeto.rtd.enabler.types.itso.IPEInstanceID;
import com.ixmeto.rtd.enabler.types.itso.Product;
import com.ixmeto.rtd.enabler.types.itso.farecap.VRDG;
import com.ixmeto.rtd.enabler.types.itso.farecap.ValueRecord;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * <p>
 * Base class for all IPEs. Responsible for retrieving products and distributing
 * them to the appropriate parsers.
 * </p>
 */
public abstract class IPE implements Product {

	public static final int BYTES_PER_BLOCK = 4;
	public static final int SEAL_LENGTH = 8;
	public static final int DTS_LENGTH = 3;
	
	private static final Logger log = Logger.getLogger(IPE.class.getName());
	
	/**
	 * Returned by getIIN unless initialise finds header bitmap bit 0 set and reads the IIN from
	 * the data.
	 */
	protected int iin = 633597;
	protected IPEInstanceID instanceID = null;
	protected byte[] seal = null;
	protected Header header;
	/**
	 * Filled in read order by getInstance; index 0 is what getNewestVRDG returns.
	 */
	private List<VRDG> vrdgs = new ArrayList<VRDG>(2);
	private final IPEDirEntry dirEntry;
	
	/**
	 * <p>
	 * Used to construct an IPE whose header is parsed from the clear data.
	 * </p>
	 * @param dirEntry non-null
	 * @param clearData non-null
	 * @param start a starting point in the clear data to start from
	 * @throws IndexOutOfBoundsException if the header cannot be parsed from
	 * the clear data
	 */
	public IPE(final IPEDirEntry dirEntry, final byte[] clearData, final int start) 
			throws IndexOutOfBoundsException {
		this.dirEntry = dirEntry;
		this.header = new Header(clearData, start);
	}
	
	/**
	 * <p>
	 * Obtains an IPE object for the specified directory entry from the supplied
	 * sectors. According to the type of product, the appropriate class is
	 * instantiated for the job.
	 * </p>
	 * @param dirEntry the directory entry of the product
	 * @param sectors the IPE in whole
	 * @return an IPE object representing the product data.
	 * @throws IndexOutOfBoundsException declared for callers
	 * @throws IllegalStateException declared for callers
	 */
	public static IPE getInstance(final IPEDirEntry dirEntry, final List<byte[]> sectors)
			throws IndexOutOfBoundsException, IllegalStateException {
		IPE product = null;
		try {
			// Unsupported codes skip all parsing, including value groups.
			if (!IPE.isSupported(dirEntry.getTYP())) {
				return new UnsupportedIPE(dirEntry, sectors);
			} else {
				final ByteArrayOutputStream clear = new ByteArrayOutputStream();
				// start becomes the index of the first block after the main IPE, where any value
				// groups begin.
				int start = IPE.readBlocks(sectors, clear, 0);
				IPE.log.finer("Full IPE: " + ByteUtils.byteArrayToString(clear.toByteArray()));
				// Every code accepted by isSupported needs a case here, otherwise product stays
				// null.
				switch (dirEntry.getTYP()) {
					case 2:
						product = new Type2(dirEntry, clear.toByteArray());
					break;
					case 22:
						product = new Type22(dirEntry, clear.toByteArray());
					break;
					case 0x17: // 23
						product = new Type23(dirEntry, clear.toByteArray());
					break;
					case 24:
						product = new Type24(dirEntry, clear.toByteArray());
					break;
					case 27:
						product = new Type27(dirEntry, clear.toByteArray());
					break;
					case 28:
						product = new Type28(dirEntry, clear.toByteArray());
					break;
					case 29:
						product = new Type29(dirEntry, clear.toByteArray());
					break;
					case 14:
						product = new Type14(dirEntry, clear.toByteArray());
					break;
					case 16:
						// Unlike the other types, Type16 is given an explicit start offset of 0.
						product = new Type16(dirEntry, clear.toByteArray(), 0);
					break;					
				}
				if (IPE.isSupported(dirEntry.getTYP()) && dirEntry.getHasValueGroup()) {
					IPE.log.info("Type " + dirEntry.getTYP() + " IPE has value group");
					// Each pass reads the next run of blocks, and readBlocks always consumes at
					// least one block, so the loop ends. clear is reset each time, so every VRDG
					// sees only its own bytes.
					while (start < sectors.size()) {
						start = IPE.readBlocks(sectors, clear, start);
						product.vrdgs.add(new VRDG(dirEntry.getTYP(), 0, clear.toByteArray()));
					}
				}
			}
		} catch (IndexOutOfBoundsException e) {
			IPE.log.severe("Error parsing IPE, appears to be corrupt");
			IPE.log.severe(OtherUtils.getStackTrace(e));
			return new CorruptIPE(dirEntry, sectors);
		}
		return product;
	}
	
	/**
	 * <p>
	 * Returns true if the API can successfully return an appropriate instance
	 * from getInstance for the specified DS code.
	 * </p>
	 * @param dsCode the DS code of the IPE
	 * @return as described
	 */
	public static boolean isSupported(final short dsCode) {
		switch (dsCode) {
			case 2:
			case 14:
			case 16:
			case 22:
			case 23:
			case 24:
			case 27:
			case 28:
			case 29:
				return true;
			default:
				return false;
		}
	}

	/**
	 * <p>
	 * Reads the blocks of one IPE, as given by the length in its first
	 * block, into the clear stream.
	 * </p>
	 * @param blocks the collection of blocks that was supplied to get the IPE
	 * @param clear the stream to read into; it is reset first
	 * @param sectorPtr the index location in the blocks that corresponds to the
	 * start of the IPE
	 * @return the index of the next block in the list or the length of the list if that
	 * is greater than the number of available blocks
	 * @throws IndexOutOfBoundsException if sectorPtr is outside the list
	 */
	private static int readBlocks(final List<byte[]> blocks, final ByteArrayOutputStream clear,
			final int sectorPtr) {
		int index = sectorPtr;
		// read in the total length
		final int length = ((blocks.get(index)[0] & 0xFC) >>> 2) << 2;
		int cumulative = length + 16;
		// Reset so the stream never carries bytes from an earlier IPE or value group.
		clear.reset();
		// Whole blocks are copied, so the stream may exceed cumulative. It may also fall short if
		// the list ends first, leaving the parser to hit IndexOutOfBoundsException.
		while (clear.size() < cumulative && index < blocks.size()) {
			final byte[] sector = blocks.get(index);
			clear.write(sector, 0, sector.length);
			index++;
		}
		return index;
	}

	/**
	 * {@inheritDoc}
	 * @see com.ixmeto.rtd.enabler.types.itso.Product#getDirEntry()
	 */
	@Override
	public DirEntry getDirEntry() {
		return this.getIPEDirEntry();
	}

	/**
	 * <p>
	 * Returns the header that is common to all IPEs: this partially explains
	 * the contents of the IPE.
	 * </p>
	 * @return the header
	 */
	public Header getHeader() {
		return this.header;
	}

	/**
	 * <p>
	 * Returns the IIN, if one is present, otherwise it returns the IIN that
	 * was set as default in the member field.
	 * </p>
	 * @return the iin, either default or as in the unprotected data
	 */
	public int getIIN() {
		return this.iin;
	}

	/**
	 * <p>
	 * Returns the IPE instance ID.
	 * </p>
	 * @return may be null
	 */
	public IPEInstanceID getIPEInstanceID() {
		return this.instanceID;
	}
	
	/**
	 * <p>
	 * Returns the newest value record of the newest value record data group.
	 * </p>
	 * @return null if there is no value record data group
	 */
	public ValueRecord getNewestVR() {
		if (this.getNewestVRDG() != null) {
			return this.getNewestVRDG().getNewestVR();
		} else {
			return null;
		}
	}

	/**
	 * <p>
	 * Returns the first value record data group.
	 * </p>
	 * @return null if there is none
	 */
	public VRDG getNewestVRDG() {
		VRDG newest = null;
		// Index 0 is the first group read from the card.
		if (this.vrdgs.size() > 0) {
			newest = this.vrdgs.get(0);
		}
		return newest;
	}

	/**
	 * <p>
	 * Returns a copy of the seal.
	 * </p>
	 * @return the seal, or null if none was read
	 */
	public byte[] getSeal() {
		// seal stays null until initialise or the CorruptIPE constructor sets it. Cloning stops
		// callers changing the stored bytes.
		return this.seal == null ? null : this.seal.clone();
	}

	/**
	 * <p>
	 * Returns a copy of the value record data groups.
	 * </p>
	 * @return non-null
	 */
	public List<VRDG> getVRDGs() {
		return new ArrayList<VRDG>(this.vrdgs);
	}

	/**
	 * <p>
	 * Reads the IIN, if present, and then the IPE instance ID and the seal
	 * from the buffer, aligning the offset to block boundaries first.
	 * </p>
	 * @param buffer non-null and to contain one IPE only
	 * @param offset the starting position within the buffer
	 */
	public final void initialise(final byte[] buffer, int offset) {
		if (this.isIINPresent()) {
			// Moves forward so the 3-byte IIN ends on a block boundary. For example, offset 6
			// becomes 9, the IIN occupies 9 to 11, and the instance ID starts at 12.
			while ((offset + 3) % IPE.BYTES_PER_BLOCK != 0) {
				offset++;
			}
			// The IIN is read as three bytes, most significant first.
			this.iin = (buffer[offset] & 0xFF) << 16 | (buffer[offset + 1] & 0xFF) << 8
					| buffer[offset + 2] & 0xFF;
			offset += 3;
		} else {
			// With no IIN, the instance ID starts at the next block boundary, e.g. offset 5
			// becomes 8.
			while (offset % IPE.BYTES_PER_BLOCK != 0) {
				offset++;
			}
		}
		this.instanceID = new IPEInstanceID(offset, buffer);
		// The seal is the 8 bytes starting 8 bytes after the instance ID start.
		this.seal = Arrays.copyOfRange(buffer, offset + 8, offset + 16);
	}

	/**
	 * Bit 0 of the header bitmap marks an IIN stored before the instance ID.
	 */
	public boolean isIINPresent() {
		return ByteUtils.isBitSet(this.getHeader().getBitMap(), 0);
	}

	/**
	 * {@inheritDoc}
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return new StringBuilder("Type ").append(this.dirEntry.getTYP()).
				append(" IPE [dirEntry=").append(this.dirEntry).append(", ").
				append("header=").append(this.header).toString();
	}

	/**
	 * <p>
	 * Returns the directory entry for this IPE.
	 * </p>
	 * @return the directory entry
	 */
	public IPEDirEntry getIPEDirEntry() {
		return dirEntry;
	}
	
	/**
	 * Leaves header, instanceID and seal null, so the subclass must set them, as CorruptIPE does.
	 */
	public IPE(final IPEDirEntry dirEntry) {
		this.dirEntry = dirEntry;
	}

}
