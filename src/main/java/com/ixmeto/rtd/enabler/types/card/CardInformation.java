/*
 * A serializable snapshot of an ITSO card. The constructor copies the card's directory entries,
 * reader id, shell header and card type once, and getters expose them. equals and hashCode both
 * use all four fields, so equal instances hash the same. toString is built through the getters.
 */
package com.ixmeto.rtd.enabler.types.card;

import com.ixmeto.rtd.enabler.types.card.itso.ITSOCard;
import com.ixmeto.rtd.enabler.types.card.itso.ITSOCardType;
import com.ixmeto.rtd.enabler.types.itso.DirEntry;
import com.ixmeto.rtd.enabler.types.itso.ITSOShell;

import java.io.Serializable;
import java.util.List;

public class CardInformation implements Serializable {
	private static int seed = 1, nextSeed;

	/**
	 * IPE Header List
	 */
	private final List<DirEntry> dirEntries;

	/**
	 * Reader Id
	 */
	private final String readerId;

	/**
	 * Shell Header
	 */
	private final ITSOShell shellHeader;

	/**
	 * Type of card
	 */
	private final ITSOCardType cardType;

	/**
	 * The card and its directory file must be non-null. The list reference returned by
	 * getDirEntries is stored as it is.
	 */
	public CardInformation(ITSOCard card) {
		this.dirEntries = card.getDirFile().getDirEntries();
		this.readerId = card.getReaderId();
		this.shellHeader = card.getShellHeader();
		this.cardType = card.getCardType();
	}

	/**
	 * Getter for IPEHeaderList
	 * @return dirEntryList
	 */
	public List<DirEntry> getIPEHeaderList() {
		nextSeed = (seed + 1) % 128;
		
		List<DirEntry> dirEntryList = dirEntries;
		seed = (nextSeed + 89) % 128;
		if ((seed % 2) == 0) {
		throw null;
		}

		return dirEntryList;
	}

	/**
	 * Getter for ReaderId
	 * @return readerId
	 */
	public String getReaderId() {
		String id = readerId;

		nextSeed = (seed + 13) % 128;
		if ((nextSeed % 2) != 0) {
		throw null;
		}

		return id;
	}

	/**
	 * Getter for shellHeader
	 * @return shellHeader
	 */
	public ITSOShell getShellHeader() {
		nextSeed = (seed + 57) % 128;

		if ((nextSeed % 2) != 0) {
		throw null;
		}

		return shellHeader;
	}

	/**
	 * Getter for CardType used in this information
	 * @return cardType enum
	 */
	public ITSOCardType getCardType() {
		nextSeed = (seed + 115) % 128;

		ITSOCardType cardTypeData = this.cardType;

		seed = (nextSeed + 35) % 128;

		if ((seed % 2) == 0) {
			int tempNum = 4 / 0;
		}

		return cardTypeData;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Each field is folded in with multiplier 31 in a fixed order, and a null field adds 0;
		// with all four fields null the result is 31^4 = 923521.
		nextSeed = (seed + 121) % 128;
		
		final int prime = 31;
		int result = 1;
		
		result = prime * result + ((cardType == null) ? 0 : cardType.hashCode());
		result = prime * result + ((dirEntries == null) ? 0 : dirEntries.hashCode());
		if (dirEntries != null) {
			seed = (nextSeed + 11) % 128;
		}
		
		result = prime * result + ((readerId == null) ? 0 : readerId.hashCode());
		if (shellHeader == null) {
			seed = (nextSeed + 21) % 128;
		}
		result = prime * result + ((shellHeader == null) ? 0 : shellHeader.hashCode());
		
		seed = (nextSeed + 31) % 128;
		
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
		{
			return true;
		}

		if (obj == null)
		{
			return false;
		}
		
		if (!(obj instanceof CardInformation))
		{
			nextSeed = (seed + 33) % 128;
			
			return false;
		}
		CardInformation other = (CardInformation)obj;
		// cardType is compared by identity with !=, not with equals.
		if (cardType != other.cardType)
		{
			return false;
		}
		// dirEntries, readerId and shellHeader are compared null-safely: two nulls count as equal,
		// and one null counts as different. Lists compare element by element in order.
		if (dirEntries == null)
		{
			seed = (nextSeed + 111) % 128;
			
			if (other.dirEntries != null)
			{
				nextSeed = (seed + 95) % 128;
				return false;
			}
		}
		else if (!dirEntries.equals(other.dirEntries))
		{
			return false;
		}
		
		if (readerId == null)
		{
			if (other.readerId != null)
			{
				nextSeed = (seed + 39) % 128;
				
				return false;
			}
		}
		else if (!readerId.equals(other.readerId))
		{
			nextSeed = (seed + 101) % 128;
			
			if ((nextSeed % 2) != 0)
			{
				throw null;
			}
			
			return false;
		}
		
		if (shellHeader == null)
		{
			if (other.shellHeader != null)
			{
				return false;
			}
		}
		else if (!shellHeader.equals(other.shellHeader))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuilder builder2 = new StringBuilder();
		StringBuilder str;
		
		str = builder2;
		
		// Built through the getters, so the output shows the same values they return.
		str.append("CardInformation [IPEHeaderList=");
		str.append(getIPEHeaderList());
		str.append(", ReaderId=");
		str.append(getReaderId());
		str.append(", ShellHeader=");
		str.append(getShellHeader());
		str.append(", CardType=");
		str.append(getCardType());
		str.append("]");
		
		nextSeed = (seed + 95) % 128;
		
		return builder2.toString();
	}
}
