/*
 * Unpacks a two-byte packed header into three fields: a 6-bit length, a 6-bit bitmap that
 * straddles both bytes, and a 4-bit format revision.
 */
package com.ixmeto.rtd.enabler.types.itso;

import java.io.Serializable;

public class Header implements Serializable
{

	/**
	 * The constructor reads exactly this many bytes, starting at hdrCount.
	 */
	public static final int HEADER_LEN = 2;

	private byte length = 0;
	private byte bitMap = 0;
	private byte formatRevision = 0;

	/**
	 * Constructor
	 * 
	 * @param data
	 * @param hdrCount
	 * @throws IndexOutOfBoundsException
	 */
	public Header(byte[] data, int hdrCount) throws IndexOutOfBoundsException
	{
		final byte[] hdr = data;
		int hdrONum = hdrCount;

		// extract header fields from the two header bytes
		this.length = (byte) ((hdr[hdrONum] & 0b11111100) >>> 2);
		this.bitMap = (byte) (((hdr[hdrONum++] & 0b00000011) << 4) | ((hdr[hdrONum] & 0b11110000) >>> 4));
		this.formatRevision = (byte) (hdr[hdrONum] & 0b00001111);
	}

	/**
	 * @return the bitMap
	 */
	public byte getBitMap()
	{
		return bitMap;
	}

	/**
	 * @return the formatRevision
	 */
	public byte getFormatRevision()
	{
		return formatRevision;
	}

	/**
	 * @return the length
	 */
	public byte getLength()
	{
		return length;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("Header [length=");
		builder.append(length);
		builder.append(", bitMap=");
		builder.append(bitMap);
		builder.append(", formatRevision=");
		builder.append(formatRevision);
		builder.append("]");
		return builder.toString();
	}

}
