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
 * 
 * To represent the outcome of various custom parameter requests and their outcomes, if any
 * requests are made. 
 *
 */
@Root(name = "DownloadStatusResponse")
public class DownloadStatusResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@Element(name="RequestId", required=false)
	private String requestId;
	
	@Element(name="CardId", required=false)
	private String cardId;
	
	@Element(name="CardType", required=false)
	private CardType cardType;
	
	/**
	 * Inline lists: entries are matched by element name directly under DownloadStatusResponse and
	 * kept in document order, so the first entry is the first one received.
	 */
	@ElementList(entry="DeleteProductResponse", inline=true, required=false, type=DeleteProductResponse.class)
	private List<DeleteProductResponse> deleteResps = new ArrayList<DeleteProductResponse>();
	
	@ElementList(entry="LoadProductResponse", inline=true, required=false, type=LoadProductResponse.class)
	private List<LoadProductResponse> loadResps = new ArrayList<LoadProductResponse>();
	
	@ElementList(entry="STRResponse", inline=true, required=false, type=STRResponse.class)
	private List<STRResponse> strResps = new ArrayList<STRResponse>();
	
	@ElementList(entry="StoredUseResponse", inline=true, required=false, type=StoredUseResponse.class)
	private List<StoredUseResponse> storedUseResps = new ArrayList<StoredUseResponse>();
	
	@ElementList(entry="UpdatePassExpiryDateResponse", inline=true, required=false, type=UpdatePassExpiryDateResponse.class)
	private List<UpdatePassExpiryDateResponse> passExpiryResps = new ArrayList<UpdatePassExpiryDateResponse>();	
	
	
        /**
         * The CardType
         * @return cardType
         */
	public CardType getCardType() {
		return cardType;
	}
	
        /**
         * The DeleteProductResponse is a representation of the results from DeleteProduct requests sent through the transport
         * @return first DeleteProductResponse or null
         */
	public DeleteProductResponse getDeleteProductResponse() {
		// Returns only the first entry. Use getDeleteProductResponses when several DeleteProduct
		// results may be present.
		if (deleteResps.size() > 0)
			return deleteResps.get(0);
		else
			return null;	
	}

        /**
         * The DeleteProductResponse is a representation of the results from DeleteProduct requests sent through
         * the transport
         * @return list of DeleteProductResponses
         */
	public List<DeleteProductResponse> getDeleteProductResponses() {
		// A read-only view over the parsed list. Callers cannot add or remove entries; attempts
		// throw UnsupportedOperationException.
		List<DeleteProductResponse> list = Collections.unmodifiableList(deleteResps);
		return list;
	}

        /**
         * The RequestId
         *
         * @return requestId that was sent originally, or the card ID if there is none
         */
	public String getId() {
		// An empty request ID counts as missing. The card ID returned in that case may itself be
		// null.
		if(requestId == null || requestId.equals("")){
			return cardId;
		}
		return requestId;
	}
	
       /**
         * The LoadProductResponse is a representation of the results from LoadProduct requests sent through
         * the transport
         *
         * @return first LoadProductResponse or null
         */
	public LoadProductResponse getLoadProductResponse() {
		// Returns the first entry only, or null when the list is empty.
		if(loadResps.size() > 0){
			return loadResps.get(0);
		}
		else{
			return null;
		}
	}

        /**
         * The LoadProductResponse is a representation of the results from LoadProduct requests sent through
         * the transport
         *
         * @return list of LoadProductResponses
         */
	public List<LoadProductResponse> getLoadProductResponses() {
		// A read-only view over the parsed list, so callers cannot change it.
		return Collections.unmodifiableList(loadResps);
	}

        /**
         * The STRResponse is a representation of the results from STR requests sent through
         * the transport
         *
         * @return first STRResponse or null
         */
	public STRResponse getSTRResponse() {
		// Returns the first entry only, or null when the list is empty. The full list is available
		// through getSTRResponses.
		if(strResps.size() > 0)
			return strResps.get(0);
		else
			return null;
	}

        /**
         * The STRResponse is a representation of the results from STR requests sent through
         * the transport
         *
         * @return list of STRResponses 
         */
	public List<STRResponse> getSTRResponses() {
		List<STRResponse> list = Collections.unmodifiableList(strResps);
		return list;
	}

        /**
         * The StoredUseResponse is a representation of the results from StoredUse requests sent through
         * the transport
         *
         * @return the first StoredUseResponse or null
         */
	public StoredUseResponse getStoredUseResponse() {
		// Returns the first entry only, or null when the list is empty. The full list is available
		// through getStoredUseResponses.
		if (storedUseResps.size() > 0) {
			return storedUseResps.get(0);
		} else {
			return null;
		}
	}

        /**
         * The StoredUseResponse is a representation of the results from StoredUse requests sent through
         * the transport
         *
         * @return the list of StoredUseResponses
         */
	public List<StoredUseResponse> getStoredUseResponses() {
		List<StoredUseResponse> list =  Collections.unmodifiableList(storedUseResps);
		return list;
	}

        /**
         * The UpdatePassExpiryDateResponse is a representation of the results from UpdatePassExpiryDate requests sent through
         * the transport
         *
         * @return the first UpdatePassExpiryDateResponse or null
         */
	public UpdatePassExpiryDateResponse getUpdatePassExpiryDateResponse() {
		// Returns the first entry only, or null when the list is empty. The full list is available
		// through getUpdatePassExpiryDateResponses.
		if (passExpiryResps.size() > 0) {
			return passExpiryResps.get(0);
		} else {
			return null;
		}	
	}

       /**
         * The UpdatePassExpiryDateResponse is a representation of the results from UpdatePassExpiryDate requests sent through
         * the transport
         *
         * @return the list of UpdatePassExpiryDateResponses
         */
	public List<UpdatePassExpiryDateResponse> getUpdatePassExpiryDateResponses() {
		List<UpdatePassExpiryDateResponse> list = Collections.unmodifiableList(passExpiryResps);
		return list;
	}

}
