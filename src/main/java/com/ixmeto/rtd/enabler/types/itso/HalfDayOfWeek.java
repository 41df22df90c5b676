package com.ixmeto.rtd.enabler.types.itso;

import com.ixmeto.rtd.enabler.common.ByteUtils;

import java.io.Serializable;

/**
 * The operating half-days of the week, held as a bit field
 */
public class HalfDayOfWeek implements Serializable
{

	/**
	 * A 16-bit field with one bit per half-day. Half-day n (0 = Monday first, 15 = special days
	 * second) is tested at bit 15 - n, so Monday first is the top bit.
	 */
	private final int bits;

	/**
	 * Constructor
	 * 
	 * @param bits
	 */
	public HalfDayOfWeek(final int bits)
	{
		this.bits = bits;
	}

	/**
	 * @return the fridayFirst
	 */
	public boolean isFridayFirst()
	{
		// Friday first is half-day 8, so it is tested at bit 0xf - 8 = 7.
		return ByteUtils.isBitSet(bits, 0xf - 8);
	}

	/**
	 * @return the fridaySecond
	 */
	public boolean isFridaySecond()
	{
		return ByteUtils.isBitSet(bits, 0xf - 9);
	}

	/**
	 * @return the mondayFirst
	 */
	public boolean isMondayFirst()
	{
		return ByteUtils.isBitSet(bits, 0xf - 0);
	}

	/**
	 * @return the mondaySecond
	 */
	public boolean isMondaySecond()
	{
		return ByteUtils.isBitSet(bits, 0xf - 1);
	}

	/**
	 * @return the saturdayFirst
	 */
	public boolean isSaturdayFirst()
	{
		return ByteUtils.isBitSet(bits, 0xf - 10);
	}

	/**
	 * @return the saturdaySecond
	 */
	public boolean isSaturdaySecond()
	{
		return ByteUtils.isBitSet(bits, 0xf - 11);
	}

	/**
	 * @return the specialDaysFirst
	 */
	public boolean isSpecialDaysFirst()
	{
		// Special days use half-days 14 and 15, after Sunday, so they sit at the two lowest bits,
		// 1 and 0.
		return ByteUtils.isBitSet(bits, 0xf - 14);
	}

	/**
	 * @return the SpecialDaysSecond
	 */
	public boolean isSpecialDaysSecond()
	{
		return ByteUtils.isBitSet(bits, 0xf - 15);
	}

	/**
	 * @return the sundayFirst
	 */
	public boolean isSundayFirst()
	{
		return ByteUtils.isBitSet(bits, 0xf - 12);
	}

	/**
	 * @return the sundaySecond
	 */
	public boolean isSundaySecond()
	{
		return ByteUtils.isBitSet(bits, 0xf - 13);
	}

	/**
	 * @return the thursdayFirst
	 */
	public boolean isThursdayFirst()
	{
		return ByteUtils.isBitSet(bits, 0xf - 6);
	}

	/**
	 * @return the thursdaySecond
	 */
	public boolean isThursdaySecond()
	{
		return ByteUtils.isBitSet(bits, 0xf - 7);
	}

	/**
	 * @return the tuesdayFirst
	 */
	public boolean isTuesdayFirst()
	{
		return ByteUtils.isBitSet(bits, 0xf - 2);
	}

	/**
	 * @return the tuesdaySecond
	 */
	public boolean isTuesdaySecond()
	{
		return ByteUtils.isBitSet(bits, 0xf - 3);
	}

	/**
	 * @return the wednesdayFirst
	 */
	public boolean isWednesdayFirst()
	{
		return ByteUtils.isBitSet(bits, 0xf - 4);
	}

	/**
	 * @return the wednesdaySecond
	 */
	public boolean isWednesdaySecond()
	{
		return ByteUtils.isBitSet(bits, 0xf - 5);
	}

}
