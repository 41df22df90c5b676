package com.ixmeto.rtd.enabler.types.response;

import com.ixmeto.rtd.enabler.common.CalendarUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class represents a validation response message.
 */
@Root(name = "LoadProductResponse")
class ValidateProductResponse implements Serializable
{

	private static final long serialVersionUID = 1L;

	@Element(name = "RequestId")
	private String requestId;

	@Element(name = "Outcome")
	private ResponseMessage.RequestOutcome outcome;

	@Element(name = "LastDownloadOutcome", required = false)
	private ResponseMessage.LastDownloadOutcome downloadOutcome;

	@Element(name = "LastDownloadFailureReason", required = false)
	private ResponseMessage.DownloadFailureReason reason;

	@Element(name = "DateTime", required = false)
	private String dts;

	/**
	 * The ProductName element is bound to productId and is returned by getProductId.
	 */
	@Element(name = "ProductName", required = false)
	private String productId;

	/**
	 * The numeric fields are boxed so that missing optional elements can stay null.
	 */
	@Element(name = "ProductTyp", required = false)
	private Integer ptyp;

	@Element(name = "RequestOriginator", required = false)
	private String requestOriginator;
	
	@Element(name = "PartySizeAdult", required = false)
	private Integer adults;

	@Element(name = "PartySizeChild", required = false)
	private Integer children;

	@Element(name = "PartySizeConcession", required = false)
	private Integer concessions;

	@Element(name = "RemainingJourneys", required = false)
	private Integer remainingJourneys;

	@Element(name = "ProductExpiryDate", required = false)
	private String productExpiry;

	/**
	 * Gets the DTS of the response.
	 * @return the dts
	 */
	public Calendar getDateTime()
	{
		try
		{
			// This returns null when dts cannot be parsed, after printing the stack trace, so
			// callers must check for null.
			return CalendarUtils.parseRTDDateWithTime(dts);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gets the DownloadFailureReason in the response.
	 * @return the reason
	 */
	public ResponseMessage.DownloadFailureReason getDownloadFailureReason()
	{
		return reason;
	}

	/**
	 * Gets the outcome of the load request.
	 * @return the outcome
	 */
	public ResponseMessage.RequestOutcome getOutcome()
	{
		return outcome;
	}

	/**
	 * Gets the party size adult of the response.
	 * @return the partySizeAdult
	 */
	public int getPartySizeAdult()
	{
		// The element must have been present. A null field throws NullPointerException when
		// unboxed, and the same holds for the other int getters.
		int _adults = adults;
		return _adults;
	}

	/**
	 * Gets the party size child of the response.
	 * @return the partySizeChild
	 */
	public int getPartySizeChild()
	{
		int _children = children;
		return _children;
	}

	/**
	 * Gets the party size concession of the response.
	 * @return the partySizeConcession
	 */
	public int getPartySizeConcession()
	{
		int _concessions = concessions;
		return _concessions;
	}

	/**
	 * Get the ProductExpiryDate of the response.
	 * @return the product expiry date
	 */
	public Calendar getProductExpiryDate()
	{
		try
		{
			// This is parsed with the same date-and-time format as DateTime. It returns null when
			// parsing fails.
			return CalendarUtils.parseRTDDateWithTime(productExpiry);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gets the ProductId of the response.
	 * @return the product id
	 */
	public String getProductId()
	{
		String _productId = productId;
		return _productId;
	}

	/**
	 * Gets the PTYP of the response.
	 * @return the PTYP
	 */
	public int getProductTyp()
	{
		int _ptyp = ptyp;
		return _ptyp;
	}


	/**
	 * Gets the number of remaining journeys of the response.
	 * @return the remainingJourneys
	 */
	public int getRemainingJourneys()
	{
		return remainingJourneys;
	}

	/**
	 * Gets the RequestId of the response.
	 * @return the requestId
	 */
	public String getRequestId()
	{
		return requestId;
	}
	
	/**
	 * Gets The Request originator.
	 * @return the request originator
	 */
	public String getRequestOriginator()
	{
		return requestOriginator;
	}

	/**
	 * No-argument constructor, so the XML deserializer can create the object before filling its
	 * fields.
	 */
	public ValidateProductResponse() {}

}
