package com.ixmeto.rtd.enabler.types.itso.ipe;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.OtherUtils;
import com.ixmeto.rtd.enabler.types.itso.Header;
import com.ixmeto.rtd.enabler.types.itso.IPEDirEntry;
import com.ixmeto.rtd.enabler.types.itso.IPEInstanceID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;


/**
 * <p>
 * This is a holder to keep clear sectors that were captured when the
 * enabler was unable to parse them. This is used if there is an exception
 * thrown when parsing a product. The sectors are then transferred to an
 * object of this type.
 * </p>
 */
public class CorruptIPE extends IPE {

	private final List<byte[]> clear;
	
	/**
	 * <p>
	 * Used to construct with the directory entry and the sectors.
	 * </p>
	 * @param dirEntry non-null
	 * @param clear non-null
	 */
	public CorruptIPE(final IPEDirEntry dirEntry, final List<byte[]> clear) {
		super(dirEntry);
		// Assigned before the try so that getData in the catch block can still read the sectors.
		this.clear = clear;
		try {
			// The header is read from offset 0 of the first sector. An empty list throws
			// IndexOutOfBoundsException here, which the catch block below handles.
			this.header = new Header(clear.get(0), 0);
			// The header length is multiplied by four to give bytes, e.g. a length of 5 gives 20.
			// The joined result then feeds the instance ID and seal reads below.
			final byte[] fullSectors = ByteUtils.concat(getHeader().getLength() << 2, Integer.valueOf(16), clear);
			this.instanceID = new IPEInstanceID(0, fullSectors);
			// The seal is the 8 bytes at offsets 8 to 15 of the joined data. This matches where
			// initialise reads it when the instance ID starts at offset 0.
			this.seal = new byte[IPE.SEAL_LENGTH];
			System.arraycopy(fullSectors, 8, 
				seal, 0, IPE.SEAL_LENGTH);
		} catch (IndexOutOfBoundsException e) {
			// On failure any of header, instanceID and seal may stay unset, but the sectors are
			// still kept.
			Logger.getLogger(this.getClass().getName()).warning(
				"Could not parse header and instance ID for corrupt IPE: " + this.getData());
			Logger.getLogger(this.getClass().getName()).warning(OtherUtils.getStackTrace(e));
		}
	}
	
	/**
	 * <p>
	 * This class has no parseable data. It is constructed from the full card
	 * data for the IPE: for this reason, the data that was not parsed
	 * successfully is returned as a string in this method.
	 * </p>
	 * @return the joined sectors as a string
	 */
	public String getData() {
		return ByteUtils.byteArrayToString(ByteUtils.concat(0, this.clear));
	}

	/**
	 * <p>
	 * Returns a copy of the clear sectors held by this IPE.
	 * </p>
	 * @return non-null
	 */
	public List<byte[]> getSectors() {
		// A new list is returned, but the byte arrays in it are the same ones this object holds.
		return new ArrayList<byte[]>(this.clear);
	}

	/**
	 * <p>
	 * Lists the type, the directory entry and each of the sectors.
	 * </p>
	 * @return as described
	 * @see IPE#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder().append("Corrupt Type ");
		builder.append(this.getIPEDirEntry().getTYP());
		builder.append(" IPE [dirEntry=");
		builder.append(this.getIPEDirEntry());
		builder.append(", sectors=[");
		for (Iterator<byte[]> it = this.clear.iterator(); it.hasNext(); ) {
			builder.append(ByteUtils.byteArrayToString(it.next()));
			builder.append(",");
		}
		// Drops the comma after the last sector.
		builder.setLength(builder.length() - 1);
		builder.append("]]");
		return builder.toString();
	}

}
