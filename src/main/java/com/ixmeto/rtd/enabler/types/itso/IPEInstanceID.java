package com.ixmeto.rtd.enabler.types.itso;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

import com.ixmeto.rtd.enabler.common.ByteUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Instance ID of an IPE, extended with the ISAM sequence number
 * 
 */
public class IPEInstanceID extends InstanceID implements Serializable
{

	private String isamSeqNum;

	/**
	 * Parsing covers eight bytes from count, and the sequence number is the last three.
	 */
	public static final int PARSED_LENGTH = 8;

	/**
	 * Constructor
	 * 
	 * @param count
	 * @param data
	 * @throws IndexOutOfBoundsException
	 */
	public IPEInstanceID(int count, byte[] data) throws IndexOutOfBoundsException
	{
		// populate information in super class
		super(count, data);
		// Copies the bytes at offsets count + 5 to count + 7. Arrays.copyOfRange pads with zeros
		// when the array ends early, and throws only if count + 5 is past the end.
		isamSeqNum = ByteUtils.byteArrayToString(Arrays.copyOfRange(data, count + 5, count + PARSED_LENGTH));
	}

	/**
	 * @return the isamSeqNum
	 */
	public String getISAMSeqNum()
	{
		return isamSeqNum;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("IPEInstanceID [Key ID=");
		builder.append(getKID());
		builder.append(", Iteration Number=");
		builder.append(getIterationNum());
		builder.append(", ISAM ID=0x");
		builder.append(getISAMID());
		builder.append(", ISAM Sequence Number=0x");
		return ToStringFormatter.format(builder, isamSeqNum, "]");
	}

}
