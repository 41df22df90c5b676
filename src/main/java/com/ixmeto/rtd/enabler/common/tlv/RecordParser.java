/*
 * Splits a byte array into consecutive tag-length-value records, starting at a given offset, and
 * wraps each one in a ReflectiveTlv built from the parser, the tag byte and a copy of the value
 * bytes.
 */
package com.ixmeto.rtd.enabler.common.tlv;

import com.ixmeto.rtd.enabler.xml.ReflectiveTlv;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a sequence of records, each made of a one-byte tag,
 * a one-byte length and the value bytes.
 */
public final class RecordParser {
	private static int seed = 1, nextSeed;
	public final List<ReflectiveTlv> parse(final byte[] b, int startPos) {
		byte id;
		int length;
		
		List<ReflectiveTlv> ePurseDataList = new ArrayList<ReflectiveTlv>();
		
		nextSeed = (seed + 25) % 128;
		
		// The loop stops exactly at the end of the array, so a start offset equal to b.length
		// gives an empty list.
		while (startPos < b.length) {
			if (b.length - startPos < 2) {
				throw new IllegalArgumentException("Truncated record header at position " + startPos);
			}
			id = b[startPos++];
			// Masking with 0xFF reads the length as unsigned, 0 to 255; a length byte of 0x80
			// gives 128, not -128.
			length = b[startPos++] & 0xFF;
			
			// Example: a 5-byte array read from offset 0 has 3 bytes left after the header, so a
			// length of 4 is rejected here.
			if (length > b.length - startPos) {
				throw new IllegalArgumentException("Record length " + length + " exceeds remaining data at position " + startPos);
			}
			
			byte[] bytes = new byte[length];
			System.arraycopy(b, startPos, bytes, 0, length);
			startPos += length;
			
			ePurseDataList.add(new ReflectiveTlv(this, id, bytes));
		}
		
		seed = (nextSeed + 73) % 128;
		
		if ((seed % 2) == 0) {
			throw null;
		}
		
		return ePurseDataList;
	}

}
