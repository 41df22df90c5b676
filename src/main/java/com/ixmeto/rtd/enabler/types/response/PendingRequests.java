package com.ixmeto.rtd.enabler.types.response;

import com.ixmeto.rtd.enabler.CardType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class represents the pending requests associated
 * with a PC.
 */
@Root(name = "PendingRequests")
public class PendingRequests implements Serializable
{

	private static final long serialVersionUID = 1L;

	/**
	 * Every element here is optional, so a field is left null, or a list empty, when its element
	 * is missing from the message.
	 */
	@Element(name = "CardType", required = false)
	private CardType cardType;

	/**
	 * Inline lists take their entries directly under PendingRequests, with no wrapping element,
	 * one entry per response of this type.
	 */
	@ElementList(entry = "DeleteProductResponse", inline = true, required = false, type = DeleteProductResponse.class)
	private List<DeleteProductResponse> deleteResps = new ArrayList<DeleteProductResponse>();

	@ElementList(entry = "LoadProductResponse", inline = true, required = false, type = LoadProductResponse.class)
	private List<LoadProductResponse> loadResps = new ArrayList<LoadProductResponse>();

	@ElementList(entry = "STRResponse", inline = true, required = false, type = STRResponse.class)
	private List<STRResponse> strResps = new ArrayList<STRResponse>();

	@ElementList(entry = "StoredUseResponse", inline = true, required = false, type = StoredUseResponse.class)
	private List<StoredUseResponse> storedUseResps = new ArrayList<StoredUseResponse>();

	@ElementList(entry = "UpdatePassExpiryDateResponse", inline = true, required = false, type = UpdatePassExpiryDateResponse.class)
	private List<UpdatePassExpiryDateResponse> passExpiryResps = new ArrayList<UpdatePassExpiryDateResponse>();

	@Element(name = "CardId", required = false)
	private String cardId;

	@Element(name = "RequestId", required = false)
	private String requestId;

	/**
	 * Gets the card type.
	 * @return the card type
	 */
	public CardType getCardType()
	{
		return cardType;
	}

	/**
	 * Gets the currently stored DeleteProductResponse contained in the Pending Requests message.
	 * @return the DeleteProductResponse object.
	 */
	public DeleteProductResponse getDeleteProductResponse()
	{
		// Only the first entry is returned, and an empty list gives null. Use
		// getDeleteProductResponses to see every entry.
		if (!(deleteResps.size()>0)) {
			return null;
		} else {
			return deleteResps.get(0);
		}
	}

	/**
	 * Gets the currently stored DeleteProductResponses.
	 * @return List of DeleteProductResponse objects.
	 */
	public List<DeleteProductResponse> getDeleteProductResponses()
	{
		// Read-only view of the stored list. Callers cannot add or remove entries, but later
		// changes to the underlying list still show through.
		List<DeleteProductResponse> _deleteResps = Collections.unmodifiableList(deleteResps);
		return _deleteResps;
	}

	/**
	 * Gets the id.
	 * @return the request id if set, otherwise the card id
	 */
	public String getId()
	{
		// An empty request id counts as unset, so requestId "" with cardId "C1" gives "C1". The
		// card id is returned as is, even if it is null.
		return requestId != null && !requestId.equals("") ? requestId
				: cardId;
	}

	/**
	 * Gets the currently stored LoadProductResponse contained in the Pending Requests message.
	 * @return the LoadProductResponse object.
	 */
	public LoadProductResponse getLoadProductResponse()
	{
		// Only the first entry is returned, and an empty list gives null.
		if (!(loadResps.size()>0)) {
			return null;
		} else {
			return loadResps.get(0);
		}
	}

	/**
	 * Gets the currently stored LoadProductResponses.
	 * @return List of LoadProductResponse objects.
	 */
	public List<LoadProductResponse> getLoadProductResponses()
	{
		List<LoadProductResponse> _loadResps = Collections
				.unmodifiableList(loadResps);
		return _loadResps;
	}

	/**
	 * Gets the currently stored STRResponse contained in the Pending Requests message.
	 * @return the STRResponse object.
	 */
	public STRResponse getSTRResponse()
	{
		// Only the first entry is returned, and an empty list gives null.
		if (!(strResps.size()>0)) {
			return null;
		} else {
			return strResps.get(0);
		}
	}

	/**
	 * Gets the currently stored STRResponses.
	 * @return List of STRResponse objects.
	 */
	public List<STRResponse> getSTRResponses()
	{
		List<STRResponse> _strResps = Collections
				.unmodifiableList(strResps);
		return _strResps;
	}

	/**
	 * Gets the currently stored StoredUseResponse contained in the Pending Requests message.
	 * @return the StoredUseResponse object.
	 */
	public StoredUseResponse getStoredUseResponse()
	{
		// Only the first entry is returned, and an empty list gives null.
		if (!(storedUseResps.size()>0)) {
			return null;
		} else {
			return storedUseResps.get(0);
		}
	}

	/**
	 * Gets the currently stored StoredUseResponses.
	 * @return List of StoredUseResponse objects.
	 */
	public List<StoredUseResponse> getStoredUseResponses()
	{
		List<StoredUseResponse> _storedUseResps = Collections
				.unmodifiableList(storedUseResps);
		return _storedUseResps;
	}

	/**
	 * Gets the currently stored UpdatePassExpiryDateResponse contained in the Pending Requests message.
	 * @return the UpdatePassExpiryDateResponse object.
	 */
	public UpdatePassExpiryDateResponse getUpdatePassExpiryDateResponse()
	{
		// Only the first entry is returned, and an empty list gives null.
		if (!(passExpiryResps.size()>0)) {
			return null;
		} else {
			return passExpiryResps.get(0);
		}
	}

	/**
	 * Gets the currently stored UpdatePassExpiryDateResponses.
	 * @return List of UpdatePassExpiryDateResponse objects.
	 */
	public List<UpdatePassExpiryDateResponse> getUpdatePassExpiryDateResponses()
	{
		List<UpdatePassExpiryDateResponse> _passExpiryResps = Collections
				.unmodifiableList(passExpiryResps);
		return _passExpiryResps;
	}
}
